/*
 * Shows the main menu screen of the manager game for the user in coach slot 0 and sends the user
 * on to the other screens. onCreate binds every widget and click listener once, while
 * onWindowFocusChanged refills them from LeagueManager each time the window gains focus, so data
 * changed in a child screen shows up on return. The static start and show methods build an Intent
 * with short extras such as Modus, Woche and VereinID and start the target activity; startGame and
 * the load option also finish this one. The home and away club ids written during the refresh are
 * the shared state the lineup methods read.
 */
package com.telrora.gui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrora.game.LeagueManager;
import com.telrora.manager.R;
import com.telrora.model.AutoSaveSession;
import com.telrora.model.Match;
import com.telrora.model.Territory;

import java.util.Vector;

/**
 * Activity holding the widget references filled by onCreate; no game data is drawn into them until
 * onWindowFocusChanged runs with hasFocus true.
 */
public class MainMenuView extends Activity {
	// referenced elements
	short homeClubId = -1;
	/**
	 * homeClubId above and this field hold the getId() value of the next match's teams. They
	 * start at -1, and the lineup handlers only open a view when the value is 0 or more.
	 */
	short awayClubId = -1;
	/**
	 * Star images for the home side, with homeStar1 to homeStar3 declared further down; together
	 * they form seven slots that each refresh blanks and then fills from the team's average
	 * rating.
	 */
	private ImageView homeStar4, homeStar5, homeStar6, homeStar7;
	/**
	 * Seven star slots for the away side, cleared and filled by the same thresholds as the home
	 * stars.
	 */
	private ImageView awayStar1, awayStar2, awayStar3, awayStar4, 
				      awayStar5, awayStar6, awayStar7;

	/**
	 * Formation text built from each team's unit ids with getZoneTier 2, 3 and 4; white when
	 * checkLineup returns 1 for the next match, red for any other result.
	 */
	private TextView homeLineupSystem, awayLineupSystem;
	/**
	 * Number of lineup players with getZoneTier 1 to 4, white only at exactly 11 and red above or
	 * below.
	 */
	private TextView homeLineupCount, awayLineupCount;
	/**
	 * Counts of the user's own team by getFightStyle values 1 to 4, in that order.
	 */
	private TextView goalkeeperCount, defenderCount, midfielderCount, forwardCount;
	/**
	 * Sum of the four counts above, so players with any other getFightStyle value are left out of
	 * it.
	 */
	private TextView playerCount;
	private ImageView transferIcon;
	private TextView balanceText;
	private ImageButton startGameButton;
	/**
	 * Both lineup buttons are enabled or disabled on each refresh by whether the next match has a
	 * team on that side.
	 */
	private ImageButton homeLineupButton, awayLineupButton;
	private ImageButton tableButton, resultsButton, scheduleButton;
	private ImageButton statisticsButton;
	private ImageButton squadButton, clubsButton;
	private ImageButton trainingButton;
	private TextView playerName, playerClub;
	private TextView matchDay, matchDayLabel;
	private ImageView difficultyIcon;
	private ImageView leagueIcon, cupIcon, europeCupIcon;
	private TextView seasonWeek;
	/**
	 * The last match fields are all blanked when there is no last match or when it was of type 4.
	 */
	private TextView lastMatchDay, lastMatchDayLabel, lastMatchClub, lastMatchScore, lastMatchResultText;
	private ImageView lastMatchResultIcon;
	private TextView homeClub, awayClub;
	private TextView homePlace, awayPlace;
	private TextView homeStreak, awayStreak;
	private ImageView homeStar1, homeStar2, homeStar3;

	// starts the next match, or shows the results directly when the user has no match this week
	static void startGame(MainMenuView view) {
		// prepareWeek runs before findMatchFor, so the match looked up belongs to the week just
		// prepared; its result is used without a null check, so a match must exist for the slot 0
		// coach.
		LeagueManager.getInstance().prepareWeek();
		// Type 4 is the case the refresh labels with the Spielfrei string; here the week is
		// finished at once and the match screen is skipped.
		if (LeagueManager.getInstance().findMatchFor(LeagueManager.getInstance().getData().getCoachBySlot((short)0)).getType() == 4) {
			LeagueManager.getInstance().finishWeek();
			// After finishWeek, getMatchIndex() - 1 is the index this block reports on; week type
			// 2 advances academy 0, week type 3 advances academy 1, and any other type advances
			// neither.
			if (LeagueManager.getInstance().getData().getWeekType((short)(LeagueManager.getInstance().getMatchIndex() - 1)) == 2) {
				LeagueManager.getInstance().getData().getAcademy((short)0).advanceRound();
			} else if (LeagueManager.getInstance().getData().getWeekType((short)(LeagueManager.getInstance().getMatchIndex() - 1)) == 3) {
				LeagueManager.getInstance().getData().getAcademy((short)1).advanceRound();
			}
			// Results screen in Modus 1 for the week at getMatchIndex() - 1; for example, a match
			// index of 5 after finishWeek passes Woche 4.
			Intent intent = new Intent(view, SpielergebnisView.class);
			Bundle extras = new Bundle();
			extras.putShort("Modus", (short)1);
			extras.putShort("Woche", (short)(LeagueManager.getInstance().getMatchIndex() - 1));
			intent.putExtras(extras);
			view.startActivity(intent);
			// finish runs in both branches, so this menu instance does not remain behind the next
			// screen.
			view.finish();
		} else {
			// MatchView is started with no extras at all.
			view.startActivity(new Intent(view, MatchView.class));
			view.finish();
		}
	}

