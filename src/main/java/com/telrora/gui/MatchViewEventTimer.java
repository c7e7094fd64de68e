package com.telrora.gui;

/**
 * Waits one tick of the match report off the UI thread, then posts eventRunnable on the view's
 * handler, so that processNextEvent runs on the UI thread. An interrupted sleep still posts.
 */
final class MatchViewEventTimer extends Thread {
    final MatchView view;
    final int delayMs;

    MatchViewEventTimer(MatchView view, int delayMs) {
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
        view.eventHandler.post(view.eventRunnable);
    }
}
