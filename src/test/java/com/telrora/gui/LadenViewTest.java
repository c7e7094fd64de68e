/*
 * Tests the save list screen LadenView, opened with Modus 1 on a fresh LeagueManager from
 * Games.reset. The tests cover four cases. An empty list hides load and delete, and its new-game
 * button moves on. Saves are listed newest first, one is deleted through a confirm dialog and the
 * other is loaded into the main menu. Loading a game marked as saved is refused with a toast. The
 * options menu imports a save and exports XML to the mocked external storage.
 */
package com.telrora.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.telrora.game.LeagueManager;
import com.telrora.manager.R;
import com.telrora.model.SaveRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LadenViewTest {
    /**
     * The application context, used to build intents, write and export saves, and read strings for
     * the toast checks.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Without this, the LeagueManager singleton would carry the previous test's game state
        // into this one.
        Games.reset();
    }

    /** The save list as a licensed start opens it. */
    private LadenView open() {
        Intent intent = new Intent(context, LadenView.class);
        Bundle extras = new Bundle();
        // The mode goes in as a short, because a typed Bundle getter returns its default when the
        // stored value has another type.
        extras.putShort("Modus", (short) 1);
        intent.putExtras(extras);
        return Robolectric.buildActivity(LadenView.class, intent).setup().get();
    }

    @Test
    public void noSavesHidesLoadAndDelete() {
        LadenView view = open();
        // After the reset no save exists, so the list is empty.
        assertEquals(0, view.lvSave.getCount());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.SpielstandladenButton).getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.SpielstandloeschenButton).getVisibility());
        view.findViewById(R.id.NeuesSpielButton).performClick();
        assertEquals(NewGameView.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
        // Starting a new game also finishes the save list.
        assertTrue(view.isFinishing());
    }

    @Test
    public void savesListedNewestFirstThenDeletedAndLoaded() throws Exception {
        Games.newGame("Kim", false, false);
        LeagueManager.getInstance().saveGame(context, "older");
        // The pause gives the two saves different times, so that "newer" can be expected first.
        Thread.sleep(5);
        LeagueManager.getInstance().saveGame(context, "newer");
        LadenView view = open();
        assertEquals(2, view.lvSave.getCount());
        assertEquals("newer", ((SaveRecord) view.lvSave.getItemAtPosition(0)).getNote());
        // The first row is checked on open, so delete and load act on "newer" without a tap on the
        // list.
        assertEquals(0, view.lvSave.getCheckedItemPosition());

        view.findViewById(R.id.SpielstandloeschenButton).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work queued by the dialog's positive button. Only after
        // that does the list show the single remaining save.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, view.lvSave.getCount());
        assertEquals("older", ((SaveRecord) view.lvSave.getItemAtPosition(0)).getNote());

        // Load now acts on "older", the only row left. Loading it restores the game made for Kim
        // and opens the main menu.
        view.findViewById(R.id.SpielstandladenButton).performClick();
        assertEquals(MainMenuView.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Kim", LeagueManager.getInstance().getManager().getName());
    }

    @Test
    public void finishedGameStaysWithToast() {
        Games.newGame("Kim", false, false);
        // markSaved flags the game before it is written. The save list then refuses to load it,
        // shows LadenGameOver and starts no screen.
        LeagueManager.getInstance().getManager().markSaved();
        LeagueManager.getInstance().saveGame(context, "over");
        LadenView view = open();
        view.findViewById(R.id.SpielstandladenButton).performClick();
        assertEquals(context.getString(R.string.LadenGameOver), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(view).getNextStartedActivity());
    }

    @Test
    public void optionMenuImportsAndExports() {
        LadenView view = open();
        RoboMenu menu = new RoboMenu(context);
        view.onCreateOptionsMenu(menu);
        // The menu has two items, import save and export XML.
        assertEquals(2, menu.size());

        shadowOf(view).clickMenuItem(R.id.option_importsave);
        // Nothing has been exported yet, so the import fails with SaveImportFail and no screen
        // starts.
        assertEquals(context.getString(R.string.SaveImportFail), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(view).getNextStartedActivity());

        shadowOf(view).clickMenuItem(R.id.option_exportxml);
        assertEquals(context.getString(R.string.XMLExport), ShadowToast.getTextOfLatestToast());
        // The export writes a non-empty afm_data.xml to the external storage that Games.reset
        // marked as mounted.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "afm_data.xml").length() > 0);
        // afm_data.xml on the card is a folder: nothing is copied, and the screen goes on
        File card = new File(Environment.getExternalStorageDirectory(), "afm_data.xml");
        card.delete();
        card.mkdir();
        // No assertion follows; the click only has to return without throwing.
        shadowOf(view).clickMenuItem(R.id.option_exportxml);

        Games.newGame("Kim", false, false);
        LeagueManager.getInstance().saveGame(context, "game");
        // exportSave puts the save "game" on external storage. clearAll then empties the game
        // data, so only the import below can bring the manager back.
        LeagueManager.exportSave(context, "game");
        LeagueManager.getInstance().getData().clearAll();
        shadowOf(view).clickMenuItem(R.id.option_importsave);
        assertEquals(context.getString(R.string.SaveImport), ShadowToast.getTextOfLatestToast());
        // A successful import toasts SaveImport, opens the main menu and restores Kim's game.
        assertEquals(MainMenuView.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Kim", LeagueManager.getInstance().getManager().getName());
    }
}
