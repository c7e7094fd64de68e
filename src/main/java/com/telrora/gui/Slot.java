/*
 * A target position on the lineup pitch with a short id. getLeft and getTop give the top-left
 * corner of a card the size of AufstellungView's card, centred on the point, and distanceTo gives
 * the straight-line distance.
 */
package com.telrora.gui;

final class Slot {
  public Slot(int[] point, short p_id) {
    posX = 0;
    posY = 0;
    id = 33;
    posX = point[0];
    posY = point[1];
    id = p_id;
  }

  public final double distanceTo(int x, int y)
  {
    return Math.sqrt((posX - x) * (posX - x) + (posY - y) * (posY - y));
  }

  public final short getId()
  {
    return id;
  }

  public final int getLeft()
  {
    return posX - AufstellungView.CARD_WIDTH / 2;
  }

  public final int getTop()
  {
    return posY - AufstellungView.CARD_HEIGHT / 2;
  }

  private int posX;
  private int posY;
  private short id;
}
