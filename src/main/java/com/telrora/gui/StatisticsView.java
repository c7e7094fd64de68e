/*
 * Draws one statistics page for the coach in slot 0 straight onto the canvas: finances, record
 * results, title counts, and current and best runs split into three columns. onMeasure fixes the
 * height from the height field and takes the width from the parent's spec or a preferred width.
 * onDraw reads the session and its StatsTracker through LeagueManager on every draw and places
 * each item on a grid of equal rows, so every vertical position is a row index times the row
 * height. One Paint serves all items, and its typeface, alignment and stroke width are switched
 * for an item and set back right after, so the order of those calls decides how later rows look.
 * Value columns sit at fractions of the current view width, so they move with the measured width,
 * while labels keep fixed left offsets.
 */
package com.telrora.gui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.view.View;

import com.telrora.game.LeagueManager;
import com.telrora.manager.R;
import com.telrora.model.AutoSaveSession;
import com.telrora.model.StatsTracker;

final class StatisticsView extends View {
	
	// ============================================================================================
	// Attributes 
	
	private int height = GuiHelper.toScaledPixels(750);

	// ============================================================================================
	// Constructors 

	public StatisticsView(Context context) {
		// The view keeps no data of its own; everything shown is read in onDraw.
		super(context);
	}

	// ============================================================================================

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width follows the spec modes with the scaled 1000 as preference. EXACTLY takes the
		// parent size, AT_MOST takes the smaller of the two, and UNSPECIFIED keeps the preference.
		// With a preference of 1000 and AT_MOST 800 the result is 800; with AT_MOST 1200 it stays
		// 1000.
		int prefWidth = GuiHelper.toScaledPixels(1000);
		int specMode = MeasureSpec.getMode(widthMeasureSpec);
		int specSize = MeasureSpec.getSize(widthMeasureSpec);

		int viewWidth = prefWidth;

		if (specMode == MeasureSpec.EXACTLY) {
			viewWidth = specSize;
		} else if (specMode == MeasureSpec.AT_MOST) {
			viewWidth = Math.min(prefWidth, specSize);
		}

