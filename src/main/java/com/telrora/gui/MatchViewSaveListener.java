package com.telrora.gui;

import android.view.View;

/**
 * Raises the match speed by one level.
 */
final class MatchViewSaveListener implements View.OnClickListener {
    MatchViewSaveListener(MatchView matchview) {
        this.matchview = matchview;
    }

    public final void onClick(View v) {
      matchview.increaseSpeed();
    }
    final MatchView matchview;
}
