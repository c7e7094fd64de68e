package com.telrora.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.telrora.game.LeagueManager;
import com.telrora.manager.R;
import com.telrora.model.GameState;

import java.util.Vector;

/**
 * Shows the results of one week: the round of the manager's league or of a cup
 */
public class SpielergebnisView extends Activity
{
	private MatchListView matchList;

	// Result mode
	private short mode = 2; //!< 1=End of the day (the main menu is finished), 2=Opened from the main menu
	private short week = 0, gameType = 0, round = 0; //!< Shown week (index into the 44 days), its kind and round

	/**
	 * Continue / back: mode 1 ends the day and goes on to the skill changes after the last day,
	 * else to the main menu. Mode 2 only closes.
	 */
	final void handleClick()
	{
		// A second click before the screen is gone must not end the day twice.
		if (isFinishing())
			return;

		if (mode == 1)
		{
			LeagueManager.getInstance().releaseResources();

			// After the 44th day the schedule holds no further kind
			Intent intScreen;
			if (LeagueManager.getInstance().getData().getWeekType(LeagueManager.getInstance().getMatchIndex()) == -1)
				intScreen = new Intent(this, SpielerSkillChangeView.class);
			else
				intScreen = new Intent(this, MainMenuView.class);
			startActivity(intScreen);
		}
		finish();
	}

	final void showPreviousWeek()
	{
		if (week > 0)
		{
			week--;
			showWeek();
		}
	}

	final void showNextWeek()
	{
		if (week < 43)
		{
			week++;
			showWeek();
		}
	}

	/**
	 * Opens the ratings of the manager's match in the shown week. In mode 1 the ratings screen
	 * comes back here itself.
	 */
	final void showRatings()
	{
		Intent intScreen = new Intent(this, SpielerbewertungView.class);
		Bundle bunData = new Bundle();
		bunData.putShort("Modus", mode);
		bunData.putShort("Woche", week);
		bunData.putShort("Spieltyp", gameType);
		bunData.putShort("Spieltag", round);
		intScreen.putExtras(bunData);
		startActivity(intScreen);
		if (mode == 1)
			finish();
	}

	final void showTable()
	{
		Intent intScreen = new Intent(this, TabelleView.class);
		Bundle bunData = new Bundle();
		bunData.putShort("Modus", (short) 2);
		bunData.putShort("Woche", week);
		intScreen.putExtras(bunData);
		startActivity(intScreen);
	}

	/**
	 * Finds the round of the shown week: each kind counts its own rounds from 1.
	 */
	private void showWeek()
	{
		final GameState data = LeagueManager.getInstance().getData();
		gameType = data.getWeekType(week);
		round = 0;
		for (short i = 0; i <= week; i++)
		{
			if (data.getWeekType(i) == gameType)
				round++;
		}

		Vector matches = null;
		switch (gameType)
		{
			case 1:
				matches = data.getFacility(LeagueManager.getInstance().getMode()).getRound(round);
				break;
			case 2:
				matches = data.getAcademy((short) 0).getRound(round);
				break;
			case 3:
				matches = data.getAcademy((short) 1).getRound(round);
				break;
		}
		// A cup round that is not drawn yet has no matches
		matchList.setMatches(matches != null ? matches : new Vector());
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spielergebnisview);

		Bundle bunInput = getIntent().getExtras();
		if (bunInput != null)
		{
			mode = bunInput.getShort("Modus", (short) 2);
			week = bunInput.getShort("Woche", (short) 0);
		}

		findViewById(R.id.SpielergebnisZurueck).setOnClickListener(new SpielergebnisFirstClickListener(this));
		findViewById(R.id.SpielergebnisZurueckWoche).setOnClickListener(new SpielergebnisSecondClickListener(this));
		findViewById(R.id.SpielergebnisVorWoche).setOnClickListener(new SpielergebnisThirdClickListener(this));
		findViewById(R.id.SpielergebnisBewertung).setOnClickListener(new SpielergebnisFourthClickListener(this));
		findViewById(R.id.SpielergebnisTabelle).setOnClickListener(new SpielergebnisFifthClickListener(this));

		matchList = new MatchListView(this);
		final RelativeLayout.LayoutParams layoutList = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		layoutList.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		layoutList.addRule(RelativeLayout.ABOVE, R.id.SpielergebnisButtons);
		matchList.setLayoutParams(layoutList);
		((RelativeLayout) findViewById(R.id.SpielergebnisLayout)).addView(matchList);

		showWeek();
	}

	/* Back works like the first button */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			handleClick();
			return true;
		}
		else
			return super.onKeyDown(keyCode, msg);
	}
}
