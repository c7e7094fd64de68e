package de.androidpit.licensing;

/**
 * Stand-in for the callback interface of the AndroidPIT licence checker (not the real SDK):
 * a = allow, b = don't allow, c = error.
 */
public interface IAndroidPitLicenseCheckerCallback {
    void a();

    void b();

    void c();
}
