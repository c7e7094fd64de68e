/*
 * Tests NewGameView on a fresh singleton from Games.reset. A missing name, a missing country and a
 * cancelled club choice must each show their toast and start nothing. A career game made through
 * Games.newGame must get its mode, league and difficulty, and the back button must return to the
 * save list.
 */
package com.telrora.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.telrora.game.LeagueManager;
import com.telrora.manager.R;
import com.telrora.model.AutoSaveSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewGameViewTest {

    @Before
    public void setUp() throws Exception {
        Games.reset();
    }

    @Test
    public void harmlessMistakesAreToasted() {
        NewGameView view = Robolectric.buildActivity(NewGameView.class).setup().get();
        // At least four countries are listed; row 1 is used below.
        assertTrue(view.countryList.getCount() >= 4);
        view.findViewById(R.id.NewGameCreate).performClick();
        // The name is checked before the country, and each failure shows a toast and starts no
        // screen.
        assertEquals(view.getString(R.string.KeinSpielerName), ShadowToast.getTextOfLatestToast());

        view.playerNameField.setText("Kim");
        view.findViewById(R.id.NewGameCreate).performClick();
        assertEquals(view.getString(R.string.KeinLand), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(view).getNextStartedActivity());

        // Without career mode the club choice opens in mode 1.
        view.careerModeCheck.setChecked(false);
        view.countryList.setItemChecked(1, true);
        view.findViewById(R.id.NewGameCreate).performClick();
        Intent clubChoice = shadowOf(view).getNextStartedActivity();
        assertEquals(VereineView.class.getName(), clubChoice.getComponent().getClassName());
        assertEquals(1, clubChoice.getShortExtra("Modus", (short) 0));
        // A cancelled club choice shows KeinVerein and starts nothing.
        shadowOf(view).receiveResult(clubChoice, Activity.RESULT_CANCELED, null);
        assertEquals(view.getString(R.string.KeinVerein), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(view).getNextStartedActivity());
    }

    @Test
    public void newCareerGameStartsInTheThirdLeague() {
        Intent next = Games.newGame("Kim", true, true);
        assertEquals(MainMenuView.class.getName(), next.getComponent().getClassName());
        AutoSaveSession manager = LeagueManager.getInstance().getManager();
        assertEquals("Kim", manager.getName());
        // A career game runs in mode 2 with a club from region 2, and the easy choice becomes
        // difficulty 1.
        assertEquals(2, LeagueManager.getInstance().getMode());
        assertEquals(2, manager.getClub().getRegion());
        assertEquals(1, manager.getDifficulty());
    }

    @Test
    public void backReturnsToTheSaveList() {
        NewGameView view = Robolectric.buildActivity(NewGameView.class).setup().get();
        view.findViewById(R.id.NewGameZurueck).performClick();
        Intent next = shadowOf(view).getNextStartedActivity();
        assertEquals(LadenView.class.getName(), next.getComponent().getClassName());
        // Back opens the save list with Modus 1, the same mode a licensed start uses, and finishes
        // this screen.
        assertEquals(1, next.getShortExtra("Modus", (short) 0));
        assertTrue(view.isFinishing());
    }
}
