/*
 * Shows the end-of-season summary. onCreate copies the champion, promotion, relegation and cup
 * winner names from the intent extras into a SeasonResults object, records each game-over key that
 * is present as a flag, and hands the object to a SeasonResultsView placed above the back button.
 * The hardware back key calls goBack. If any flag is set, goBack saves the game and opens
 * LadenView; otherwise it opens MainMenuView. In both cases this activity finishes.
 */
package com.telrora.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.telrora.game.LeagueManager;
import com.telrora.manager.R;

/**
 * Season end view with results and summary
 */
public class SaisonWechselView extends Activity
{
	private RelativeLayout seasonLayout;
	private ImageButton backButton;
	
	// Data
	private SeasonResults seasonData = new SeasonResults();
	
	/**
	 * Saves the game and opens the loading screen if flagged, otherwise returns to the main menu
	 */
	final void goBack()
	{
		// The flags can only have been set in onCreate, from the Gameover_ keys of the extras.
		if (seasonData.hasAnyFlag())
		{
			// The save is stored under the name of the coach in slot 0. It is written before the
			// loading screen is started.
			LeagueManager.getInstance().saveGame(this, LeagueManager.getInstance().getData().getCoachBySlot((short) 0).getName());
			
			Intent intScreen = new Intent(this, LadenView.class);
			Bundle bunData = new Bundle();
			bunData.putShort("Modus", (short) 1);
			intScreen.putExtras(bunData);
			startActivity(intScreen);
			// Finishing removes this screen, so pressing back on the next screen does not come
			// back here.
			finish();
		}
		else
		{
			Intent intScreen = new Intent(this, MainMenuView.class);
			startActivity(intScreen);
			finish();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.saisonwechselview);
		
		Bundle bunData = getIntent().getExtras();
		// Without extras, no setter or mark method is called, and seasonData keeps the state it
		// was constructed with.
		if (bunData != null)
		{
			// Store the season results and game over flags
			seasonData.setChampion(bunData.getString("Meister"));
			// Bundle.getString returns null for a missing key, so an absent team name reaches the
			// setter as null.
			seasonData.setPromotion1(bunData.getString("Aufsteiger1"));
			seasonData.setPromotion2(bunData.getString("Aufsteiger2"));
			seasonData.setPromotion3(bunData.getString("Aufsteiger3"));
			seasonData.setRelegation1(bunData.getString("Absteiger1"));
			seasonData.setRelegation2(bunData.getString("Absteiger2"));
			seasonData.setRelegation3(bunData.getString("Absteiger3"));
			seasonData.setCupWinner(bunData.getString("NatPokalSieger"));								
			seasonData.setEuropeCupWinner(bunData.getString("IntPokalSieger"));
			
			// Only the presence of each game-over key matters; its value is never read.
			if (bunData.containsKey("Gameover_NoMoney"))
				seasonData.markNoMoney();

			if (bunData.containsKey("Gameover_Downstairs"))
				seasonData.markDownstairs();

			if (bunData.containsKey("Gameover_Lite_End"))
				seasonData.markLiteEnd();
		}
		
		// Setup controls
		seasonLayout = (RelativeLayout) findViewById(R.id.SaisonwechselLayout);
		backButton = (ImageButton) findViewById(R.id.SaisonwechselZurueck);
		backButton.setOnClickListener(new SaisonWechselViewOkListener(SaisonWechselView.this));
		
		// Add data view
		SeasonResultsView seasonView = new SeasonResultsView(this);
		// The results are handed over before the view is added to the layout.
		seasonView.setResults(seasonData);
		
		final RelativeLayout.LayoutParams LayoutParameter = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		LayoutParameter.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		LayoutParameter.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		// Anchoring above the back button keeps the full-size results view from covering the
		// button.
		LayoutParameter.addRule(RelativeLayout.ABOVE, R.id.SaisonwechselZurueck);
		seasonView.setLayoutParams(LayoutParameter);

		seasonLayout.addView(seasonView);
	}
	
	/* Handles item selections of back button and cancel */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			goBack();
			// Returning true consumes the key, so the default back handling does not also finish
			// the activity without saving.
			return true;
		}
		else
			return super.onKeyDown(keyCode, msg);
	}
}
