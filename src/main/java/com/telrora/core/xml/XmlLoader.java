/*
 * Loads league data by SAX-parsing, through XmlDataHandler, either a file on external storage or
 * the bundled raw resource. When the external file fails, it retries with the bundled data. The
 * result is taken from the handler's static field, not from the parser.
 */
package com.telrora.core.xml;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;

import com.telrora.manager.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public final class XmlLoader {

	/**
	 * Not set by the shown code; loadLeagueData is static and returns the data itself.
	 */
	LeagueData data;

	/**
	 * Tries afm_data.xml in the external storage root only when workdir is set and storage is
	 * mounted, even read-only. A missing or unreadable file falls through to the raw resource, so
	 * a stream is returned unless opening the resource throws.
	 */
	private static InputStream openDataStream(final Context context, final boolean workdir) {
		InputStream is = null;
		if (workdir) {
			final String state = Environment.getExternalStorageState();
			boolean mExternalStorageAvailable = false;
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				mExternalStorageAvailable = true;
			} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
				mExternalStorageAvailable = true;
			} else {
				mExternalStorageAvailable = false;
			}
			if (mExternalStorageAvailable) {
				final File root = Environment.getExternalStorageDirectory();
				final File f = new File(root, "afm_data.xml");
				try {
					is = new FileInputStream(f);
				} catch (final Exception ex) {
					is = null;
				}
			} else {
				is = null;
			}
		}
		if (is != null) {
			return is;
		}
		final Resources resources = context.getResources();
		is = resources.openRawResource(R.raw.data);
		return is;
	}

	/**
	 * Parse errors are printed. A broken afm_data.xml is not used: the bundled data is read
	 * instead. The return is whatever XmlDataHandler.leagueData holds at the end.
	 */
	public static LeagueData loadLeagueData(final Context c, final boolean workdir) {
		InputStream is = null;
		try {
			final SAXParserFactory factory = SAXParserFactory.newInstance();
			// Namespace awareness makes the SAX reader fill localName, which is the name
			// XmlDataHandler compares.
			factory.setNamespaceAware(true);
			final SAXParser parser = factory.newSAXParser();
			final XMLReader reader = parser.getXMLReader();
			// external entities are resolved to empty content
			reader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(final String publicId, final String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			// Each parse gets a fresh handler; its afm_data start element replaces the static
			// leagueData.
			reader.setContentHandler(new XmlDataHandler());
			is = openDataStream(c, workdir);
			reader.parse(new InputSource(is));
		} catch (final Exception e) {
			System.out.println("XML Pasing Excpetion = " + e);
			// The retry reads the bundled data, and this call's finally block still closes the
			// external stream after the retry returns.
			if (workdir) {
				return loadLeagueData(c, false);
			}
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (final IOException e) {
			}
		}
		// After a failed parse this may be a partly built LeagueData, one from an earlier load, or
		// null if no afm_data element was ever started.
		return XmlDataHandler.leagueData;
	}

}
