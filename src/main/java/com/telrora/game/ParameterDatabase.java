/*
 * Stores named string settings as rows of a two-column SQLite table (Name, Wert) and reads them
 * back with defaults. The boolean and long helpers are layered on getString.
 */
package com.telrora.game;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ParameterDatabase extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "afm_db";

	private static final String DATABASE_TABLE_PARAMS = "afm_params";

	private static final int DATABASE_VERSION = 0x02;

	/**
	 * Returns the Wert of the first row whose Name matches, or defValue when no row exists. A
	 * stored null comes back as null, not as defValue.
	 */
	public final String getString(final String key, final String defValue) {
		final SQLiteDatabase db = getReadableDatabase();
		final Cursor params = db.query(DATABASE_TABLE_PARAMS, new String[]{ "Wert" }, "Name=?",
				new String[]{ String.valueOf(key) }, null, null, null);
		String value = defValue;
		if (params != null) {
			if (params.moveToFirst()) {
				value = params.getString(0);
			}
			params.close();
		}
		return value;
	}

	/**
	 * Upsert: updates every row with that name and inserts only when none was updated, so each key
	 * normally ends up with a single row.
	 */
	public final void putString(final String key, final String value) {
		final SQLiteDatabase db = getWritableDatabase();
		final ContentValues values = new ContentValues();
		values.put("Wert", value);
		final int rows = db.update(DATABASE_TABLE_PARAMS, values, "Name=?", new String[]{ String.valueOf(key) });
		if (rows <= 0) {
			final ContentValues newValues = new ContentValues();
			newValues.put("Name", key);
			newValues.put("Wert", value);
			db.insert(DATABASE_TABLE_PARAMS, null, newValues);
		}
	}

	/**
	 * Left empty, so a version change keeps the existing table and its rows as they are.
	 */
	@Override
	public final void onUpgrade(final SQLiteDatabase db, final int DATABASE_VERSION_OLD,
			final int DATABASE_VERSION_NEW) {
	}

	@Override
	public final void onCreate(final SQLiteDatabase db) {
		// Name carries no unique constraint; one row per key relies on putString.
		db.execSQL("" +
				"CREATE TABLE " + DATABASE_TABLE_PARAMS + " ( Name  TEXT, Wert TEXT);");
	}

	public final boolean getBoolean(final String key) {
		// A missing key yields true; any stored text other than "true", in any case, yields false.
		return java.lang.Boolean.parseBoolean(getString(key, java.lang.Boolean.toString(true)));
	}

	public final long getLong(final String key) {
		// A missing key yields 2; stored text that is not a number throws NumberFormatException.
		return java.lang.Long.parseLong(getString(key, java.lang.Long.toString(2)));
	}

	ParameterDatabase(final Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

}
