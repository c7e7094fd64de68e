/*
 * Shows a club's units as draggable cards on a pitch and lets the manager arrange a lineup or make
 * substitutions. refreshCards rebuilds every card from LeagueManager data: units with zone 33 or
 * higher are stacked at the right edge, and the rest snap to the slot whose id equals their zone.
 * It runs on each window focus gain, after the unit detail screen returns result 1, and after an
 * automatic lineup. onTouch drives the drag. Touch down starts a refresh thread and shows the unit
 * in shortView. Move drags the card and marks the nearest slot. Release assigns the zone, swaps
 * with the slot's occupant or sends the unit to the bench. After every touch event the totals and
 * the validation message are recomputed, and closeScreen lets an editable screen close only when
 * validateLineup returns 1.
 */
package com.telrora.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrora.game.LeagueManager;
import com.telrora.gui.spieler.SpielerShortView;
import com.telrora.manager.R;
import com.telrora.model.Hero;
import com.telrora.model.Match;
import com.telrora.model.Territory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/** Activity für die Aufstellungs-Übersicht */
public class AufstellungView extends Activity implements View.OnTouchListener {
	/** Breite der Karten */
	final static int CARD_WIDTH = GuiHelper.toScaledPixels(40);
    /** Höhe der Karten */
    final static int CARD_HEIGHT = GuiHelper.toScaledPixels(50);
    /** Einrastradius in Pixeln (Fingerbewegung) */
    final static int SNAP_RADIUS = (int)(CARD_WIDTH+0.8);
    /** Toleranz in Pixeln (Fingerbewegung), wichtig für Refresh-Thread */
    final static int DRAG_TOLERANCE = GuiHelper.toScaledPixels(20);
    /** Höhe des Spielfelds in Pixeln */
    static int pitchHeight = 0;
    /** Breite des Spielfelds in Pixeln */
    static int pitchWidth = 0;

    /** momentane Mode. Folgende sind moeglich
	 *  1 - Auswahl des Aufstellung
	 *  2 - Auswechslungen */
	short mode = (short)1;
	/** Object mit Informationen zum folgenden Spiel */
	Match match;
	/** ID des Teams, das gerade angezeigt wird */
	private short teamId = (short)-1;
	/** ist die Aufstellung editierbar? */
	private boolean editable = true;
	
      // Android Widgets

	/** RelativeLayout, in welchem sich alle anderen Widgets befinden */
	private RelativeLayout layout;
    /** Anzeige für einen ausgewählten Spieler */
	SpielerShortView shortView;
	/** Schliessen-Button */
	private ImageButton backButton;	
	/** Taktik-Button */
	private ImageButton tacticButton;
	/** Autoaufstellung-Button */	
	private ImageButton autoButton;
	/** Meldung zur Gültigkeit der Aufstellung */
	private TextView messageView;
	/** Titel der Screen */
	private TextView titleView, legendView, totalsView;
	/** Feld auf welches die Spieler beim ziehen einrasten */
	private SlotMarkerView slotMarker;
    /** Zeiger von finger auf Slotmarker */
    private ImageView dragPointer;

    // Refresh-Thread
    final Handler handler = new Handler();
    final Runnable refreshTask = new RefreshTask(this);
    Thread refreshThread = null;

    /** Spieler in Formation */
   	private ArrayList cards = new ArrayList();
    /** Startkordinates für Bewegung von Player-Card */
    private int touchStartX = -1, touchStartY = -1;


	/**
	 * Searches only the manager's squad and returns the first unit whose zone matches. Returns
	 * null when no unit holds that zone.
	 */
	private static Hero findHeroByZone(short zone) {
		for (Integer id : (Vector<Integer>)LeagueManager.getInstance().getData().getClub(LeagueManager.getInstance().getData().getCoachBySlot((short)0).getClubId()).getUnitIds()) {
			if (LeagueManager.getInstance().getData().getPlayer(id.shortValue()).getZone() == zone) {
				return LeagueManager.getInstance().getData().getPlayer(id.shortValue());
			}
		}
		return null;
	}	

