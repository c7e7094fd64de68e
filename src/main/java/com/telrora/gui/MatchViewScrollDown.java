/*
 * Runnable that, when run, scrolls the match view's report scroll view fully down, so the newest
 * report text at the bottom is in sight.
 */
package com.telrora.gui;

import android.widget.ScrollView;

final class MatchViewScrollDown implements Runnable {
    MatchViewScrollDown(MatchView matchview) {
        this.matchview = matchview;
    }

    public final void run()
    {
        matchview.reportScroll.fullScroll(ScrollView.FOCUS_DOWN);
    }
    final MatchView matchview;
}
