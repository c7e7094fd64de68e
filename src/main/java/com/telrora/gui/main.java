/*
 * Start screen: shows the installed version, installs a crash handler, and decides from a stored
 * setting whether the full version is active. When it is not, it creates a LicenseCallback and
 * hands it to the licence checker. One second later, scheduleNextScreen posts either
 * MainCallbackRunnable or MainTaskRunnable. startNextScreen then moves once to LadenView in mode
 * 1, or shows the licence-failure toast and closes the app. These steps share the navigated flag
 * and the callback's callbackCount.
 */
package com.telrora.gui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.ServerManagedPolicy;
import com.telrora.game.LeagueManager;
import com.telrora.gui.crash.CrashHandler;
import com.telrora.manager.R;

/**
 * Startbildschirm
 */
public class main extends Activity {
    /**
     * Byte array passed, together with the package name and device id, to the policy built in
     * onCreate.
     */
    private static final byte[] salt1 = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Its callbackCount tells scheduleNextScreen whether the callback has been called yet.
     */
    private LicenseCallback trial;
    private de.androidpit.licensing.b licenseChecker;
    /**
     * Set on the first startNextScreen call so that later calls do nothing.
     */
    boolean navigated = false;
    boolean paused = false;
    
    /**
     * Prueft den Lizenzstatus und plant den naechsten Schritt mit einer
     * Verzoegerung von einer Sekunde ein.
     */
    final void scheduleNextScreen() {
        // The callback runnable is chosen for the full version, when no callback exists, or once
        // the callback has been called at least once; otherwise the task runnable is posted. Each
        // call posts a new runnable to run one second later.
        if (LeagueManager.getInstance().isFullVersion() || trial == null || trial.callbackCount > 0) { 
            final Handler h = new Handler();
            h.postDelayed(new MainCallbackRunnable(this), 1000);
        } else {
            final Handler h = new Handler();
            h.postDelayed(new MainTaskRunnable(this), 1000);
        }
    }

    /**
     * Wechselt einmalig zum Ladebildschirm oder beendet die App, wenn keine Lizenz vorliegt.
     */
    static void startNextScreen(main activity) {
        if (!activity.navigated) {
            // Set before branching, so even when several runnables were posted, navigation or
            // finishing happens only once.
            activity.navigated = true;
            if (!LeagueManager.getInstance().isFullVersion()) {
                Toast.makeText(activity.getApplicationContext(),
                        activity.getResources().getString(R.string.LizenzfailDialog), Toast.LENGTH_SHORT).show();
                activity.finish();
            } else {
                final DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // Scale and density are stored before LadenView opens, so GuiHelper sizes use this
                // device's width and density from then on.
                GuiHelper.setScreenMetrics(metrics.widthPixels, activity.getResources().getDisplayMetrics().density);
                final Intent intent = new Intent(activity, LadenView.class);
                final Bundle bundle = new Bundle();
                // LadenView is started in Modus 1, and finishing removes the start screen from the
                // back stack.
                bundle.putShort("Modus", (short) 1);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.main);

        final TextView versionsnr = (TextView) findViewById(R.id.versionsnr);
        final View intro = (View) findViewById(R.id.intro);

        try {
            PackageInfo pi = getPackageManager().getPackageInfo("com.telrora.manager", PackageManager.GET_META_DATA);
            // The version text reads "V. ", then the versionName, then a space. If the package is
            // not found, the stack trace is printed and the text stays unchanged.
            final StringBuilder strb = new StringBuilder().append("");
            strb.append("V. ");
            strb.append(pi.versionName);
            strb.append(" ");
            versionsnr.setText(strb.toString());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        // Replaces the default handler for uncaught exceptions on every thread of the process.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());

        final String ident = LeagueManager.getInstance().getLanguageHelper(this).getString("Init", "true");
        // The full version is active only when the stored "MatchView.Matchlines" value equals
        // "77"; with the default "80" it is not.
        LeagueManager.getInstance().setFullVersion(
                LeagueManager.getInstance().getLanguageHelper(this).getString("MatchView.Matchlines", "80").equals("77"));

        // lizenzcheck
        if (!LeagueManager.getInstance().isFullVersion()) {
            // The device id and package name go into the policy, and the key strings are passed as
            // given.
            String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            trial = new LicenseCallback(this);
            licenseChecker = new de.androidpit.licensing.b(
                this,
                getPackageName(),
                "rO0ABXNyABRqYXZhLm1hdGguQmlnSW50ZWdlcoz8nx+pO/sdAwAGSQAIYml0Q291bnRJAAliaXRMZW5ndGhJABNmaXJzdE5vbnplcm9CeXRlTnVtSQAMbG93ZXN0U2V0Qml0SQAGc2lnbnVtWwAJbWFnbml0dWRldAACW0J4cgAQamF2YS5sYW5nLk51bWJlcoaslR0LlOCLAgAAeHD///////////////7////+AAAAAXVyAAJbQqzzF/gGCFTgAgAAeHAAAACArPPOIbH9Z8TScv1yzzONGoaluOJbeau/82npE2/fmGUVf8on4xQyWUxUzyRnV1DjbyaTC2U21L4x00Nq46Sxd0HeP7w0uprSMHBfB0WNMye63knBuW82R8sZNIMo92r8gs2ASlqfVbItYjwFtb09WL3UHd/Uuhl9Se4w2Brubjt4c3EAfgAA///////////////+/////gAAAAF1cQB+AAQAAAADAQABeA==" ,
                new ServerManagedPolicy(this, new AESObfuscator(salt1, getPackageName(), deviceId)), 
                "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAn4JtNneNNAnsxVm2jBA3ZutNK3oDvgtpIMeDc/YSpWWycFVjWuHQBxKpPwgUcd0By53yfaS4V6qev5o5wX+6GLKQKJ3SvYYMOaHs/j5hhoXgBtSuFtg5DiU4ZKn4RWk7tbxZTH5nBRFFMQC/SXofj5drMGWxJbb3MzAcRr7E8iPiMwdL/ll8DxGvq8ceAPS2RM/DnubPJEh46ieh9ta1wyOKalionvU7zox0rtQxLUNSdLsErNhxzSJRVbTeM/4J5H4VSwafLk2iZVQXXOJ47Vd/ibSL6kwEFPTBGwt4U6IjoRoHOgHzFtrKefPHaLzk3t7xQE/Bphv3GyP8+/KRmwIDAQAB");
            licenseChecker.a(trial);
        }
        
        scheduleNextScreen();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // licenseChecker exists only when onCreate took the non-full path, hence the null check
        // before calling b.
        if (licenseChecker != null) {
            licenseChecker.b();
        }
    }
}