	/** Activity beenden und evtl Match in LeagueManager ersetzen. 
	 * Voraussetzung ist eine gültige Aufstellung */
	final void closeScreen() {
		// Read-only screens close at once without any check.
		if (editable) {
			// validateLineup also refreshes the message view and the back button, so a rejected
			// close leaves the current error on screen.
			if (validateLineup()==1) {
				// Only substitution mode writes the edited match back as the current match; in
				// lineup mode the match came from findMatchFor and is not stored here.
				if (mode==2)
					LeagueManager.getInstance().setCurrentMatch(match);
				finish();
			} else {
				// The screen stays open, so the user can fix the lineup first.
				Toast.makeText(this.getApplicationContext(), "Aufstellung ist nicht in Ordnung", Toast.LENGTH_SHORT).show();
			}
		} else {
			finish();
		}
	}

	/** Öffnet die Detailansicht des ausgewählten Spielers, solange der Refresh-Thread noch aktiv ist */
	static void showPlayerDetails(AufstellungView view) {
		// refreshThread is non-null only from a touch down until the finger moves beyond
		// DRAG_TOLERANCE or is lifted, so details open only within that window.
		if (view.refreshThread != null) {
			Intent intent = new Intent(view, SpielerView.class);
			Bundle bundle = new Bundle();
			// Passes the screen's mode on as "Modus"; for any mode other than 1 or 2 no key is put
			// and SpielerView gets its own default.
			if (view.mode == 1) {
				bundle.putShort("Modus", (short)1);
			} else if (view.mode == 2) {
				bundle.putShort("Modus", (short)2);
			}
			// shortView is set on every touch down, so this is the unit of the card last touched.
			bundle.putShort("SpielerID", view.shortView.getSpieler().getKey());
			intent.putExtras(bundle);
			// Request code 0 is the one onActivityResult checks; a result of 1 rebuilds the cards.
			view.startActivityForResult(intent, 0);
		}
	}

	/** Automatische Aufstellung mit dem gewählten System */
	static void applyAutoLineup(AufstellungView view, int system) {
		// The arrangement is always computed for the manager's club, whatever team this screen shows. The
		// cards are rebuilt afterwards so they follow the new zones.
		LeagueManager.getInstance().getData().getCoachBySlot((short)0).getClub().autoLineup((short)system, view.match.getType());
		view.refreshCards();
	}

	/**
	 * Puts the card at the top-left corner of the slot whose id equals the unit's zone; if
	 * slotMarker has no such slot, the card keeps its position.
	 */
	private void snapToSlot(PlayerCard card) {
		Slot slot = slotMarker.findSlotById(card.getPlayer().getZone());
		if (slot != null) card.setPosition(slot.getLeft(), slot.getTop());
	}

	/** Aktualisiere Taktikanzeige */
	final void updateTacticIcon() {
		// Stances 0 to 4 map to five icons; any other value leaves the current icon unchanged.
		switch (LeagueManager.getInstance().getData().getCoachBySlot((short)0).getClub().getStance()) {
		case 0: tacticButton.setImageResource(R.drawable.ta_riegel);break;
		case 1: tacticButton.setImageResource(R.drawable.ta_defensiv);break;
		case 2: tacticButton.setImageResource(R.drawable.ta_normal);break;
		case 3: tacticButton.setImageResource(R.drawable.ta_offensiv);break;
		case 4: tacticButton.setImageResource(R.drawable.ta_brechstange);break;
		}
	}

	/** Setzt die Taktik; die Einträge des Dialogs sind von offensiv nach defensiv sortiert */
	static void applyTactic(AufstellungView view, int item) {
		Territory territory = LeagueManager.getInstance().getData().getCoachBySlot((short)0).getClub();
		// The mapping is stance = 4 - item, for example item 1 gives stance 3. An item outside 0
		// to 4 changes nothing, but the icon is still refreshed.
		switch (item) {
		case 0: territory.setStance((short)4);break;
		case 1: territory.setStance((short)3);break;
		case 2: territory.setStance((short)2);break;
		case 3: territory.setStance((short)1);break;
		case 4: territory.setStance((short)0);break;
		}
		view.updateTacticIcon();
	}

