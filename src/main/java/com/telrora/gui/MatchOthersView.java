/*
 * Draws the live scores of other matches in two columns on a translucent rounded background.
 * setSpielberichte has to come first: it stores the matches and resets each score to 0:0, and
 * onMeasure and onDraw read that list. addEvents then supplies score changes with the current
 * minute, keyed by home club id like the reset entries, and requests a redraw. onDraw looks up
 * each match's score by its home club and highlights scores that changed in the last three
 * minutes.
 */
package com.telrora.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.telrora.gui.match.MatchScore;
import com.telrora.model.Match;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class MatchOthersView extends View {
	private Vector<Match> m_vBerichte;
	/**
	 * Holds the latest score per match, keyed by home club id; a newer entry for the same home
	 * club replaces the older one.
	 */
	private HashMap<Short, MatchScore> m_hmSpielstand = new HashMap<Short, MatchScore>();
	private short m_sMinute = 0;

	/**
	 * Konstruktor
	 */
	public MatchOthersView(Context context) {
		super(context);
	}
	
    public MatchOthersView(Context context, AttributeSet attrs) {
    	super(context, attrs);
	}
    
    /**
     * Fuegt eine Anzahl von Ereignissen ein
     * @param sMinute Minute, in der die Ereignisse auftraten
     * @param vEvents Vector mit den Ereignissen
     */
    public void addEvents(short sMinute, Vector<MatchScore> vEvents) {
		// The minute is updated and the view redrawn even when vEvents is null.
		m_sMinute = sMinute;

    	if (vEvents != null) {
            Iterator<MatchScore> it = vEvents.iterator();
            while (it.hasNext()) {
            	MatchScore nChange = it.next();
            	Short nSpielID = new Short(nChange.homeId);
            	m_hmSpielstand.put(nSpielID, nChange);
            }
    	}
    	invalidate();
    }
    
    /**
     * Zeichnet die gesamte View
     */
    @Override
	protected void onDraw(Canvas canvas) {
    	Paint paintFill = new Paint();
    	paintFill.setAntiAlias(true);

    	// Hintergrund
    	RectF backRect = new RectF(0f, 0f, getWidth(), getHeight());
    	paintFill.setARGB(150, 0, 0, 0);
    	canvas.drawRoundRect(backRect, GuiHelper.toScaledPixels(5), GuiHelper.toScaledPixels(5), paintFill);
    	// Only the background is drawn until both matches and scores exist.
    	if (m_vBerichte == null || m_vBerichte.size() <= 0)
    		return;
    	if (m_hmSpielstand.isEmpty())
    		return;

    	// Zeilenhöhe und Startposition
    	int iSpielHoehe = getHeight() / Math.max((m_vBerichte.size()) / 2, 1);
    	int localTextSize = GuiHelper.toDensityPixels(10);
    	// The text baseline sits a quarter of the text size above the bottom of the first row.
    	int iY = iSpielHoehe - localTextSize / 4;
    	int iX = GuiHelper.toScaledPixels(5);
    	int iSpalte = 0;
    	
    	// Beschriftung
    	paintFill.setARGB(255, 255, 255, 255);
    	paintFill.setTextSize(localTextSize);
    	Iterator<Match> it = m_vBerichte.iterator();
    	while (it.hasNext()) {
    		Match nMatchReport = it.next();

			// Nur Spiele berücksichtigen, in denen beide Vereine aktiv sind
    		if (!nMatchReport.getHome().isComputerControlled() || !nMatchReport.getAway().isComputerControlled())
    			continue;

    		// Only matches in which both clubs are computer-controlled get here and count toward
    		// the column.
    		iSpalte++;
        	// Once the count passes half the match total, the second column starts: with 10
        	// matches the sixth drawn match moves to half the width plus 5 scaled px, and the
        	// counter restarts at 0.
        	if (iSpalte > m_vBerichte.size() / 2) {
        		// Zweite Spalte beginnen
        		iX = getWidth() / 2 + GuiHelper.toScaledPixels(5);
        		iY = iSpielHoehe - localTextSize / 4;
        		iSpalte = 0;
        	}
        	
        	// Ergebnis des Spiels
    		MatchScore nChange = m_hmSpielstand.get(nMatchReport.getHome().getId());
        	// A match without a score entry still takes up a row.
        	if (nChange == null) {
        		iY += iSpielHoehe;
        		continue;
        	}
        	
        	paintFill.setColor(Color.WHITE);
        	
        	// Kürzlich geänderten Spielstand hervorheben
        	if (nChange.minute + 3 >= m_sMinute) {
            	// A score counts as recent while its minute plus 3 is at least the current minute,
            	// so a goal in minute 40 stays highlighted through minute 43; the reset minute of
            	// -99 is not highlighted from minute 0 on.
            	paintFill.setColor(Color.argb(80, 255, 255, 255));
            	RectF durableRect = new RectF(iX - GuiHelper.toScaledPixels(3), iY - localTextSize, iX-GuiHelper.toScaledPixels(9)+getWidth() / 2, iY + localTextSize / 4);
            	canvas.drawRoundRect(durableRect, GuiHelper.toScaledPixels(2), GuiHelper.toScaledPixels(2), paintFill);
            	paintFill.setColor(Color.WHITE);
        	}
        	
        	// Vereinsnamen linksbündig
        	paintFill.setTextAlign(Paint.Align.LEFT);
        	String sDarzustellendesErgebnis = nChange.homeName + " - " + nChange.awayName;
        	
        	// Wenn der String zu lang ist, Vereinsnamen kürzen
        	if (paintFill.measureText(sDarzustellendesErgebnis) > getWidth() / 2 - GuiHelper.toScaledPixels(25)) {
            	// The names must fit in half the width minus 25 scaled px; this first pass cuts
            	// names longer than 10 characters to their first 6 plus a dot.
            	sDarzustellendesErgebnis = "";
            	
            	if (nChange.homeName.length() > 10)
        			sDarzustellendesErgebnis += nChange.homeName.substring(0, 6) + ".";
            	else
        			sDarzustellendesErgebnis += nChange.homeName;
        		sDarzustellendesErgebnis += " - ";
            	if (nChange.awayName.length() > 10)
        			sDarzustellendesErgebnis += nChange.awayName.substring(0, 6) + ".";
            	else
        			sDarzustellendesErgebnis += nChange.awayName;
        	}
        	if (paintFill.measureText(sDarzustellendesErgebnis) > getWidth() / 2 - GuiHelper.toScaledPixels(25)) {
            	// If the text is still too wide, this second pass cuts every name longer than 6
            	// characters in the same way.
            	sDarzustellendesErgebnis = "";
            	
            	if (nChange.homeName.length() > 6)
        			sDarzustellendesErgebnis += nChange.homeName.substring(0, 6) + ".";
            	else
        			sDarzustellendesErgebnis += nChange.homeName;
        		sDarzustellendesErgebnis += " - ";
            	if (nChange.awayName.length() > 6)
        			sDarzustellendesErgebnis += nChange.awayName.substring(0, 6) + ".";
            	else
        			sDarzustellendesErgebnis += nChange.awayName;
        	}
        	canvas.drawText(sDarzustellendesErgebnis, iX, iY, paintFill);

        	// Ergebnis zentriert
        	paintFill.setTextAlign(Paint.Align.CENTER);
        	// Home goals, colon and away goals are centred 25, 20 and 15 scaled px left of the
        	// column's right edge.
        	canvas.drawText("" + nChange.homeGoals, iX + getWidth() / 2 - GuiHelper.toScaledPixels(25), iY, paintFill);
        	canvas.drawText(":", iX + getWidth() / 2 - GuiHelper.toScaledPixels(20), iY, paintFill);
        	canvas.drawText("" + nChange.awayGoals, iX + getWidth() / 2 - GuiHelper.toScaledPixels(15), iY, paintFill);
        	
        	// Neue Y-Position
        	iY += iSpielHoehe;
    	}	    	
	}
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	
    	// Höchstgröße
    	int finalmaxwidth = GuiHelper.toScaledPixels(1000);
    	// Height is half the match count, rounded down, plus one half, times 12 dp, so 9 matches
    	// give 4.5 times 12 dp; the height spec is not consulted.
    	int finalmaxheight = (int)((m_vBerichte.size() / 2 + 0.5) *  GuiHelper.toDensityPixels(12));
    	
        // Params measuren
        int measuredwidth = 0;
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
       
        // An exact width spec is used as given, an at-most spec is capped at 1000 scaled px, and
        // 1000 scaled px is used when the width is unspecified.
        if (wMode == MeasureSpec.EXACTLY) {
          	measuredwidth = wSize;
        } else if (wMode == MeasureSpec.AT_MOST) {
          	measuredwidth = Math.min(finalmaxwidth, wSize);
        } else {
          	measuredwidth = finalmaxwidth;
        }
       
        setMeasuredDimension(measuredwidth, finalmaxheight);
    }

    /**
     * Uebernimmt eine Liste von Spielberichten und setzt den Spielstand der Spiele zurueck
     * @param vSpielberichte Liste von Spielberichten der anderen Spiele
     */
	public void setSpielberichte(Vector<Match> vSpielberichte) {
		m_vBerichte = vSpielberichte;
		
		// Spielstand zuruecksetzen
		Iterator<Match> it = m_vBerichte.iterator();
		while (it.hasNext()) {
			Match nMatchReport = it.next();
			// Each match starts at 0:0 with minute -99, which keeps it out of the recent-change
			// highlight.
			MatchScore nChange = new MatchScore((short)-99, nMatchReport.getHome().getTitle(), nMatchReport.getAway().getTitle(), nMatchReport.getHome().getId(), nMatchReport.getAway().getId(), (short)0, (short)0);
			// Entries from an earlier list are not removed, only overwritten for matching home
			// clubs.
			m_hmSpielstand.put(new Short(nMatchReport.getHome().getId()),nChange);
		}
	}

}
