package com.telrora.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telrora.game.LeagueManager;
import com.telrora.game.MatchSimulator;
import com.telrora.manager.R;
import com.telrora.model.Academy;
import com.telrora.model.GameState;
import com.telrora.model.Hero;
import com.telrora.model.Match;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The results, table, schedule and statistics screens, and the season end through its screens. */
@RunWith(RobolectricTestRunner.class)
public class SeasonScreensTest {

    private final LeagueManager manager = LeagueManager.getInstance();
    private final GameState data = manager.getData();

    /** A new career game as NewGameView makes it: country 0, club 2 chosen in the club list. */
    @Before
    public void newGame() {
        NewGameView newGame = Robolectric.buildActivity(NewGameView.class).setup().get();
        manager.getLanguageHelper(newGame);
        NewGameView.prepareNewGame(newGame, 0);
        ((EditText) newGame.findViewById(R.id.NewGameSpielername)).setText("Trainer");
        shadowOf(newGame).receiveResult(shadowOf(newGame).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("VereinID", (short) 2));
        assertEquals(MainMenuView.class.getName(), shadowOf(newGame).getNextStartedActivity().getComponent().getClassName());
    }

    @After
    public void liteAgain() {
        manager.setFullVersion(false);
    }

    /** One day as MainMenuView.startGame and MatchView run it, up to the results screen. */
    private void playDay() {
        manager.prepareWeek();
        if (manager.findMatchFor(manager.getManager()).getType() == 4) {
            manager.finishWeek();
        } else {
            Match m = null;
            for (Object o : manager.getMatchEvents()) {
                if (!((Match) o).getHome().isAutoBalance() || !((Match) o).getAway().isAutoBalance()) {
                    m = (Match) o;
                }
            }
            MatchSimulator engine = new MatchSimulator();
            engine.start(m);
            while (engine.isActive()) {
                engine.nextEvents(m);
            }
            engine.setupMatch(m);
        }
        short kind = data.getShirtNumber((short) (manager.getMatchIndex() - 1));
        if (kind > 1) {
            data.getAcademy((short) (kind - 2)).advanceRound();
        }
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        root.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        return activity;
    }