    /** Validiere Aufstellung, return Fehlercode entsprechend (1 = gültig) */ 
    private short validateLineup() {
    	// Starts at 1, so a read-only screen or a missing match counts as valid.
    	short validation = 1;
    	if (editable) {
    		if (match != null) {
    			// Always checks the manager's club against the match, independent of teamId.
    			validation = LeagueManager.getInstance().getData().getClub(LeagueManager.getInstance().getData().getCoachBySlot((short)0).getClubId()).checkLineup(match);
    			// The back button stays disabled for every code other than 1, including unknown
    			// codes that show no message.
    			backButton.setEnabled(validation == 1);
    			switch (validation) {
    			case 1:   messageView.setText("");messageView.setBackgroundColor(Color.argb(0,0,0,0));break;
    			// Error codes show their text on a mostly opaque white background (alpha 200); a
    			// valid lineup uses alpha 0 to hide the strip.
    			case -4: messageView.setText(R.string.Aufstellung_keinTorwart);messageView.setBackgroundColor(Color.argb(200, 255, 255, 255));break;
    			case -1: messageView.setText(R.string.Aufstellung_zuwenigSpieler);messageView.setBackgroundColor(Color.argb(200, 255, 255, 255));break;
    			case -2: messageView.setText(R.string.Aufstellung_zuvieleSpieler);messageView.setBackgroundColor(Color.argb(200, 255, 255, 255));break;
    			case -5: messageView.setText(R.string.Aufstellung_zuvieleAuswechselungen);messageView.setBackgroundColor(Color.argb(200, 255, 255, 255));break;
    			case -3: messageView.setText(R.string.Aufstellung_gesperrteverletzteSpieler);messageView.setBackgroundColor(Color.argb(200, 255, 255, 255));break;
    			default: messageView.setText("");messageView.setBackgroundColor(Color.argb(0,0,0,0));break;	
    			}
    		} else {
    			// Without a match there is nothing to check, so leaving is allowed.
    			backButton.setEnabled(true);
    		}
    	}
    	return validation;
    }

	/** Aktualisiere Spieler-Anzeige */
	final void refreshCards() {
	    // The pitch is a fixed fraction of the layout, for example a 767 x 575 layout gives 640 x
	    // 485. Multiplying before dividing keeps integer precision. The sizes are only meaningful
	    // once the layout has been measured, which is why refreshCards runs on focus gain.
	    pitchHeight = layout.getHeight() * 640 / 767;
	    pitchWidth = layout.getWidth() * 485 / 575;
	    // Slot state is cleared before cards are rebuilt, so no slot keeps the marking of a
	    // removed card.
	    slotMarker.resetSlots();
		// Old cards are removed from the layout and from the list; otherwise every refresh would
		// stack duplicate cards.
		for (View view : ((ArrayList<View>)cards)) {
			layout.removeView(view);
		}
		cards.clear();
		// Uses teamId, the team shown on screen, whereas the swap lookup in findHeroByZone always
		// searches the manager's club.
		Vector heroIds = LeagueManager.getInstance().getData().getClub(teamId).getUnitIds();
		int substitutionCount = 0;
		for (Integer id : ((Vector<Integer>)heroIds)) {
			// Counts bench units first, because their number sets the vertical spacing below.
			if (LeagueManager.getInstance().getData().getPlayer(id.shortValue()).getZone() >= 33) substitutionCount++;
		}
		// Spreads the bench over the pitch height but never wider apart than a card plus 5 px. For
		// example, 640 px and 20 bench units give 32 px. Math.max avoids a division by zero when
		// no unit is on the bench.
		int dist = Math.min(pitchHeight / Math.max(substitutionCount, 1), CARD_HEIGHT+5);
		int substitutionIndex = 0;
		for (Integer id : ((Vector<Integer>)heroIds)) {
			// match must be non-null here; the card gets the match type and whether substitution
			// mode is active.
			PlayerCard card = new PlayerCard(this, LeagueManager.getInstance().getData().getPlayer(id.shortValue()), match.getType(), mode==2);
			card.setLayoutParams(new RelativeLayout.LayoutParams(CARD_WIDTH, CARD_HEIGHT));
			if (LeagueManager.getInstance().getData().getPlayer(id.shortValue()).getZone() >= 33) {
				// Bench cards sit 5 px from the layout's right edge, the n-th at n * dist + 5 from
				// the top.
				card.setPosition(layout.getWidth() - CARD_WIDTH - 5, substitutionIndex * dist + 5);
				substitutionIndex++;
			} else {
				snapToSlot(card);
			}
			// This activity receives the touches of every card, so onTouch sees only PlayerCard
			// views from here.
			card.setOnTouchListener(this);
			cards.add(card);
			layout.addView(card);
		}
		updateTotals();
		validateLineup();
	}
	
