package com.telrora.gui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrora.game.LeagueManager;
import com.telrora.manager.R;
import com.telrora.model.AutoSaveSession;
import com.telrora.model.Match;

import java.util.HashMap;

/**
 * List adapter for the schedule of the manager's club (coach slot 0), one row per entry in fixtures.
 */
final class SpielplanAdapter extends BaseAdapter {
	
	/**
	 * Match map of the slot-0 coach's club, read once in the constructor; getItem looks it up by
	 * the boxed list position.
	 */
	HashMap fixtures;
	private Context context;
	/**
	 * Club id of the manager's club; its name is coloured with colorFor(true) in each row.
	 */
	short userClubId = -1;
	/**
	 * Id of the next match's opponent; its name is coloured with colorFor(false).
	 */
	short opponentClubId = -1;

	public SpielplanAdapter(Context context) {
		this.context = context;
		// All fields are filled once here, so later changes to the schedule or next match show
		// only after a new adapter is built.
		fixtures = LeagueManager.getInstance().getData().getCoachBySlot((short)0).getClub().buildMatchMap();
		
		AutoSaveSession manager = LeagueManager.getInstance().getManager();
		userClubId = manager.getClubId();
		// opponentClubId stays -1 when there is no next match or it is type 4.
		Match next = LeagueManager.getInstance().findMatchFor(manager);
		// The opponent is the computer-controlled home side, or else the away side.
		if (next != null && next.getType() != 4)
		{
			// Wir wollen unsere Teams farblich kennzeichnen
			if (next.getHome().isComputerControlled())
				opponentClubId = next.getHome().getId();
			else
				opponentClubId = next.getAway().getId();
		}
	}

	@Override
	public int getCount() {
		return fixtures.size();
	}

	@Override
	public Object getItem(int position) {
		// The int is boxed to Integer for the map lookup; a missing key yields null, and getView
		// then returns the row without filling it.
		return fixtures.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with no parent, so the row layout's own parent-dependent layout parameters
			// are not applied.
			v = vi.inflate(R.layout.spielplanrow, null);
		}

		Match m = (Match)getItem(position);
		if (m != null) {

			ImageView icon = (ImageView) v.findViewById(R.id.SpielplanRowIcon);
			TextView zeile1 = (TextView) v.findViewById(R.id.SpielplanRowZeile1);
			TextView zeile2 = (TextView) v.findViewById(R.id.SpielplanRowZeile2);
			TextView zeile3 = (TextView) v.findViewById(R.id.SpielplanRowZeile3);
			ImageView twin = (ImageView) v.findViewById(R.id.SpielplanRowWinLose);

			// Defaults: league icon, empty texts and no result icon; a type outside 1 to 3 leaves
			// them as they are.
			int iconId = R.drawable.button_ligapokal;
			int iconId2 = R.drawable.button_none;
			String t1 = "";
			SpannableStringBuilder t2components = new SpannableStringBuilder();

			String t3 = "";
			
			final short type = m.getType();
			final short nr = m.getRound();

			// A type-4 entry fills only the icon and title, chosen by the week type at this
			// position; its team and result lines stay empty.
			if (type == 4)
			{
				int gameType = LeagueManager.getInstance().getData().getWeekType((short)position);
				switch(gameType)
				{
				case 1:
					iconId = R.drawable.button_ligapokal;
					t1 = context.getString(R.string.Ligaspiel);
					break;
				case 2:
					iconId = R.drawable.button_pokal;
					t1 = context.getString(R.string.Pokalspiel);
					break;
				case 3:
					iconId = R.drawable.button_europokal;
					t1 = context.getString(R.string.Europapokalspiel);
					break;
				}
			}
			else
			{
				switch (type)
				{
				case 1:
					iconId = R.drawable.button_ligapokal;
					t1 = ""+context.getString(R.string.Ligaspiel)+" "+m.getRound()+". "+context.getString(R.string.Spieltag);
					break;
				case 2:
					iconId = R.drawable.button_pokal;
					t1 = ""+context.getString(R.string.Pokalspiel)+" "+GuiHelper.roundName(context, nr);
					break;
				case 3:
					iconId = R.drawable.button_europokal;
					t1 = ""+context.getString(R.string.Europapokalspiel)+" "+GuiHelper.roundName(context, nr);
					break;
				}

				t2components.append(m.getHome().getTitle());
				
				// The span runs from 0 to the current end with SPAN_INCLUSIVE_EXCLUSIVE, so the "
				// - " appended after it is not coloured. The user club is checked before the
				// opponent.
				if (m.getHome().getId() == userClubId)
					t2components.setSpan(new ForegroundColorSpan(GuiHelper.colorFor(true)), 0, t2components.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				else if (m.getHome().getId() == opponentClubId)
					t2components.setSpan(new ForegroundColorSpan(GuiHelper.colorFor(false)), 0, t2components.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				t2components.append(" - ");
				// Start index taken before the away title is appended, so its span covers only the
				// away name.
				int startIndex = t2components.length();
				t2components.append(m.getAway().getTitle());
				if (m.getAway().getId() == userClubId)
					t2components.setSpan(new ForegroundColorSpan(GuiHelper.colorFor(true)), startIndex, t2components.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				else if (m.getAway().getId() == opponentClubId)
					t2components.setSpan(new ForegroundColorSpan(GuiHelper.colorFor(false)), startIndex, t2components.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

				if (m.isPlayed())
				{
					// Adds a leading space before a single-digit goal count.
					if (m.getHomeGoals() < 10)
						t3 = t3 + " ";
					// Each goal count is padded to two characters; e.g. 3 and 12 give " 3 : 12",
					// 10 and 2 give "10 :  2".
					t3 = t3 + m.getHomeGoals() + " : ";
					if (m.getAwayGoals() < 10)
						t3 = t3 + " ";
					t3 = t3 + m.getAwayGoals();

					if (m != null && m.getType() != 4)
					{
						// The result is judged from the side that is not computer-controlled when
						// the home side is. For example, computer home 1 against away 2 gives
						// icon_gut. Otherwise it is judged from the home side's goals.
						if (m.getHome().isComputerControlled())
						{
							if (m.getAwayGoals() > m.getHomeGoals())
								iconId2 = R.drawable.icon_gut;
							else if (m.getAwayGoals() < m.getHomeGoals())
								iconId2 = R.drawable.icon_schlecht;
							else
								iconId2 = R.drawable.icon_mittel;
						}
						else
						{
							if (m.getAwayGoals() < m.getHomeGoals())
								iconId2 = R.drawable.icon_gut;
							else if (m.getAwayGoals() > m.getHomeGoals())
								iconId2 = R.drawable.icon_schlecht;
							else
								iconId2 = R.drawable.icon_mittel;
						}
					}
				}
			}
			
			// All five views are set on every row with a match, so a recycled row keeps nothing
			// from its previous position.
			icon.setImageResource(iconId);
			zeile1.setText(t1);
			zeile2.setText(t2components);
			zeile3.setText(t3);
			twin.setImageResource(iconId2);
		}

		return v;
	}
}
