/*
 * Runs one simulated match round on screen and animates its text commentary, score, clock and the
 * coach's mood. In onCreate the views are looked up, the saved speed and header size are applied,
 * and setState walks a state machine: ready builds the goal timeline of the computer-only matches
 * and starts the engine; preparing starts ads; gaining window focus prints both lineups and
 * switches to playing. While playing, processNextEvent takes commentary from the MatchSimulator
 * one line at a time, appends it to the report and starts a timer whose delay comes from the
 * chosen speed. At the end the result is saved, and the back key opens the ratings screen.
 */
package com.telrora.gui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.telrora.game.LeagueManager;
import com.telrora.game.MatchSimulator;
import com.telrora.gui.match.MatchScore;
import com.telrora.manager.R;
import com.telrora.model.Commentary;
import com.telrora.model.Hero;
import com.telrora.model.Match;
import com.telrora.model.MatchAction;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Most methods read the match through LeagueManager.getInstance().getCurrentMatch(), so the
 * current match must stay set from the ready state until processNextEvent clears it after the
 * final whistle.
 */
public class MatchView extends Activity
{
	// GUI Material
	private TableLayout		largeHeader		;
	
	private LinearLayout 	smallHeader		;
	private TextView 		smallMinuteView	;
	private TextView 		smallHomeView	;
	private TextView 		smallAwayView	;
	private TextView 		smallScoreView	;
	
	private TextView matchNameView	;
	private TextView homeNameView	;
	private TextView awayNameView	;
	private TextView homeGoalsView	;
	private TextView awayGoalsView	;
	private TextView minuteView		;
	private TextView reportView		;
	
	ScrollView 			reportScroll	;
	
	private MatchOthersView otherView 	;
	private ImageView 		trainerView	;
	
	private ImageButton 	slowButton	;
	private ImageButton 	fastButton	;
	private ImageButton 	pauseButton ;
	

	private ImageButton substitutionButton ;


	  // Matchspeed elements
	  private ImageView speedImage1;
	  private ImageView speedImage2;
	  private ImageView speedImage3;
	  private ImageView speedImage4;
	  private ImageView speedImage5;

	  // App states
	  private final short stateNone = -1;
	  private final short stateReady = 0;
	  private final short statePreparing = 1;
	  final short statePlaying = 2;
	  final short statePaused = 3;
	  final short stateEnding = 4;
	  final short stateFinished = 5;
	  /**
	   * Current phase of the screen; setState accepts a new value only from certain previous
	   * phases and ignores the call otherwise.
	   */
	  short state = stateNone;

	  // Substitution flags
	  private final short substitutionNone = 0;
	  private final short substitutionPending = 1;

	  // Trainer moods
	  private final short moodErfr1 = 0;
	  private final short moodErfr2 = 1;
	  private final short moodErleich1 = 2;
	  private final short moodErleich2 = 3;
	  private final short moodFrust1 = 4;
	  private final short moodFrust2 = 5;
	  private final short moodGelangw = 6;
	  private final short moodGesp = 7;
	  private final short moodStolz = 8;
	  private final short moodTrau = 9;
	  private final short moodVeraer = 10;

	  // Matchspeed levels
	  private final int speedLevel1 = 1;
	  private final int speedLevel2 = 2;
	  private final int speedLevel3 = 3;
	  private final int speedLevel4 = 4;
	  private final int speedLevel5 = 5;

	  // Match simulation
	  private MatchSimulator engine;
	  /**
	   * Queue of Commentary objects that the engine returned for one minute; entries are taken
	   * from the front until it is empty, and only then is the engine asked again.
	   */
	  private Vector pendingEvents;
	  /**
	   * Event being shown; its texts vector is consumed one line per timer tick, and the event
	   * counts as finished when that vector is empty.
	   */
	  private Commentary currentEvent;

	  // Ad control
	  AdView adView;
	  private final int adIntervalMs = 20000;

	  // Misc application stuff
	  private short currentMood = moodGelangw;
	  

	  /**
	   * Speed level from 1 to 5, stored in the settings as a string by setSpeed.
	   */
	  int speed = speedLevel2;
	  /**
	   * Delay before the next tick when nothing was printed; tickDelaySlow below is used after
	   * each commentary line so the reader can follow it. Both are overwritten by setSpeed.
	   */
	  private int tickDelayFast = 50;
	  private int tickDelaySlow = 200;
	  /**
	   * Goals are counted when an event with action 4 is taken from the queue, but updateClock
	   * only shows them once all texts of that event are printed.
	   */
	  private short homeGoals = 0;
	  private short awayGoals = 0;
	  /**
	   * Set by requestSubstitution; openLineup reads it and resets it to substitutionNone whether
	   * or not the lineup screen was opened.
	   */
	  short substitutionRequested = substitutionNone;
	  /**
	   * Maps the match minute (Short) to a Vector of MatchScore entries for goals in the
	   * computer-only matches. It is filled once in the ready state and read every minute in
	   * processNextEvent.
	   */
	  private HashMap scorerEvents = new HashMap();

	  // Handlers for the timer threads
	  final Handler eventHandler = new Handler();
	  final Runnable eventRunnable = new MatchViewRefresh(this);
	  final Handler adHandler = new Handler();
	  final Runnable adRunnable = new MatchViewAdRunnable(this);

	  // Strings
	  final String mimeType = "text/html";
	  final String encoding = "UTF-8";
	
