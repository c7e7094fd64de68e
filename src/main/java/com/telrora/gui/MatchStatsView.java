/*
 * Draws a two-column statistics table for a single match on a rounded translucent panel. The top
 * row holds the home and away titles, each coloured by whether its side is computer-controlled.
 * Below a separator, eight labelled rows show goals, chances, offside-trap rate, corners, yellow
 * and red cards, substitutions and duel rate. Labels sit at the left edge, home values at half the
 * width and away values at three quarters. setMatch stores the match and requests a redraw.
 * onMeasure fixes the height so that the ten-row grid in onDraw has a known row size.
 */
package com.telrora.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.telrora.manager.R;
import com.telrora.model.Match;

final class MatchStatsView extends View {

	/**
	 * May be null; onDraw then draws nothing, not even the background panel.
	 */
	Match     match;

	public MatchStatsView(final Context context) {
		super(context);
	}

	// Update Anzeigetext
	public final void setMatch(final Match m) {
		match = m;
		invalidate();
	}

	@Override
	protected final void onDraw(final Canvas canvas) {
		final Paint paint = new Paint();
		paint.setAntiAlias(true);

		if (match != null)
		{
			// The height is split into ten rows; the title and eight statistic rows use nine of
			// them, e.g. a 150-pixel height gives rows of 15.
			final int lineheight = this.getHeight() / 10;
			final int lineheightDp = GuiHelper.toDensityPixels(12);
			final int linePos = (int)(lineheight/2.f + lineheightDp/2.f);

			paint.setARGB(150, 0, 0, 0);
			canvas.drawRoundRect(new RectF(3, 3, this.getWidth()-3, this.getHeight()-3), GuiHelper.toScaledPixels(5), GuiHelper.toScaledPixels(5), paint);

			// The opaque white set here is replaced straight away by the team colour; only the
			// text size and centre alignment carry over to the titles.
			paint.setARGB(255, 255, 255, 255);
			paint.setTextSize(lineheightDp + 1);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setColor(GuiHelper.colorFor(!match.getHome().isComputerControlled()));

			// The titles are centred on the same x positions from which the left-aligned values
			// start, so each title sits over the start of its column.
			canvas.drawText(match.getHome().getTitle(), this.getWidth()/2 + GuiHelper.toScaledPixels(10), linePos, paint);

			paint.setColor(GuiHelper.colorFor(!match.getAway().isComputerControlled()));
			canvas.drawText(match.getAway().getTitle(), this.getWidth()*3/4 + GuiHelper.toScaledPixels(10), linePos, paint);

			// Back to white and left alignment for the separator, labels and all values below.
			paint.setARGB(255, 255, 255, 255);
			paint.setTextAlign(Paint.Align.LEFT);

			// Separator between the title row and the first statistic row.
			canvas.drawLine(4, 3+lineheight, this.getWidth()-4, 3+lineheight, paint);

			paint.setTextSize(lineheightDp);
			// Statistic row k uses baseline linePos + k*lineheight, k running from 1 for goals to
			// 8 for duel rate.
			canvas.drawText(getContext().getString(R.string.Tore), GuiHelper.toScaledPixels(10), linePos + 1*lineheight, paint);
			canvas.drawText(""+match.getHomeGoals(), this.getWidth()/2 + GuiHelper.toScaledPixels(10), linePos+ 1*lineheight, paint);
			canvas.drawText(""+match.getAwayGoals(), this.getWidth()*3/4 + GuiHelper.toScaledPixels(10), linePos + 1*lineheight, paint);

			canvas.drawText(getContext().getString(R.string.Chancen), GuiHelper.toScaledPixels(10), linePos + 2*lineheight, paint);
			canvas.drawText(""+match.getHomeChances(), this.getWidth()/2 + GuiHelper.toScaledPixels(10), linePos + 2*lineheight, paint);
			canvas.drawText(""+match.getAwayChances(), this.getWidth()*3/4 + GuiHelper.toScaledPixels(10), linePos + 2*lineheight, paint);

			canvas.drawText(getContext().getString(R.string.Abseitsfalle), GuiHelper.toScaledPixels(10), linePos + 3*lineheight, paint);
			// Rates are printed as given with " %" appended; no rounding is done here.
			canvas.drawText(""+match.getHomeOffsideTrapRate()+" %", this.getWidth()/2 + GuiHelper.toScaledPixels(10), linePos + 3*lineheight, paint);
			canvas.drawText(""+match.getAwayOffsideTrapRate()+" %", this.getWidth()*3/4 + GuiHelper.toScaledPixels(10), linePos + 3*lineheight, paint);

			canvas.drawText(getContext().getString(R.string.Ecken), GuiHelper.toScaledPixels(10), linePos + 4*lineheight, paint);
			canvas.drawText(""+match.getHomeCorners(), this.getWidth()/2 + GuiHelper.toScaledPixels(10), linePos + 4*lineheight, paint);
			canvas.drawText(""+match.getAwayCorners(), this.getWidth()*3/4 + GuiHelper.toScaledPixels(10), linePos + 4*lineheight, paint);

			canvas.drawText(getContext().getString(R.string.GelbeKarten), GuiHelper.toScaledPixels(10), linePos + 5*lineheight, paint);
			canvas.drawText(""+match.getHomeYellowCards(), this.getWidth()/2 + GuiHelper.toScaledPixels(10), linePos + 5*lineheight, paint);
			canvas.drawText(""+match.getAwayYellowCards(), this.getWidth()*3/4 + GuiHelper.toScaledPixels(10), linePos + 5*lineheight, paint);

			canvas.drawText(getContext().getString(R.string.RoteKarten), GuiHelper.toScaledPixels(10), linePos + 6*lineheight, paint);
			canvas.drawText(""+match.getHomeRedCards(), this.getWidth()/2 + GuiHelper.toScaledPixels(10), linePos + 6*lineheight, paint);
			canvas.drawText(""+match.getAwayRedCards(), this.getWidth()*3/4 + GuiHelper.toScaledPixels(10), linePos + 6*lineheight, paint);

			canvas.drawText(getContext().getString(R.string.Auswechslungen), GuiHelper.toScaledPixels(10), linePos + 7*lineheight, paint);
			canvas.drawText(""+match.getHomeSubstitutions(), this.getWidth()/2 + GuiHelper.toScaledPixels(10), linePos + 7*lineheight, paint);
			canvas.drawText(""+match.getAwaySubstitutions(), this.getWidth()*3/4 + GuiHelper.toScaledPixels(10), linePos + 7*lineheight, paint);

			canvas.drawText(getContext().getString(R.string.Zweikampfwerte), GuiHelper.toScaledPixels(10), linePos + 8*lineheight, paint);
			canvas.drawText(""+match.getHomeDuelRate()+" %", this.getWidth()/2 + GuiHelper.toScaledPixels(10), linePos + 8*lineheight, paint);
			canvas.drawText(""+match.getAwayDuelRate()+" %", this.getWidth()*3/4 + GuiHelper.toScaledPixels(10), linePos + 8*lineheight, paint);
		}
	}

	@Override
	protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
	{
		int width = GuiHelper.toScaledPixels(1000);
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		if (widthMode == MeasureSpec.EXACTLY)
			width = widthSize;
		else if (widthMode == MeasureSpec.AT_MOST)
			width = Math.min(width, widthSize);

		// The height is always 150 scaled pixels, whatever the parent's height spec; only the
		// width follows the measure spec.
		final int height = GuiHelper.toScaledPixels(150);
		setMeasuredDimension(width, height);
	}


}