	/**
	 * Opens the table in Modus 2 at the current match index; this menu stays open beneath it, so
	 * returning gives it focus and triggers a new refresh.
	 */
	static void showTable(MainMenuView view) {
		Intent intent = new Intent(view, TabelleView.class);
		Bundle extras = new Bundle();
		extras.putShort("Modus", (short)2);
		extras.putShort("Woche", LeagueManager.getInstance().getMatchIndex());
		intent.putExtras(extras);
		view.startActivity(intent);
	}

	/**
	 * Same extras as showTable but for the results screen; unlike startGame, which passes Modus 1
	 * and the previous week, this passes Modus 2 and the current index.
	 */
	static void showResults(MainMenuView view) {
		Intent intent = new Intent(view, SpielergebnisView.class);
		Bundle extras = new Bundle();
		extras.putShort("Modus", (short)2);
		extras.putShort("Woche", LeagueManager.getInstance().getMatchIndex());
		intent.putExtras(extras);
		view.startActivity(intent);
	}

	/**
	 * The statistics screen receives only Modus 1 and no week.
	 */
	static void showStatistics(MainMenuView view) {
		Intent intent = new Intent(view, StatistikView.class);
		Bundle extras = new Bundle();
		extras.putShort("Modus", (short)1);
		intent.putExtras(extras);
		view.startActivity(intent);
	}

	/**
	 * Does nothing until a refresh has set homeClubId from a non-null home team, so before the
	 * first refresh the -1 start value blocks it.
	 */
	static void showHomeLineup(MainMenuView view) {
		if (view.homeClubId >= 0) {
			Intent intent = new Intent(view, AufstellungView.class);
			Bundle extras = new Bundle();
			extras.putShort("Modus", (short)1);
			extras.putShort("VereinID", view.homeClubId);
			intent.putExtras(extras);
			view.startActivity(intent);
		}
	}

	/**
	 * Mirror of showHomeLineup that passes the away club id instead.
	 */
	static void showAwayLineup(MainMenuView view) {
		if (view.awayClubId >= 0) {
			Intent intent = new Intent(view, AufstellungView.class);
			Bundle extras = new Bundle();
			extras.putShort("Modus", (short)1);
			extras.putShort("VereinID", view.awayClubId);
			intent.putExtras(extras);
			view.startActivity(intent);
		}
	}

	/**
	 * Squad view in Modus 0 for the club id returned by getManager().
	 */
	static void showSquad(MainMenuView view) {
		Intent intent = new Intent(view, KaderView.class);
		Bundle extras = new Bundle();
		extras.putShort("Modus", (short)0);
		// The squad view gets its club from getManager(), while the rest of this class reads
		// user slot 0 through getData().getCoachBySlot.
		extras.putShort("VereinID", LeagueManager.getInstance().getManager().getClubId());
		intent.putExtras(extras);
		view.startActivity(intent);
	}

	/**
	 * The schedule opens in Modus 0 with no other extras.
	 */
	static void showSchedule(MainMenuView view) {
		Intent intent = new Intent(view, SpielplanView.class);
		Bundle extras = new Bundle();
		extras.putShort("Modus", (short)0);
		intent.putExtras(extras);
		view.startActivity(intent);
	}

	/**
	 * The club list opens in Modus 0 with no other extras.
	 */
	static void showClubs(MainMenuView view) {
		Intent intent = new Intent(view, VereineView.class);
		Bundle extras = new Bundle();
		extras.putShort("Modus", (short)0);
		intent.putExtras(extras);
		view.startActivity(intent);
	}

