package com.telrora.gui;

/**
 * Waits two seconds, then posts refreshTask on the view's handler. An interrupted sleep still
 * posts.
 */
final class AufstellungRefreshThread extends Thread {
    final AufstellungView aufstellungView;

    AufstellungRefreshThread(AufstellungView aufstellungView) {
        this.aufstellungView = aufstellungView;
    }
    @Override
    public final void run() {
        try {
            Thread.sleep(2000L);
        } catch(Exception exception) {
            exception.printStackTrace();
        }
        // only the most recently started refresh thread posts its update
        if (aufstellungView.refreshThread == this) {
            aufstellungView.handler.post(aufstellungView.refreshTask);
        }
    }
}
