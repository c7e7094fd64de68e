package com.telrora.gui.crash;

/**
 * Handler for uncaught exceptions. It hands each crash on to the handler that was the default
 * before it, so a crash still ends the app as before.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler() {
        previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    public void uncaughtException(Thread thread, Throwable ex) {
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
