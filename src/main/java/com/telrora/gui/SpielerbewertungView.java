package com.telrora.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.telrora.game.LeagueManager;
import com.telrora.manager.R;
import com.telrora.model.Match;
import com.telrora.model.Team;

import java.util.Vector;

/**
 * Shows the player ratings of a match
 */
public class SpielerbewertungView extends Activity
{
	private RelativeLayout mainLayout;
	private ScrollView scrollView;
	private ImageButton backButton;
	private MatchReportView ratingView;
	private MatchStatsView summaryView;
	
	// Result mode
	private short mode = 2; //!< 1=Screen for game from result view
	private short week = -1, gameType = 0, matchday = -1; //!< Option for result screen
	
	/**
	 * Leaves the screen, returning to the results screen in mode 1
	 */
	final void closeScreen()
	{
		// Only mode 1 reopens the results screen, passing back the stored week. Modes 2 and 3 only
		// close.
		if (mode == 1)
		{
			// Return to results screen
			Intent intScreen = new Intent(this, SpielergebnisView.class);
			Bundle bunData = new Bundle();
			bunData.putShort("Modus", (short) 1);
			bunData.putShort("Woche", week);
			intScreen.putExtras(bunData);
			startActivity(intScreen);
		}
		else if ((mode != 2) && (mode != 3))
		{
			// Any other mode ignores the request and leaves the screen open.
			return;
		}
		
		finish();
	}
	
	/**
	 * Shows the first league match of the matchday with a human team
	 **/
private void showLeagueRatings(final short round)
{
	// The league is the one of the club coached by the coach in slot 0. The parameter is used as
	// the round index into that league's schedule.
	final short region = LeagueManager.getInstance().getData().getClub(LeagueManager.getInstance().getData().getCoachBySlot((short) 0).getClubId()).getRegion();
	final Team league = LeagueManager.getInstance().getData().getFacility(region);
	final Vector setPlan = league.getRound(round);
	final int scanMax = setPlan.size();
	
	for (int i = 0; i < scanMax; ++i)
	{
		final Match match = (Match) setPlan.elementAt(i);
		
		// The first match where at least one side is not computer-controlled is shown. If no such match
		// exists, a toast is shown instead and the views stay empty.
		if (!(match.getHome().isComputerControlled() && match.getAway().isComputerControlled()))
		{
			ratingView.setMatch(match);            
    		summaryView.setMatch(match);
			return;
		}
	}
	
	Toast.makeText(getApplicationContext(),
			getResources().getString(R.string.KeineSpielerbeteiligung),
			Toast.LENGTH_SHORT).show();
}

private void showCupRatings(final short round)
{
	// Same as the league search, but on getAcademy(0)'s schedule.
	final Vector setPlan = LeagueManager.getInstance().getData().getAcademy((short) 0).getRound(round);
	final int scanMax = setPlan.size();
	
	for (int i = 0; i < scanMax; ++i)
	{
		final Match match = (Match) setPlan.elementAt(i);
		
		if (!(match.getHome().isComputerControlled() && match.getAway().isComputerControlled()))
		{
			ratingView.setMatch(match);            
    		summaryView.setMatch(match);
			return;
		}
	}
	
	Toast.makeText(getApplicationContext(),
			getResources().getString(R.string.KeineSpielerbeteiligung),
			Toast.LENGTH_SHORT).show();
}

private void showEuropeCupRatings(final short round)
{
	// Same search on getAcademy(1)'s schedule.
	final Vector setPlan = LeagueManager.getInstance().getData().getAcademy((short) 1).getRound(round);
	final int scanMax = setPlan.size();
	
	for (int i = 0; i < scanMax; ++i)
	{
		Match matchInScan = (Match) setPlan.elementAt(i);
		
		if (!(matchInScan.getHome().isComputerControlled() && matchInScan.getAway().isComputerControlled()))
		{
			ratingView.setMatch(matchInScan);            
    		summaryView.setMatch(matchInScan);
			return;
		}
	}
	
	Toast.makeText(getApplicationContext(),
			getResources().getString(R.string.KeineSpielerbeteiligung),
			Toast.LENGTH_SHORT).show();
}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spielerbewertungview);
		
		Bundle bunInput = getIntent().getExtras();
		if (bunInput != null)
		{
			// The defaults are mode 2, week -1, game type 0 and matchday -1. With game type 0 the
			// match is found from the coach's team instead.
			mode = bunInput.getShort("Modus", (short) 2);
			week = bunInput.getShort("Woche", (short) -1);
			gameType = bunInput.getShort("Spieltyp", (short) 0);
			matchday = bunInput.getShort("Spieltag", (short) -1);
		}
		
		mainLayout = (RelativeLayout) findViewById(R.id.SpielerbewertungLayout);
		scrollView = (ScrollView) findViewById(R.id.SpielerbewertungScrollView);
		backButton = (ImageButton) findViewById(R.id.SpielerbewertungZurueck);
		
		backButton.setOnClickListener(new SpielerbewertungClickListener(this));
		
		if (mode == 1)
		{
			backButton.setImageResource(R.drawable.button_ok);
		}
		
		// lite mode, show ad
		if (!LeagueManager.getInstance().isFullVersion())
		{
			// Create ad request and assign to the ad view
			com.google.ads.AdRequest adRequest = new com.google.ads.AdRequest();
			adRequest.addKeyword("soccer");
			final com.google.ads.AdView adView = new com.google.ads.AdView(this, com.google.ads.AdSize.BANNER, LeagueManager.getInstance().getSaveKey());
			((LinearLayout) findViewById(R.id.SpielerbewertungMainLayout)).addView(adView, 0);
			adView.loadAd(adRequest);
		}

		final LinearLayout childLayout = new LinearLayout(this);
		childLayout.setOrientation(LinearLayout.VERTICAL);
		
		ratingView = new MatchReportView(this);
		ratingView.setId(309438);
		final LinearLayout.LayoutParams layoutStats1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutStats1.setMargins(GuiHelper.toScaledPixels(3), GuiHelper.toScaledPixels(3), GuiHelper.toScaledPixels(3), GuiHelper.toScaledPixels(3));
		ratingView.setLayoutParams(layoutStats1);
		childLayout.addView(ratingView);
		
		summaryView = new MatchStatsView(this); 
		// The stats view has a fixed height of 150 scaled pixels, because its parent scrolls.
		final LinearLayout.LayoutParams layoutStats2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, GuiHelper.toScaledPixels(150));
		summaryView.setLayoutParams(layoutStats2);
		childLayout.addView(summaryView);
		
		scrollView.addView(childLayout);
		
		// Show details
		if (gameType == 0)
		{
			final Match lastMatch = LeagueManager.getInstance().getData().getCoachBySlot((short) 0).getClub().findLastMatch();
			if (lastMatch != null)
			{
				matchday = lastMatch.getRound();
				switch (lastMatch.getType())
				{
					case 1:
						gameType = 1;
						break;
					case 2:
						gameType = 2;
						break;
					case 3:
						gameType = 3;
						break;
				}
			}
		}
		
		// The matchday is passed as the round argument to each lookup.
		switch (gameType)
		{
			case 1:
				showLeagueRatings(matchday);
				break;
			case 2:
				showCupRatings(matchday);
				break;
			case 3:
				showEuropeCupRatings(matchday);
				break;
		}
	}
	
	/* Handles item selections */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{
		// Back is always consumed. In modes other than 1 to 3, it leaves the screen open.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			closeScreen();
			return true;
		}
		else 
			return super.onKeyDown(keyCode, msg);
	}
}
