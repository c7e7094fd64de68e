/*
 * Runnable that makes the match view it was built with handle its next event through
 * processNextEvent.
 */
package com.telrora.gui;

final class MatchViewRefresh implements Runnable {
    MatchViewRefresh(MatchView matchview) {
        this.view = matchview;
    }

    public final void run() {
        view.processNextEvent();
    }
    
    final MatchView view;
}
