package com.telrora.gui;

import android.view.View;

/**
 * Opens the new game screen from the LadenView.
 */
final class NewGameClickListener implements View.OnClickListener {
    final LadenView activity;

    NewGameClickListener(final LadenView activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        LadenView.startNewGame(activity);
    }

}
