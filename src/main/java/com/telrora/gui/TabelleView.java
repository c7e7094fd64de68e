package com.telrora.gui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.telrora.manager.R;

/**
 * Shows the table of the manager's league
 */
public class TabelleView extends Activity
{
	/**
	 * The only button: back to the screen that opened the table
	 */
	final void close()
	{
		finish();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabelleview);

		findViewById(R.id.TabelleZurueck).setOnClickListener(new TableClickListener2(this));

		// The table reads the manager's league itself
		StandingsView tableView = new StandingsView(this);
		final RelativeLayout.LayoutParams layoutTable = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		layoutTable.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		layoutTable.addRule(RelativeLayout.ABOVE, R.id.TabelleZurueck);
		tableView.setLayoutParams(layoutTable);
		((RelativeLayout) findViewById(R.id.TabelleLayout)).addView(tableView);
	}
}
