/*
 * Builds a styled text report of one match inside a TextView. It starts with a header naming the
 * competition and round. For each side it adds the club title and an italic line of rated players,
 * ordered by position group. It ends with one line per goal showing the running score, scorer,
 * minute and goal description. setMatch stores the match and calls populate, which appends every
 * part as spans to the view's text; with no match, populate only sets the white text colour and
 * grey background. Names are looked up by id through the LeagueManager singleton's data, and sides
 * not controlled by the computer are tinted or set in bold.
 */
package com.telrora.gui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import com.telrora.game.LeagueManager;
import com.telrora.manager.R;
import com.telrora.model.Hero;
import com.telrora.model.Match;
import com.telrora.model.MatchAction;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

final class MatchReportView extends TextView {

	/**
	 * Stays null until setMatch is called, so the constructor's populate call only styles the
	 * empty view.
	 */
	Match match;

	public MatchReportView(Context cx) {
        super(cx);
        populate();        
    }
   
	
    /**
     * Appends to the text already shown rather than replacing it, so each call adds one full
     * report after the existing content.
     */
    private void populate()
    {
    	setTextColor(Color.WHITE);
    	setBackgroundResource(R.drawable.bg_grey);
    	if (match != null)
    	{
    		SpannableStringBuilder str;
    		
    		// Type 1 shows the round as a matchday number; types 2 and 3 pass the round to
    		// GuiHelper.roundName. Any other type gets only the unknown label and no round.
    		switch (match.getType())
    		{
    			case 1:
    				str = new SpannableStringBuilder(getContext().getString(R.string.Ligaspiel) + " " + match.getRound() + ". " + getContext().getString(R.string.Spieltag));
    				break;
    				
    			case 2:
    				str = new SpannableStringBuilder(getContext().getString(R.string.Pokalspiel) + " " + GuiHelper.roundName(getContext(), match.getRound()));
    				break;
    				
    			case 3:
    				str = new SpannableStringBuilder(getContext().getString(R.string.Europapokalspiel) + " " + GuiHelper.roundName(getContext(), match.getRound()));
    				break;
    				
    			default:
    				str = new SpannableStringBuilder(getContext().getString(R.string.Unbekannt));
    				break;
    		}
    		
    		// INCLUSIVE_EXCLUSIVE means text added at the span's end is not covered, so the
    		// newline appended next falls outside the 16 scaled pixel size.
    		str.setSpan(new TextAppearanceSpan(null, 0, GuiHelper.toScaledPixels(16), null, null), 0, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    		str.append("\n");
    		append(str);

    		// A lone newline at 5 scaled pixels makes a small gap between the header and the home
    		// club title.
    		str = new SpannableStringBuilder("\n");
    		str.setSpan(new TextAppearanceSpan(null, 0, GuiHelper.toScaledPixels(5), null, null), 0, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    		append(str);
    		
    		str = new SpannableStringBuilder(match.getHome().getTitle());
    		str.setSpan(new TextAppearanceSpan(null, 0, GuiHelper.toScaledPixels(14), null, null), 0, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    		// colorFor receives true for a club that is not computer-controlled, so that side's
    		// title is coloured differently.
    		str.setSpan(new ForegroundColorSpan(GuiHelper.colorFor(!match.getHome().isComputerControlled())), 0, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    		str.append("\n");
    		append(str);

    		// players grouped by position: goalie, defense, midfield, strikers
    		Vector<Vector<String>> positions = new Vector<Vector<String>>();
    		// Slots 0 to 3 take fight styles 1 to 4 in that order. Players with any other style,
    		// and ids with no player, are left out of the line.
    		positions.add(new Vector<String>());
    		positions.add(new Vector<String>());
    		positions.add(new Vector<String>());
    		positions.add(new Vector<String>());
    		// The ratings from getRatings(true) are listed under the home title and those from
    		// getRatings(false) under the away title. Order within a group follows the map's
    		// iteration order.
    		Set<Map.Entry<Integer,Float>> ratings = match.getRatings(true).entrySet();
    		Vector<String> teamVector = null;
    		for (Iterator herosIterator = ratings.iterator(); herosIterator.hasNext();)
    		{
    			Map.Entry<Integer,Float> entry = (Map.Entry<Integer,Float>) herosIterator.next();
    			short id = entry.getKey().shortValue();
    			Float mark = entry.getValue();
    			
    			Hero h = LeagueManager.getInstance().getData().getPlayer(id);
    			
    			if (h != null) {
    				switch(h.getFightStyle())
    				{
    					case 1:
    						teamVector = positions.get(0);
    						break;
    						
    					case 2:
    						teamVector = positions.get(1);
    						break;
    						
    					case 3:
    						teamVector = positions.get(2);
    						break;
    						
    					case 4:
    						teamVector = positions.get(3);
    						break;
    						
    					default:
    						teamVector = null;
    				}
    				
    				// Each entry is the name with its mark in parentheses, as "Name (2.5)" for a
    				// mark of 2.5f.
    				if (teamVector != null)
    					teamVector.add(h.getName() + " (" + mark + ")");
    			}
    		}
    		
    		// Players within a group are joined with ", " and groups with " - ", and each trailing
    		// separator is then cut off. For groups [A], [B], [C, D], [E] the result is "A - B -
    		// C, D - E".
    		String stringrep = "";
    		for (Iterator iterator = positions.iterator(); iterator.hasNext();)
    		{
    			Vector<String> position = (Vector<String>) iterator.next();
	    		for (Iterator iterator2 = position.iterator(); iterator2.hasNext();)
	    		{
	    			String hero = (String) iterator2.next();
	    			stringrep += hero + ", ";
	    		}
	    		if (stringrep.endsWith(", "))
	    			stringrep = stringrep.substring(0, stringrep.length()-2);
	    		stringrep += " - ";
    		}
    		
    		if (stringrep.endsWith(" - "))
    			stringrep = stringrep.substring(0, stringrep.length()-3);
    		
    		str = new SpannableStringBuilder(stringrep);
    		// The lineup line is italic at 12 scaled pixels, smaller than the 14 used for the club
    		// title above it.
    		str.setSpan(new TextAppearanceSpan(null, Typeface.ITALIC, GuiHelper.toScaledPixels(12), null, null), 0, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    		append(str);
    		
    		// The first newline ends the home lineup and the second leaves a blank line before the
    		// away club.
    		append("\n\n");

    		str = new SpannableStringBuilder(match.getAway().getTitle());
   		str.setSpan(new TextAppearanceSpan(null, 0, GuiHelper.toScaledPixels(14), null, null), 0, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    		str.setSpan(new ForegroundColorSpan(GuiHelper.colorFor(!match.getAway().isComputerControlled())), 0, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    		str.append("\n");
    		append(str);

    		// The away side is grouped and joined exactly as the home side, using the away
    		// ratings.
    		positions = new Vector<Vector<String>>();
    		positions.add(new Vector<String>());
    		positions.add(new Vector<String>());
    		positions.add(new Vector<String>());
    		positions.add(new Vector<String>());
    		ratings = match.getRatings(false).entrySet();
    		teamVector = null;
    		for (Iterator herosIterator = ratings.iterator(); herosIterator.hasNext();)
    		{
    			Map.Entry<Integer,Float> entry = (Map.Entry<Integer,Float>) herosIterator.next();
    			short id = entry.getKey().shortValue();
    			Float mark = entry.getValue();
    			
    			Hero h = LeagueManager.getInstance().getData().getPlayer(id);
    			
    			if (h != null) {
    				switch(h.getFightStyle())
    				{
    					case 1:
    						teamVector = positions.get(0);
    						break;
    						
    					case 2:
    						teamVector = positions.get(1);
    						break;
    						
    					case 3:
    						teamVector = positions.get(2);
    						break;
    						
    					case 4:
    						teamVector = positions.get(3);
    						break;
    						
    					default:
    						teamVector = null;
    				}

    				if (teamVector != null)
    					teamVector.add(h.getName() + " (" + mark + ")");
    			}
    		}
    		
    		stringrep = "";
    		for (Iterator iterator = positions.iterator(); iterator.hasNext();)
    		{
    			Vector<String> position = (Vector<String>) iterator.next();
	    		for (Iterator iterator2 = position.iterator(); iterator2.hasNext();)
	    		{
	    			String hero = (String) iterator2.next();
	    			stringrep += hero + ", ";
	    		}
	    		if (stringrep.endsWith(", "))
	    			stringrep = stringrep.substring(0, stringrep.length()-2);
	    		stringrep += " - ";
    		}
    		
    		if (stringrep.endsWith(" - "))
    			stringrep = stringrep.substring(0, stringrep.length()-3);
    		
    		str = new SpannableStringBuilder(stringrep);
    		str.setSpan(new TextAppearanceSpan(null, Typeface.ITALIC, GuiHelper.toScaledPixels(12), null, null), 0, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    		append(str);
    		
    		// Only one newline here, because each goal line starts with its own newline.
    		append("\n");
    		
    		// The score on each goal line is cumulative, counted in the order getActions returns
    		// the actions.
    		short homegoals = 0;
    		short awaygoals = 0;

    		Vector<MatchAction> actions = match.getActions();
    		for (Iterator actionsIterator = actions.iterator(); actionsIterator.hasNext();)
    		{
    			MatchAction action = (MatchAction) actionsIterator.next();
    			
    			// Only action code 4 produces output; every other action code is passed over
    			// without effect.
    			switch (action.action)
    			{
    				// goal
    				case 4:
    		    		str = new SpannableStringBuilder("");
    		    		str.append("\n");
    		    		
    		    		// action.home decides which counter grows, and also which side's control
    		    		// decides the bold style below.
    		    		if (action.home)
    		    		{
    		    			homegoals++;
    		    		}
    		    		else
    		    		{
    		    			awaygoals++;
    		    		}

    		    		// Values under 10 get one leading space so the colon stays aligned. Home 2
    		    		// and away 11 give " 2:11".
    		    		if (homegoals < 10)
    		    			str.append(" ");
    		    		str.append(String.valueOf(homegoals));
    		    		str.append(":");
    		    		if (awaygoals < 10)
    		    			str.append(" ");
    		    		str.append(String.valueOf(awaygoals));
    		    		
    		    		str.append("\t");
    		    		
    		    		Hero player = LeagueManager.getInstance().getData().getPlayer(action.playerId);
    		    		// If no player is found for the scorer id, the name is omitted but the
    		    		// score, minute and description are still written.
    		    		if (player != null)
    		    			str.append(player.getName());

    		    		str.append(" (");
    		    		// The minute is followed by a dot, so minute 67 reads "67.".
    		    		str.append(String.valueOf(action.minute));
    		    		str.append(".");
    		    		str.append(", ");

    		    		// Codes 92 to 100 pick the goal description; any other code leaves it
    		    		// empty, as in "(67., )". A full line looks like " 2: 1\tName (67.,
    		    		// description)".
    		    		switch (action.goalType)
    		    		{
    		    			case 100: str.append(getResources().getString(R.string.Eigentor)); break;
    		    			case 97: str.append(getResources().getString(R.string.FeldtorPerKopf)); break;
    		    			case 98: str.append(getResources().getString(R.string.FeldtorSchwacherFuss)); break;
    		    			case 99: str.append(getResources().getString(R.string.FeldtorStarkerFuss)); break;
    		    			case 94: str.append(getResources().getString(R.string.TorNachEcke)); break;
    		    			case 96: str.append(getResources().getString(R.string.TorNachFreistoss)); break;
    		    			case 95: str.append(getResources().getString(R.string.DirekterFreistoss)); break;
    		    			case 93: str.append(getResources().getString(R.string.Handelfmeter)); break;
    		    			case 92: str.append(getResources().getString(R.string.Foulelfmeter)); break;
    		    		}

    		    		str.append(")");
    		    		
    		    		SpannableStringBuilder spanstr = new SpannableStringBuilder(str);
    		    		// The line is bold when the scoring side is not computer-controlled and
    		    		// plain otherwise, both at 12 scaled pixels.
    		    		if ((action.home && !match.getHome().isComputerControlled()) || (!action.home && !match.getAway().isComputerControlled()))
    		    			spanstr.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, GuiHelper.toScaledPixels(12), null, null), 0, spanstr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    		    		else
    		    			spanstr.setSpan(new TextAppearanceSpan(null, 0, GuiHelper.toScaledPixels(12), null, null), 0, spanstr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    		    		append(spanstr);
    					break;
    			}
    		}
    	}
    }

	/**
	 * Replaces the match and runs populate again, which appends the new report.
	 */
	public final void setMatch(Match match)
	{
		this.match = match;
		populate();
	}

 }