	private void updateTotals() {
		Territory team = LeagueManager.getInstance().getData().getClub(teamId);
		totalsView.setText("");
		// Math.rint(v * 10) / 10.0 rounds to one decimal, for example 12.345 becomes 123.45, then
		// 123, then 12.3. The five lines follow the five lines of legendView built in onCreate.
		totalsView.append("  "+Math.rint(team.getTotalPower()*10)/10.0);
		totalsView.append("\n  "+Math.rint(team.economyPowerTotal()*10)/10.0);
		totalsView.append("\n  "+Math.rint(team.supportPowerTotal()*10)/10.0);
		totalsView.append("\n  "+Math.rint(team.defensePowerTotal()*10)/10.0);
		totalsView.append("\n  "+Math.rint(team.attackPowerTotal()*10)/10.0);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 0 from showPlayerDetails with result 1 rebuilds the cards; any other result
		// keeps them as they are.
		if (requestCode == 0) {
			if (resultCode == 1) {
				refreshCards();
			}
		}
	}

	/** Activity-Life-Cycle-Create Initialisierung */
    @Override
    public void onCreate(Bundle savedInstanceState) {			
        super.onCreate(savedInstanceState);
		this.setContentView(R.layout.aufstellungview);
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			// Missing keys default mode to 1 and teamId to the manager's club. Without any extras, teamId
			// stays -1.
			mode = extras.getShort("Modus", (short)1);
			teamId = extras.getShort("VereinID", LeagueManager.getInstance().getData().getCoachBySlot((short)0).getClubId());
		}
		// Only the manager's lineup can be edited; any other team is shown read-only.
		editable = teamId == LeagueManager.getInstance().getData().getCoachBySlot((short)0).getClubId();
		// The layout must be looked up before any view is added to it below.
		layout = (RelativeLayout)findViewById(R.id.AufstellungLayout);
		this.shortView = (SpielerShortView)findViewById(R.id.AufstellungSpielerShortView);
		this.backButton = (ImageButton)findViewById(R.id.AufstellungZurueck);
		this.tacticButton = (ImageButton)findViewById(R.id.AufstellungTaktik);
		this.autoButton = (ImageButton)findViewById(R.id.AufstellungAutoaufstellung);
		// Lineup mode looks up the next match of the manager. Substitution mode uses the current match
		// and hides the automatic lineup.
		if (mode==1) { 
			match = LeagueManager.getInstance().findMatchFor(LeagueManager.getInstance().getData().getCoachBySlot((short)0));
		} else if (mode==2) {
			match = LeagueManager.getInstance().getCurrentMatch();
			autoButton.setVisibility(View.INVISIBLE);
		}
		// A read-only screen hides both editing buttons; substitution mode has already hidden the
		// automatic lineup.
		if (!editable) {
			autoButton.setVisibility(View.INVISIBLE);		
			tacticButton.setVisibility(View.INVISIBLE);		
		}
		// The slot marker is 1.5 times the card size and stays hidden until a drag; it is added to
		// the layout before any card, so cards are drawn over it.
		slotMarker = new SlotMarkerView(this);
		slotMarker.setVisibility(View.INVISIBLE);
		android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(CARD_WIDTH*1.5), (int)(CARD_HEIGHT*1.5));
		slotMarker.setLayoutParams(params);
		layout.addView(slotMarker);
		// The pointer is drawn under the finger during a drag, because the dragged card is lifted
		// above it.
		dragPointer = new ImageView(this);
		dragPointer.setVisibility(View.INVISIBLE);
        dragPointer.setBackgroundResource(R.drawable.dragpointer);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(GuiHelper.toScaledPixels(40),GuiHelper.toScaledPixels(60));
        dragPointer.setLayoutParams(lp);
        layout.addView(dragPointer);
		// Dereferences the match for the current mode, so the match lookup above has to yield one.
		shortView.setSpiel(match.getType(), mode==2);
		updateTacticIcon();
		
		this.backButton.setOnClickListener(new BackClickListener(this));
		this.tacticButton.setOnClickListener(new AufstellungClickListener(this));
		this.autoButton.setOnClickListener(new AufstellungClickListener2(this));
		// messageView has to be set before the first validateLineup, which runs from refreshCards
		// once the window gains focus.
		this.messageView = (TextView)findViewById(R.id.AufstellungMeldung);
		
		// findTeam may return null, in which case the title stays empty.
		Territory territory = LeagueManager.getInstance().getData().findTeam(teamId);
		this.titleView = new TextView(this);
		this.titleView.setTextSize(25);
		this.titleView.setPadding(5, 2, 5, 2);
		this.titleView.setBackgroundResource(R.drawable.bg_grey);
		// The title colour shows whether this lineup can be edited.
		this.titleView.setTextColor(GuiHelper.colorFor(editable));
		if (territory != null) titleView.append(territory.getTitle());
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        this.titleView.setLayoutParams(params2);
        this.titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        this.layout.addView(this.titleView);
        
        totalsView = new TextView(this);
        // The id lets legendView be placed LEFT_OF this view through the rule below.
        totalsView.setId(1);
        totalsView.setTextSize(10);
        totalsView.setBackgroundColor(Color.argb(200, 250, 250, 250));
        totalsView.setTextColor(Color.argb(250, 10, 10, 10));
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        params3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        totalsView.setLayoutParams(params3);
        totalsView.setGravity(Gravity.RIGHT);
        
        legendView = new TextView(this);
        legendView.setTextSize(10);
        legendView.setBackgroundColor(Color.argb(200, 250, 250, 250));
        legendView.setTextColor(Color.argb(250, 10, 10, 10));
        legendView.append(this.getBaseContext().getString(R.string.MTGesamt)); legendView.append("\n");
        legendView.append(this.getBaseContext().getString(R.string.MTAngriff)); legendView.append("\n");
        legendView.append(this.getBaseContext().getString(R.string.MTMittelfeld)); legendView.append("\n");
        legendView.append(this.getBaseContext().getString(R.string.MTVerteidigung)); legendView.append("\n");
        legendView.append(this.getBaseContext().getString(R.string.MTTorwart));
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params4.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        params4.addRule(RelativeLayout.LEFT_OF, totalsView.getId());
        legendView.setLayoutParams(params4);
        legendView.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.addView(totalsView);
        layout.addView(legendView);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
	     // Id 0 builds the list of automatic lineup systems from R.array.autoaufstellung; id 1
	     // builds the tactics list. Any other id returns null.
	     Dialog dialog;
	     switch(id) {
		 case 0:
			dialog = new AlertDialog.Builder(this)
            .setIcon(R.drawable.autoaufstellung)
            .setTitle(R.string.AutoaufstellungSystem)
            .setItems(R.array.autoaufstellung, new AutoItemListener(this))
            .setNegativeButton(R.string.Abbrechen, new AufstellungDialogCancelListener(this))
            .create();
	    	break;
		case 1:  
		// The list runs from crowbar to defense bar, which is why applyTactic maps item 0 to
		// stance 4.
		CharSequence[] items = {getApplicationContext().getText(R.string.TA_crowbar), getApplicationContext().getText(R.string.TA_offensive), getApplicationContext().getText(R.string.TA_normal), getApplicationContext().getText(R.string.TA_defensive), getApplicationContext().getText(R.string.TA_defense_bar)};
	    dialog = new AlertDialog.Builder(this)
	        .setTitle(R.string.Taktik)
	        .setItems(items,  new AufstellungDialogSelectListener(this))
	        .setNegativeButton(R.string.Abbrechen,new AufstellungDialogNeutralListener(this))
	        .create();
	    	break;
		default:
	        dialog = null;		
			break;
	    }
	   return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through closeScreen, so an editable screen cannot be left with an
        // invalid lineup; returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	closeScreen();
            return true;
        }
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean handled = false;
        int action = event.getAction(); 
        int[] origin = new int[2];
        layout.getLocationOnScreen(origin);
        // Raw screen coordinates minus the layout's screen origin give coordinates in the layout,
        // the same frame as the card positions and the pitch size.
        int x = (int)event.getRawX() - origin[0]; 
        int y = (int)event.getRawY() - origin[1];
        // Only card touches are handled; other views get false and keep their default handling.
        if (view instanceof PlayerCard) {
            PlayerCard card = (PlayerCard)view;
            handled = true;
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
    				// Refresh-Thread starten
    			    refreshThread = new AufstellungRefreshThread(this); 
    			    refreshThread.start();
    			    // The card's start position is kept so a failed drop can put the card back.
    			    int[] posArr = card.getPosition();
    			    touchStartX = posArr[0];
    			    touchStartY = posArr[1];
                	// Locked or unavailable cards cannot be dragged, but their unit is still shown
                	// in shortView below.
                	if (editable && card.isAvailable()) {
                		card.setSelected(true);
                		card.invalidate();
                        card.bringToFront();
                		dragPointer.bringToFront();
                	}
                	shortView.setSpieler(card.getPlayer(), true);
                }
                break;
                case MotionEvent.ACTION_MOVE: {
    				// Compares the finger with the card's centre at the start. For example, a card
    				// at 100 with half width 20 has its centre at 120; a finger at 150 is 30 away,
    				// so it is beyond a tolerance of 20 and the details window ends.
    				if ((refreshThread != null) && ((Math.abs(touchStartX - x + (AufstellungView.CARD_WIDTH / 2)) > AufstellungView.DRAG_TOLERANCE) || (Math.abs(touchStartY - y + (AufstellungView.CARD_HEIGHT / 2)) > AufstellungView.DRAG_TOLERANCE))) { 
    					refreshThread = null;
    				}
    				if (editable && card.isAvailable()) {
                		// The card is centred on the finger horizontally and lifted by 60 scaled
                		// pixels so the finger does not cover it.
                		card.setPosition(x - view.getWidth()/2, y - view.getHeight()/2 -GuiHelper.toScaledPixels(60));
	                	// ZEIGER
	                	dragPointer.setVisibility(View.VISIBLE);
	                	RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)dragPointer.getLayoutParams();
	                	lp.leftMargin = x-GuiHelper.toScaledPixels(20);
	                	lp.topMargin = y-GuiHelper.toScaledPixels(40);
	                	dragPointer.setLayoutParams(lp);
	                	// ENDE ZEIGER
	                	Slot slot = slotMarker.findNearestSlot(x, y, SNAP_RADIUS);
	                	slotMarker.moveTo(slot);
	                	card.setSelectedItem(slot);
                    }
                }
                break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
    				// Release or cancel always ends the details window.
    				refreshThread = null;
                    if (editable && card.isAvailable()) {
                		card.setSelected(false);
	                	slotMarker.setVisibility(View.INVISIBLE);
	                	dragPointer.setVisibility(View.INVISIBLE);
	                	// The slot is found again from the release point, not from the last move.
	                	Slot slot = slotMarker.findNearestSlot(x, y, SNAP_RADIUS);
	                	if (slot != null) {
	                		PlayerCard targetCard = null; Hero targetHero = null;
	                		// Spieler suchen, der die Zielzone bereits belegt
	                		switch (slot.getId()) {
						    case 1: targetHero = findHeroByZone((short)1);break;
						    case 7: case 2: targetHero = findHeroByZone((short)2); if (targetHero == null) targetHero = findHeroByZone((short)7);break;
						    case 8: case 3: targetHero = findHeroByZone((short)3); if (targetHero == null) targetHero = findHeroByZone((short)8);break;
						    case 9: case 4: targetHero = findHeroByZone((short)4); if (targetHero == null) targetHero = findHeroByZone((short)9);break;
						    case 10: case 5: targetHero = findHeroByZone((short)5); if (targetHero == null) targetHero = findHeroByZone((short)10);break;
						    case 11: case 6: targetHero = findHeroByZone((short)6); if (targetHero == null) targetHero = findHeroByZone((short)11);break;
	    					case 17: case 22: case 12: {
	                			targetHero = findHeroByZone((short)12); 
	                			if (targetHero == null) targetHero = findHeroByZone((short)22); 
	                			if (targetHero == null) targetHero = findHeroByZone((short)17);}break;
	    					case 18: case 23: case 13: {
	                			targetHero = findHeroByZone((short)13); 
	                			if (targetHero == null) targetHero = findHeroByZone((short)23); 
	                			if (targetHero == null) targetHero = findHeroByZone((short)18);}break;
	    					case 19: case 24: case 14: {
	                			targetHero = findHeroByZone((short)14); 
	                			if (targetHero == null) targetHero = findHeroByZone((short)24); 
	                			if (targetHero == null) targetHero = findHeroByZone((short)19);}break;
	    					case 20: case 25: case 15: {
	                			targetHero = findHeroByZone((short)15); 
	                			if (targetHero == null) targetHero = findHeroByZone((short)25); 
	                			if (targetHero == null) targetHero = findHeroByZone((short)20);}break;
	    					case 21: case 26: case 16: {
	                			targetHero = findHeroByZone((short)16); 
	                			if (targetHero == null) targetHero = findHeroByZone((short)26); 
	                			if (targetHero == null) targetHero = findHeroByZone((short)21);}break;
	    					case 27: case 30: targetHero = findHeroByZone((short)27); if (targetHero == null) targetHero = findHeroByZone((short)30);break;
	    					case 28: case 31: targetHero = findHeroByZone((short)28); if (targetHero == null) targetHero = findHeroByZone((short)31);break;
	    					case 29: case 32: targetHero = findHeroByZone((short)29); if (targetHero == null) targetHero = findHeroByZone((short)32);break;
	    					
	    					}
	                		// oldZone keeps the dragged player's old zone so the displaced player can
	                		// take it over.
	                		short oldZone = card.getPlayer().getZone();
	                		// The dragged unit takes the slot's id as its zone before any swap, so
	                		// a target found below is always another unit.
	                		card.getPlayer().setZone(slot.getId());
	                		snapToSlot(card);	    					
	                		// If the dragged unit itself holds the zone (dropped back on its own
	                		// slot line), nothing is swapped.
	                		if ((targetHero != null) && (targetHero.getKey()!=card.getPlayer().getKey())) {
	                			Iterator it = cards.iterator();
	                			while (it.hasNext()) {
                					PlayerCard nextCard = (PlayerCard)it.next();
                					// Only the first card with the target's key is used.
                					if (targetCard==null && nextCard.getPlayer().getKey() == targetHero.getKey()) {
                						targetCard = nextCard;
                					}
	                			}
	            				if (targetCard != null) {
	            					if (mode == 2) { 
	            						// When the dragged player came from zone 33 or 42 in
	            						// substitution mode, the displaced player does not inherit
	            						// oldZone. It goes to 33 if it is a substitute and to 42
	            						// otherwise.
	            						if ((oldZone == 33) || (oldZone == 42)) {
	            							if (targetCard.isSubstitute()) {
	            								targetCard.getPlayer().setZone((short)33);
	            							} else {
	            								targetCard.getPlayer().setZone((short)42);
	            							}	
	            						}  else {
		        							targetCard.getPlayer().setZone(oldZone);
		        						}
	    							} else {
		    							targetCard.getPlayer().setZone(oldZone);
	    							}
		                			// Karte einrasten, fixen Spielern darf kein Slot zugewiesen werden (oldZone = 33 oder 42)
				        			if (oldZone < 33) snapToSlot(targetCard);
				        			else {
		            					// ZONE 33 & 42
		                				targetCard.setPosition(touchStartX, touchStartY);
				        			}
	                			}
                			}
	                	} else if ((x > pitchWidth) && (y < pitchHeight)) {
	                		// Reached for a drop right of the pitch and above its bottom edge.
	                		// Substitution mode sends a card not yet on 33 or 42 to 33 if it is a
	                		// substitute and to 42 otherwise; lineup mode always uses 33.
	                		if (mode == 2) {
	                			// A card already on 33 or 42 keeps its zone and is only moved.
	                			if ((card.getPlayer().getZone() != 33) && (card.getPlayer().getZone() != 42)) {
	                				if (!card.isSubstitute()) {
	        	                		card.getPlayer().setZone((short)42);
	                				} else {
	        	                		card.getPlayer().setZone((short)33);
	                				}
	                			}
	                		} else {
	                			card.getPlayer().setZone((short)33);
	                		}
		                	// Bench cards go to the right edge at the height of the drop.
		                	card.setPosition(layout.getWidth() - CARD_WIDTH - 5, y - view.getHeight()/2);
	                	} else {
	                		// Any other drop restores the start position; the zone stays
	                		// unchanged.
	                		card.setPosition(touchStartX, touchStartY);
	                	}
                	}
                	shortView.setSpieler(card.getPlayer(), true);
                }
                break;
                default:
                	break;
            }
            // Totals and validation are recomputed on every touch event, moves included.
            updateTotals();
            validateLineup();
            card.invalidate();
        }
		return handled;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Gaining focus after a dialog or another activity rebuilds every card from the model,
		// which also picks up the current layout size.
		if (hasFocus) {
			refreshCards();
		}
	}
    
}
