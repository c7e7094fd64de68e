/*
 * Paints a player's stat sheet straight onto a canvas. It draws a translucent rounded panel, then
 * 21 rows that each pair a label on the left with a value, icon or badge at two thirds of the
 * width. setPlayer swaps the player and invalidates so onDraw repaints; with no player, nothing is
 * drawn. The height is divided into 21 equal steps, one per row. onMeasure requests a square of up
 * to 1000 scaled pixels, taken from the width spec.
 */
package com.telrora.gui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.telrora.manager.R;
import com.telrora.model.Hero;

final class PlayerStatsView extends View {

	/**
	 * May be null, in which case onDraw draws nothing, not even the background panel.
	 */
	Hero player;

	public PlayerStatsView(Context cx, Hero player) {
        super(cx);
        this.player = player;
    }

    public final void setPlayer(Hero player)
	{
		this.player = player;
		// invalidate schedules a new onDraw, which reads the player field again.
		invalidate();
	}

    @Override
    protected final void onDraw(Canvas canvas) {
    	// The Paint's colour, text size and alignment are changed for some rows. Each of those
    	// rows resets them afterwards, and the rows after it depend on that reset.
    	Paint paint = new Paint();
        paint.setAntiAlias(true);
        
        if (player != null) {
        	// Rows 0 to 20 make 21 rows, so each gets one step. The division is integer: a height
        	// of 640 gives a step of 30, leaving 10 pixels unused at the bottom.
        	int stepheight = getHeight() / 21;
        	int fontoffset = GuiHelper.toDensityPixels(12);
        	// The text baseline sits half a step plus half the font size below the row top. With a
        	// step of 30 and toDensityPixels(12) returning 24, this gives 15 + 12 = 27, so row 0's
        	// baseline is at y 27 and row 1's at 57.
        	int textpadding = (int) (stepheight / 2.0f + fontoffset / 2.0f);
        	int row = 0;
        	
        	paint.setARGB(150, 0, 0, 0);
        	// The panel is inset 3 pixels from every edge, with a corner radius of 5 scaled
        	// pixels, in black at alpha 150.
        	canvas.drawRoundRect(new RectF(3, 3, getWidth()-3, getHeight()-3), GuiHelper.toScaledPixels(5), GuiHelper.toScaledPixels(5), paint);
        	
        	paint.setARGB(255, 255, 255, 255);
        	paint.setTextSize(fontoffset + 1);
        	paint.setTextSize(fontoffset);
        	
        	// Labels start 10 scaled pixels from the left and values start at two thirds of the
        	// width. Every drawText y is the baseline row*stepheight + textpadding.
        	canvas.drawText(getContext().getString(R.string.Alter), GuiHelper.toScaledPixels(10), row*stepheight +textpadding, paint);
        	canvas.drawText(String.valueOf(player.getAge()), getWidth()*2/3, row*stepheight +textpadding, paint);

        	row++;
        	canvas.drawText(getContext().getString(R.string.Verein), GuiHelper.toScaledPixels(10), row*stepheight +textpadding, paint);
        	// The club name is highlighted only for a team that is not computer-controlled. The
        	// colour is reset to white right after, so later rows stay untinted.
        	if (!player.getClub().isComputerControlled())
        		paint.setColor(GuiHelper.colorFor(true));
        	else
        		paint.setColor(Color.WHITE);
        	canvas.drawText(player.getClub().getTitle(), getWidth()*2/3, row*stepheight +textpadding, paint);
        	// The colour is set back to white here so the following rows keep the default colour.
        	paint.setColor(Color.WHITE);

        	row++;
        	canvas.drawText(getContext().getString(R.string.Marktwert), GuiHelper.toScaledPixels(10), row*stepheight +textpadding, paint);
        	// The money icon's top is placed 13 scaled pixels above the baseline, and the amount
        	// is shifted 18 scaled pixels right to clear the icon.
        	canvas.drawBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.geld), getWidth()*2/3, row*stepheight +textpadding-GuiHelper.toScaledPixels(13), paint);
        	canvas.drawText(GuiHelper.formatInteger(player.getValue()), getWidth()*2/3 +GuiHelper.toScaledPixels(18), row*stepheight +textpadding, paint);

