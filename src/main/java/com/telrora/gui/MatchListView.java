/*
 * Draws a round overview as a rounded translucent panel. The panel has a title row built from the
 * first match's type and round, a row of column headings, and one row per match with team names,
 * an optional score and a highlight stripe. setMatches stores the list and triggers a redraw.
 * onDraw lays out rows of equal height from the view's height. It shares one Paint whose colour
 * and alignment carry across calls, so each step that changes them restores opaque white or left
 * alignment before the next draw.
 */
package com.telrora.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.telrora.manager.R;
import com.telrora.model.Match;

import java.util.Iterator;
import java.util.Vector;

final class MatchListView extends View {

	Vector matches;
	/**
	 * Cached size of matches, taken in setMatches; it counts skipped type-4 entries too, so it
	 * only sizes the rows.
	 */
	int    matchCount;

	public MatchListView(final Context context) {
		super(context);
	}

	// Update anzuzeigende Spiele
	public final void setMatches(final Vector m) {
		matches = m;
		// m must not be null, since size() is read straight away; an empty list is allowed and
		// onDraw then draws nothing.
		matchCount = matches.size();
		invalidate();
	}

	@Override
	protected final void onDraw(final Canvas canvas) {
		final Paint paint = new Paint();
		paint.setAntiAlias(true);

		if (matches != null && !matches.isEmpty()) {

			// Row height reserves one row for the title, one for headings and one per match, but
			// never fewer than 11 rows; e.g. height 440 with 5 matches gives 440/11 = 40, and with
			// 20 matches gives 440/22 = 20.
			final int lineheight = this.getHeight() / Math.max(matchCount+2,11);
			final int lineheightDp = GuiHelper.toDensityPixels(14);
			// Baseline offset placing text of height lineheightDp roughly in the middle of a row;
			// e.g. lineheight 40 and lineheightDp 28 give 20 + 14 = 34.
			final int linePos = (int)(lineheight/2.f + lineheightDp/2.f);

			// The title describes only the first match, whatever types the later entries have.
			Match m = (Match)matches.firstElement();

			final short type = m.getType();
			final short nr = m.getRound();

			paint.setARGB(150, 0, 0, 0);
			canvas.drawRoundRect(new RectF(3, 3, this.getWidth()-3, this.getHeight()-3), GuiHelper.toScaledPixels(5), GuiHelper.toScaledPixels(5), paint);

			paint.setTextSize(lineheightDp + 2);
			paint.setARGB(255, 255, 255, 255);
			switch (type)
			{
			case 1:
				canvas.drawText(""+getContext().getString(R.string.Ligaspiel)+" "+nr+". "+getContext().getString(R.string.Spieltag), GuiHelper.toScaledPixels(10), linePos, paint);
				break;
			case 2:
				canvas.drawText(""+getContext().getString(R.string.Pokalspiel)+" "+GuiHelper.roundName(getContext(), nr), GuiHelper.toScaledPixels(10), linePos, paint);
				break;
			case 3:
				canvas.drawText(""+getContext().getString(R.string.Europapokalspiel)+" "+GuiHelper.roundName(getContext(), nr), GuiHelper.toScaledPixels(10), linePos, paint);
				break;
			default:
				canvas.drawText(getContext().getString(R.string.Unbekannt), GuiHelper.toScaledPixels(10), linePos, paint);
				break;
			}
			paint.setTextSize(lineheightDp);
			canvas.drawText(""+getContext().getString(R.string.Heim), GuiHelper.toScaledPixels(10), lineheight+linePos, paint);
			canvas.drawText(""+getContext().getString(R.string.Gast), this.getWidth()/2 - GuiHelper.toScaledPixels(20), lineheight+linePos, paint);
			canvas.drawText(""+getContext().getString(R.string.Ergebnis), this.getWidth() - GuiHelper.toScaledPixels(80), lineheight + linePos, paint);

			// Separator under the heading row, at the top of the first match row.
			canvas.drawLine(4, 3+lineheight*2, this.getWidth()-4, 3+lineheight*2, paint);

			// i counts drawn match rows from 1, so the first match lands in row 2, at
			// (1+1)*lineheight.
			int i = 1;
			for (Iterator it = matches.iterator(); it.hasNext();)
			{
				m = (Match)it.next();
				// Type-4 entries are skipped before i is incremented, so they leave no empty row.
				if (m.getType() == 4)
					continue;
				// Both sides computer-controlled: both names in white; otherwise each name gets
				// colorFor of its own side.
				if (m.getHome().isComputerControlled() && m.getAway().isComputerControlled())
				{
					paint.setColor(Color.WHITE);
					canvas.drawText(m.getHome().getTitle(), GuiHelper.toScaledPixels(10), (i+1)*lineheight + linePos, paint);
					canvas.drawText(m.getAway().getTitle(), this.getWidth()/2 - GuiHelper.toScaledPixels(20), (i+1)*lineheight + linePos, paint);
				}
				else
				{
					paint.setColor(GuiHelper.colorFor(!m.getHome().isComputerControlled()));
					canvas.drawText(m.getHome().getTitle(), GuiHelper.toScaledPixels(10), (i+1)*lineheight + linePos, paint);
					paint.setColor(GuiHelper.colorFor(!m.getAway().isComputerControlled()));
					canvas.drawText(m.getAway().getTitle(), this.getWidth()/2 - GuiHelper.toScaledPixels(20), (i+1)*lineheight + linePos, paint);
					// Restores white so the score and stripe steps start from a known colour.
					paint.setColor(Color.WHITE);
				}

				if (m.isPlayed())
				{
					paint.setTextAlign(Paint.Align.CENTER);
					canvas.drawText(""+m.getHomeGoals()+" : "+m.getAwayGoals(), this.getWidth() - GuiHelper.toScaledPixels(30), (i+1)*lineheight + linePos, paint);
					// Back to left alignment, which every other drawText call in this view relies
					// on.
					paint.setTextAlign(Paint.Align.LEFT);
				}
				// Hintergrundstreifen für unsere eigenen Matches
				if (!m.getHome().isComputerControlled() || !m.getAway().isComputerControlled())
				{
					// The stripe is translucent white, drawn after the text, from half a row above
					// the baseline to a quarter row below it; the colour is then reset to opaque
					// white for the next row.
					paint.setARGB(100, 255, 255, 255);
					canvas.drawRoundRect(new RectF(GuiHelper.toScaledPixels(5), (i+0.5f)*lineheight + linePos, this.getWidth() - GuiHelper.toScaledPixels(5), (i+1.25f)*lineheight + linePos), 5, 5, paint);
					paint.setARGB(255, 255, 255, 255);
				}
				i++;
			}
		}
	}

	@Override
	protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
	{
		// Defaults to 1000 scaled pixels; EXACTLY takes the given size, AT_MOST caps the default,
		// UNSPECIFIED keeps it.
		int width = GuiHelper.toScaledPixels(1000);
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		if (widthMode == MeasureSpec.EXACTLY)
			width = widthSize;
		else if (widthMode == MeasureSpec.AT_MOST)
			width = Math.min(width, widthSize);

		// The height is chosen the same way from the mode and size read on the next two lines.
		int height = GuiHelper.toScaledPixels(1000);
		final int heightMode = MeasureSpec.getMode(widthMeasureSpec);
		final int heightSize = MeasureSpec.getSize(widthMeasureSpec);
		if (heightMode == MeasureSpec.EXACTLY)
			height = heightSize;
		else if (heightMode == MeasureSpec.AT_MOST)
			height = Math.min(height, heightSize);

		setMeasuredDimension(width, height);
	}


}
