package de.androidpit.licensing;

import android.content.Context;

import com.android.vending.licensing.ServerManagedPolicy;

/**
 * Stand-in for the AndroidPIT licence checker (not the real SDK). No licence server can be
 * reached here, so every check is refused: it calls the callback's b().
 */
public class b {
    public b(Context context, String packageName, String key, ServerManagedPolicy policy, String publicKey) {
    }

    /** Checks the licence: always refused. */
    public void a(IAndroidPitLicenseCheckerCallback callback) {
        callback.b();
    }

    /** Releases the checker. */
    public void b() {
    }
}
