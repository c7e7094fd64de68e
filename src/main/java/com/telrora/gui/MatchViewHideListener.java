package com.telrora.gui;

import android.view.View;

/**
 * Hides the large header in the match view.
 */
final class MatchViewHideListener implements View.OnClickListener {
    MatchViewHideListener(MatchView matchview) {
        this.matchview = matchview;
    }

    public final void onClick(View v) {
      matchview.showLargeHeader(false);
    }
    final MatchView matchview;
}
