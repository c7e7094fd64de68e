/*
 * Binds one match view at construction and forwards each click to it, so the speed change itself
 * and any bounds on it stay in the view.
 */
package com.telrora.gui;

import android.view.View;

/**
 * Passes a click on to MatchView.decreaseSpeed.
 */
final class MatchViewUndoListener implements View.OnClickListener {
    MatchViewUndoListener(MatchView matchview) {
        this.matchview = matchview;
    }

    public final void onClick(View v) {
      matchview.decreaseSpeed();
    }
    final MatchView matchview;
}