	/**
	 * Replaces every occurrence of searchString with newString and colours each replacement in the
	 * team colour, changing and returning the same builder. The search resumes after the inserted
	 * text, so a replacement that contains the search string is not matched again: for "Ann
	 * shoots, Ann scores" with "Ann" becoming "Ann (3)", the first match is at 0, the text becomes
	 * "Ann (3) shoots, Ann scores" and the next search starts at 7 and finds 16.
	 */
	private static SpannableStringBuilder highlightText(SpannableStringBuilder text,
														String searchString,
														String newString,
														boolean home)
	{
		int 	color		= teamTextColor(home);
        String eventStr   	= text.toString();
        int 	pos			= eventStr.indexOf(searchString);
        int 	endPos		= pos + searchString.length();

        // A negative pos (no occurrence) ends the loop; endPos is only used when pos is a real
        // match.
        while(pos >= 0)
        {
        	text.replace(pos, endPos, newString);
          	
        	// Set text color
        	text.setSpan(new ForegroundColorSpan(color), pos, pos + newString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        	// Check if there are more occurrences
	        eventStr   			= text.toString();
	        // Re-read the string because the replacement changed its length and every later index.
	        pos       			= eventStr.indexOf(searchString, pos + newString.length());
	        endPos      		= pos + searchString.length();
        }
        return text;
    
	}

	/**
	 * Opens the ratings screen for the round that was just played and then closes this screen. The
	 * round is the league's match index minus one, so the index has already moved past this match
	 * by the time this runs.
	 */
	final void openRatings()
	{
	    Intent i = new Intent(this, SpielerbewertungView.class);

	    //  Activity mit Extras starten (Modus 1: Spielerbewertungen; Woche)
	    Bundle b = new Bundle();

	    b.putShort("Modus", (short)1);
	    b.putShort("Woche", (short)(LeagueManager.getInstance().getMatchIndex() - 1));
	    i.putExtras(b);

	    startActivity(i);

	    // Exit
	    finish();
	}
	
	/**
	 * Maps a speed level to the two tick delays, lights one speed image per level and disables the
	 * slow or fast button at the lowest or highest level. For example level 3 gives 300 ms between
	 * silent ticks and 1400 ms after each text line, with three images lit.
	 */
	private void setSpeed(int newSpeed)
	{
		speed = newSpeed;
		
		slowButton.setEnabled(true);
		fastButton.setEnabled(true);
		
		// Both buttons were enabled above, so only the limit levels 1 and 5 disable one of them
		// again.
		switch(newSpeed)
		{
			case speedLevel1:
				tickDelayFast = 1000;
				tickDelaySlow = 4000;
				slowButton.setEnabled(false);
				
				speedImage1.setImageResource(R.drawable.speed);
				speedImage2.setImageResource(R.drawable.empty14);
				speedImage3.setImageResource(R.drawable.empty14);
				speedImage4.setImageResource(R.drawable.empty14);
				speedImage5.setImageResource(R.drawable.empty14);
				break;
				
			case speedLevel2:
				tickDelayFast = 500;
				tickDelaySlow = 2000;
				
				speedImage1.setImageResource(R.drawable.speed);
				speedImage2.setImageResource(R.drawable.speed);
				speedImage3.setImageResource(R.drawable.empty14);
				speedImage4.setImageResource(R.drawable.empty14);
				speedImage5.setImageResource(R.drawable.empty14);
				break;
				
			case speedLevel3:
				tickDelayFast = 300;
				tickDelaySlow = 1400;
				
				speedImage1.setImageResource(R.drawable.speed);
				speedImage2.setImageResource(R.drawable.speed);
				speedImage3.setImageResource(R.drawable.speed);
				speedImage4.setImageResource(R.drawable.empty14);
				speedImage5.setImageResource(R.drawable.empty14);
				break;
				
			case speedLevel4:
				tickDelayFast = 150;
				tickDelaySlow = 700;

				speedImage1.setImageResource(R.drawable.speed);
				speedImage2.setImageResource(R.drawable.speed);
				speedImage3.setImageResource(R.drawable.speed);
				speedImage4.setImageResource(R.drawable.speed);
				speedImage5.setImageResource(R.drawable.empty14);
				break;
				
			case speedLevel5:
				tickDelayFast = 75;
				tickDelaySlow = 350;
				fastButton.setEnabled(false);
				
				speedImage1.setImageResource(R.drawable.speed);
				speedImage2.setImageResource(R.drawable.speed);
				speedImage3.setImageResource(R.drawable.speed);
				speedImage4.setImageResource(R.drawable.speed);
				speedImage5.setImageResource(R.drawable.speed);
				break;
			
			// Any value outside 1 to 5, such as a setting that was never saved, falls back to
			// level 2 and stores that level.
			default:
				tickDelayFast = 500;
				tickDelaySlow = 2000;
				speed = speedLevel2;

				speedImage1.setImageResource(R.drawable.speed);
				speedImage2.setImageResource(R.drawable.speed);
				speedImage3.setImageResource(R.drawable.empty14);
				speedImage4.setImageResource(R.drawable.empty14);
				speedImage5.setImageResource(R.drawable.empty14);
		}
		
	    // Save settings
		LeagueManager.getInstance().getLanguageHelper(this).putString("MatchView.Matchspeed", String.valueOf(speed));
	}

	// Raise the match speed by one level
	void increaseSpeed()
	{
		// At level 5, and for any unknown value, nothing changes; setSpeed also disables the fast
		// button there.
		switch(speed)
		{
			case speedLevel1:
				setSpeed(speedLevel2);
				break;
			case speedLevel2:
				setSpeed(speedLevel3);
				break;
			case speedLevel3:
				setSpeed(speedLevel4);
				break;
			case speedLevel4:
				setSpeed(speedLevel5);
				break;
			default:
				break;
		}
	}

	// Lower the match speed by one level
	void decreaseSpeed()
	{
		// At level 1 nothing changes, and the slow button is already disabled by setSpeed.
		switch(speed)
		{
			case speedLevel2:
				setSpeed(speedLevel1);
				break;
			case speedLevel3:
				setSpeed(speedLevel2);
				break;
			case speedLevel4:
				setSpeed(speedLevel3);
				break;
			case speedLevel5:
				setSpeed(speedLevel4);
				break;
			default:
				break;
		}
	}
	  
	/**
	 * Moves through the phases none, ready, preparing, playing, paused, ending and finished; each
	 * case checks the current phase and does nothing when the move is not allowed from it. The
	 * ready case ends by calling setState(statePreparing) itself, and the ending case first calls
	 * setState(statePaused) when the match is still playing.
	 */
	void setState(short newState)
	{
		switch(newState)
		{
			// Ready: set up the match
			case stateReady:
			{
				// Setup runs only once, from the none state that the field starts in.
				if(state != stateNone)
					break;

				pauseButton.setEnabled(false);
				substitutionButton.setEnabled(false);
				state = newState;
				
				// The list holds every match of the round; the computer-only ones are turned into
				// a goal timeline for the other-results view, and any other match is taken as the
				// user's current match.
				Vector matchEvents = LeagueManager.getInstance().getMatchEvents();

				// Key = (short)Minute, Value = list of MatchScore (goal details)
				HashMap        goalsPerClub = new HashMap(); // team->goals
				
				otherView.setSpielberichte(matchEvents);
				
				//  Parse updated match-events
				for(Iterator iter = matchEvents.iterator(); iter.hasNext();)
				{
					Match tmpMatch = (Match)iter.next();
					Vector scorers = null;
					
					// Skip empty entries
					if(tmpMatch == null)
						continue;
					// MatchScore (goalsPerClub) bilden
					if(tmpMatch.getAway().isComputerControlled() == true && tmpMatch.getHome().isComputerControlled() == true)
					{
						// Walks the actions in stored order, so each MatchScore holds the running
						// score after that goal: with home goals in minutes 12 and 30 and an away
						// goal in minute 20, the entries are 1:0, 1:1 and 2:1.
						for(Iterator iter2 = tmpMatch.getActions().iterator(); iter2.hasNext();)
                        {
							MatchAction ma = (MatchAction)iter2.next();
	                        
	                        // If the action is a goal
	                        if(ma.action == 4)
	                        {
	                        	// Goals from different matches in the same minute share one key
	                        	// and end up in the same vector.
	                        	Short key = new Short(ma.minute);
	                        	scorers = (Vector) scorerEvents.get(key);
		                        
		                        if(scorers == null)
		                            scorers = new Vector();
		                        
		                        // goalsPerClub is keyed by the team objects, so it counts goals
		                        // per club across all the matches in this loop.
		                        Short goalsHome = (Short) goalsPerClub.get(tmpMatch.getHome());
		                        Short goalsAway = (Short) goalsPerClub.get(tmpMatch.getAway());
		                        
		                        if(goalsHome == null)
		                            goalsHome = new Short((short)0);
		                        if(goalsAway == null)
		                            goalsAway = new Short((short)0);
		                        
		                        // Heim- oder Gast-Tor
		                        if(ma.home == true)
		                        {
		                        	goalsHome = new Short(((short) (goalsHome.shortValue() + 1)));
		                        	goalsPerClub.put(tmpMatch.getHome(), goalsHome);
		                        }
		                        else
		                        {
		                        	goalsAway = new Short(((short) (goalsAway.shortValue() + 1)));
		                            goalsPerClub.put(tmpMatch.getAway(), goalsAway);
		                        }
	                            // Both running totals are passed, so the entry shows the full
	                            // score of that match at that minute.
	                            scorers.add(new MatchScore(	ma.minute,
	                            			tmpMatch.getHome().getTitle(), tmpMatch.getAway().getTitle(),
	                            			tmpMatch.getHome().getId(),
	                            			tmpMatch.getAway().getId(), 
	                            			goalsHome.shortValue(),
	                            			goalsAway.shortValue()));
	                            
	                            scorerEvents.put(key, scorers);
	                        }
                        }
					}
					else
					{
						// Match of the user's team
						LeagueManager.getInstance().setCurrentMatch(tmpMatch);
					}
				}				
			
				// Bereite neues Spiel vor
				engine = new MatchSimulator();
				// The engine is started with the user's match chosen in the loop above;
				// getCurrentMatch may return a value set before this screen opened if no such
				// match is in the list.
				engine.start(LeagueManager.getInstance().getCurrentMatch());
			
				// Wettbewerbsbezeichung setzen
				String    competition;

				// Type 1 shows the round number as a matchday, types 2 and 3 use
				// GuiHelper.roundName for the round, and any other type gets the Unbekannt string.
				switch(LeagueManager.getInstance().getCurrentMatch().getType())
				{
					case 1:
						competition = getString(R.string.Ligaspiel) + " " + LeagueManager.getInstance().getCurrentMatch().getRound() + ". " + getString(R.string.Spieltag);
						break;
					case 2:
						competition = getString(R.string.Pokalspiel) + " " + GuiHelper.roundName(this, LeagueManager.getInstance().getCurrentMatch().getRound());
						break;
					case 3:
						competition = getString(R.string.Europapokalspiel) + " " + GuiHelper.roundName(this, LeagueManager.getInstance().getCurrentMatch().getRound());					
						break;
					default:
						competition = getString(R.string.Unbekannt);
				}
				matchNameView.setText(competition);
			
				// Setze Teamnamen und -farben
				SpannableString spanName = new SpannableString(LeagueManager.getInstance().getCurrentMatch().getHome().getTitle());
			    // Name colours come from teamTextColor, which tells the computer side apart from
			    // the user's side; the same spans are reused for the small header below.
			    spanName.setSpan(new ForegroundColorSpan(teamTextColor(true)), 0, spanName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			    homeNameView.setText(spanName);
			    
			    SpannableString awaySpanName = new SpannableString(LeagueManager.getInstance().getCurrentMatch().getAway().getTitle());
			    awaySpanName.setSpan(new ForegroundColorSpan(teamTextColor(false)), 0, awaySpanName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			    awayNameView.setText(awaySpanName);
			
				// Teamnamen im "kleinen" Header
			    smallHomeView.setText(spanName);
				smallAwayView.setText(awaySpanName);
				
				smallScoreView.setText("0 : 0");

				// Moves straight on to preparing; playing only starts later, when
				// onWindowFocusChanged has printed the lineups.
				setState(statePreparing);
				
				break;
			}
			// Preparing: opening lineups
			case statePreparing:
			{
				// The first ad request is scheduled after 100 ms, and refreshAd then repeats it
				// every adIntervalMs.
				if(state == stateReady)
                {
					if(LeagueManager.getInstance().isFullVersion() == false)
						startAdTimer(100);

					// Disable buttons
					pauseButton.setEnabled(false);
					substitutionButton.setEnabled(false);
					
					// Match engine not yet started
					state = newState;
				}
			    break;
			}
			// Playing: continuing match after lineups or pause
			case statePlaying:
			{
				// Playing can resume from preparing, paused or ending; the statePaused test below
				// never holds because state was just set to playing.
				if(state == stateEnding || state == statePreparing || state == statePaused)
				{
					state = newState;
					// processNextEvent is called here directly to start the tick chain again; the
					// trainer animation is restarted with it.
					if(state != statePaused)
	                {
						// Enable pause button
		              	pauseButton.setImageResource(R.drawable.button_pause);		              	
		              	pauseButton.setEnabled(true);
		              	substitutionButton.setEnabled(true);
		              	
		              	// Continue the match and start the trainer animation
		              	processNextEvent();
		              	((AnimationDrawable)trainerView.getBackground()).start();
	                }
				}
			    break;
			}
			// Paused: wait until the running event has ended
			case statePaused:
			{
				// Only marks the phase; the running timer still calls in, and processNextEvent
				// then sees the paused state and moves on to ending.
				if(state == statePlaying)
				{
					pauseButton.setImageResource(R.drawable.button_pause);
					pauseButton.setEnabled(false);
					substitutionButton.setEnabled(false);
					
					state = newState;
				}
			    break;
			}
			// Ending: match is stopped
			case stateEnding:
			{
				// From playing this only performs the pause step and leaves the state at paused;
				// the ending work runs when the call comes from paused, as processNextEvent does.
				if(state == statePlaying || state == statePaused)
                {
					// In the paused branch the button becomes a play button, the animation stops
					// and openLineup opens the lineup screen if a substitution was requested.
					if(state == statePlaying)
						setState(statePaused);
					else
					{
						pauseButton.setImageResource(R.drawable.button_play);
						pauseButton.setEnabled(true);
						substitutionButton.setEnabled(true);
						state = newState;
	              	
						((AnimationDrawable)trainerView.getBackground()).stop();
	              
						openLineup();
	                }
				}
				break;
			}
			// Finished: stop when everything is done
			case stateFinished:
			{
				// Finished is only reachable from playing; the pause button turns into an OK
				// button and substitutions are no longer offered.
				if(state == statePlaying)
				{
					pauseButton.setImageResource(R.drawable.button_ok);
					pauseButton.setEnabled(true);
					
					// deactivate substitution
					substitutionButton.setEnabled(false);
					
					state = newState;
				}
			}		
		}
	}

	/**
	 * Appends one commentary line to the report. Each key of names that maps to a Hero is replaced
	 * by "name (rank)" in that hero's team colour, action 6 is set in italics and a line break is
	 * added. In every case a scroll to the bottom is posted afterwards.
	 */
	@SuppressWarnings("unchecked")
	private void appendEvent(short eventType, String eventText, HashMap names)
	{
		// A null map prints nothing, but the scroll request below is still posted.
		if(names != null)
		{
			SpannableStringBuilder text = new SpannableStringBuilder(eventText);
			
	        // Suche in String nach Heldennamen
	        for(Iterator iter = names.entrySet().iterator(); iter.hasNext();)
	        {
	            Map.Entry mapEntry = (Map.Entry) iter.next();

	            // Replace name of every hero in hashmap with 
	            // "name (rank)"
	            if(mapEntry.getValue() instanceof Hero)
	            {
	            	Hero h = (Hero) mapEntry.getValue();
	            	String newName = h.getName() + " (" + h.getRank() + ")";
	            	
	            	boolean isHome;
	            	// A hero with a key of zero or more is matched to the home side by club id;
	            	// for a negative key the side is chosen from whether the home team is
	            	// computer-controlled.
	            	if(h.getKey() >= 0)
	            		isHome = h.getClub().getId() == LeagueManager.getInstance().getCurrentMatch().getHome().getId();
	            	else
	            		isHome = LeagueManager.getInstance().getCurrentMatch().getHome().isComputerControlled();

			        // Keys are cast to String, so each name key must be the text as it appears in
			        // the commentary line.
			        text = highlightText(text, (String) mapEntry.getKey(), newName, isHome);
	            }
	        }

	        // Action 6 is printed in italics over the whole line, including the coloured names.
	        if(eventType == 6)
          		text.setSpan(new TextAppearanceSpan(null, Typeface.ITALIC, -1, null, null), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	            
	        // The event text has no line break of its own, so each appended line ends here.
	        text.append("\n");
	    
       		reportView.append(text);
		}
        // Scrolling is posted rather than run at once so that it happens after the appended text
        // has been laid out.
        reportScroll.post(new MatchViewScrollDown(this));				
	}

  /**
   * Shows one of the two headers and hides the other, and saves the choice so onCreate can restore
   * it next time.
   */
  void showLargeHeader(boolean large)
  {
      if(large == true)
      {
    	  largeHeader.setVisibility(View.VISIBLE);
    	  smallHeader.setVisibility(View.GONE);
      }
      else
      {
    	  largeHeader.setVisibility(View.GONE);
    	  smallHeader.setVisibility(View.VISIBLE);
      }
  
      // Save settings
      LeagueManager.getInstance().getLanguageHelper(this).putString("MatchView.ShowLargeHeader", Boolean.toString(large));
  }

  	/**
  	 * Returns GuiHelper.colorFor(false) for a computer-controlled side and colorFor(true) for the
  	 * user's side; it reads the current match, so that match must still be set.
  	 */
  	private static int teamTextColor(boolean home)
	{
		if( (home == true && LeagueManager.getInstance().getCurrentMatch().getHome().isComputerControlled() == true)
			 || (home == false && LeagueManager.getInstance().getCurrentMatch().getAway().isComputerControlled() == true) )
        	return GuiHelper.colorFor(false);
        
        return GuiHelper.colorFor(true);
	}
  	
	/**
	 * Opens the lineup screen in mode 2 only while a substitution is pending; the request is
	 * cleared in both cases, so it is used up once.
	 */
	final void openLineup()
	{
		// The lineup is opened from the ending state and from the pause button, never in the
		// middle of a running event.
		if(substitutionRequested == substitutionPending)
		{
			Intent i = new Intent(this, AufstellungView.class);
		
			Bundle b = new Bundle();
		
			b.putShort("Modus", (short)2);
			i.putExtras(b);
			startActivity(i);
		}
		
		// Clearing here means a request made in one stop does not carry over to the next stop.
		substitutionRequested = substitutionNone;
	}

	// Load a new ad and schedule the next one
	void refreshAd()
	{
		// Stops rescheduling once the activity is finishing, which ends the ad loop.
		if(LeagueManager.getInstance().isFullVersion() == false && !isFinishing())
		{
			AdRequest request = new AdRequest();
			request.addKeyword("soccer");
			adView.loadAd(request);
			// Each loaded ad schedules the next one, so ads repeat every 20000 ms while the screen
			// is open.
			startAdTimer(adIntervalMs);
		}
	}

	// Substitution is done once the match is stopped
	void requestSubstitution()
	{
		// Only sets the flag; the lineup opens at the next stop of the match.
		substitutionRequested = substitutionPending;
	}

	// Pause button: pause a running match, otherwise open the lineup
	void togglePause()
	{
		// When the match is paused, ending or finished, the button opens the lineup instead, which
		// only happens if a substitution is pending.
		if(state == statePlaying)
			setState(statePaused);
		else
			openLineup();
	}

    // Event simulation timer
	private void startEventTimer(int delayMs)
	{
		// A new timer object is created for each tick; the delay decides how soon the match goes
		// on.
		MatchViewEventTimer tick = new MatchViewEventTimer(this, delayMs);
      
		tick.start();
	}
  
	/**
	 * Swaps the trainer's animation for the given mood. The stop and start calls cast the
	 * background to AnimationDrawable, so every resource used here must be an animation.
	 */
	private void setMood(short mood)
	{
		// Setting the mood that is already showing leaves the running animation alone instead of
		// restarting it.
		if(mood != currentMood)
		{
			currentMood = mood;
			
			((AnimationDrawable)trainerView.getBackground()).stop();

			// Unknown mood values fall back to the gelangw animation, which is also the starting
			// one.
			switch(currentMood)
			{
				case moodErfr1:
					trainerView.setBackgroundResource(R.anim.erfr1);
					break;
				case moodErfr2:
					trainerView.setBackgroundResource(R.anim.erfr2);
					break;
				case moodErleich1:
					trainerView.setBackgroundResource(R.anim.erleich1);
					break;
				case moodErleich2:
					trainerView.setBackgroundResource(R.anim.erleich2);
					break;
				case moodFrust1:
					trainerView.setBackgroundResource(R.anim.frust1);
					break;
				case moodFrust2:
					trainerView.setBackgroundResource(R.anim.frust2);
					break;
				case moodGelangw:
					trainerView.setBackgroundResource(R.anim.gelangw);
					break;
				case moodGesp:
					trainerView.setBackgroundResource(R.anim.gesp);
					break;
				case moodStolz:
					trainerView.setBackgroundResource(R.anim.stolz);
					break;
				case moodTrau:
					trainerView.setBackgroundResource(R.anim.trau);
					break;
				case moodVeraer:
					trainerView.setBackgroundResource(R.anim.veraer);
					break;
				default:
					trainerView.setBackgroundResource(R.anim.gelangw);
			}
			
			((AnimationDrawable)trainerView.getBackground()).start(); 
		}
	}
  
	/**
	 * Shows the next step of the match and schedules the step after it. Each call either refills
	 * the queue from the engine, prints one line of the current event, prints the minute header of
	 * a new event, or ends the match when the engine is inactive and nothing is left. Outside the
	 * playing state it only moves the screen to ending, which is how a pause takes effect once the
	 * current tick has run.
	 */
	final void processNextEvent()
	{
		if (state == statePlaying)
		{
			// No events left in queue?
			if ((pendingEvents == null || pendingEvents.size() == 0)
					&& (currentEvent == null || currentEvent.texts.size() == 0)
					&& engine.isActive())
			{
				// Create new queue, take care: pendingEvents is Vector, not
				// Vector<Commentary>
				pendingEvents = engine.nextEvents(LeagueManager.getInstance().getCurrentMatch());

				// Goals of the other matches in this minute
				short minute = (short) (engine.getMinute() - 1);

				// The other matches' goals are looked up for the minute just simulated; minutes
				// without goals give a null vector.
				otherView.addEvents(minute, (Vector) scorerEvents.get(new Short(minute)));
			}

			// Does current event have sub-events or is there an event
			// remaining inside the list?
			boolean hasSubEvent = currentEvent != null
					&& currentEvent.texts.size() > 0
					&& currentEvent.texts.firstElement() != null;

			// A pending sub-event also counts as a main event, so the match does not end while
			// lines of the current event remain.
			boolean hasMainEvent = (pendingEvents.size() > 0 && pendingEvents
					.firstElement() != null)
					|| hasSubEvent;

			// If we have no more events waiting, then the match simulation has
			// finished
			if (!engine.isActive() && !hasMainEvent)
			{
				// The final mood depends on which side the user controls: a win gives moodErfr2, a
				// win by the computer side gives moodTrau, a draw gives moodGelangw.
				if (LeagueManager.getInstance().getCurrentMatch().getHomeGoals() > LeagueManager.getInstance().getCurrentMatch().getAwayGoals())
				{
					// Home win
					if (LeagueManager.getInstance().getCurrentMatch().getHome().isComputerControlled()) 
						setMood(moodTrau);
					else
						setMood(moodErfr2);  
				}
				else if(LeagueManager.getInstance().getCurrentMatch().getHomeGoals() < LeagueManager.getInstance().getCurrentMatch().getAwayGoals())
				{
					// Away win
					if (LeagueManager.getInstance().getCurrentMatch().getAway().isComputerControlled()) 
						setMood(moodTrau);
					else
						setMood(moodErfr2);
				}
				else
					setMood(moodGelangw);

				// Updates the clock and, as currentEvent has no texts left here, the final score
				// too.
				updateClock();

				// Append some text showing the end                        
				SpannableStringBuilder textToAdd = new SpannableStringBuilder();
						
                textToAdd.append("\n");
                // The closing line is bold and one pixel smaller than the report text.
                textToAdd.append(getResources().getString(R.string.Spielende));
				textToAdd.setSpan(
					new TextAppearanceSpan(null, Typeface.BOLD, (int)(reportView.getTextSize() - 1), null, null),
                    0, textToAdd.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				
				reportView.append(textToAdd);				
						
			    // Update scroll pane later
			    reportScroll.post(new MatchViewScrollDownLater(this));

				// The result is handed to the engine first, and the cup rounds are advanced before
				// the current match is cleared, since both steps read the current match.
				engine.finishMatch(LeagueManager.getInstance().getCurrentMatch());

				// Type 2 advances academy 0 and type 3 academy 1; league matches (type 1) advance
				// neither.
				if(LeagueManager.getInstance().getCurrentMatch().getType() == 2)
				{
					LeagueManager.getInstance().getData().getAcademy((short)0).advanceRound();
				}
				else if (LeagueManager.getInstance().getCurrentMatch().getType() == 3)
				{
					LeagueManager.getInstance().getData().getAcademy((short)1).advanceRound();
				}

				// The match is cleared before saving, so the saved game no longer has a current
				// match.
				LeagueManager.getInstance().clearCurrentMatch();
              
	            // The game is saved under the auto-save name of the coach in slot 0.
	            LeagueManager.getInstance().saveGame(this, LeagueManager.getInstance().getData().getCoachBySlot((short)0).getAutoSaveName());

	            // The state is still playing here, which is the only state from which finished is
	            // accepted.
	            setState(stateFinished);
			}
			else
			{
				// Either a new event is started (minute header, goal counting) or the next line of
				// the current one is printed; both can happen in the same call.
				if (hasMainEvent)
				{
					// Create main event entry if none is available
					if (!hasSubEvent)
					{
						// Take first pending event and extract it
						currentEvent = (Commentary) pendingEvents.firstElement();
						// remove(Object) drops the first equal entry, which is the one just taken
						// from the front.
						pendingEvents.remove(currentEvent);

						// Count the goals here
						if (currentEvent.action == 4)
						{
							// "true" equals home team goal
							if (currentEvent.home)
								homeGoals++;
							else
								awayGoals++;
						}

						// Does the new current event have sub-events?
						hasSubEvent = currentEvent != null
								&& currentEvent.texts.size() > 0
								&& currentEvent.texts.firstElement() != null;

						// This value is not read again on the rest of this path.
						hasMainEvent = pendingEvents.size() > 0
								&& pendingEvents.firstElement() != null;

						// A blank line separates events that have text.
						if (hasSubEvent)
							appendEvent((short) 5, "\n", new HashMap());

						// Output minute of the event
						short minute = currentEvent.minute;
						// Each event starts with a bold minute header, for example "23. " followed
						// by the Minute string.
						String timeStr = minute	+ ". "	+ getResources().getString(R.string.Minute);

						SpannableStringBuilder textToAdd = new SpannableStringBuilder(timeStr);
						// The header is one pixel smaller than the report text.
						textToAdd.setSpan(new TextAppearanceSpan(null, Typeface.BOLD,
								(int) reportView.getTextSize() - 1, null, null), 0, textToAdd.length(),
								Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						textToAdd.append("\n");

						reportView.append(textToAdd);
					}

					if (hasSubEvent)
					{
						// Take first text and extract it
						String eventText = (String) currentEvent.texts.firstElement();
						// The line is taken off the front, so the event is finished once the
						// vector is empty.
						currentEvent.texts.remove(eventText);

						// Goals in the other view and this report are independent; only names of
						// the current event are coloured.
						appendEvent(currentEvent.action, eventText, currentEvent.names);

						// Event of the user's team?
						boolean userEvent = (!currentEvent.home && !LeagueManager.getInstance().getCurrentMatch().getAway().isComputerControlled()) || (currentEvent.home && !LeagueManager.getInstance().getCurrentMatch().getHome().isComputerControlled());
						
						// Both moods start as moodErfr2; only the action cases below change them,
						// and lastEvent is the one shown.
						int lastEvent 		= moodErfr2;
						int nextEvent		= moodErfr2;

						// Moods for actions 3 and 4 are chosen from a chance value only on the
						// event's last line; earlier lines show the gesp mood.
						switch (currentEvent.action)
						{
							// Actions 0, 1 and 2 give frustration for the user's own side and the
							// neutral mood for the opponent.
							case 0:
							case 1:
							case 2:
							{
								lastEvent = (userEvent) ? moodFrust1 : moodGelangw;
							    break;
							}
							// After the last line of action 3 the mood grows with chance: for the
							// user, chanceUser 80 is below 95 but not below 75, so moodVeraer is
							// shown.
							case 3:
							{
								// Subevents?
								if (currentEvent.texts.size() == 0)
								{
									if (userEvent)
									{
										// Bands for the user: below 50, below 75, below 95, and 95
										// or more.
										if(currentEvent.chanceUser < 50)
											nextEvent = moodFrust1;
										else if (currentEvent.chanceUser < 75)
											nextEvent = moodFrust2;
										else if (currentEvent.chanceUser < 95)
											nextEvent = moodVeraer;
										else
											nextEvent = moodTrau;
									}
									else
									{
										// Bands for the opponent: below 50, below 90, and 90 or
										// more.
										if (currentEvent.chanceOpponent < 50)
											nextEvent = moodErleich1;
										else if (currentEvent.chanceOpponent < 90)
											nextEvent = moodErleich2;
										else
											nextEvent = moodStolz;
									}

									lastEvent = nextEvent;
								}
								else
								{
									lastEvent = moodGesp;
								}

							    break;
							}
							// Action 4 is the goal action; after its last line the user's side
							// gets moodErfr1 below 70 and keeps moodErfr2 otherwise.
							case 4:
							{
								// Subevents?
								if (currentEvent.texts.size() == 0)
								{
									// The user's side changes mood only when chanceUser is below
									// 70.
									if (userEvent)
									{
										if (currentEvent.chanceUser < 70)
											nextEvent = moodErfr1;
									}
									else
									{
										// For an opponent goal the bands are below 40, below 70,
										// below 90, and 90 or more, ending at moodTrau.
										if (currentEvent.chanceOpponent < 40)
											nextEvent = moodFrust1;
										else if (currentEvent.chanceOpponent < 70)
											nextEvent = moodFrust2;
										else if (currentEvent.chanceOpponent < 90)
											nextEvent = moodVeraer;
										else
											nextEvent = moodTrau;
									}

									lastEvent = nextEvent;
								}
								else
								{
									lastEvent = moodGesp;
								}
								break;
							}
							// Action 8 picks the mood from the current score of the match: the
							// user leading gives moodErfr2, the user trailing gives moodTrau, and
							// a draw or two computer sides give moodGelangw.
							case 8:
							{
								// The leading team must be the user's side for the happy mood.
								if (LeagueManager.getInstance().getCurrentMatch().getHomeGoals() > LeagueManager.getInstance().getCurrentMatch().getAwayGoals()
									&& !LeagueManager.getInstance().getCurrentMatch().getHome().isComputerControlled())
								{
									nextEvent = moodErfr2;
								}
								else if (LeagueManager.getInstance().getCurrentMatch().getAwayGoals() > LeagueManager.getInstance().getCurrentMatch().getHomeGoals()
										&& !LeagueManager.getInstance().getCurrentMatch().getAway().isComputerControlled())
								{
									nextEvent = moodErfr2;
								}
								else if ((LeagueManager.getInstance().getCurrentMatch().getHomeGoals() < LeagueManager.getInstance().getCurrentMatch().getAwayGoals()
										&& !LeagueManager.getInstance().getCurrentMatch().getHome().isComputerControlled())
										|| (LeagueManager.getInstance().getCurrentMatch().getAwayGoals() < LeagueManager.getInstance().getCurrentMatch().getHomeGoals()
										&& !LeagueManager.getInstance().getCurrentMatch().getAway().isComputerControlled()))
								{
									nextEvent = moodTrau;
								}
								else
									nextEvent = moodGelangw;

								lastEvent = nextEvent;
								break;
							}
							// Every other action shows the neutral mood.
							default:
							{
								lastEvent = moodGelangw;
							}
					    }

						// The mood is updated on every line, but setMood does nothing when it has
						// not changed.
						setMood((short) lastEvent);
						updateClock();
						// A printed line waits the longer, speed-based delay before the next tick.
						startEventTimer(tickDelaySlow);
					}
					else
					{
						// An event without usable text is emptied and reported by a plain fallback
						// line, so the queue moves on.
						currentEvent.texts.clear();

						String eventText =	"Unbekannte Aktion ohne Text: "	+
											"Aktion:  "	+ currentEvent.action	+
											" Spielminute: " + currentEvent.minute;

						appendEvent(currentEvent.action, eventText, currentEvent.names);
						// No delay, since the fallback line is not meant to be read before the
						// next step.
						startEventTimer(0);
					}
				}
				else
				{
					// Display nothing, just launch next event
					updateClock();
					// A minute with nothing to print only advances the clock and resets the mood.
					setMood(moodGelangw);	
					// Silent minutes use the short delay, so quiet stretches of the match pass
					// quickly.
					startEventTimer(tickDelayFast);
				}
			}
		}
		else
			setState(stateEnding);
	}
	  
	// Start display timer for ads
	final void startAdTimer(int delayMs)
	{
		// The full version never schedules ad ticks.
		if(LeagueManager.getInstance().isFullVersion() == false)
		{
			MatchViewAdTimer tick = new MatchViewAdTimer(this, delayMs);
	      
			tick.start();
		}
	}
	  
	/**
	 * Shows the engine's minute minus one in both headers, and the score once the current event is
	 * fully printed.
	 */
	private void updateClock()
	{
		// Anzeige Spielzeit
		short    minute = (short) (engine.getMinute() - 1);

		// The large header shows the minute with the full Minute string.
		String timeStr = minute
			+ ". "
			+ getResources().getString(R.string.Minute);
		minuteView.setText(timeStr);

		String padding = "";
	      
		// The small header pads with spaces so the number keeps its width: 5 becomes "  5", 45
		// becomes " 45", and 105 gets no padding.
		if(minute < 10)
			padding = "  ";
		else if(minute < 100)
			padding = " ";
	    
		timeStr = padding
			+ minute
			+ ". "
			+ getResources().getString(R.string.MinuteKurz)
			+ "  ";		 
		// The score fields below change only when the current event has no texts left, so a goal
		// appears on the scoreboard after its last commentary line, not when it is counted.
		smallMinuteView.setText(timeStr);

		// Update goals once the current event is fully shown
		if(currentEvent != null && currentEvent.texts.size() == 0)
		{
			// update goals
			homeGoalsView.setText(homeGoals + "");
	        awayGoalsView.setText(awayGoals + "");
	        smallScoreView.setText(homeGoals + " : " + awayGoals);
		}
	}

  	/** Called when the activity is first created. */
  	@Override
  	public void onCreate(Bundle savedInstanceState)
  	{
    	// Sets up the screen and starts the match flow. Views must be found before the saved speed
    	// and header are applied, since setSpeed and showLargeHeader change them, and the trainer
    	// background is set before setState(stateReady), whose later steps cast it to
    	// AnimationDrawable.
    	super.onCreate(savedInstanceState);
    	
    // Keep screen on when this activity is displayed    
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    
    // Keeping the screen on prevents the display from turning off while the match runs on its own
    // without touches.
    setContentView(R.layout.matchview);
    
	    // get the pointers for GUI material to operate on
	    largeHeader      	= (TableLayout)findViewById(R.id.MatchViewLargeHeader);
	    
	    smallHeader       	= (LinearLayout)findViewById(R.id.MatchViewSmallHeader);
	    smallMinuteView   	= (TextView)findViewById(R.id.MatchSmallMinute);
	    smallHomeView     	= (TextView)findViewById(R.id.MatchSmallHeim);
	    smallAwayView     	= (TextView)findViewById(R.id.MatchSmallGast);
	    smallScoreView		= (TextView)findViewById(R.id.MatchSmallSpielstand)	;
	    
	    matchNameView	  	= (TextView)findViewById(R.id.MatchName)			;
	    homeNameView    	= (TextView)findViewById(R.id.MatchHeimName)		;			
	    awayNameView    	= (TextView)findViewById(R.id.MatchGastName)		;	
	    homeGoalsView   	= (TextView)findViewById(R.id.MatchHeimTore)		;
	    awayGoalsView   	= (TextView)findViewById(R.id.MatchGastTore)		;
	    minuteView      	= (TextView)findViewById(R.id.MatchMinute)			;	
	    reportView      	= (TextView)findViewById(R.id.MatchSpielbericht)	;
	      
	    reportScroll		= (ScrollView)findViewById(R.id.MatchScrollView);
	    otherView       	= (MatchOthersView)findViewById(R.id.MatchOtherView);
	    trainerView     	= (ImageView)findViewById(R.id.MatchTrainer);
	    
		fastButton     		= (ImageButton)findViewById(R.id.SchnellerButton);
		slowButton     		= (ImageButton)findViewById(R.id.LangsamerButton);
		pauseButton    		= (ImageButton)findViewById(R.id.PauseButton);
	
		
		substitutionButton  		= (ImageButton)findViewById(R.id.AuswechslungButton);
		
		speedImage1		= (ImageView)findViewById(R.id.Speed1);
		speedImage2		= (ImageView)findViewById(R.id.Speed2);
		speedImage3		= (ImageView)findViewById(R.id.Speed3);
		speedImage4		= (ImageView)findViewById(R.id.Speed4);
		speedImage5		= (ImageView)findViewById(R.id.Speed5);
	
	    // The banner is added as the first child of this layout, and only when this is not the
	    // full version; adView stays null otherwise.
	    LinearLayout adLayout = (LinearLayout) findViewById(R.id.SpielMainLayout);
	
	    // refreshAd and startAdTimer check the same full-version test, so adView is never used
	    // when it was not created.
	    if(LeagueManager.getInstance().isFullVersion() == false)
	    {
		    adView = new AdView(this, AdSize.BANNER, LeagueManager.getInstance().getSaveKey());

		    // Add child - Child size depends on contents
		    adLayout.addView(adView, 0);    
	    }
	
	    // Load settings
	    setSpeed((int) LeagueManager.getInstance().getLanguageHelper(this).getLong("MatchView.Matchspeed"));
	    // The header choice is read back from the key that showLargeHeader saves.
	    showLargeHeader(LeagueManager.getInstance().getLanguageHelper(this).getBoolean("MatchView.ShowLargeHeader"));
	
	    // event handling
	    pauseButton.setOnClickListener(new MatchViewButtonListener(this));
	    // The pause button pauses or opens the lineup, the substitution button requests a
	    // substitution, and the fast and slow buttons change the speed; the listener classes
	    // receive this activity.
	    substitutionButton.setOnClickListener(new MatchViewResetListener(this));
	    fastButton.setOnClickListener(new MatchViewSaveListener(this));
	    slowButton.setOnClickListener(new MatchViewUndoListener(this));
	    
	    // Tapping a header switches to the other one, and the choice is saved.
	    largeHeader.setOnClickListener(new MatchViewHideListener(this));
	    smallHeader.setOnClickListener(new MatchViewShowListener(this));
	      
	    // Start animation
	    trainerView.setBackgroundResource(R.anim.gelangw);
	      
	    // Set view to new match phase
	    setState(stateReady);
	}	

	// If back key is pressed after the match, go to the ratings
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    // The back key is always consumed, so the screen cannot be left during the match; only in
	    // the finished state does it open the ratings.
	    boolean returnValue;
	    
	    switch(keyCode)
	    {
	        case KeyEvent.KEYCODE_BACK:
	        	returnValue = true;
	        	
	            // openRatings also finishes this activity.
	            if(state == stateFinished)
	            	openRatings();
	            
                break;
	
	        default:
	            returnValue = super.onKeyDown(keyCode, event);
	    }
	
	    return returnValue;
	}
	
	  /**
	   * Leaving the screen pauses a running match; in other states the call has no effect.
	   */
	  @Override
	  public void onPause()
	  {
	      super.onPause();
	      
	      // Pause game
	      setState(statePaused);
	  }
	  
	  @Override
	  public void onResume()
	  {
	      // The flag is added again when the screen comes back.
	      super.onResume();
	      
	      // Keep screen on (again)
	      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	  }
	  
    /**
     * Besides sizing the team names, gaining focus starts the match in the preparing state and
     * resumes it in the ending state, so focus changes drive the match start.
     */
    @Override
    // The header width is only known once the window has focus
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus); 

        if(hasFocus == true)
        {
        	int width;
        	// Each team name gets half of the visible header minus 5 pixels; a 480 pixel header
        	// gives 235 pixels per name.
        	if(largeHeader.getVisibility() == View.VISIBLE)
        		width = largeHeader.getWidth() / 2 - 5;
        	else
        		width = smallHeader.getWidth() / 2 - 5;
        	
	    	// The width is set on the large header's name views in both cases.
	    	homeNameView.setWidth(width);
		    awayNameView.setWidth(width);
        	
	        // The lineups are printed only while preparing; switching to playing afterwards keeps
	        // them from being printed again on later focus changes.
	        if(state == statePreparing)
	        {
	        	setMood(moodGelangw);
	            
	        	// list lineup of the home team
	            Vector players = LeagueManager.getInstance().getCurrentMatch().getHome().listActiveIds();
	            
	            // A null list skips the team, but the empty line between the teams is still
	            // printed.
	            if(players != null)
	            {
		            for(Iterator iter = players.iterator(); iter.hasNext();)
		            {
		            	Integer playerId = (Integer)iter.next();
		                
		                // Only players with a zone below 33 are listed; each line reads rank, name
		                // and then the position name from GuiHelper.positionName.
		                if(LeagueManager.getInstance().getData().getPlayer(playerId.shortValue()).getZone() < 33)
		                {
		                    String text = LeagueManager.getInstance().getData().getPlayer(playerId.shortValue()).getRank()
		                    	+ " "
		                    	+ LeagueManager.getInstance().getData().getPlayer(playerId.shortValue()).getName()
		                    	+ "  ";	
		                    
		                    // The position name is shown two pixels smaller than the report text,
		                    // then a line break follows.
		                    String head = GuiHelper.positionName(this, LeagueManager.getInstance().getData().getPlayer(playerId.shortValue()).getZone());
		
		                    SpannableStringBuilder textToAdd = new SpannableStringBuilder(text);
		                    textToAdd.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, -1, null, null),
		                        0, textToAdd.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		                    
		                    reportView.append(textToAdd);              
		                    
		                    textToAdd = new SpannableStringBuilder(head);
		                    textToAdd.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, (int)reportView.getTextSize() - 2, null, null),
		                        0, textToAdd.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);				
		                    textToAdd.append("\n");
						    
						    reportView.append(textToAdd);              
		                }
		            }
	            }
	            
	            // An empty line separates the home lineup from the away lineup.
	            reportView.append("\n");
	
	            // list lineup of the away team
	            players = LeagueManager.getInstance().getCurrentMatch().getAway().listActiveIds();
	            
	            if(players != null)
	            {
		            for(Iterator iter = players.iterator(); iter.hasNext();)
		            {
		            	Integer playerId = (Integer)iter.next();
		                
		                if(LeagueManager.getInstance().getData().getPlayer(playerId.shortValue()).getZone() < 33)
		                {
		                    String text = LeagueManager.getInstance().getData().getPlayer(playerId.shortValue()).getRank() + " "
		                    	+ LeagueManager.getInstance().getData().getPlayer(playerId.shortValue()).getName()
		                    	+ "  ";						
		                    
		                    String head = GuiHelper.positionName(this, LeagueManager.getInstance().getData().getPlayer(playerId.shortValue()).getZone());
		
		                    SpannableStringBuilder textToAdd = new SpannableStringBuilder(text);
		                    textToAdd.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, -1, null, null),
		                        0, textToAdd.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		                    
		                    reportView.append(textToAdd);              
		                    
		                    textToAdd = new SpannableStringBuilder(head);
		                    textToAdd.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, (int)reportView.getTextSize() - 2, null, null),
		                        0, textToAdd.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);				
		                    textToAdd.append("\n");
		
		                    reportView.append(textToAdd);              
		                }
		            }
	            }
	            
	            // Switch to playing mode
	            setState(statePlaying);
            }
	        else if (state == stateEnding)
	        	setState(statePlaying); // back from the lineup
        }
    }
	  
}
