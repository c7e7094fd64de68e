/*
 * License check callback that updates LeagueManager's full-version flag, but only while the
 * activity is not finishing. a() sets the flag to true, while b() and c() write back its current
 * value unchanged. callbackCount grows by one for each callback handled this way.
 */
package com.telrora.gui;

import com.telrora.game.LeagueManager;

import de.androidpit.licensing.IAndroidPitLicenseCheckerCallback;

final class LicenseCallback implements IAndroidPitLicenseCheckerCallback {
    final main activity;
    public short callbackCount;

    LicenseCallback(main activity) {
        this.activity = activity;
        callbackCount = 0;
    }

    @Override
    public final void c() {
        if (!activity.isFinishing()) {
            LeagueManager.getInstance().setFullVersion(LeagueManager.getInstance().isFullVersion());
            callbackCount++;
        }
    }

    @Override
    public final void b() {
        if (!activity.isFinishing()) {
            LeagueManager.getInstance().setFullVersion(LeagueManager.getInstance().isFullVersion());
            callbackCount++;
        }
    }

	@Override
	public final void a() {
        if (!activity.isFinishing()) {
            LeagueManager.getInstance().setFullVersion(true);
            callbackCount++;
        }
	}
}
