/*
 * Runnable that calls scheduleNextScreen on the held main instance whenever it runs.
 */
package com.telrora.gui;

final class MainTaskRunnable implements Runnable {
    final main main;

    MainTaskRunnable(main main) {
        this.main = main;
    }
    @Override
    public final void run() {
        main.scheduleNextScreen();
    }
}
