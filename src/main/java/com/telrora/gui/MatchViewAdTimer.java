package com.telrora.gui;

/**
 * Waits until the next ad is due off the UI thread, then posts adRunnable on the view's handler.
 * An interrupted sleep still posts.
 */
final class MatchViewAdTimer extends Thread {
    final MatchView view;
    final int delayMs;

    MatchViewAdTimer(MatchView view, int delayMs) {
        this.view = view;
        this.delayMs = delayMs;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(delayMs);
        } catch(Exception exception) {
            exception.printStackTrace();
        }
        view.adHandler.post(view.adRunnable);
    }
}
