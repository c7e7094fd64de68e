/*
 * Custom view that draws a season summary from a SeasonResults object. It paints a translucent
 * rounded panel, a title row, labelled rows for the champion, three promoted clubs, three
 * relegated clubs and the cup and European cup winners, and then one red line for each end-of-game
 * flag that is set. The height is split into 12 equal rows, and names start at two thirds of the
 * width. A name that ends with the club title of the coach in slot 0 gets
 * GuiHelper.colorFor(true); the other names are white. Nothing is drawn until setResults supplies
 * a non-null object.
 */
package com.telrora.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.telrora.game.LeagueManager;
import com.telrora.manager.R;

final class SeasonResultsView extends View {
  /**
   * Null until setResults is called; onDraw draws nothing while it stays null.
   */
  private SeasonResults results = null;
  public SeasonResultsView(Context context) {
    super(context);
  }

  /**
   * Stores the reference only and does not invalidate, so the new results show only on the next
   * redraw that something else triggers.
   */
  public final void setResults(SeasonResults results)
  {
    this.results = results;
  }
  
  /**
   * While results is null the sizes stay zero and nothing is drawn at all, not even the panel.
   */
  protected final void onDraw(Canvas canvas)
  {
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    int rowLineHeight = 0;
    int rowHeight = 0;
    int textSize = 0;
    int textCenterOffset = 0;
    
    if( results != null )
    {
      int maxElements = 12;
      // Integer division drops the remainder: a height of 600 gives rows of 50, and a height of
      // 610 also gives 50, with 10 pixels unused at the bottom.
      rowHeight = this.getHeight() / maxElements;
      textSize = GuiHelper.toDensityPixels(12);
      // Baseline offset that puts text near the middle of a row: half the row plus half the text
      // size. For example, rowHeight 50 and textSize 24 give 25 + 12 = 37.
      textCenterOffset = (int)(rowHeight / 2f + textSize / 2f);
      // Computed the same way as rowHeight; every row position below uses this value.
      rowLineHeight = getHeight() / maxElements;

      
      // Entries are highlighted when they end with this name, the club of the manager in slot 0.
      String mainTeamName = LeagueManager.getInstance().getData().getCoachBySlot((short) 0).getClub().getTitle();
      
      // Translucent black backdrop, inset 3 pixels on every side, with corner radius of 5 scaled
      // pixels.
      paint.setARGB(150, 0, 0, 0);
      canvas.drawRoundRect(new RectF(3, 3, this.getWidth() - 3, this.getHeight() - 3), GuiHelper.toScaledPixels(5), GuiHelper.toScaledPixels(5), paint);
  
      paint.setARGB(255, 255, 255, 255);
      // The title is one size larger than the rows; the size goes back to textSize right after the
      // title is drawn.
      paint.setTextSize(textSize + 1);
      // The title uses row 0 and the same y formula as the other rows.
      canvas.drawText(getContext().getString(R.string.Saisonwechsel), GuiHelper.toScaledPixels(10), 0 * rowLineHeight + textCenterOffset, paint);
      paint.setTextSize(textSize);

      {
        // counter is the current row index: champion in row 1, promotions in rows 2 to 4,
        // relegations in rows 5 to 7, cup in row 8, European cup in row 9, and flag lines from row
        // 10.
        int counter = 1;
  
        paint.setColor(Color.WHITE);
        // Only the first row of each group draws a separator along its top edge and the label on
        // the left; the rows after it show just the name.
        canvas.drawLine(GuiHelper.toScaledPixels(4), (counter * rowLineHeight), getWidth() - GuiHelper.toScaledPixels(4), (counter * rowLineHeight), paint);
        canvas.drawText(getContext().getString(R.string.Meister), GuiHelper.toScaledPixels(10), counter * rowLineHeight + textCenterOffset, paint);
        
        // Suffix test, so any text before the club title still gets the highlight; getters never
        // return null, so an unset entry cannot throw here.
        if( results.getChampion().endsWith(mainTeamName) )
        {
          paint.setColor(GuiHelper.colorFor(true));
        }
        else
        {
          paint.setColor(Color.WHITE);
        }
        // Names start at two thirds of the width using integer math; for example, a width of 900
        // gives x 600.
        canvas.drawText(results.getChampion(), (getWidth() * 2 / 3), counter * rowLineHeight + textCenterOffset, paint);
        counter += 1;
  
        paint.setColor(Color.WHITE);
        canvas.drawLine(GuiHelper.toScaledPixels(4), (counter * rowLineHeight), getWidth() - GuiHelper.toScaledPixels(4), (counter * rowLineHeight), paint);
        canvas.drawText(getContext().getString(R.string.Aufsteiger), GuiHelper.toScaledPixels(10), counter * rowLineHeight + textCenterOffset, paint);
        if( results.getPromotion1().endsWith(mainTeamName) )
        {
          paint.setColor(GuiHelper.colorFor(true));
        }
        else
        {
          paint.setColor(Color.WHITE);
        }
        canvas.drawText(results.getPromotion1(), (getWidth() * 2 / 3), counter * rowLineHeight + textCenterOffset, paint);          
        counter += 1;
  
        paint.setColor(Color.WHITE);
        if( results.getPromotion2().endsWith(mainTeamName) )
        {
          paint.setColor(GuiHelper.colorFor(true));
        }
        else
        {
          paint.setColor(Color.WHITE);
        }
        canvas.drawText(results.getPromotion2(), (getWidth() * 2 / 3), counter * rowLineHeight + textCenterOffset, paint);          
        counter += 1;
  
        paint.setColor(Color.WHITE);
        if( results.getPromotion3().endsWith(mainTeamName) )
        {
          paint.setColor(GuiHelper.colorFor(true));
        }
        else
        {
          paint.setColor(Color.WHITE);
        }
        canvas.drawText(results.getPromotion3(), (getWidth() * 2 / 3), counter * rowLineHeight + textCenterOffset, paint);          
        counter += 1;
  
        paint.setColor(Color.WHITE);
        canvas.drawLine(GuiHelper.toScaledPixels(4), (counter * rowLineHeight), getWidth() - GuiHelper.toScaledPixels(4), (counter * rowLineHeight), paint);
        canvas.drawText(getContext().getString(R.string.Absteiger), GuiHelper.toScaledPixels(10), counter * rowLineHeight + textCenterOffset, paint);
        if( results.getRelegation1().endsWith(mainTeamName) )
        {
          paint.setColor(GuiHelper.colorFor(true));
        }
        else
        {
          paint.setColor(Color.WHITE);
        }
        canvas.drawText(results.getRelegation1(), (getWidth() * 2 / 3), counter * rowLineHeight + textCenterOffset, paint);          
        counter += 1;
  
        paint.setColor(Color.WHITE);
        if( results.getRelegation2().endsWith(mainTeamName) )
        {
          paint.setColor(GuiHelper.colorFor(true));
        }
        else
        {
          paint.setColor(Color.WHITE);
        }
        canvas.drawText(results.getRelegation2(), (getWidth() * 2 / 3), counter * rowLineHeight + textCenterOffset, paint);          
        counter += 1;
  
        paint.setColor(Color.WHITE);
        if( results.getRelegation3().endsWith(mainTeamName) )
        {
          paint.setColor(GuiHelper.colorFor(true));
        }
        else
        {
          paint.setColor(Color.WHITE);
        }
        canvas.drawText(results.getRelegation3(), (getWidth() * 2 / 3), counter * rowLineHeight + textCenterOffset, paint);          
        counter += 1;
  
        paint.setColor(Color.WHITE);
        canvas.drawLine(GuiHelper.toScaledPixels(4), (counter * rowLineHeight), getWidth() - GuiHelper.toScaledPixels(4), (counter * rowLineHeight), paint);
        canvas.drawText(getContext().getString(R.string.Pokalsieger), GuiHelper.toScaledPixels(10), counter * rowLineHeight + textCenterOffset, paint);
        if( results.getCupWinner().endsWith(mainTeamName) )
        {
          paint.setColor(GuiHelper.colorFor(true));
        }
        else
        {
          paint.setColor(Color.WHITE);
        }
        canvas.drawText(results.getCupWinner(), (getWidth() * 2 / 3), counter * rowLineHeight + textCenterOffset, paint);
        counter += 1;
  
        paint.setColor(Color.WHITE);
        canvas.drawLine(GuiHelper.toScaledPixels(4), (counter * rowLineHeight), getWidth() - GuiHelper.toScaledPixels(4), (counter * rowLineHeight), paint);
        canvas.drawText(getContext().getString(R.string.EuroPokalsieger), GuiHelper.toScaledPixels(10), counter * rowLineHeight + textCenterOffset, paint);
        if( results.getEuropeCupWinner().endsWith(mainTeamName) )
        {
          paint.setColor(GuiHelper.colorFor(true));
        }
        else
        {
          paint.setColor(Color.WHITE);
        }
        canvas.drawText(results.getEuropeCupWinner(), (getWidth() * 2 / 3), counter * rowLineHeight + textCenterOffset, paint);
        counter += 1;
        
        // Closing separator above row 10, drawn even when no flag is set.
        paint.setColor(Color.WHITE);
        canvas.drawLine(GuiHelper.toScaledPixels(4), (counter * rowLineHeight), getWidth() - GuiHelper.toScaledPixels(4), (counter * rowLineHeight), paint);
        // Each flag that is set takes the next free row in red, so with only noMoney set its text
        // lands in row 10, not row 11.
        if( results.isDownstairs() )
        {
          paint.setColor(Color.RED);
          canvas.drawText(getContext().getString(R.string.GameOverDownstairs), GuiHelper.toScaledPixels(10), counter * rowLineHeight + textCenterOffset, paint);
          counter += 1;
        }
        if( results.isNoMoney() )
        {
          paint.setColor(Color.RED);
          canvas.drawText(getContext().getString(R.string.GameOverNoMoney), GuiHelper.toScaledPixels(10), counter * rowLineHeight + textCenterOffset, paint);
          counter += 1;
        }
        if( results.isLiteEnd() )
        {
          paint.setColor(Color.RED);
          // The last flag line does not advance counter, because nothing is drawn after it.
          canvas.drawText(getContext().getString(R.string.GameOverLiteEnd), GuiHelper.toScaledPixels(10), counter * rowLineHeight + textCenterOffset, paint);
        }
      }
    }
  }

  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int defaultWidth = GuiHelper.toScaledPixels(1000);
    int specMode = MeasureSpec.getMode(widthMeasureSpec);
    int specSize = MeasureSpec.getSize(widthMeasureSpec);
    int predictedWidth;
    // EXACTLY takes the parent's size, AT_MOST caps the default of 1000 scaled pixels at that
    // size, and UNSPECIFIED uses the default; for example, AT_MOST 720 gives 720 whenever 1000
    // scaled pixels is larger.
    if(specMode == MeasureSpec.EXACTLY)
      predictedWidth = specSize;
    else
    if(specMode == MeasureSpec.AT_MOST)
      predictedWidth = Math.min(defaultWidth, specSize);
    else
      predictedWidth = defaultWidth;
    
    int defaultHeight = GuiHelper.toScaledPixels(1000);
    specMode = MeasureSpec.getMode(widthMeasureSpec);
    specSize = MeasureSpec.getSize(widthMeasureSpec);
    int predictedHeight;
    if(specMode == MeasureSpec.EXACTLY)
      predictedHeight = specSize;
    else
    if(specMode == MeasureSpec.AT_MOST)
      predictedHeight = Math.min(defaultHeight, specSize);
    else
      predictedHeight = defaultHeight;
    
    setMeasuredDimension(predictedWidth, predictedHeight);
  }
}
