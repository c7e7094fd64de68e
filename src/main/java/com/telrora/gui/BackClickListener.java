package com.telrora.gui;

import android.view.View;

/**
 * Back button of the AufstellungView: closes the screen once the lineup is valid.
 */
final class BackClickListener implements View.OnClickListener {
    final AufstellungView aufstellungView;

    BackClickListener(AufstellungView aufstellungView) {
        this.aufstellungView = aufstellungView;
    }
    @Override
    public final void onClick(View v) {
        aufstellungView.closeScreen();
    }
}
