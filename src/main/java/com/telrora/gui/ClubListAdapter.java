/*
 * Supplies club rows (Territory objects) to an Android list. The constructor fills items once
 * through loadItems: either the member clubs of one Team fetched by id, or all teams, optionally
 * kept to regions 0 to 2. It then sorts them with ClubComparator and records the manager's club
 * and one club from the manager's match for name coloring. getView reuses or inflates a vereinrow
 * layout, colors the name by those two ids, clears every icon, redraws up to nine rating stars and
 * two cup icons, and picks a league icon by region.
 */
package com.telrora.gui;

import android.content.Context;
import android.graphics.Color;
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
import com.telrora.model.Team;
import com.telrora.model.Territory;

import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

final class ClubListAdapter extends BaseAdapter {
	/**
	 * When no region filter applies, this becomes the very Vector returned by getAllTeams, so the
	 * sort in loadItems reorders that object.
	 */
	Vector items = new Vector();
	private Context context;
	/**
	 * Manager's club id, drawn with colorFor(true); stays -1 when loadItems finds no manager.
	 */
	short selectedClubId = -1;
	/**
	 * Club id taken from the manager's match and drawn with colorFor(false), unless it equals
	 * selectedClubId, which is checked first.
	 */
	short highlightedClubId = -1;
	/**
	 * 0 shows all clubs; 1 or 2 keep only regions 0 to 2 when all teams are listed. In getView, 2
	 * hides stars and cups on every row, and 1 hides them except for region 0.
	 */
	short filterMode = 0;

	/**
	 * filterMode is assigned before loadItems because loadItems reads it. A negative filterTeamId
	 * lists all teams; otherwise it is the id passed to getFacility.
	 */
	public ClubListAdapter(Context ctx, short filterTeamId, short filterMode) {
		context = ctx;
		this.filterMode = filterMode;
		loadItems(filterTeamId);
	}

	private void loadItems(short teamNation) {
		Vector origItems;
		// A null team from getFacility leaves items empty, so the list shows no rows.
		if (teamNation >= 0) {
			Team team = LeagueManager.getInstance().getData().getFacility(teamNation);
			if (team != null) {
				Iterator it = team.getMemberIds().iterator();
				while (it.hasNext()) {
					// Member ids arrive as Integer objects and are narrowed to short before the
					// getClub lookup.
					items.add(LeagueManager.getInstance().getData().getClub((short) ( (Integer) it.next()).intValue()));
				}
			}
		}
		else {
			origItems = LeagueManager.getInstance().getData().getAllTeams();

			// With no filter, the fresh vector of all clubs becomes items and is sorted below.
			if (filterMode == 1 || filterMode == 2) {
				Iterator it = origItems.iterator();
				while (it.hasNext()) {
					Territory tmpTerr = (Territory)it.next();
					// Keeps regions 0, 1 and 2 only; e.g. a club with region 3 is dropped when
					// filterMode is 1 or 2.
					if (tmpTerr.getRegion() == 0 || tmpTerr.getRegion() == 1 || tmpTerr.getRegion() == 2)
						items.add(tmpTerr);
				}
			}
			else
				items = origItems;
		}

		// Both branches reach this sort, so rows are in region order, then title order.
		Collections.sort(items, new ClubComparator(this));

		// With no manager, both ids stay -1 and no row name is recolored.
		AutoSaveSession manager = LeagueManager.getInstance().getManager();
		if (manager != null) {
			selectedClubId = manager.getClubId();

			Match match = LeagueManager.getInstance().findMatchFor(manager);
			// Status 4 skips highlighting. Otherwise the first club is highlighted when its
			// isComputerControlled is true, and the second club when it is not.
			if (match != null && (match.getType() != 4)) {
				if (match.getHome().isComputerControlled()) {
					highlightedClubId = match.getHome().getId();
				}
				else
					highlightedClubId = match.getAway().getId();
			}
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given; otherwise it inflates vereinrow with no parent.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.vereinrow, null);
		}
		Territory v = (Territory) this.getItem(position);
		TextView name = (TextView) convertView.findViewById(R.id.VereinName);
		ImageView star1 = (ImageView)convertView.findViewById(R.id.stern1);
		ImageView star2 = (ImageView)convertView.findViewById(R.id.stern2);
		ImageView star3 = (ImageView)convertView.findViewById(R.id.stern3);
		ImageView star4 = (ImageView)convertView.findViewById(R.id.stern4);
		ImageView star5 = (ImageView)convertView.findViewById(R.id.stern5);
		ImageView star6 = (ImageView)convertView.findViewById(R.id.stern6);
		ImageView star7 = (ImageView)convertView.findViewById(R.id.stern7);
		ImageView star8 = (ImageView)convertView.findViewById(R.id.stern8);
		ImageView star9 = (ImageView)convertView.findViewById(R.id.stern9);
		ImageView pokal = (ImageView)convertView.findViewById(R.id.ImPokalIcon);
		ImageView epokal = (ImageView)convertView.findViewById(R.id.ImEuroPokalIcon);
		ImageView league = (ImageView)convertView.findViewById(R.id.LigaIcon);

