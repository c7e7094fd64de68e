package com.telrora.gui;

import android.view.View;

/**
 * Shows the field in the match view.
 */
final class MatchViewShowListener implements View.OnClickListener {
    MatchViewShowListener(MatchView matchview) {
        this.matchview = matchview;
    }

    public final void onClick(View v) {
      matchview.showField(true);
    }
    final MatchView matchview;
}