    private static Intent next(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Intent results(short mode, int week) {
        return new Intent().putExtra("Modus", mode).putExtra("Woche", (short) week);
    }

    private static Vector shownMatches(SpielergebnisView view) {
        ViewGroup layout = (ViewGroup) view.findViewById(R.id.SpielergebnisLayout);
        return ((MatchListView) layout.getChildAt(layout.getChildCount() - 1)).matches;
    }

    @Test
    public void resultsFromTheMainMenuBrowseTheDaysWithScores() {
        playDay();
        SpielergebnisView view = open(SpielergebnisView.class, results((short) 2, manager.getMatchIndex()));
        assertEquals(2, ((Match) shownMatches(view).firstElement()).getRound());

        view.findViewById(R.id.SpielergebnisZurueckWoche).performClick();
        Vector day = shownMatches(view);
        assertEquals(data.getFacility(manager.getMode()).getRound((short) 1), day);
        for (Object m : day) {
            assertTrue(((Match) m).isActive());
        }

        view.findViewById(R.id.SpielergebnisBewertung).performClick();
        Intent ratings = next(view, SpielerbewertungView.class);
        assertEquals(2, ratings.getShortExtra("Modus", (short) 0));
        assertEquals(1, ratings.getShortExtra("Spieltyp", (short) 0));
        assertEquals(1, ratings.getShortExtra("Spieltag", (short) 0));

        view.findViewById(R.id.SpielergebnisVorWoche).performClick();
        assertEquals(2, ((Match) shownMatches(view).firstElement()).getRound());
        view.findViewById(R.id.SpielergebnisTabelle).performClick();
        next(view, TabelleView.class);
        assertFalse(view.isFinishing());

        view.findViewById(R.id.SpielergebnisZurueck).performClick();
        assertTrue(view.isFinishing());
        assertNull(shadowOf(view).getNextStartedActivity());
        assertEquals(1, manager.getMatchIndex());
    }

    @Test
    public void startOnACupDayWithoutTheManagersClubShowsTheResultsAndMovesTheCupOn() {
        for (int day = 0; day < 5; day++) {
            playDay();
            manager.releaseResources();
        }
        Academy cup = data.getAcademy((short) 0);
        assertFalse(cup.containsSlot(manager.getManager().getSeatIndex()));
        MainMenuView menu = Robolectric.buildActivity(MainMenuView.class).setup().get();
        menu.findViewById(R.id.SpielStartenButton).performClick();
        Intent results = next(menu, SpielergebnisView.class);
        assertEquals(1, results.getShortExtra("Modus", (short) 0));
        assertEquals(5, results.getShortExtra("Woche", (short) -1));
        assertTrue(menu.isFinishing());
        assertEquals(cup.getRound((short) 1), shownMatches(open(SpielergebnisView.class, results)));
        for (Match m : cup.getRound((short) 1)) {
            assertTrue(m.isActive());
        }
        assertEquals(16, cup.getSlots().size());
        assertEquals(8, cup.getRound((short) 2).size());
    }

    @Test
    public void endOfAnOrdinaryDayBooksItAndGoesToTheMainMenu() {
        playDay();
        int money = manager.getManager().getSlotCount();
        SpielergebnisView view = open(SpielergebnisView.class, results((short) 1, 0));
        view.findViewById(R.id.SpielergebnisZurueck).performClick();
        view.findViewById(R.id.SpielergebnisZurueck).performClick();
        next(view, MainMenuView.class);
        assertNull(shadowOf(view).getNextStartedActivity());
        assertTrue(money != manager.getManager().getSlotCount());
    }

    private static boolean showsAll(TextView text, Vector<Hero> squad) {
        for (Hero hero : squad) {
            if (!text.getText().toString().contains(hero.getName())) {
                return false;
            }
        }
        return true;
    }

    /** Plays the season and walks the screens after the last day, up to the closed season change. */
    private SaisonWechselView endSeason() throws InterruptedException {
        for (int day = 0; day < 44; day++) {
            playDay();
            if (day < 43) {
                manager.releaseResources();
            }
        }
        SpielergebnisView results = open(SpielergebnisView.class, results((short) 1, 43));
        Vector<Hero> squad = new Vector<Hero>();
        for (Object o : data.getPlayers()) {
            if (((Hero) o).getGuildId() == manager.getManager().getSeatIndex()) {
                squad.add((Hero) o);
            }
        }
        results.findViewById(R.id.SpielergebnisZurueck).performClick();
        assertTrue(results.isFinishing());

        SpielerSkillChangeView changes = open(SpielerSkillChangeView.class, next(results, SpielerSkillChangeView.class));
        assertEquals(0, manager.getMatchIndex());
        TextView text = (TextView) changes.findViewById(R.id.SkillChangeText);
        for (int wait = 0; wait < 400 && !showsAll(text, squad); wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(text.getText().toString(), showsAll(text, squad));
        changes.findViewById(R.id.SkillChangeWiederholen).performClick();
        assertEquals(1, text.getText().toString().split("\n\n").length);

        changes.findViewById(R.id.SkillChangeZurueck).performClick();
        Intent seasonChange = next(changes, SaisonWechselView.class);
        for (String key : new String[] {"Meister", "Aufsteiger1", "Aufsteiger3", "Absteiger1", "Absteiger3", "NatPokalSieger", "IntPokalSieger"}) {
            assertTrue(key, seasonChange.hasExtra(key));
        }
        assertTrue(seasonChange.getStringExtra("Meister").length() > 0);
        SaisonWechselView view = open(SaisonWechselView.class, seasonChange);
        view.findViewById(R.id.SaisonwechselZurueck).performClick();
        assertTrue(view.isFinishing());
        return view;
    }

    @Test
    public void liteSeasonEndsAtTheSaveList() throws InterruptedException {
        SaisonWechselView view = endSeason();
        Intent after = next(view, LadenView.class);
        assertEquals(1, after.getShortExtra("Modus", (short) 0));
        assertTrue(manager.getManager().isSaved());
        final StringBuilder drawn = new StringBuilder();
        ViewGroup layout = (ViewGroup) view.findViewById(R.id.SaisonwechselLayout);
        layout.getChildAt(layout.getChildCount() - 1).draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(text).append('\n');
            }
        });
        assertTrue(drawn.toString(), drawn.toString().contains(view.getString(R.string.GameOverLiteEnd)));
    }

    @Test
    public void fullSeasonGoesOnToTheMainMenu() throws InterruptedException {
        manager.setFullVersion(true);
        next(endSeason(), MainMenuView.class);
        assertEquals(2, manager.getSeason());
    }

    @Test
    public void tableShowsTheManagersLeague() {
        TabelleView view = open(TabelleView.class, results((short) 2, 0));
        ViewGroup layout = (ViewGroup) view.findViewById(R.id.TabelleLayout);
        StandingsView table = (StandingsView) layout.getChildAt(layout.getChildCount() - 1);
        assertEquals(18, table.teams.size());
        assertTrue(table.teams.contains(manager.getManager().currentSeat()));
        view.findViewById(R.id.TabelleZurueck).performClick();
        assertTrue(view.isFinishing());
    }

    @Test
    public void scheduleListsTheDaysAndOpensPlayedMatches() {
        playDay();
        SpielplanView view = open(SpielplanView.class, new Intent().putExtra("Modus", (short) 0));
        ListView list = (ListView) view.findViewById(R.id.SpielplanListe);
        assertEquals(44, list.getCount());
        TextView first = (TextView) list.getChildAt(0).findViewById(R.id.SpielplanRowZeile3);
        Match played = (Match) list.getItemAtPosition(0);
        assertEquals(played.getHomeGoals() + " : " + played.getAwayGoals(), first.getText().toString());

        shadowOf(list).performItemClick(1);
        assertNull(shadowOf(view).getNextStartedActivity());
        shadowOf(list).performItemClick(0);
        Intent ratings = next(view, SpielerbewertungView.class);
        assertEquals(3, ratings.getShortExtra("Modus", (short) 0));
        assertEquals(1, ratings.getShortExtra("Spieltag", (short) 0));
        view.findViewById(R.id.SpielplanZurueck).performClick();
        assertTrue(view.isFinishing());
    }

    @Test
    public void statisticsShowTheManagersRecords() {
        playDay();
        manager.releaseResources();
        StatistikView view = open(StatistikView.class, new Intent().putExtra("Modus", (short) 1));
        ViewGroup scroll = (ViewGroup) view.findViewById(R.id.StatistikScrollView);
        assertTrue(scroll.getChildAt(0) instanceof StatisticsView);
        assertTrue(scroll.getChildAt(0).getHeight() > 480);
        view.findViewById(R.id.StatistikZurueck).performClick();
        assertTrue(view.isFinishing());
    }
}
