package com.telrora.gui;

import android.view.View;

/**
 * Substitution button: asks for a substitution and stops the match, so the lineup opens.
 */
final class MatchViewResetListener implements View.OnClickListener {
    MatchViewResetListener(MatchView matchview) {
        this.matchview = matchview;
    }

    public final void onClick(View v) {
      // Asks for the substitution first, so that the stop opens the lineup.
      matchview.requestSubstitution();
      matchview.togglePause();
    }
    final MatchView matchview;
}
