/*
 * Launches the app as a tap on its icon would and checks the refusal path: the launcher intent
 * names main, the splash shows its version, and one second later a LizenzfailDialog toast appears,
 * the activity finishes and nothing else is started.
 */
package com.telrora.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.telrora.manager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Games.reset();
    }

    @Test
    public void licenceRefusedClosesTheApp() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.telrora.manager");
        // Ties the test to the manifest's launcher entry rather than to a hard-coded activity
        // class.
        assertEquals(main.class.getName(), launch.getComponent().getClassName());
        main splash = Robolectric.buildActivity(main.class, launch).setup().get();
        assertEquals("V. 1.0 ", ((TextView) splash.findViewById(R.id.versionsnr)).getText().toString());

        // Robolectric's paused main looper runs delayed tasks only when its clock is moved
        // forward, so the three checks below depend on this one-second step.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(splash.getString(R.string.LizenzfailDialog), ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
