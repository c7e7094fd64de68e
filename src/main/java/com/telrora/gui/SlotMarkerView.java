/*
 * Marker placed over the lineup pitch at a position slot. resetSlots fills a list of 32 slots,
 * placed as percentages of AufstellungView's pitch size, which it reads when it runs.
 * findNearestSlot picks the slot closest to a point and stores it as selected. moveTo then shifts
 * this view over that slot through RelativeLayout margins, or hides it when given null. The marker
 * draws a translucent circle with a rounded rectangle inside, sized as a card plus fixed margins.
 */
package com.telrora.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Iterator;
import java.util.Vector;

final class SlotMarkerView extends View {
  public SlotMarkerView(Context context) {
    super(context);
    // Raw Vector of Slot, empty until resetSlots runs; until then both find methods return null.
    slots = new Vector();
    selected = null;
  }

  /**
   * Converts percent of the field size to pixels. Example: pitchWidth 400 and x 25 give 100. The
   * field size is read at call time, so slots keep the positions from their last reset.
   */
  private static int[] toPoint(int x, int y)
  {
    return (new int[] {
      (int)(((double)AufstellungView.pitchWidth * (double)x) / 100D), (int)(((double)AufstellungView.pitchHeight * (double)y) / 100D)
    });
  }

  /**
   * Returns the closest slot, or null if none lies within maxDistance or the list is empty. The
   * result is also stored as selected, so a miss clears the selection.
   */
  public final Slot findNearestSlot(int desiredX, int desiredY, int maxDistance)
  {
    // Starting minimum; with an empty list no slot replaces null, so the result is null whatever
    // maxDistance is.
    double minDist = 1000000D;
    Slot resultSlot = null;
    for (Iterator i = slots.iterator(); i.hasNext();)
    {
      Slot slot = (Slot)i.next();
      double dist = slot.distanceTo(desiredX, desiredY);
      // Strict less-than keeps the earlier slot in list order when two slots are at the same
      // distance.
      if(dist < minDist)
      {
        minDist = dist;
        resultSlot = slot;
      }
    }

    // A distance equal to maxDistance still counts as a hit: with maxDistance 50, a nearest
    // distance of 50.0 keeps the slot and 50.1 drops it.
    if(minDist > maxDistance)
      resultSlot = null;
    selected = resultSlot;
    return selected;
  }

  /**
   * Linear search in list order; returns the first slot with the id, or null when none matches or
   * the list is empty.
   */
  public final Slot findSlotById(short id)
  {
    Iterator iterator = slots.iterator();
    Slot slot;
    do
    {
      if(!iterator.hasNext())
        return null;
      slot = (Slot)iterator.next();
    } while(slot.getId() != id);
    return slot;
  }

  /**
   * Rebuilds the 32 slots with ids 1 to 32, each used once. Columns sit at x 10, 30, 50, 70 and 90
   * percent. Row y 95 holds id 1. Rows 80 and 75 hold ids 2 to 6 over 7 to 11. Rows 55, 50 and 45
   * hold three slots per column for ids 12 to 26. Rows 25 and 20 hold ids 27 to 32 in the middle
   * three columns only.
   */
  public final void resetSlots()
  {
    // Clearing first keeps repeated resets from doubling the list.
    slots.clear();
    // On a 400 by 600 pitch, toPoint(50, 95) gives (200, 570).
    slots.add(new Slot(toPoint(50, 95), (short)1));
    slots.add(new Slot(toPoint(10, 80), (short)2));
    slots.add(new Slot(toPoint(10, 75), (short)7));
    slots.add(new Slot(toPoint(30, 80), (short)4));
    slots.add(new Slot(toPoint(30, 75), (short)9));
    slots.add(new Slot(toPoint(50, 80), (short)5));
    slots.add(new Slot(toPoint(50, 75), (short)10));
    slots.add(new Slot(toPoint(70, 80), (short)6));
    slots.add(new Slot(toPoint(70, 75), (short)11));
    slots.add(new Slot(toPoint(90, 80), (short)3));
    slots.add(new Slot(toPoint(90, 75), (short)8));
    slots.add(new Slot(toPoint(10, 55), (short)22));
    slots.add(new Slot(toPoint(10, 50), (short)12));
    slots.add(new Slot(toPoint(10, 45), (short)17));
    slots.add(new Slot(toPoint(30, 55), (short)23));
    slots.add(new Slot(toPoint(30, 50), (short)13));
    slots.add(new Slot(toPoint(30, 45), (short)18));
    slots.add(new Slot(toPoint(50, 55), (short)25));
    slots.add(new Slot(toPoint(50, 50), (short)15));
    slots.add(new Slot(toPoint(50, 45), (short)20));
    slots.add(new Slot(toPoint(70, 55), (short)24));
    slots.add(new Slot(toPoint(70, 50), (short)14));
    slots.add(new Slot(toPoint(70, 45), (short)19));
    slots.add(new Slot(toPoint(90, 55), (short)26));
    slots.add(new Slot(toPoint(90, 50), (short)16));
    slots.add(new Slot(toPoint(90, 45), (short)21));
    slots.add(new Slot(toPoint(30, 25), (short)30));
    slots.add(new Slot(toPoint(30, 20), (short)27));
    slots.add(new Slot(toPoint(50, 25), (short)31));
    slots.add(new Slot(toPoint(50, 20), (short)28));
    slots.add(new Slot(toPoint(70, 25), (short)32));
    slots.add(new Slot(toPoint(70, 20), (short)29));
  }

