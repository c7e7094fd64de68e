/*
 * Tests MainMenuView on an easy, non-career game made by Games.newGame. The header must show the
 * manager, club, season and next match, and after one simulated day the last-match panel must show
 * that game. The back key and the options menu must save, export, open help and open the save
 * list, and each main button must start its own screen. setUp resets the singleton, makes the
 * game, builds the menu and calls refresh. Tests that change the game state call refresh again
 * before reading the fields.
 */
package com.telrora.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrora.game.LeagueManager;
import com.telrora.game.MatchSimulator;
import com.telrora.manager.R;
import com.telrora.model.AutoSaveSession;
import com.telrora.model.Match;
import com.telrora.model.SaveRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class MainMenuViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The menu under test, rebuilt by setUp for each test.
     */
    private MainMenuView view;

    @Before
    public void setUp() throws Exception {
        Games.reset();
        // Career off and easy on; the easy choice is checked later through the difficulty icon.
        Games.newGame("Kim", false, true);
        view = Robolectric.buildActivity(MainMenuView.class).setup().get();
        refresh();
    }

    /** Focus returns to the menu, as after a closed screen. */
    private void refresh() {
        // Called after the game state changes, so the checks read the fields as the menu shows
        // them with focus back.
        view.onWindowFocusChanged(true);
    }

    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private int image(int id) {
        // Gives the resource id that the ImageView's drawable was created from, to compare with
        // R.drawable ids.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private boolean saved(String name) {
        // loadRankings is cast to a vector of SaveRecord, and the loop looks for a record whose
        // note equals the given name.
        for (SaveRecord record : (Vector<SaveRecord>) LeagueManager.loadRankings(context)) {
            if (record.getNote().equals(name)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void showsManagerClubAndNextMatch() {
        AutoSaveSession manager = LeagueManager.getInstance().getManager();
        String club = manager.getClub().getTitle();
        assertEquals("Kim", text(R.id.SpielerName));
        assertEquals(club, text(R.id.SpielerVerein));
        // A fresh game is in season 1 and at round 1.
        assertEquals("1. " + view.getString(R.string.Saison), text(R.id.SaisonWoche));
        assertEquals(view.getString(R.string.Ligaspiel), text(R.id.SpielTag0));
        assertEquals("1. " + view.getString(R.string.Spieltag), text(R.id.SpielTag));
        assertTrue(club.equals(text(R.id.HeimVerein)) || club.equals(text(R.id.GastVerein)));
        assertTrue(text(R.id.HeimPlatz).endsWith(view.getString(R.string.Tabellenplatz)));
        assertEquals("11", text(R.id.HeimAufstellungSpielanzahl));
        assertEquals(Color.WHITE, ((TextView) view.findViewById(R.id.GastAufstellungSpielanzahl)).getCurrentTextColor());
        assertEquals(String.valueOf(manager.getClub().getUnitIds().size()), text(R.id.AnzahlSpieler));
        // The easy setting from setUp gives the easy icon, and a game without career mode shows
        // liga1.
        assertEquals(R.drawable.schwierigkeitsgrad_einfach, image(R.id.SchwierigkeitIcon));
        assertEquals(R.drawable.liga1, image(R.id.LigaIcon));
        // No match has been played yet, so the last-match icon is button_none and the opponent
        // field is empty.
        assertEquals(R.drawable.button_none, image(R.id.LetzteSpielErgebnisIcon));
        assertEquals("", text(R.id.LetzteSpielVerein));
    }

    @Test
    public void showsTheLastMatchWithResultAndIcon() {
        // The first day as the start button and the match screen play it.
        LeagueManager manager = LeagueManager.getInstance();
        // prepareWeek sets up the day. The loop makes the match with a human-controlled side the
        // current one; with a single manager, that is the manager's own match.
        manager.prepareWeek();
        for (Object o : manager.getMatchEvents()) {
            if (!((Match) o).getHome().isComputerControlled() || !((Match) o).getAway().isComputerControlled()) {
                manager.setCurrentMatch((Match) o);
            }
        }
        Match match = manager.getCurrentMatch();
        MatchSimulator engine = new MatchSimulator();
        // The engine is stepped until it stops, and finishMatch records the result.
        // clearCurrentMatch leaves the result for the menu to show as the last match.
        engine.start(match);
        while (engine.isActive()) {
            engine.nextEvents(match);
        }
        engine.finishMatch(match);
        manager.clearCurrentMatch();
        refresh();

        // Goals are taken from the manager's side. For example, if the club played away and the
        // score is 1 : 3, own is 3 and other is 1, so the expected icon is icon_gut.
        boolean home = !match.getHome().isComputerControlled();
        int own = home ? match.getHomeGoals() : match.getAwayGoals();
        int other = home ? match.getAwayGoals() : match.getHomeGoals();
        assertEquals(view.getString(R.string.Ligaspiel), text(R.id.LetzteSpielTag0));
        assertEquals("1. " + view.getString(R.string.Spieltag), text(R.id.LetzteSpielTag));
        assertEquals((home ? match.getAway() : match.getHome()).getTitle(), text(R.id.LetzteSpielVerein));
        assertEquals(match.getHomeGoals() + " : " + match.getAwayGoals(), text(R.id.LetzteSpielErgebnis));
        assertEquals(own > other ? R.drawable.icon_gut : own < other ? R.drawable.icon_schlecht : R.drawable.icon_mittel,
                image(R.id.LetzteSpielErgebnisIcon));
        // After one played day, the next match is round 2.
        assertEquals("2. " + view.getString(R.string.Spieltag), text(R.id.SpielTag));
        String club = manager.getManager().getClub().getTitle();
        // After one match, the series field on the manager's side holds a single character.
        assertEquals(1, text(club.equals(text(R.id.HeimVerein)) ? R.id.HeimSerie : R.id.GastSerie).length());
    }

    @Test
    public void backAndOptionMenuSaveExportHelpAndLoad() {
        String autosave = LeagueManager.getInstance().getManager().getAutoSaveName();
        // The back key writes the autosave. The file is then deleted, so the menu's save below
        // must write it again.
        view.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(saved(autosave));
        context.deleteFile(autosave);

        RoboMenu menu = new RoboMenu(context);
        view.onCreateOptionsMenu(menu);
        // The menu has four items: save, export save, help, and new or load.
        assertEquals(4, menu.size());
        shadowOf(view).clickMenuItem(R.id.option_save);
        assertEquals(view.getString(R.string.Gespeichert), ShadowToast.getTextOfLatestToast());
        assertTrue(saved(autosave));

        shadowOf(view).clickMenuItem(R.id.option_exportsave);
        assertEquals(view.getString(R.string.SaveExport), ShadowToast.getTextOfLatestToast());
        // The export writes a non-empty afm.sav to external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "afm.sav").length() > 0);
        // afm.sav on the card is a folder: nothing is copied, and the menu goes on
        File card = new File(Environment.getExternalStorageDirectory(), "afm.sav");
        card.delete();
        card.mkdir();
        shadowOf(view).clickMenuItem(R.id.option_exportsave);
        // a save file that cannot be opened shows no "saved"
        context.deleteFile(autosave);
        // A folder now stands where the autosave file goes. Comparing the toast counts shows that
        // no toast of any kind appeared.
        new File(context.getFilesDir(), autosave).mkdir();
        int toasts = ShadowToast.shownToastCount();
        shadowOf(view).clickMenuItem(R.id.option_save);
        assertEquals(toasts, ShadowToast.shownToastCount());

        shadowOf(view).clickMenuItem(R.id.option_help);
        assertEquals(HelpListView.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());

        shadowOf(view).clickMenuItem(R.id.option_newload);
        Intent load = shadowOf(view).getNextStartedActivity();
        assertEquals(LadenView.class.getName(), load.getComponent().getClassName());
        // New or load opens the save list with Modus 2, not the 1 used at start, and finishes the
        // menu.
        assertEquals(2, load.getShortExtra("Modus", (short) 0));
        assertTrue(view.isFinishing());
    }

    @Test
    public void buttonsOpenTheirScreens() {
        // Each pair holds a button id and the screen its click must start; both lineup buttons
        // open AufstellungView.
        Object[][] buttons = {{R.id.TabelleButton, TabelleView.class}, {R.id.SpielergebnisButton, SpielergebnisView.class},
                {R.id.StatistikButton, StatistikView.class}, {R.id.AufstellungButtonHeim, AufstellungView.class},
                {R.id.AufstellungButtonGast, AufstellungView.class}, {R.id.KaderButton, KaderView.class},
                {R.id.SpielplanButton, SpielplanView.class}, {R.id.VereineButton, VereineView.class},
                {R.id.TrainingButton, TrainingView.class}, {R.id.SpielStartenButton, MatchView.class}};
        for (Object[] button : buttons) {
            view.findViewById((Integer) button[0]).performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass sees only the
            // start caused by its own button.
            assertEquals(((Class<?>) button[1]).getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
