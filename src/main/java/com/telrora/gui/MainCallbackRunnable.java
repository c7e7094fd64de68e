package com.telrora.gui;

/**
 * Wraps startNextScreen so it can run as a Runnable.
 */
final class MainCallbackRunnable implements Runnable {
    final main main;

    MainCallbackRunnable(main main) {
        this.main = main;
    }
    @Override
    public final void run() {
        main.startNextScreen(main);
    }
}