		// heightMeasureSpec is never read, so the reported height is the field value even under an
		// EXACTLY or smaller AT_MOST height spec.
		setMeasuredDimension(viewWidth, height);
	}

	@Override
	protected final void onDraw(Canvas canvas) {	
		// A new Paint on each draw, so nothing carries over between draws. Within one draw the
		// same Paint is used for every item, which is why each typeface, alignment or stroke
		// change is undone before the next item.
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// h is both the row height and the step between text baselines. Row n puts its baseline at
		// py + rowheight*n and its rule at rowheight*n, so each rule lies on the top edge of its
		// row, above that row's text.
		int h = GuiHelper.toScaledPixels(18);
		int rowheight = h;
		int fontsize = GuiHelper.toDensityPixels(12);
		// py centres one text line in row 0, truncated by the int cast. With h 18 and fontsize 12
		// it is 9 + 6 = 15; with fontsize 13 it is 9 + 6.5 = 15.5, cast down to 15.
		int py = (int) (h / 2.0f + fontsize / 2.0f);
		paint.setARGB(255, 255, 255, 255);
		int fontsizeHeader = fontsize+1;
		paint.setTextSize(fontsizeHeader);
		paint.setTextSize(fontsize);
		
		// Session
		AutoSaveSession session = LeagueManager.getInstance().getData().getCoachBySlot((short) 0);
		
		// Statistics
		StatsTracker stats = session.getStats();
		
		// Row 0 holds the section title in bold at x 10; the typeface goes back to default so the
		// rows below are plain.
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		canvas.drawText(getContext().getString(R.string.Finanzen), GuiHelper.toScaledPixels(10), py+0,paint);
		paint.setTypeface(Typeface.DEFAULT);
		
		// Saldo
		paint.setStrokeWidth(1.5f);
		// A heavier 1.5 rule at the top of row 1 underlines the title. The stroke returns to 1 at
		// once, so later rules are thin unless set again.
		canvas.drawLine(GuiHelper.toScaledPixels(4), rowheight*1, this.getWidth()-GuiHelper.toScaledPixels(4), rowheight*(1), paint);
		paint.setStrokeWidth(1f);
		canvas.drawText( getContext().getString(R.string.Saldo), GuiHelper.toScaledPixels(10), py+rowheight*(1), paint);
		// The money icon starts at two thirds of the width, its top 13 scaled units above the
		// baseline so it sits beside the text. The amount starts 18 units further right to clear
		// it. For a width of 900 the icon starts at 600.
		canvas.drawBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.geld), this.getWidth()*2/3, py+rowheight*1 - GuiHelper.toScaledPixels(13), paint);
		canvas.drawText(GuiHelper.formatInteger(session.getBalance()), 
				       this.getWidth()*2/3 + GuiHelper.toScaledPixels(18), py+rowheight*1, paint);

		// Header
		canvas.drawText(getContext().getString(R.string.Einnahmen),   				this.getWidth()/2, py+rowheight*(3), paint);
		// Column headings go in row 3, leaving row 2 empty as a gap. Income starts at half the
		// width and expenses at three quarters, the same x values the amounts below use, so for a
		// width of 800 the columns start at 400 and 600.
		canvas.drawText(getContext().getString(R.string.Ausgaben),   	this.getWidth()*3/4, py+rowheight*(3), paint);
		canvas.drawLine(GuiHelper.toScaledPixels(4), rowheight*(4), this.getWidth()-GuiHelper.toScaledPixels(4), rowheight*(4), paint);
		
		// Einnahmen
		canvas.drawBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.geld), 
						  this.getWidth()/2, py+rowheight*4 - GuiHelper.toScaledPixels(13), paint);
		// Total income in row 4 under its heading, icon at width/2 and text 18 scaled units to its
		// right.
		canvas.drawText(GuiHelper.formatInteger(session.getIncome()), 
						this.getWidth()/2 + GuiHelper.toScaledPixels(18), py+rowheight*4, paint);
		
		// Ausgaben
		canvas.drawBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.geld), 
				          this.getWidth()*3/4, py+rowheight*4 - GuiHelper.toScaledPixels(13), paint);
		// Total expenses in the same row, under the heading at three quarters of the width.
		canvas.drawText(GuiHelper.formatInteger(session.getExpenses()), 
				       this.getWidth()*3/4 + GuiHelper.toScaledPixels(18), py+rowheight*4, paint);
		
		// Bilanz sonstiges: positive values in the income column, negative ones in the expense column
		canvas.drawText(getContext().getString(R.string.BilanzSonstiges), GuiHelper.toScaledPixels(10), py+rowheight*(5), paint);
		// Zero counts on the income side, so a value of 0 shows in the left column. Only a value
		// below 0 moves to the expense column, and that value goes to formatInteger as it is.
		if(session.getOtherBalance()>=0) {
			canvas.drawBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.geld), 
							  this.getWidth()/2, py+rowheight*5 - GuiHelper.toScaledPixels(13), paint);
			canvas.drawText(GuiHelper.formatInteger(session.getOtherBalance()), 
							   this.getWidth()/2 + GuiHelper.toScaledPixels(18), py+rowheight*5, paint);
		} else {
			canvas.drawBitmap(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.geld), 
							  this.getWidth()*3/4, py+rowheight*5 - GuiHelper.toScaledPixels(13), paint);
			canvas.drawText(GuiHelper.formatInteger(session.getOtherBalance()), 
							this.getWidth()*3/4 + GuiHelper.toScaledPixels(18), py+rowheight*5, paint);
		}
		
		// A full-width rule at row 6 closes the finance block, and row 7 holds the bold records
		// title.
		canvas.drawLine(GuiHelper.toScaledPixels(4), rowheight*(6), this.getWidth()-GuiHelper.toScaledPixels(4), rowheight*(6), paint);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		canvas.drawText( getContext().getString(R.string.Rekorde), GuiHelper.toScaledPixels(10), py+rowheight*(7), paint);
		paint.setTypeface(Typeface.DEFAULT);
		
		paint.setStrokeWidth(1.5f);
		// Record entries start at row 8 under a 1.5 rule. Each entry takes two rows: label at x 10
		// and result right-aligned on the first, then season at x 20, matchday at a third of the
		// width and opponent at two thirds on the second. A 0.5 rule inset 10 units on each side
		// follows.
		canvas.drawLine(GuiHelper.toScaledPixels(4), rowheight*(8), this.getWidth()-GuiHelper.toScaledPixels(4), rowheight*(8), paint);
		paint.setStrokeWidth(1f);
		
		// Hoechster Heim-Sieg
		canvas.drawText( getContext().getString(R.string.HoechsterHeimSieg), GuiHelper.toScaledPixels(10), py+rowheight*(8), paint);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextAlign(Align.RIGHT);
		// With Align.RIGHT the x given is where the text ends, so the score's right edge sits 10
		// units inside the view. Alignment and typeface go back to LEFT and default right after; a
		// label drawn RIGHT at x 10 would end at x 10 and mostly fall off the left edge.
		canvas.drawText(""+stats.getBestWinHigh()+" : "+stats.getBestWinLow(), this.getWidth()-GuiHelper.toScaledPixels(10), py+rowheight*(8), paint);
		paint.setTextAlign(Align.LEFT);
		paint.setTypeface(Typeface.DEFAULT);
		// Season and matchday print as the number, a period, then the label, so season 3 gives "3.
		// " followed by the Saison string.
		canvas.drawText(stats.getBestWinSeason()+". " + getContext().getString(R.string.Saison), GuiHelper.toScaledPixels(20), py+rowheight*(9), paint);
		canvas.drawText(stats.getBestWinSide()+". " + getContext().getString(R.string.Spieltag), this.getWidth()/3, py+rowheight*(9), paint);
		canvas.drawText(stats.getBestWinOpponent(), this.getWidth()*2/3, py+rowheight*(9), paint);
		paint.setStrokeWidth(0.5f);
		canvas.drawLine(GuiHelper.toScaledPixels(10), rowheight*(10), this.getWidth()-GuiHelper.toScaledPixels(10), rowheight*(10), paint);
		paint.setStrokeWidth(1f);
		
		// Hoechster Auswaerts-Sieg
		canvas.drawText( getContext().getString(R.string.HoechsterAuswaertsSieg), GuiHelper.toScaledPixels(10), py+rowheight*(10), paint);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextAlign(Align.RIGHT);
		// The away win uses the same High-then-Low order as the home win above.
		canvas.drawText(""+stats.getBestAwayWinHigh()+" : " + stats.getBestAwayWinLow(), this.getWidth()-GuiHelper.toScaledPixels(10), py+rowheight*(10), paint);
		paint.setTextAlign(Align.LEFT);
		paint.setTypeface(Typeface.DEFAULT);
		canvas.drawText(stats.getBestAwayWinSeason()+ ". " + getContext().getString(R.string.Saison), GuiHelper.toScaledPixels(20), py+rowheight*(11), paint);
		canvas.drawText(stats.getBestAwayWinSide()+ ". " + getContext().getString(R.string.Spieltag), this.getWidth()/3, py+rowheight*(11), paint);
		canvas.drawText(stats.getBestAwayWinOpponent(), this.getWidth()*2/3, py+rowheight*(11), paint);
		paint.setStrokeWidth(0.5f);
		canvas.drawLine(GuiHelper.toScaledPixels(10), rowheight*(12), this.getWidth()-GuiHelper.toScaledPixels(10), rowheight*(12), paint);
		paint.setStrokeWidth(1f);
		
		// Hoechste Heim-Niederlage
		canvas.drawText( getContext().getString(R.string.HoechsteHeimNiederlage), GuiHelper.toScaledPixels(10), py+rowheight*(12), paint);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextAlign(Align.RIGHT);
		// Here the Low value comes first and the High value second, the reverse of the two win
		// rows. No leading "" is needed, since the first + already joins with a String.
		canvas.drawText(stats.getSeatLossLow()+ " : " + stats.getSeatLossHigh(), this.getWidth()-GuiHelper.toScaledPixels(10), py+rowheight*(12), paint);
		paint.setTextAlign(Align.LEFT);
		paint.setTypeface(Typeface.DEFAULT);
		canvas.drawText(stats.getSeatLossSeason()+ ". " + getContext().getString(R.string.Saison), GuiHelper.toScaledPixels(20), py+rowheight*(13), paint);
		canvas.drawText(stats.getSeatLossSide()+ ". " + getContext().getString(R.string.Spieltag), this.getWidth()/3, py+rowheight*(13), paint);
		canvas.drawText(stats.getSeatLossOpponent(), this.getWidth()*2/3, py+rowheight*(13), paint);
		paint.setStrokeWidth(0.5f);
		canvas.drawLine(GuiHelper.toScaledPixels(10), rowheight*(14), this.getWidth()-GuiHelper.toScaledPixels(10), rowheight*(14), paint);
		paint.setStrokeWidth(1f);
		
		// Hoechste Auswaerts-Niederlage
		canvas.drawText( getContext().getString(R.string.HoechsteAuswaertsNiederlage), GuiHelper.toScaledPixels(10), py+rowheight*(14), paint);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextAlign(Align.RIGHT);
		// Same Low-then-High order as the home loss row.
		canvas.drawText(""+stats.getOtherLossLow()+" : " + stats.getOtherLossHigh(), this.getWidth()-GuiHelper.toScaledPixels(10), py+rowheight*(14), paint);
		paint.setTextAlign(Align.LEFT);
		paint.setTypeface(Typeface.DEFAULT);
		canvas.drawText(stats.getOtherLossSeason()+ ". " + getContext().getString(R.string.Saison), GuiHelper.toScaledPixels(20), py+rowheight*(15), paint);
		canvas.drawText(stats.getOtherLossSide()+ ". " + getContext().getString(R.string.Spieltag), this.getWidth()/3, py+rowheight*(15), paint);
		canvas.drawText(stats.getOtherLossOpponent(), this.getWidth()*2/3, py+rowheight*(15), paint);
		paint.setStrokeWidth(0.5f);
		canvas.drawLine(GuiHelper.toScaledPixels(10), rowheight*(16), this.getWidth()-GuiHelper.toScaledPixels(10), rowheight*(16), paint);
		paint.setStrokeWidth(1f);
		
		// MaxAnzahlToreHeim
		canvas.drawText( getContext().getString(R.string.MaxAnzahlToreHeim), GuiHelper.toScaledPixels(10), py+rowheight*(16), paint);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextAlign(Align.RIGHT);
		// The leading "" makes the single value a String for drawText, as there is no second
		// operand to join with.
		canvas.drawText(""+stats.getMaxScore(), this.getWidth()-GuiHelper.toScaledPixels(10), py+rowheight*(16), paint);
		paint.setTextAlign(Align.LEFT);
		paint.setTypeface(Typeface.DEFAULT);
		canvas.drawText(stats.getMaxScoreSeason()+ ". " + getContext().getString(R.string.Saison), GuiHelper.toScaledPixels(20), py+rowheight*(17), paint);
		canvas.drawText(stats.getMaxScoreSide()+ ". " + getContext().getString(R.string.Spieltag), this.getWidth()/3, py+rowheight*(17), paint);
		canvas.drawText(stats.getMaxScoreOpponent(), this.getWidth()*2/3, py+rowheight*(17), paint);
		paint.setStrokeWidth(0.5f);
		canvas.drawLine(GuiHelper.toScaledPixels(10), rowheight*(18), this.getWidth()-GuiHelper.toScaledPixels(10), rowheight*(18), paint);
		paint.setStrokeWidth(1f);
		
		// MaxAnzahlToreAuswaerts
		canvas.drawText( getContext().getString(R.string.MaxAnzahlToreAuswaerts), GuiHelper.toScaledPixels(10), py+rowheight*(18), paint);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextAlign(Align.RIGHT);
		canvas.drawText(""+stats.getMaxOtherScore(), this.getWidth()-GuiHelper.toScaledPixels(10), py+rowheight*(18), paint);
		paint.setTextAlign(Align.LEFT);
		paint.setTypeface(Typeface.DEFAULT);
		canvas.drawText(stats.getMaxOtherScoreSeason()+ ". " + getContext().getString(R.string.Saison), GuiHelper.toScaledPixels(20), py+rowheight*(19), paint);
		canvas.drawText(stats.getMaxOtherScoreSide()+ ". " + getContext().getString(R.string.Spieltag), this.getWidth()/3, py+rowheight*(19), paint);
		canvas.drawText(stats.getMaxOtherScoreOpponent(), this.getWidth()*2/3, py+rowheight*(19), paint);
		paint.setStrokeWidth(0.5f);
		canvas.drawLine(GuiHelper.toScaledPixels(10), rowheight*(20), this.getWidth()-GuiHelper.toScaledPixels(10), rowheight*(20), paint);
		paint.setStrokeWidth(1f);
		
		// MaxAnzahlGegentoreHeim
		canvas.drawText( getContext().getString(R.string.MaxAnzahlGegentoreHeim), GuiHelper.toScaledPixels(10), py+rowheight*(20), paint);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextAlign(Align.RIGHT);
		canvas.drawText(""+stats.getMaxConceded(), this.getWidth()-GuiHelper.toScaledPixels(10), py+rowheight*(20), paint);
		paint.setTextAlign(Align.LEFT);
		paint.setTypeface(Typeface.DEFAULT);
		canvas.drawText(stats.getMaxConcededSeason()+ ". " + getContext().getString(R.string.Saison), GuiHelper.toScaledPixels(20), py+rowheight*(21), paint);
		canvas.drawText(stats.getMaxConcededSide()+ ". " + getContext().getString(R.string.Spieltag), this.getWidth()/3, py+rowheight*(21), paint);
		canvas.drawText(stats.getMaxConcededOpponent(), this.getWidth()*2/3, py+rowheight*(21), paint);
		paint.setStrokeWidth(0.5f);
		canvas.drawLine(GuiHelper.toScaledPixels(10), rowheight*(22), this.getWidth()-GuiHelper.toScaledPixels(10), rowheight*(22), paint);
		paint.setStrokeWidth(1f);
		
		// MaxAnzahlGegentoreAuswaerts
		canvas.drawText( getContext().getString(R.string.MaxAnzahlGegentoreAuswaerts), GuiHelper.toScaledPixels(10), py+rowheight*(22), paint);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextAlign(Align.RIGHT);
		canvas.drawText(""+stats.getMaxOtherConceded(), this.getWidth()-GuiHelper.toScaledPixels(10), py+rowheight*(22), paint);
		paint.setTextAlign(Align.LEFT);
		paint.setTypeface(Typeface.DEFAULT);
		canvas.drawText(stats.getMaxOtherConcededSeason()+ ". " + getContext().getString(R.string.Saison), GuiHelper.toScaledPixels(20), py+rowheight*(23), paint);
		canvas.drawText(stats.getMaxOtherConcededSide()+ ". " + getContext().getString(R.string.Spieltag), this.getWidth()/3, py+rowheight*(23), paint);
		// The last record entry gets no thin rule; the full-width rule at row 24 follows directly.
		canvas.drawText(stats.getMaxOtherConcededOpponent(), this.getWidth()*2/3, py+rowheight*(23), paint);
		
		canvas.drawLine(GuiHelper.toScaledPixels(4), rowheight*(24), this.getWidth()-GuiHelper.toScaledPixels(4), rowheight*(24), paint);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		// Row 25 title joins two strings, the second wrapped in parentheses after a space.
		canvas.drawText(getContext().getString(R.string.LigaStatistik) + " (" + getContext().getString(R.string.Rekordserien) + ")", GuiHelper.toScaledPixels(10), py+rowheight*(25), paint);
				
		paint.setTypeface(Typeface.DEFAULT);
		
		paint.setStrokeWidth(1.5f);
		// Title counts start at row 26, one per row, with bold values right-aligned at the same
		// edge as the record results.
		canvas.drawLine(GuiHelper.toScaledPixels(4), rowheight*(26), this.getWidth()-GuiHelper.toScaledPixels(4), rowheight*(26), paint);
		paint.setStrokeWidth(1f);

		// Anzahl Meister
		canvas.drawText(getContext().getString(R.string.AnzahlMeister), GuiHelper.toScaledPixels(10), py+rowheight*(26), paint);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextAlign(Align.RIGHT);
		// The title counts are read from the session, like the finance values, not from the
		// StatsTracker.
		canvas.drawText(""+session.getLeagueTitles(), this.getWidth()-GuiHelper.toScaledPixels(10), py+rowheight*(26), paint);
		paint.setTextAlign(Align.LEFT);
		paint.setTypeface(Typeface.DEFAULT);
		paint.setStrokeWidth(0.5f);
		canvas.drawLine(GuiHelper.toScaledPixels(10), rowheight*(27), this.getWidth()-GuiHelper.toScaledPixels(10), rowheight*(27), paint);
		paint.setStrokeWidth(1f);
		
		// Anzahl Pokal
		canvas.drawText(getContext().getString(R.string.AnzahlPokal), GuiHelper.toScaledPixels(10), py+rowheight*(27), paint);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextAlign(Align.RIGHT);
		canvas.drawText(""+session.getCupTitles(), this.getWidth()-GuiHelper.toScaledPixels(10), py+rowheight*(27), paint);
		paint.setTextAlign(Align.LEFT);
		paint.setTypeface(Typeface.DEFAULT);
		paint.setStrokeWidth(0.5f);
		canvas.drawLine(GuiHelper.toScaledPixels(10), rowheight*(28), this.getWidth()-GuiHelper.toScaledPixels(10), rowheight*(28), paint);
		paint.setStrokeWidth(1f);
		
		// Anzahl Europokal
		canvas.drawText(getContext().getString(R.string.AnzahlEuropokal), GuiHelper.toScaledPixels(10), py+rowheight*(28), paint);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextAlign(Align.RIGHT);
		// The third count at row 28 has no thin rule under it; the full-width rule at row 29
		// closes it.
		canvas.drawText(""+session.getEurocupTitles(), this.getWidth()-GuiHelper.toScaledPixels(10), py+rowheight*(28), paint);
		paint.setTextAlign(Align.LEFT);
		paint.setTypeface(Typeface.DEFAULT);
		
		// Heim   Auswaerts    Gesamt
		canvas.drawLine(GuiHelper.toScaledPixels(4), rowheight*(29), this.getWidth()-GuiHelper.toScaledPixels(4), rowheight*(29), paint);
		// Three right-aligned headings in row 30 end at 5/9 of the width, at 7/9 minus 4 units and
		// at the width minus 8. For a width of 900 that is 500, 700 minus 4 and 900 minus 8. The
		// run rows below reuse exactly these x values, so each figure ends under its heading.
		paint.setTextAlign(Align.RIGHT);
		canvas.drawText( getContext().getString(R.string.Statistik_Heim), this.getWidth()*5/9, py+rowheight*(30), paint);
		canvas.drawText( getContext().getString(R.string.Statistik_Auswaerts), this.getWidth()*7/9-GuiHelper.toScaledPixels(4), py+rowheight*(30), paint);
		canvas.drawText( getContext().getString(R.string.Statistik_Gesamt), this.getWidth()-GuiHelper.toScaledPixels(8), py+rowheight*(30), paint);
		paint.setTextAlign(Align.LEFT);
		canvas.drawLine(GuiHelper.toScaledPixels(4), rowheight*(31), this.getWidth()-GuiHelper.toScaledPixels(4), rowheight*(31), paint);
		
		// Siege
		canvas.drawText( getContext().getString(R.string.AnzahlSiege),GuiHelper.toScaledPixels(10), py+rowheight*(31), paint);
		paint.setTextAlign(Align.RIGHT);
		// Each cell shows the current run with the best run in parentheses, so 3 and 7 give "3
		// (7)". Seat values fill the first column, Other values the second and the plain values
		// the third.
		canvas.drawText( "" + stats.getWinRunSeat() + " (" + stats.getBestWinRunSeat() + ")", this.getWidth()*5/9, py+rowheight*(31), paint);
		canvas.drawText( "" + stats.getWinRunOther() + " (" + stats.getBestWinRunOther() + ")", this.getWidth()*7/9-GuiHelper.toScaledPixels(4), py+rowheight*(31), paint);
		canvas.drawText( "" + stats.getWinRun() + " (" + stats.getBestWinRun() + ")", this.getWidth()-GuiHelper.toScaledPixels(8), py+rowheight*(31), paint);
		// Back to LEFT so the next row's label starts at x 10 and not ends there.
		paint.setTextAlign(Align.LEFT);
		
		// Niederlagen
		canvas.drawText( getContext().getString(R.string.AnzahlNiederlagen),GuiHelper.toScaledPixels(10), py+rowheight*(32), paint);
		paint.setTextAlign(Align.RIGHT);
		canvas.drawText( "" + stats.getLossRunSeat() + " (" + stats.getBestLossRunSeat() + ")", this.getWidth()*5/9, py+rowheight*(32), paint);
		canvas.drawText( "" + stats.getLossRunOther() + " (" + stats.getBestLossRunOther() + ")", this.getWidth()*7/9-GuiHelper.toScaledPixels(4), py+rowheight*(32), paint);
		canvas.drawText( "" + stats.getLossRun() + " (" + stats.getBestLossRun() + ")", this.getWidth()-GuiHelper.toScaledPixels(8), py+rowheight*(32), paint);
		paint.setTextAlign(Align.LEFT);
		
		// Unendschieden
		canvas.drawText( getContext().getString(R.string.AnzahlUnendschieden),GuiHelper.toScaledPixels(10), py+rowheight*(33), paint);
		paint.setTextAlign(Align.RIGHT);
		canvas.drawText( "" + stats.getDrawRunSeat() + " (" + stats.getBestDrawRunSeat() + ")", this.getWidth()*5/9, py+rowheight*(33), paint);
		canvas.drawText( "" + stats.getDrawRunOther() + " (" + stats.getBestDrawRunOther() + ")", this.getWidth()*7/9-GuiHelper.toScaledPixels(4), py+rowheight*(33), paint);
		canvas.drawText( "" + stats.getDrawRun() + " (" + stats.getBestDrawRun() + ")", this.getWidth()-GuiHelper.toScaledPixels(8), py+rowheight*(33), paint);
		paint.setTextAlign(Align.LEFT);
		
		// Nicht verloren
		canvas.drawText( getContext().getString(R.string.AnzahlNichtVerloren),GuiHelper.toScaledPixels(10), py+rowheight*(34), paint);
		paint.setTextAlign(Align.RIGHT);
		canvas.drawText( "" + stats.getUnbeatenRunSeat() + " (" + stats.getBestUnbeatenRunSeat() + ")", this.getWidth()*5/9, py+rowheight*(34), paint);
		canvas.drawText( "" + stats.getUnbeatenRunOther() + " (" + stats.getBestUnbeatenRunOther() + ")", this.getWidth()*7/9-GuiHelper.toScaledPixels(4), py+rowheight*(34), paint);
		canvas.drawText( "" + stats.getUnbeatenRun() + " (" + stats.getBestUnbeatenRun() + ")", this.getWidth()-GuiHelper.toScaledPixels(8), py+rowheight*(34), paint);
		paint.setTextAlign(Align.LEFT);
		
		// Ohne Sieg
		canvas.drawText( getContext().getString(R.string.AnzahlOhneSieg),GuiHelper.toScaledPixels(10), py+rowheight*(35), paint);
		paint.setTextAlign(Align.RIGHT);
		canvas.drawText( "" + stats.getWinlessRunSeat() + " (" + stats.getBestWinlessRunSeat() + ")", this.getWidth()*5/9, py+rowheight*(35), paint);
		canvas.drawText( "" + stats.getWinlessRunOther() + " (" + stats.getBestWinlessRunOther() + ")", this.getWidth()*7/9-GuiHelper.toScaledPixels(4), py+rowheight*(35), paint);
		canvas.drawText( "" + stats.getWinlessRun() + " (" + stats.getBestWinlessRun() + ")", this.getWidth()-GuiHelper.toScaledPixels(8), py+rowheight*(35), paint);
		paint.setTextAlign(Align.LEFT);
		
		// Ohne Gegentor
		canvas.drawText( getContext().getString(R.string.AnzahlOhneGegentor),GuiHelper.toScaledPixels(10), py+rowheight*(36), paint);
		paint.setTextAlign(Align.RIGHT);
		canvas.drawText( "" + stats.getShutoutRunSeat() + " (" + stats.getBestShutoutRunSeat() + ")", this.getWidth()*5/9, py+rowheight*(36), paint);
		canvas.drawText( "" + stats.getShutoutRunOther() + " (" + stats.getBestShutoutRunOther() + ")", this.getWidth()*7/9-GuiHelper.toScaledPixels(4), py+rowheight*(36), paint);
		canvas.drawText( "" + stats.getShutoutRun() + " (" + stats.getBestShutoutRun() + ")", this.getWidth()-GuiHelper.toScaledPixels(8), py+rowheight*(36), paint);
		paint.setTextAlign(Align.LEFT);
		
		// Ohne Tor
		canvas.drawText( getContext().getString(R.string.AnzahlOhneTor),GuiHelper.toScaledPixels(10), py+rowheight*(37), paint);
		paint.setTextAlign(Align.RIGHT);
		canvas.drawText( "" + stats.getCleanSheetRunSeat() + " (" + stats.getBestCleanSheetRunSeat() + ")", this.getWidth()*5/9, py+rowheight*(37), paint);
		canvas.drawText( "" + stats.getCleanSheetRunOther() + " (" + stats.getBestCleanSheetRunOther() + ")", this.getWidth()*7/9-GuiHelper.toScaledPixels(4), py+rowheight*(37), paint);
		canvas.drawText( "" + stats.getCleanSheetRun() + " (" + stats.getBestCleanSheetRun() + ")", this.getWidth()-GuiHelper.toScaledPixels(8), py+rowheight*(37), paint);
		// The final reset leaves the Paint LEFT-aligned, though it is a local that is not used
		// after this method.
		paint.setTextAlign(Align.LEFT);
	}
	
}
