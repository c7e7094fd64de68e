package com.telrora.gui;

import android.view.View;

/**
 * Saves the last accepted state of the match view.
 */
final class MatchViewSaveListener implements View.OnClickListener {
    MatchViewSaveListener(MatchView matchview) {
        this.matchview = matchview;
    }

    public final void onClick(View v) {
      matchview.saveLastAcceptedState();
    }
    final MatchView matchview;
}
