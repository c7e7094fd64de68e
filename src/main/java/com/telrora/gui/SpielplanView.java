package com.telrora.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.telrora.manager.R;
import com.telrora.model.Match;

/**
 * Shows the 44 days of the manager's club
 */
public class SpielplanView extends Activity
{
	SpielplanAdapter adapter;

	/**
	 * Opens the ratings of a played match; days without a match do nothing
	 */
	final void showMatch(Match m)
	{
		if (m == null || m.getType() == 4 || !m.isPlayed())
			return;

		Intent intScreen = new Intent(this, SpielerbewertungView.class);
		Bundle bunData = new Bundle();
		bunData.putShort("Modus", (short) 3);
		bunData.putShort("Spieltyp", m.getType());
		bunData.putShort("Spieltag", m.getRound());
		intScreen.putExtras(bunData);
		startActivity(intScreen);
	}

	final void close()
	{
		finish();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spielplanview);

		ListView list = (ListView) findViewById(R.id.SpielplanListe);
		list.setAdapter(adapter = new SpielplanAdapter(this));
		list.setOnItemClickListener(new SpielplanItemClickListener(this));
		findViewById(R.id.SpielplanZurueck).setOnClickListener(new SpielplanClickListener(this));
	}
}
