package com.telrora.gui;

/**
 * Posted by the AufstellungRefreshThread; opens the details of the held player.
 */
final class RefreshTask implements Runnable {
    final AufstellungView aufstellungView;

    RefreshTask(AufstellungView aufstellungView) {
        this.aufstellungView = aufstellungView;
    }
    @Override
    public final void run() {
        AufstellungView.showPlayerDetails(aufstellungView);
    }
}