	/**
	 * The training screen opens in Modus 0 with no other extras.
	 */
	static void showTraining(MainMenuView view) {
		Intent intent = new Intent(view, TrainingView.class);
		Bundle extras = new Bundle();
		extras.putShort("Modus", (short)0);
		intent.putExtras(extras);
		view.startActivity(intent);
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before the findViewById calls below, or they would find no
        // views and return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainmenuview);
        
        // initialize view elements
        playerName = (TextView)this.findViewById(R.id.SpielerName);
        playerClub = (TextView)this.findViewById(R.id.SpielerVerein);
        matchDay = (TextView)this.findViewById(R.id.SpielTag);
        matchDayLabel = (TextView)this.findViewById(R.id.SpielTag0);
        difficultyIcon = (ImageView)this.findViewById(R.id.SchwierigkeitIcon);
        leagueIcon = (ImageView)this.findViewById(R.id.LigaIcon);
        cupIcon = (ImageView)this.findViewById(R.id.ImPokalIcon);
        europeCupIcon = (ImageView)this.findViewById(R.id.ImEuroPokalIcon);
        seasonWeek = (TextView)this.findViewById(R.id.SaisonWoche);
        lastMatchDay = (TextView)this.findViewById(R.id.LetzteSpielTag);
        lastMatchDayLabel = (TextView)this.findViewById(R.id.LetzteSpielTag0);
        lastMatchClub = (TextView)this.findViewById(R.id.LetzteSpielVerein);
        lastMatchScore = (TextView)this.findViewById(R.id.LetzteSpielErgebnis);
        lastMatchResultText = (TextView)this.findViewById(R.id.LetzteSpielErgebnisText);
        lastMatchResultIcon = (ImageView)this.findViewById(R.id.LetzteSpielErgebnisIcon);
        homeClub = (TextView)this.findViewById(R.id.HeimVerein);
        awayClub = (TextView)this.findViewById(R.id.GastVerein);
        homePlace = (TextView)this.findViewById(R.id.HeimPlatz);
        awayPlace = (TextView)this.findViewById(R.id.GastPlatz);
        homeStreak = (TextView)this.findViewById(R.id.HeimSerie);
        awayStreak = (TextView)this.findViewById(R.id.GastSerie);
        homeStar1 = (ImageView)this.findViewById(R.id.heimstern1);
        homeStar2 = (ImageView)this.findViewById(R.id.heimstern2);
        homeStar3 = (ImageView)this.findViewById(R.id.heimstern3);
        homeStar4 = (ImageView)this.findViewById(R.id.heimstern4);
        homeStar5 = (ImageView)this.findViewById(R.id.heimstern5);
        homeStar6 = (ImageView)this.findViewById(R.id.heimstern6);
        homeStar7 = (ImageView)this.findViewById(R.id.heimstern7);
        awayStar1 = (ImageView)this.findViewById(R.id.gaststern1);
        awayStar2 = (ImageView)this.findViewById(R.id.gaststern2);
        awayStar3 = (ImageView)this.findViewById(R.id.gaststern3);
        awayStar4 = (ImageView)this.findViewById(R.id.gaststern4);
        awayStar5 = (ImageView)this.findViewById(R.id.gaststern5);
        awayStar6 = (ImageView)this.findViewById(R.id.gaststern6);
        awayStar7 = (ImageView)this.findViewById(R.id.gaststern7);
        homeLineupSystem = (TextView)this.findViewById(R.id.HeimAustellungSystem);
        awayLineupSystem = (TextView)this.findViewById(R.id.GastAustellungSystem);
        homeLineupCount = (TextView)this.findViewById(R.id.HeimAufstellungSpielanzahl);
        awayLineupCount = (TextView)this.findViewById(R.id.GastAufstellungSpielanzahl);
        goalkeeperCount = (TextView)this.findViewById(R.id.AnzahlTorwart);
        defenderCount = (TextView)this.findViewById(R.id.AnzahlAbwehr);
        midfielderCount = (TextView)this.findViewById(R.id.AnzahlMittelfeld);
        forwardCount = (TextView)this.findViewById(R.id.AnzahlSturm);
        playerCount = (TextView)this.findViewById(R.id.AnzahlSpieler);
        transferIcon = (ImageView)this.findViewById(R.id.TransferMoeglich);
        balanceText = (TextView)this.findViewById(R.id.Saldo);
        startGameButton = (ImageButton)this.findViewById(R.id.SpielStartenButton);
        homeLineupButton = (ImageButton)this.findViewById(R.id.AufstellungButtonHeim);
        awayLineupButton = (ImageButton)this.findViewById(R.id.AufstellungButtonGast);
        tableButton = (ImageButton)this.findViewById(R.id.TabelleButton);
        resultsButton = (ImageButton)this.findViewById(R.id.SpielergebnisButton);
        scheduleButton = (ImageButton)this.findViewById(R.id.SpielplanButton);
        statisticsButton = (ImageButton)this.findViewById(R.id.StatistikButton);
        squadButton = (ImageButton)this.findViewById(R.id.KaderButton);
        clubsButton = (ImageButton)this.findViewById(R.id.VereineButton);
        trainingButton = (ImageButton)this.findViewById(R.id.TrainingButton);
        
        // register all listeners with the view elements
        startGameButton.setOnClickListener(new StartGameClickListener(this));
        // Each listener receives this activity and is created only once, while the data it relies
        // on, such as homeClubId, is rewritten on every refresh.
        tableButton.setOnClickListener(new TableClickListener(this));
        resultsButton.setOnClickListener(new ResultsClickListener(this));
        statisticsButton.setOnClickListener(new StatisticsClickListener(this));
        homeLineupButton.setOnClickListener(new HomeLineupClickListener(this));
        awayLineupButton.setOnClickListener(new AwayLineupClickListener(this));
        squadButton.setOnClickListener(new SquadClickListener(this));
        scheduleButton.setOnClickListener(new ScheduleClickListener(this));
        clubsButton.setOnClickListener(new ClubsClickListener(this));
        trainingButton.setOnClickListener(new TrainingClickListener(this));
        
    }
    
