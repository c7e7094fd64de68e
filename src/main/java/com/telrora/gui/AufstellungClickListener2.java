/*
 * Click listener that asks the held AufstellungView to show dialog 0 on every click, whichever
 * view was clicked.
 */
package com.telrora.gui;

import android.view.View;

final class AufstellungClickListener2 implements View.OnClickListener {
    final AufstellungView aufstellungView;

    AufstellungClickListener2(AufstellungView aufstellungView) {
        this.aufstellungView = aufstellungView;
    }
    @Override
    public final void onClick(View v) {
        aufstellungView.showDialog(0);
   	}
}
