package com.telrora.gui;

import android.view.View;

/**
 * Restarts the report and plays it again from the beginning.
 */
final class MatchViewResetListener implements View.OnClickListener {
    MatchViewResetListener(MatchView matchview) {
        this.matchview = matchview;
    }

    public final void onClick(View v) {
      // Rewinds first, so that the replay starts from the beginning.
      matchview.kickReportRewindStart();
      matchview.replayReport();
    }
    final MatchView matchview;
}