    /**
     * Returning true lets the inflated options menu be shown.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.optionmenu, menu);
        return true;
	    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
             // On the back key the game is saved under the slot 0 coach's autosave name, the save
             // result is not checked, and the key is then passed to super unchanged.
             if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            	 LeagueManager.getInstance().saveGame(this, LeagueManager.getInstance().getData().getCoachBySlot((short)0).getAutoSaveName());
             }
        return super.onKeyDown(keyCode, event);
    }
    
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the four handled items; every other id takes the answer of super.
        boolean returnVal = true;
        switch(item.getItemId()) {
            
            case R.id.option_save:
            	// save the current game; "saved" only when the save file could be written
            	if (LeagueManager.getInstance().saveGame(this, LeagueManager.getInstance().getData().getCoachBySlot((short)0).getAutoSaveName())) {
            		// Shown only when saveGame returned true; a false result gives no message at
            		// all.
            		Toast.makeText(getApplicationContext(), 
            				getResources().getString(R.string.Gespeichert), 
            				Toast.LENGTH_SHORT).show();
            	}
                break;
            case R.id.option_newload:
            	// save, so that the current game is not lost
            	LeagueManager.getInstance().saveGame(this, LeagueManager.getInstance().getData().getCoachBySlot((short)0).getAutoSaveName());
            	// load new game from savegame
            	Intent intent = new Intent(this, LadenView.class);
            	Bundle extras = new Bundle();
				extras.putShort("Modus", (short)2);
				intent.putExtras(extras);
				// The save result above is ignored, and the load screen opens in Modus 2 either
				// way.
				startActivity(intent);
				this.finish();
                break;
            case R.id.option_exportsave:
            	// export the current game
            	LeagueManager.getInstance().exportSave(this, LeagueManager.getInstance().getData().getCoachBySlot((short)0).getAutoSaveName());
            	// This toast is shown whatever exportSave did, unlike the save option, which
            	// checks its result.
            	Toast.makeText(getApplicationContext(), 
            			getResources().getString(R.string.SaveExport), 
            			Toast.LENGTH_SHORT).show();
                break;
            case R.id.option_help:
            	// enter the help menu
            	Intent helpintent = new Intent(this, HelpListView.class);
            	// Help opens without extras, and this menu stays open beneath it.
            	startActivity(helpintent);
                break;
            default:
                returnVal = super.onOptionsItemSelected(item);
                break;
        }
        return returnVal;
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);	
        // The refresh runs only on focus gain; losing focus, for example to a child screen or the
        // options menu, changes nothing.
        if (hasFocus) {
        	String tempStr = "";
        	
        	// get active user
        	AutoSaveSession userData = LeagueManager.getInstance().getData().getCoachBySlot((short)0);
        	
        	// With no user in slot 0 every data field keeps its previous content, and only the
        	// width step at the end runs.
        	if (userData != null) {
	        	
        		Territory userTeam = userData.getClub();
	        	
	        	// find last match and next match for team (last match may be null)
	        	Match lastMatch = userTeam.findLastMatch();
	        	// nextMatch is dereferenced below without a check, so findMatchFor must return a
	        	// match whenever a user exists.
	        	Match nextMatch = LeagueManager.getInstance().findMatchFor(userData);
	        	
	        	// set player name, player team, next match day and kind of game
	        	playerName.setText(userData.getName());
	        	playerClub.setText(userTeam.getTitle());
	        	// Match types are 1 league with a round number, 2 and 3 cup rounds named by
	        	// GuiHelper.roundName, 4 Spielfrei and anything else Unbekannt; a league round 12
	        	// shows "12. " followed by the Spieltag string.
	        	if (nextMatch.getType() == 1) {
					matchDayLabel.setText(getString(R.string.Ligaspiel));
					tempStr = String.valueOf(nextMatch.getRound());
					matchDay.setText(tempStr + ". " + getString(R.string.Spieltag));
				
	        	} else if (nextMatch.getType() == 2) {
					matchDayLabel.setText(getString(R.string.Pokalspiel));
					matchDay.setText(GuiHelper.roundName(this, nextMatch.getRound()));
                
	        	} else if (nextMatch.getType() == 3) {
					matchDayLabel.setText(getString(R.string.Europapokalspiel));
					matchDay.setText(GuiHelper.roundName(this, nextMatch.getRound()));
				
	        	} else if (nextMatch.getType() == 4) {
					matchDay.setText("");
					matchDayLabel.setText(getString(R.string.Spielfrei));
				
	        	} else {
					matchDay.setText("");
					matchDayLabel.setText(getString(R.string.Unbekannt));
				
	        	}
	        	
				// set current difficulty
				if (userData.getDifficulty() == 1) {
					// Only a getDifficulty() of exactly 1 shows the easy icon. Every other value
					// shows normal.
					difficultyIcon.setImageResource(R.drawable.schwierigkeitsgrad_einfach);
				} else {
					difficultyIcon.setImageResource(R.drawable.schwierigkeitsgrad_normal);
				}
				// set league
				switch(LeagueManager.getInstance().getMode()) {
    			// getMode values 0, 1 and 2 pick the liga1 to liga3 icons; any other value shows
    			// none_16.
    			case 0:
					leagueIcon.setImageResource(R.drawable.liga1);
	  	            break;
    			case 1:
					leagueIcon.setImageResource(R.drawable.liga2);
	  	            break;
	  			case 2:
					leagueIcon.setImageResource(R.drawable.liga3);
		            break;
    			default:
					leagueIcon.setImageResource(R.drawable.none_16);
    	            break;
				}
				// set cup and europe cup
				if (userTeam.isInCup((byte)0)) {
					cupIcon.setImageResource(R.drawable.button_pokal);
				} else {
					cupIcon.setImageResource(R.drawable.button_pokal_raus);
				}
				// Argument 1 decides the euro cup icon, just as argument 0 above decides the cup
				// icon.
				if (userTeam.isInCup((byte)1)) {
					europeCupIcon.setImageResource(R.drawable.button_europokal);
				} else {
					europeCupIcon.setImageResource(R.drawable.button_europokal_raus);
				}
				// set season
				tempStr = String.valueOf(LeagueManager.getInstance().getSeason());
				// For season 3 this shows "3. " followed by the Saison string.
				seasonWeek.setText(tempStr + ". " + getString(R.string.Saison));
	
				// set last match data or blank
	        	tempStr = "";
				String tempStr2 = "";
        		// findLastMatch may return null, for example before any match was played. The labels
        		// are then blanked, and the opponent fields are cleared further down.
        		if (lastMatch != null) {
        			if (lastMatch.getType() == 1) {
        				tempStr2 = getString(R.string.Ligaspiel);
        				tempStr = String.valueOf(lastMatch.getRound());
        				tempStr = tempStr + ". " + getString(R.string.Spieltag);
        			
        			} else if (lastMatch.getType() == 2) {
        				tempStr2 = getString(R.string.Pokalspiel);
        				tempStr = GuiHelper.roundName(this, lastMatch.getRound());
        			
        			} else if (lastMatch.getType() == 3) {
        				tempStr2 = getString(R.string.Europapokalspiel);
        				tempStr = GuiHelper.roundName(this, lastMatch.getRound());
        			
        			} else if (lastMatch.getType() == 4) {
        				tempStr2 = getString(R.string.Spielfrei);
        				tempStr = "";
        			
        			} else {
        				tempStr = "";
        				tempStr2 = getString(R.string.Unbekannt);     
        			}
        		} else {
        			tempStr = "";
        			tempStr2 = "";     
        		}
        		
        		// Day and label are set in every case, null included, so text from an earlier
        		// refresh never remains.
        		lastMatchDay.setText(tempStr);
        		lastMatchDayLabel.setText(tempStr2);
        		// The null test comes first, so getType is never called on a null last match.
        		if (lastMatch == null || lastMatch.getType() == 4) {
        			lastMatchClub.setText("");
        			lastMatchScore.setText("");
    				lastMatchResultText.setText("");
    				lastMatchResultIcon.setImageResource(R.drawable.button_none);
        			
        		} else {
        			// The side for which isComputerControlled is true is taken as the opponent. If it is
        			// the home side, the user played away, so more away goals show icon_gut. For
        			// example, 1 : 2 is a win away but a loss at home.
        			if (lastMatch.getHome().isComputerControlled()) {
        				lastMatchClub.setText(lastMatch.getHome().getTitle());
        				lastMatchResultText.setText(R.string.Auswaertsspiel);
        				if (lastMatch.getAwayGoals() > 
        					lastMatch.getHomeGoals()) {
        					lastMatchResultIcon.setImageResource(R.drawable.icon_gut);
        				} else if (lastMatch.getAwayGoals() < 
    		        			       lastMatch.getHomeGoals()) {
	        				lastMatchResultIcon.setImageResource(R.drawable.icon_schlecht);
		        			
	        			} else {
	        				lastMatchResultIcon.setImageResource(R.drawable.icon_mittel);
	        			}
	        			
        			} else {
	    				// Here the user played at home, so more home goals show icon_gut; for
	    				// example, 2 : 1 is a win.
	    				lastMatchClub.setText(lastMatch.getAway().getTitle());
	    				lastMatchResultText.setText(R.string.Heimspiel);
	    				if (lastMatch.getAwayGoals() < lastMatch.getHomeGoals()) 
	    				{ 
	    					lastMatchResultIcon.setImageResource(R.drawable.icon_gut);

	    				} else if (lastMatch.getAwayGoals() > 
	    						   lastMatch.getHomeGoals())
	    				{
	    					lastMatchResultIcon.setImageResource(R.drawable.icon_schlecht);

	    				} else {
	    					lastMatchResultIcon.setImageResource(R.drawable.icon_mittel);
	    				}
        			}
    				
        			// The score always shows home goals first, whichever side the user was on.
        			lastMatchScore.setText(String.valueOf(lastMatch.getHomeGoals()) + " : " +
    				         			   lastMatch.getAwayGoals());
        		}
	
        		// set all data for match - home team and away team
        		Territory homeTeam;
        		Territory awayTeam;
        		// Either side may be null; the blocks below then blank that side's fields and
        		// disable its lineup button.
        		homeTeam = nextMatch.getHome();
        		awayTeam = nextMatch.getAway();

				// set home team
				homeStar1.setImageBitmap(null);
				homeStar2.setImageBitmap(null);
				homeStar3.setImageBitmap(null);
				homeStar4.setImageBitmap(null);
				homeStar5.setImageBitmap(null);
				homeStar6.setImageBitmap(null);
				homeStar7.setImageBitmap(null);
        		// The stars are cleared just above, before this check, so a missing team shows no
        		// stars and a stronger team from an earlier refresh leaves none behind.
        		if (homeTeam != null) {
        			// Set only for a non-null team; with a null team the old id remains, but the
        			// lineup button is disabled, so its click cannot reach showHomeLineup.
        			homeClubId = homeTeam.getId();

        			homeClub.setText(homeTeam.getTitle());
	        			
        			// color the club name by whether the team is computer controlled
    				if (homeTeam.isComputerControlled()) {
    					homeClub.setTextColor(GuiHelper.colorFor(false));
    				}
    				else {
    					homeClub.setTextColor(GuiHelper.colorFor(true));
    				}
	
        			// For table place 3 this shows "3. " followed by the Tabellenplatz string.
        			homePlace.setText(String.valueOf(homeTeam.getTablePlace()) + ". " 
      					      + getString(R.string.Tabellenplatz));
		            			homeStreak.setText(GuiHelper.seriesSpans(this, homeTeam.buildResultCodes()));
		            			
        			// The checks run in rising order and each one passed overwrites a star, so the
        			// last true check per star wins. With 3.6, stars 1 to 3 are full (above 0.75,
        			// 1.75 and 2.75) and star 4 is half (above 3.25 but not above 3.75). At 0.75
        			// or below, a single half star still shows.
        			float fAverage = homeTeam.computeAverageRating();
		            			// show the rating as up to seven half or full stars
	            			if (fAverage <= 0.75) { homeStar1.setImageResource(R.drawable.stern_halb); }
		            			if (fAverage > 0.75) { homeStar1.setImageResource(R.drawable.stern); }
		            			if (fAverage > 1.25) { homeStar2.setImageResource(R.drawable.stern_halb); }
		            			if (fAverage > 1.75) { homeStar2.setImageResource(R.drawable.stern); }
		            			if (fAverage > 2.25) { homeStar3.setImageResource(R.drawable.stern_halb); }
		            			if (fAverage > 2.75) { homeStar3.setImageResource(R.drawable.stern); }
		            			if (fAverage > 3.25) { homeStar4.setImageResource(R.drawable.stern_halb); }
		            			if (fAverage > 3.75) { homeStar4.setImageResource(R.drawable.stern); }
		            			if (fAverage > 4.25) { homeStar5.setImageResource(R.drawable.stern_halb); }
		            			if (fAverage > 4.75) { homeStar5.setImageResource(R.drawable.stern); }
		            			if (fAverage > 5.25) { homeStar6.setImageResource(R.drawable.stern_halb); }
		            			if (fAverage > 5.75) { homeStar6.setImageResource(R.drawable.stern); }
		            			if (fAverage > 6.25) { homeStar7.setImageResource(R.drawable.stern_halb); }
		            			if (fAverage > 6.75) { homeStar7.setImageResource(R.drawable.stern); }

						// Computer teams with fewer than 7 active players get autoLineup during
						// this refresh, so showing the screen changes game data, and this happens
						// before the lineup counts below are taken.
						if (homeTeam.isComputerControlled()) {
        					if (homeTeam.countActive() < 7) {
        						homeTeam.autoLineup((short)0,(short)4);
        					}
        				}
	
        			// The button state follows whether the next match has a home team.
        			homeLineupButton.setEnabled(true);
	
        		} else {    
        			homeClub.setText("");
	        			
        			homePlace.setText("");
        			homeStreak.setText(""); 
	    		
        			homeLineupButton.setEnabled(false);
        		}

        		// set away team - like home team
        		awayStar1.setImageBitmap(null);
        		awayStar2.setImageBitmap(null);
        		awayStar3.setImageBitmap(null);
        		awayStar4.setImageBitmap(null);
        		awayStar5.setImageBitmap(null);
        		awayStar6.setImageBitmap(null);
        		awayStar7.setImageBitmap(null);
        		// The away stars are cleared just above in the same way as the home stars.
        		if (awayTeam != null) {
					// Like homeClubId, this keeps its value from the last refresh when the away
					// team is null.
					awayClubId = awayTeam.getId();

        			awayClub.setText(awayTeam.getTitle());
	        			
        			// color the club name by whether the team is computer controlled
        			if (awayTeam.isComputerControlled()) {
        				awayClub.setTextColor(GuiHelper.colorFor(false));
        			}
        			else {
	        			awayClub.setTextColor(GuiHelper.colorFor(true));
        			}
	
	        		awayPlace.setText(String.valueOf(awayTeam.getTablePlace()) + ". " 
      					      + getString(R.string.Tabellenplatz));
	    			
	        		awayStreak.setText(GuiHelper.seriesSpans(this, awayTeam.buildResultCodes()));
	        		
	        		// Same thresholds as the home stars; for example, 6.3 gives six full stars and
	        		// a half seventh.
	        		float fAverage = awayTeam.computeAverageRating();
	        		// show the rating as up to seven half or full stars
        			if (fAverage <= 0.75) { awayStar1.setImageResource(R.drawable.stern_halb); }
	        			if (fAverage > 0.75) { awayStar1.setImageResource(R.drawable.stern); }
	        			if (fAverage > 1.25) { awayStar2.setImageResource(R.drawable.stern_halb); }
	        			if (fAverage > 1.75) { awayStar2.setImageResource(R.drawable.stern); }
	        			if (fAverage > 2.25) { awayStar3.setImageResource(R.drawable.stern_halb); }
	        			if (fAverage > 2.75) { awayStar3.setImageResource(R.drawable.stern); }
	        			if (fAverage > 3.25) { awayStar4.setImageResource(R.drawable.stern_halb); }
	        			if (fAverage > 3.75) { awayStar4.setImageResource(R.drawable.stern); }
	        			if (fAverage > 4.25) { awayStar5.setImageResource(R.drawable.stern_halb); }
	        			if (fAverage > 4.75) { awayStar5.setImageResource(R.drawable.stern); }
	        			if (fAverage > 5.25) { awayStar6.setImageResource(R.drawable.stern_halb); }
	        			if (fAverage > 5.75) { awayStar6.setImageResource(R.drawable.stern); }
	        			if (fAverage > 6.25) { awayStar7.setImageResource(R.drawable.stern_halb); }
	        			if (fAverage > 6.75) { awayStar7.setImageResource(R.drawable.stern); }

	        			// Same rule as the home side: computer teams with fewer than 7 active
	        			// players get autoLineup with the arguments 0 and 4.
	        			if (awayTeam.isComputerControlled()) {
        					if (awayTeam.countActive() < 7) {
        						awayTeam.autoLineup((short)0,(short)4);
        					}
	        			}

        			awayLineupButton.setEnabled(true);
        		} else {
        			awayClub.setText("");
        			awayPlace.setText("");
        			awayStreak.setText("");    		

        			awayLineupButton.setEnabled(false);
        		}

	    		// get lineup system of both teams
	        	// get player count in lineups of both teams
	        	// color the numbers red if they are not valid
        		if (homeTeam != null) {
		            // Counts the team's lineup by getZoneTier, using values 1 to 4. Null ids
		            // and any other position value are not counted.
		            int dec, abw, mit, stu;
		            // All four counters must start at zero on every refresh, since they are locals
		            // of this block.
		            dec = abw = mit = stu = 0;
		            // The unit id list is cast to Vector<Integer> unchecked, and each id is looked
		            // up as a short through getData().getPlayer, whose result is used without a
		            // null check.
		            for (Integer playerId: (Vector<Integer>) homeTeam.getUnitIds()) {
		            	if (playerId != null) {
							switch(LeagueManager.getInstance().getData().getPlayer(playerId.shortValue()).getZoneTier())
							{
								case 1: dec++; break;
								case 2: abw++; break;
								case 3: mit++; break;
								case 4: stu++; break;
							}
		            	}
		            }
					// Tier 1 players are left out of the formation text but still counted in the
					// total; ids with tiers 1, 4, 4 and 2 give "4 - 4 - 2" and a total of 11.
					homeLineupSystem.setText(String.valueOf(abw) + " - " + mit + " - " + stu);
					// is it allowed for match?
					if (homeTeam.checkLineup(nextMatch) == 1)
						homeLineupSystem.setTextColor(Color.WHITE);
					else
						homeLineupSystem.setTextColor(Color.RED);
            
					// field ok?
					
					if (dec+abw+mit+stu == 11) {
						homeLineupCount.setTextColor(Color.WHITE);
					} else {
						homeLineupCount.setTextColor(Color.RED);
					}
					// The color is set before the number; for example, a total of 10 shows in red.
					homeLineupCount.setText(String.valueOf(dec+abw+mit+stu));
        		}
        		
        		// This mirrors the home lineup count, using the away team's own checkLineup
        		// result against the same nextMatch.
        		if (awayTeam != null) {
		            int dec, abw, mit, stu;
		            dec = abw = mit = stu = 0;
		            for (Integer playerId: (Vector<Integer>) awayTeam.getUnitIds()) {
		            	if (playerId != null) {
							switch(LeagueManager.getInstance().getData().getPlayer(playerId.shortValue()).getZoneTier())
							{
								case 1: dec++; break;
								case 2: abw++; break;
								case 3: mit++; break;
								case 4: stu++; break;
							}
		            	}
		            }
					// Same formation rule as the home side: tier 1 counts toward the total only.
					awayLineupSystem.setText(String.valueOf(abw) + " - " + mit + " - " + stu);
					// is it allowed for match?
					if (awayTeam.checkLineup(nextMatch) == 1)
						awayLineupSystem.setTextColor(Color.WHITE);
					else
						awayLineupSystem.setTextColor(Color.RED);
            
					// field ok?
					if (dec+abw+mit+stu == 11) {
						awayLineupCount.setTextColor(Color.WHITE);
					} else {
						awayLineupCount.setTextColor(Color.RED);
					}
					awayLineupCount.setText(String.valueOf(dec+abw+mit+stu));	            
        		}
        		
	        	// get people count on positions in your team
		        	int dec, abw, mit, stu;
		        	// These are new locals declared after the home and away blocks have ended, so
		        	// nothing from the lineup counts carries over.
		        	dec = abw = mit = stu = 0;
		            // userTeam comes from userData.getClub() and not from nextMatch, so this count
		            // is shown whatever the next match is.
		            for (Integer playerId: (Vector<Integer>) userTeam.getUnitIds()) {
		            	if (playerId != null) {
							// This uses getFightStyle, while the lineup counts above use
							// getZoneTier. The two are separate values per player.
							switch(LeagueManager.getInstance().getData().getPlayer(playerId.shortValue()).getFightStyle())
							{
								case 1: dec++; break;
								case 2: abw++; break;
								case 3: mit++; break;
								case 4: stu++; break;
							}
		            	}
		            }        	
		            // set count
					goalkeeperCount.setText(String.valueOf(dec));
					defenderCount.setText(String.valueOf(abw));
					midfielderCount.setText(String.valueOf(mit));
					forwardCount.setText(String.valueOf(stu));
					// For fight styles 1, 1, 2, 3 and 4 the four fields show 2, 1, 1 and 1, and
					// the total shows 5.
					playerCount.setText(String.valueOf(dec+abw+mit+stu));
	
					// set transfer icon
					if (userData.isTransferAllowed()) {
						// The transfer icon follows userData.isTransferAllowed() only.
						transferIcon.setImageResource(R.drawable.button_transfer);
					} else {
						transferIcon.setImageResource(R.drawable.button_transfer_not);
					}
					
					// set balance field
					balanceText.setText(GuiHelper.formatInteger(userData.getBalance()));
	
					
           	}
        	
        	// fill table width to 50/50
        	LinearLayout lay = (LinearLayout)findViewById(R.id.mainmenulayout);
        	// Runs on every focus gain, even without user data; each field gets half the layout
        	// width minus 8 pixels, so a 480 pixel wide layout gives 232.
        	lastMatchClub.setWidth((lay.getWidth() / 2)-8);
        	lastMatchDay.setWidth((lay.getWidth() / 2)-8);
        }
    }
    
}
