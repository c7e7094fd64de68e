package com.telrora.gui;

/**
 * Runnable that asks the match view to load the next ad.
 */
final class MatchViewAdRunnable implements Runnable {
    MatchViewAdRunnable(MatchView matchview) {
        this.view = matchview;
    }

    public final void run() {
        view.refreshAd();
    }

    final MatchView view;
}
