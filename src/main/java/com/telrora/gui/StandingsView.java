/*
 * Draws a league table onto a Canvas. The constructor follows the coach in slot 0 to its club,
 * uses that club's region as the getFacility id, and keeps the Team's table vector and its getSize
 * count. onDraw splits the height into getSize plus one equal rows and fills the header with
 * column titles. Each table entry then gets an arrow, its place, name, goals, goal difference and
 * points, plus dividers and a highlight for clubs that are not computer-controlled. onMeasure asks
 * for 1000 scaled pixels each way unless the parent fixes the size.
 */
package com.telrora.gui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.telrora.game.LeagueManager;
import com.telrora.manager.R;
import com.telrora.model.Team;
import com.telrora.model.Territory;

import java.util.Iterator;
import java.util.Vector;

/**
 * Draws the standings table for the region of manager 0's club: one header row, then
 * one row per club.
 */
final class StandingsView extends View {
	/**
	 * Clubs in getTable order; entry n is drawn in row n plus 1, below the header.
	 */
	Vector teams;
	/**
	 * Rows are sized by this count, not by teams.size().
	 */
	int rowCount;

	public StandingsView(Context context) {
		super(context);

		// Coach in slot 0 leads to its club id, then to that club's region, which is used as the
		// facility id.
		short region = LeagueManager.getInstance().getData().getClub(LeagueManager.getInstance().getData().getCoachBySlot((short)0).getClubId()).getRegion();
		Team league = LeagueManager.getInstance().getData().getFacility(region);
		teams = league.getTable();
		rowCount = league.getSize();
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		if (teams != null) {
			// Integer division, e.g. a height of 480 and a rowCount of 18 give 480 / 19 = 25
			// pixels per row.
			int len = getHeight() / (rowCount + 1); // row height

			int textsize = GuiHelper.toDensityPixels(12);
			// Text baseline offset within a row, e.g. len 25 and textsize 18 give 12.5 + 9 = 21.5,
			// truncated to 21.
			int textPos = (int) (len / 2F + textsize / 2F);
			paint.setARGB(150, 0, 0, 0);
			canvas.drawRoundRect(
					new RectF(3, 3, getWidth() - 3, getHeight() - 3),
					GuiHelper.toScaledPixels(5), GuiHelper.toScaledPixels(5),
					paint);

			paint.setTextSize(textsize + 1);
			paint.setARGB(255, 255, 255, 255);
			canvas.drawText(getContext().getString(R.string.Mannschaft),
					GuiHelper.toScaledPixels(45), textPos, paint);
			// Numeric columns are centered around three quarters of the width, offset by -40, +10
			// and +50 scaled pixels; the data rows reuse the same x positions.
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(getContext().getString(R.string.Tore), getWidth()
					/ 4 * 3 - GuiHelper.toScaledPixels(40), textPos, paint);
			canvas.drawText(getContext().getString(R.string.Diff), getWidth()
					/ 4 * 3 + GuiHelper.toScaledPixels(10), textPos, paint);
			canvas.drawText(getContext().getString(R.string.KurzPunkte), getWidth()
					/ 4 * 3 + GuiHelper.toScaledPixels(50), textPos, paint);
			paint.setTextAlign(Paint.Align.LEFT);

			paint.setStrokeWidth(1.5F);
			// A thicker line is drawn under the header row, at one row height plus 3 scaled
			// pixels.
			canvas.drawLine(GuiHelper.toScaledPixels(4), GuiHelper
					.toScaledPixels(3)
					+ len, getWidth() - GuiHelper.toScaledPixels(4),
					GuiHelper.toScaledPixels(3) + len, paint);
			paint.setStrokeWidth(1);

			short mode = LeagueManager.getInstance().getMode();
			int i = 1;
			Iterator it = teams.iterator();
			while (it.hasNext()) {
				Territory v = (Territory) it.next();

				if (v.getSlot() != -1) {
					paint.setARGB(255, 255, 255, 255);
					// A slot of -1 draws no arrow. Otherwise the up arrow shows when getSlot
					// exceeds getTablePlace, the down arrow when it is lower, and nothing when
					// they are equal.
					if (v.getSlot() > v.getTablePlace()) {
						canvas.drawBitmap(BitmapFactory.decodeResource(
								getContext().getResources(),
								R.drawable.tableup), GuiHelper
								.toScaledPixels(4), (i * len) + textPos
								- GuiHelper.toScaledPixels(12), paint);
					} else if (v.getSlot() < v.getTablePlace()) {
						canvas.drawBitmap(BitmapFactory.decodeResource(
								getContext().getResources(),
								R.drawable.tabledown), GuiHelper
								.toScaledPixels(4), (i * len) + textPos
								- GuiHelper.toScaledPixels(12), paint);
					}
				}

				// The place shown is the loop counter, so it follows list order, not
				// getTablePlace.
				canvas.drawText(i + "", GuiHelper.toScaledPixels(25), (i * len)
						+ textPos, paint);

				// Clubs that are not computer-controlled get colorFor(true) for the name only;
				// paint is set back to white right after.
				if (!v.isComputerControlled()) {
					paint.setColor(GuiHelper.colorFor(true));
				} else {
					paint.setARGB(255, 255, 255, 255);
				}

				canvas.drawText(v.getTitle(), GuiHelper.toScaledPixels(45),
						(i * len) + textPos, paint);
				paint.setARGB(255, 255, 255, 255);
				paint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(v.getGoalsFor() + ":" + v.getGoalsAgainst(), getWidth()
						/ 4 * 3 - GuiHelper.toScaledPixels(40), (i * len) + textPos,
						paint);
				canvas.drawText(v.getGoalDifference() + "", getWidth() / 4 * 3
						+ GuiHelper.toScaledPixels(10), (i * len) + textPos, paint);
				canvas.drawText(v.getPoints() + "", getWidth() / 4 * 3
						+ GuiHelper.toScaledPixels(50), (i * len) + textPos, paint);
				paint.setTextAlign(Paint.Align.LEFT);

				// A divider is drawn at (i + 1) * len, the lower edge of row i. In mode 0 that
				// means after places 1, 4 and 15; in other modes after places 3 and 15.
				if ((i == 1 && mode == 0)
						|| (i == 4 && mode == 0)
						|| (i == 3 && mode != 0)
						|| i == 15) {
					canvas.drawLine(GuiHelper.toScaledPixels(4), (i + 1) * len,
							getWidth() - GuiHelper.toScaledPixels(4), (i + 1)
									* len, paint);
				}

				// This translucent strip spans from half a row above the baseline to a quarter row
				// below it, covering that club's text.
				if (!v.isComputerControlled()) {
					paint.setARGB(100, 255, 255, 255);
					canvas.drawRoundRect(
							new RectF(GuiHelper.toScaledPixels(5), (i - 0.5F)
									* len + textPos, getWidth()
									- GuiHelper.toScaledPixels(5), (i + 0.25F) * len
									+ textPos), 5, 5, paint);
					paint.setARGB(255, 255, 255, 255);
				}

				i++;
			}
		}
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int desiredWidth = GuiHelper.toScaledPixels(1000);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// EXACTLY keeps the given size, AT_MOST caps 1000 scaled pixels at it, and UNSPECIFIED
		// takes the 1000.
		if (widthMode != MeasureSpec.EXACTLY) {
			if (widthMode == MeasureSpec.AT_MOST) {
				widthSize = Math.min(desiredWidth, widthSize);
			} else {
				widthSize = desiredWidth;
			}
		}

		// Height follows the same three-way rule as width.
		int desiredHeight = GuiHelper.toScaledPixels(1000);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY) {
			if (heightMode == MeasureSpec.AT_MOST) {
				heightSize = Math.min(desiredHeight, heightSize);
			} else {
				heightSize = desiredHeight;
			}
		}
		setMeasuredDimension(widthSize, heightSize);
	}
}
