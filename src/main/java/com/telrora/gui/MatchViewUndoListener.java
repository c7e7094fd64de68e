package com.telrora.gui;

import android.view.View;

/**
 * Passes a click on to MatchView.undo.
 */
final class MatchViewUndoListener implements View.OnClickListener {
    MatchViewUndoListener(MatchView matchview) {
        this.matchview = matchview;
    }

    public final void onClick(View v) {
      matchview.undo();
    }
    final MatchView matchview;
}