        	row++;
        	canvas.drawText(getContext().getString(R.string.Gehalt), GuiHelper.toScaledPixels(10), row*stepheight +textpadding, paint);
        	canvas.drawBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.geld), getWidth()*2/3, row*stepheight +textpadding-GuiHelper.toScaledPixels(13), paint);
        	canvas.drawText(GuiHelper.formatInteger(player.getSalary()), getWidth()*2/3 +GuiHelper.toScaledPixels(18), row*stepheight +textpadding, paint);

        	row++;
        	canvas.drawText(getContext().getString(R.string.Spiele), GuiHelper.toScaledPixels(10), row*stepheight +textpadding, paint);
        	canvas.drawText(String.valueOf(player.getAppearances()), getWidth()*2/3, row*stepheight +textpadding, paint);

        	row++;
        	canvas.drawText(getContext().getString(R.string.Spielegesamt), GuiHelper.toScaledPixels(10), row*stepheight +textpadding, paint);
        	canvas.drawText(String.valueOf(player.getTotalAppearances()), getWidth()*2/3, row*stepheight +textpadding, paint);

        	row++;
        	canvas.drawText(getContext().getString(R.string.Tore), GuiHelper.toScaledPixels(10), row*stepheight +textpadding, paint);
        	canvas.drawText(String.valueOf(player.getGoals()), getWidth()*2/3, row*stepheight +textpadding, paint);

        	row++;
        	canvas.drawText(getContext().getString(R.string.Toregesamt), GuiHelper.toScaledPixels(10), row*stepheight +textpadding, paint);
        	canvas.drawText(String.valueOf(player.getTotalGoals()), getWidth()*2/3, row*stepheight +textpadding, paint);

        	row++;
        	canvas.drawText(getContext().getString(R.string.Vorlagen), GuiHelper.toScaledPixels(10), row*stepheight +textpadding, paint);
        	canvas.drawText(String.valueOf(player.getAssists()), getWidth()*2/3, row*stepheight +textpadding, paint);

        	row++;
        	canvas.drawText(getContext().getString(R.string.Vorlagengesamt), GuiHelper.toScaledPixels(10), row*stepheight +textpadding, paint);
        	canvas.drawText(String.valueOf(player.getTotalAssists()), getWidth()*2/3, row*stepheight +textpadding, paint);

        	row++;
        	canvas.drawText(getContext().getString(R.string.Notendurchschnitt), GuiHelper.toScaledPixels(10), row*stepheight +textpadding, paint);
        	String avgmark;
        	// 0 appearances show "-" instead of dividing by zero. Otherwise the average is
        	// rounded to one decimal: a rating sum of 23 over 7 appearances gives round(32.86) = 33,
        	// shown as 3.3.
        	if (player.getAppearances() == 0)
        		avgmark = "-";
        	else
        		avgmark = String.valueOf((float) Math.round(10.0f * player.getRatingSum() / player.getAppearances()) / 10.0f);
        	// The text is either "-" or the rounded average computed just above.
        	canvas.drawText(avgmark, getWidth()*2/3, row*stepheight +textpadding, paint);


        	row++;
        	canvas.drawText(getContext().getString(R.string.Mannschaftsteil), GuiHelper.toScaledPixels(10), row*stepheight +textpadding, paint);

            // The badge is a 15-scaled-pixel square whose bottom edge rests on the row's baseline.
            // It is filled black at alpha 150 and shows the position's short name.
            int offset = getWidth()*2/3;
        	RectF rect = new RectF(offset, row*stepheight +textpadding-GuiHelper.toScaledPixels(15), offset + GuiHelper.toScaledPixels(15), row*stepheight +textpadding);
            paint.setColor(Color.argb(150, 0, 0, 0));
        	canvas.drawRoundRect(rect, 2, 2, paint);
        	paint.setColor(Color.WHITE);
        	// The badge text is larger and centred 7 scaled pixels into the square, drawn 2 scaled
        	// pixels above the baseline.
        	paint.setTextSize(GuiHelper.toDensityPixels(15));
        	paint.setTextAlign(Paint.Align.CENTER);
        	canvas.drawText(GuiHelper.positionShortName(getContext(), player.getFightStyle()), offset + GuiHelper.toScaledPixels(7), row*stepheight +textpadding-GuiHelper.toScaledPixels(2), paint);
        	// Text size and alignment go back to 12 and LEFT, so every row after the badge matches
        	// the ones before it.
        	paint.setTextSize(GuiHelper.toDensityPixels(12));
        	paint.setTextAlign(Paint.Align.LEFT);

        	row++;
        	canvas.drawText(getContext().getString(R.string.Fitness), GuiHelper.toScaledPixels(10), row*stepheight +textpadding, paint);
            // The stamina and morale bitmaps come from GuiHelper, each drawn with its top 14
            // scaled pixels above the row baseline.
            canvas.drawBitmap(GuiHelper.fitnessBitmap(getContext(), player.getStamina()), getWidth()*2/3, row*stepheight +textpadding-GuiHelper.toScaledPixels(14), paint);

        	row++;
        	canvas.drawText(getContext().getString(R.string.Moral), GuiHelper.toScaledPixels(10), row*stepheight +textpadding, paint);
            canvas.drawBitmap(GuiHelper.moraleBitmap(getContext(), player.getMorale()), getWidth()*2/3, row*stepheight +textpadding-GuiHelper.toScaledPixels(14), paint);

        	row++;
        	canvas.drawText(getContext().getString(R.string.Verletzt), GuiHelper.toScaledPixels(10), row*stepheight +textpadding, paint);
        	
        	// A positive cooldown shows the count with a weeks label and an injury icon 16 scaled
        	// pixels to the right. Zero or less shows the no label without an icon.
        	if (player.getCooldown() > 0)
        	{
                canvas.drawBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.verletzt), getWidth()*2/3 + GuiHelper.toScaledPixels(16), row*stepheight +textpadding-GuiHelper.toScaledPixels(12), paint);
            	canvas.drawText(player.getCooldown() + " " + getContext().getString(R.string.Wochen), getWidth()*2/3, row*stepheight +textpadding, paint);
        	}
        	else
        		canvas.drawText(getContext().getString(R.string.Nein), getWidth()*2/3, row*stepheight +textpadding, paint);
        	
        	row++;
        	canvas.drawText(getContext().getString(R.string.GelbeKarten) + " " + getContext().getString(R.string.Ligaspiel), GuiHelper.toScaledPixels(10), row*stepheight +textpadding, paint);
        	// The six card and ban rows share one pattern: the icon appears only when the count is
        	// above zero, and the count itself is drawn every time, even when it is 0.
        	if (player.getStrikes() > 0)
                canvas.drawBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.gelbekarte), getWidth()*2/3 + GuiHelper.toScaledPixels(16), row*stepheight +textpadding-GuiHelper.toScaledPixels(12), paint);
        	canvas.drawText(String.valueOf(player.getStrikes()), getWidth()*2/3, row*stepheight +textpadding, paint);

        	row++;
        	canvas.drawText(getContext().getString(R.string.GelbeKarten) + " " + getContext().getString(R.string.Pokalspiel), GuiHelper.toScaledPixels(10), row*stepheight +textpadding, paint);
        	if (player.getBlocks() > 0)
                canvas.drawBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.gelbekarte), getWidth()*2/3 + GuiHelper.toScaledPixels(16), row*stepheight +textpadding-GuiHelper.toScaledPixels(12), paint);
        	canvas.drawText(String.valueOf(player.getBlocks()), getWidth()*2/3, row*stepheight +textpadding, paint);

        	row++;
        	canvas.drawText(getContext().getString(R.string.GelbeKarten) + " " + getContext().getString(R.string.Europapokalspiel), GuiHelper.toScaledPixels(10), row*stepheight +textpadding, paint);
        	if (player.getDodges() > 0)
                canvas.drawBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.gelbekarte), getWidth()*2/3 + GuiHelper.toScaledPixels(16), row*stepheight +textpadding-GuiHelper.toScaledPixels(12), paint);
        	canvas.drawText(String.valueOf(player.getDodges()), getWidth()*2/3, row*stepheight +textpadding, paint);

        	row++;
        	canvas.drawText(getContext().getString(R.string.Sperre) + " " + getContext().getString(R.string.Ligaspiel), GuiHelper.toScaledPixels(10), row*stepheight +textpadding, paint);
        	// The three ban rows use the red card icon, while the three rows above use the yellow
        	// one.
        	if (player.getLeagueBans() > 0)
                canvas.drawBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.rotekarte), getWidth()*2/3 + GuiHelper.toScaledPixels(16), row*stepheight +textpadding-GuiHelper.toScaledPixels(12), paint);
        	canvas.drawText(String.valueOf(player.getLeagueBans()), getWidth()*2/3, row*stepheight +textpadding, paint);

        	row++;
        	canvas.drawText(getContext().getString(R.string.Sperre) + " " + getContext().getString(R.string.Pokalspiel), GuiHelper.toScaledPixels(10), row*stepheight +textpadding, paint);
        	if (player.getCupBans() > 0)
                canvas.drawBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.rotekarte), getWidth()*2/3 + GuiHelper.toScaledPixels(16), row*stepheight +textpadding-GuiHelper.toScaledPixels(12), paint);
        	canvas.drawText(String.valueOf(player.getCupBans()), getWidth()*2/3, row*stepheight +textpadding, paint);

        	row++;
        	canvas.drawText(getContext().getString(R.string.Sperre) + " " + getContext().getString(R.string.Europapokalspiel), GuiHelper.toScaledPixels(10), row*stepheight +textpadding, paint);
        	if (player.getEuroCupBans() > 0)
                canvas.drawBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.rotekarte), getWidth()*2/3 + GuiHelper.toScaledPixels(16), row*stepheight +textpadding-GuiHelper.toScaledPixels(12), paint);
        	canvas.drawText(String.valueOf(player.getEuroCupBans()), getWidth()*2/3, row*stepheight +textpadding, paint);

        	
        	paint.setColor(Color.BLACK);
        }
    }

	/**
	 * Width and height each take the same 1000-scaled-pixel default. AT_MOST keeps the smaller of
	 * the spec size and the default, EXACTLY keeps the spec size, and any other mode uses the
	 * default. An AT_MOST width spec of 720 with a larger default yields 720 by 720.
	 */
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int w = GuiHelper.toScaledPixels(1000);
		int mode = MeasureSpec.getMode(widthMeasureSpec);
		int measuredwidth = MeasureSpec.getSize(widthMeasureSpec);
		int measuredheight;
		if (mode == MeasureSpec.AT_MOST)
			measuredwidth = Math.min(w, measuredwidth);
		else if (mode != MeasureSpec.EXACTLY)
			measuredwidth = w;
		
		// the height is measured from the width spec as well
		int h = GuiHelper.toScaledPixels(1000);
		mode = MeasureSpec.getMode(widthMeasureSpec);
		measuredheight = MeasureSpec.getSize(widthMeasureSpec);
		if (mode == MeasureSpec.AT_MOST)
			measuredheight = Math.min(h, measuredheight);
		else if (mode != MeasureSpec.EXACTLY)
			measuredheight = h;
		
		// Both values come from the same width spec by the same rule, so the measured view is
		// always square.
		setMeasuredDimension(measuredwidth, measuredheight);
	}
}
