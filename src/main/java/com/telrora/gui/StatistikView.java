package com.telrora.gui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;

import com.telrora.manager.R;

/**
 * Shows the finances, records and runs of the manager
 */
public class StatistikView extends Activity
{
	/**
	 * The only button: back to the main menu
	 */
	final void handleClick()
	{
		finish();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statistikview);

		findViewById(R.id.StatistikZurueck).setOnClickListener(new StatistikClickListener(this));
		((ScrollView) findViewById(R.id.StatistikScrollView)).addView(new StatisticsView(this));
	}
}
