package com.telrora.gui;

/**
 * Scrolls the match report to its end when run.
 */
final class MatchViewScrollDownLater implements Runnable {
    MatchViewScrollDownLater(MatchView matchview) {
        this.matchview = matchview;
    }

    public final void run()
    {
        // 130 is the value of View.FOCUS_DOWN, so this scrolls to the bottom.
        matchview.reportScroll.fullScroll(130);
    }
    final MatchView matchview;
}