  /**
   * Null hides the marker, so the result of findNearestSlot can be passed straight in and a miss
   * hides it.
   */
  public final void moveTo(Slot nearestSlot)
  {
    if(nearestSlot != null)
    {
      // The cast needs RelativeLayout params from the parent; any other params type throws
      // ClassCastException.
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)getLayoutParams();
      // The offsets of 15 and 10 scaled pixels are half of the extra 30 and 20 that onMeasure
      // adds, so the card area sits centred inside the marker.
      params.leftMargin = nearestSlot.getLeft() - GuiHelper.toScaledPixels(15);
      params.topMargin = nearestSlot.getTop() - GuiHelper.toScaledPixels(10);
      setLayoutParams(params);
      setVisibility(View.VISIBLE);
    } else
    {
      setVisibility(View.INVISIBLE);
    }
  }

  /**
   * The same circle is drawn twice, first as a fill at alpha 150 and then as a 2-pixel outline at
   * alpha 200, with a radius of half the width minus 2 scaled pixels. A more opaque rounded
   * rectangle, inset 10 and 11 scaled pixels, is drawn inside it.
   */
  protected final void onDraw(Canvas canvas)
  {
    Paint paint = new Paint();
    paint.setAntiAlias(true);

    paint.setStyle(android.graphics.Paint.Style.FILL);
    paint.setColor(Color.argb(150, 250, 250, 250));
    canvas.drawCircle(getWidth() / 2, getHeight() / 2, (getWidth() / 2) - GuiHelper.toScaledPixels(2), paint);

    paint.setStyle(android.graphics.Paint.Style.STROKE);
    paint.setStrokeWidth(2.0F);
    paint.setColor(Color.argb(200, 250, 250, 250));
    canvas.drawCircle(getWidth() / 2, getHeight() / 2, (getWidth() / 2) - GuiHelper.toScaledPixels(2), paint);

    paint.setStyle(android.graphics.Paint.Style.FILL);
    paint.setColor(Color.argb(200, 250, 250, 250));
    canvas.drawRoundRect(new RectF(GuiHelper.toScaledPixels(10), GuiHelper.toScaledPixels(10), getWidth() - GuiHelper.toScaledPixels(11), getHeight() - GuiHelper.toScaledPixels(11)), 5F, 5F, paint);

    paint.setStyle(android.graphics.Paint.Style.STROKE);
    paint.setStrokeWidth(2.0F);
    paint.setColor(Color.argb(250, 250, 250, 250));
  }

  /**
   * Fixed size whatever the specs say: a card plus 30 scaled pixels in width and 20 in height.
   */
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    setMeasuredDimension(AufstellungView.CARD_WIDTH + GuiHelper.toScaledPixels(30), AufstellungView.CARD_HEIGHT + GuiHelper.toScaledPixels(20));
  }

  private Vector slots; // Vector<Slot>
  /**
   * Set by findNearestSlot to its last result, including null after a miss.
   */
  private Slot selected;
}