		// A row matching both ids takes the selected color; all other rows are white.
		if (v.getId() == selectedClubId) {
			name.setTextColor(GuiHelper.colorFor(true));
		} else if (v.getId() == highlightedClubId) {
			name.setTextColor(GuiHelper.colorFor(false));
		} else {
			name.setTextColor(Color.WHITE);
		}
		// Every icon is cleared first because a recycled row may still show images from the club
		// it displayed before.
		star1.setImageBitmap(null);
		star2.setImageBitmap(null);
		star3.setImageBitmap(null);
		star4.setImageBitmap(null);
		star5.setImageBitmap(null);
		star6.setImageBitmap(null);
		star7.setImageBitmap(null);
		star8.setImageBitmap(null);
		star9.setImageBitmap(null);
		pokal.setImageBitmap(null);
		epokal.setImageBitmap(null);
		league.setImageBitmap(null);
		name.setText(v.getTitle());
		// Stars and cups are drawn on every row for filterMode 0, only for region 0 rows for
		// filterMode 1, and never for filterMode 2.
		if (filterMode != 2 && (filterMode != 1 || v.getRegion() == 0)) {
			float rating = v.computeAverageRating();
			// Star k (2 to 9) turns half above k minus 0.75 and full above k minus 0.25, with a
			// later call overwriting an earlier one. Star 1 is always drawn, half at or below
			// 0.75. E.g. a rating of 2.3 gives stars 1 and 2 full, star 3 half and stars 4 to 9
			// empty.
			if (rating <= 0.75) {
				star1.setImageResource(R.drawable.stern_halb);
			}
			if (rating > 0.75) {
				star1.setImageResource(R.drawable.stern);
			}
			if (rating > 1.25) {
				star2.setImageResource(R.drawable.stern_halb);
			}
			if (rating > 1.75) {
				star2.setImageResource(R.drawable.stern);
			}
			if (rating > 2.25) {
				star3.setImageResource(R.drawable.stern_halb);
			}
			if (rating > 2.75) {
				star3.setImageResource(R.drawable.stern);
			}
			if (rating > 3.25) {
				star4.setImageResource(R.drawable.stern_halb);
			}
			if (rating > 3.75) {
				star4.setImageResource(R.drawable.stern);
			}
			if (rating > 4.25) {
				star5.setImageResource(R.drawable.stern_halb);
			}
			if (rating > 4.75) {
				star5.setImageResource(R.drawable.stern);
			}
			if (rating > 5.25) {
				star6.setImageResource(R.drawable.stern_halb);
			}
			if (rating > 5.75) {
				star6.setImageResource(R.drawable.stern);
			}
			if (rating > 6.25) {
				star7.setImageResource(R.drawable.stern_halb);
			}
			if (rating > 6.75) {
				star7.setImageResource(R.drawable.stern);
			}
			if (rating > 7.25) {
				star8.setImageResource(R.drawable.stern_halb);
			}
			if (rating > 7.75) {
				star8.setImageResource(R.drawable.stern);
			}
			if (rating > 8.25) {
				star9.setImageResource(R.drawable.stern_halb);
			}
			  if (rating > 8.75) {
				  star9.setImageResource(R.drawable.stern);
			  }
			  // pokal follows isInCup(0) and epokal follows isInCup(1); either one
			  // falls back to its "raus" image.
			  if (v.isInCup((byte) 0)) {
				  pokal.setImageResource(R.drawable.button_pokal);
			  } else {
				  pokal.setImageResource(R.drawable.button_pokal_raus);
			  }
			  if (v.isInCup((byte) 1)) {
				  epokal.setImageResource(R.drawable.button_europokal);
			  } else {
				  epokal.setImageResource(R.drawable.button_europokal_raus);
			  }
		}
		// Regions 0 to 3 map to liga1 to liga4 and any other region shows none_16; this runs
		// whatever filterMode is.
		switch (v.getRegion()) {
			case 0:
				league.setImageResource(R.drawable.liga1);
				break;
			case 1:
				league.setImageResource(R.drawable.liga2);
				break;
			case 2:
				league.setImageResource(R.drawable.liga3);
				break;
			case 3:
				league.setImageResource(R.drawable.liga4);
				break;
			default:
				league.setImageResource(R.drawable.none_16);
				break;
		}
		return convertView;
	}
}
