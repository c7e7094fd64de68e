package com.telrora.gui;

import android.view.View;

/**
 * Shows the large header in the match view.
 */
final class MatchViewShowListener implements View.OnClickListener {
    MatchViewShowListener(MatchView matchview) {
        this.matchview = matchview;
    }

    public final void onClick(View v) {
      matchview.showLargeHeader(true);
    }
    final MatchView matchview;
}
