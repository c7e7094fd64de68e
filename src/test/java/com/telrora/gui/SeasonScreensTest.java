/*
 * Tests the results, table, schedule and statistics screens, and the season end, on a career game
 * made in @Before through NewGameView with club 2. playDay plays one day as the menu and match
 * screen would. open builds an activity, then measures, lays out and draws it at 480 by 800, so
 * that custom views have sizes and content. Drawn records what a view draws. Some tests play a few
 * days and then read the screens, one runs a cup day without the manager's club, and two play all
 * 44 days through the season-end screens. liteAgain clears the full-version flag, since the
 * singleton keeps it between tests.
 */
package com.telrora.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrora.game.LeagueManager;
import com.telrora.game.MatchSimulator;
import com.telrora.manager.R;
import com.telrora.model.Academy;
import com.telrora.model.AutoSaveSession;
import com.telrora.model.GameState;
import com.telrora.model.Hero;
import com.telrora.model.Match;
import com.telrora.model.Team;
import com.telrora.model.Territory;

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
        // The settings are opened with the new-game activity before prepareNewGame makes the game.
        manager.getLanguageHelper(newGame);
        NewGameView.prepareNewGame(newGame, 0);
        ((EditText) newGame.findViewById(R.id.NewGameSpielername)).setText("Trainer");
        // Answers the pending club choice with RESULT_OK and VereinID 2, as VereineView would. The
        // new game then opens the main menu.
        shadowOf(newGame).receiveResult(shadowOf(newGame).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("VereinID", (short) 2));
        assertEquals(MainMenuView.class.getName(), shadowOf(newGame).getNextStartedActivity().getComponent().getClassName());
    }

    @After
    public void liteAgain() {
        // The full-version flag lives on the singleton, so it is set back to lite for the next
        // test.
        manager.setFullVersion(false);
    }

    /** One day as MainMenuView.startGame and MatchView run it, up to the results screen. */
    private void playDay() {
        manager.prepareWeek();
        // When the manager's match that week has type 4, no match is simulated and finishWeek ends
        // the week instead.
        if (manager.findMatchFor(manager.getManager()).getType() == 4) {
            manager.finishWeek();
        } else {
            Match m = null;
            // The last match with a human-controlled side is kept, which is the manager's match.
            for (Object o : manager.getMatchEvents()) {
                if (!((Match) o).getHome().isComputerControlled() || !((Match) o).getAway().isComputerControlled()) {
                    m = (Match) o;
                }
            }
            MatchSimulator engine = new MatchSimulator();
            engine.start(m);
            while (engine.isActive()) {
                engine.nextEvents(m);
            }
            engine.finishMatch(m);
        }
        // The week just played is matchIndex minus 1. Weeks above type 1 belong to a cup whose
        // academy index is kind minus 2, so type 2 advances academy 0 and type 3 advances academy
        // 1.
        short kind = data.getWeekType((short) (manager.getMatchIndex() - 1));
        if (kind > 1) {
            data.getAcademy((short) (kind - 2)).advanceRound();
        }
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // Measuring, laying out and drawing the whole window gives custom views real sizes, which
        // the statistics height check relies on.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        root.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        return activity;
    }

    private static Intent next(Activity from, Class<?> screen) {
        // Takes the next started intent off the queue and checks which screen it targets.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Intent results(short mode, int week) {
        return new Intent().putExtra("Modus", mode).putExtra("Woche", (short) week);
    }

    private static Vector shownMatches(SpielergebnisView view) {
        ViewGroup layout = (ViewGroup) view.findViewById(R.id.SpielergebnisLayout);
        // The match list is the last child of the results layout, and its matches field is read
        // directly.
        return ((MatchListView) layout.getChildAt(layout.getChildCount() - 1)).matches;
    }

    @Test
    public void resultsFromTheMainMenuBrowseTheDaysWithScores() {
        playDay();
        // After one day the match index is 1, and the results with Modus 2 open on round 2.
        SpielergebnisView view = open(SpielergebnisView.class, results((short) 2, manager.getMatchIndex()));
        assertEquals(2, ((Match) shownMatches(view).firstElement()).getRound());

        // One week back shows round 1, and every match of that round is played.
        view.findViewById(R.id.SpielergebnisZurueckWoche).performClick();
        Vector day = shownMatches(view);
        assertEquals(data.getFacility(manager.getMode()).getRound((short) 1), day);
        for (Object m : day) {
            assertTrue(((Match) m).isPlayed());
        }

        view.findViewById(R.id.SpielergebnisBewertung).performClick();
        // Ratings opened from the results get Modus 2, Spieltyp 1 and Spieltag 1.
        Intent ratings = next(view, SpielerbewertungView.class);
        assertEquals(2, ratings.getShortExtra("Modus", (short) 0));
        assertEquals(1, ratings.getShortExtra("Spieltyp", (short) 0));
        assertEquals(1, ratings.getShortExtra("Spieltag", (short) 0));

        view.findViewById(R.id.SpielergebnisVorWoche).performClick();
        assertEquals(2, ((Match) shownMatches(view).firstElement()).getRound());
        view.findViewById(R.id.SpielergebnisTabelle).performClick();
        next(view, TabelleView.class);
        // The table opens on top, and the results stay open.
        assertFalse(view.isFinishing());

        view.findViewById(R.id.SpielergebnisZurueck).performClick();
        assertTrue(view.isFinishing());
        assertNull(shadowOf(view).getNextStartedActivity());
        // Closing in Modus 2 finishes without starting a screen and leaves the match index at 1.
        assertEquals(1, manager.getMatchIndex());
    }

    @Test
    public void startOnACupDayWithoutTheManagersClubShowsTheResultsAndMovesTheCupOn() {
        // Five days are played, each ended as the results screen ends it; the manager's club is
        // not in the national cup.
        for (int day = 0; day < 5; day++) {
            playDay();
            manager.releaseResources();
        }
        Academy cup = data.getAcademy((short) 0);
        assertFalse(cup.containsSlot(manager.getManager().getClubId()));
        MainMenuView menu = Robolectric.buildActivity(MainMenuView.class).setup().get();
        // Start on this cup day opens the results with Modus 1 and Woche 5 instead of a match, and
        // finishes the menu.
        menu.findViewById(R.id.SpielStartenButton).performClick();
        Intent results = next(menu, SpielergebnisView.class);
        assertEquals(1, results.getShortExtra("Modus", (short) 0));
        assertEquals(5, results.getShortExtra("Woche", (short) -1));
        assertTrue(menu.isFinishing());
        assertEquals(cup.getRound((short) 1), shownMatches(open(SpielergebnisView.class, results)));
        for (Match m : cup.getRound((short) 1)) {
            assertTrue(m.isPlayed());
        }
        // After its first round is played, the cup holds 16 slots and round 2 has 8 matches.
        assertEquals(16, cup.getSlots().size());
        assertEquals(8, cup.getRound((short) 2).size());
    }

    @Test
    public void endOfAnOrdinaryDayBooksItAndGoesToTheMainMenu() {
        playDay();
        int money = manager.getManager().getBalance();
        SpielergebnisView view = open(SpielergebnisView.class, results((short) 1, 0));
        view.findViewById(R.id.SpielergebnisZurueck).performClick();
        // The two taps together start the main menu exactly once.
        view.findViewById(R.id.SpielergebnisZurueck).performClick();
        next(view, MainMenuView.class);
        assertNull(shadowOf(view).getNextStartedActivity());
        // A changed balance shows that ending the day booked money.
        assertTrue(money != manager.getManager().getBalance());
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
        // All 44 days are played. The last one is not released, because the results screen opened
        // with week 43 ends it and moves on to the season end.
        for (int day = 0; day < 44; day++) {
            playDay();
            if (day < 43) {
                manager.releaseResources();
            }
        }
        SpielergebnisView results = open(SpielergebnisView.class, results((short) 1, 43));
        Vector<Hero> squad = new Vector<Hero>();
        // The squad is every player whose club id is the manager's club, collected before the
        // season rolls over.
        for (Object o : data.getPlayers()) {
            if (((Hero) o).getClubId() == manager.getManager().getClubId()) {
                squad.add((Hero) o);
            }
        }
        results.findViewById(R.id.SpielergebnisZurueck).performClick();
        assertTrue(results.isFinishing());

        SpielerSkillChangeView changes = open(SpielerSkillChangeView.class, next(results, SpielerSkillChangeView.class));
        // The match index is back to 0, since leaving the last results rolled the season over.
        assertEquals(0, manager.getMatchIndex());
        TextView text = (TextView) changes.findViewById(R.id.SkillChangeText);
        // Polls up to 400 times at 20 ms each, about 8 seconds, idling the main looper each time,
        // until every squad name appears in the text.
        for (int wait = 0; wait < 400 && !showsAll(text, squad); wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(text.getText().toString(), showsAll(text, squad));
        changes.findViewById(R.id.SkillChangeWiederholen).performClick();
        // After SkillChangeWiederholen the text holds no empty line.
        assertEquals(1, text.getText().toString().split("\n\n").length);

        changes.findViewById(R.id.SkillChangeZurueck).performClick();
        Intent seasonChange = next(changes, SaisonWechselView.class);
        // The season change intent must carry all seven keys, and the champion must not be empty.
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
        // In the lite version the season change leads to the save list with Modus 1, and the game
        // is marked saved. The last child of the layout must draw GameOverLiteEnd.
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
        // In the full version the season change leads to the main menu, and the season becomes 2.
        manager.setFullVersion(true);
        next(endSeason(), MainMenuView.class);
        assertEquals(2, manager.getSeason());
    }

    /** What a custom-drawn view draws: its texts with their colours, and its bitmaps. */
    private static final class Drawn extends Canvas {
        /**
         * texts and colours run in parallel: colours.get(i) is the paint colour of texts.get(i).
         */
        final Vector<String> texts = new Vector<String>();
        final Vector<Integer> colours = new Vector<Integer>();
        final Vector<Bitmap> bitmaps = new Vector<Bitmap>();

        Drawn(View view) {
            super(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
            view.draw(this);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            colours.add(paint.getColor());
        }

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            // Only this drawBitmap overload is recorded; other overloads draw as Canvas does.
            bitmaps.add(bitmap);
        }

        /** The text drawn the given number of texts after the label. */
        String after(String label, int texts) {
            // Uses the first occurrence of the label. For texts "3", "Club", "5:2", after("Club",
            // -1) gives "3" and after("Club", 1) gives "5:2".
            return this.texts.get(this.texts.indexOf(label) + texts);
        }

        int count(View view, int drawable) {
            int n = 0;
            for (Bitmap b : bitmaps) {
                // Decodes the resource for each recorded bitmap and counts those whose pixels
                // match it by sameAs.
                n += b.sameAs(BitmapFactory.decodeResource(view.getResources(), drawable)) ? 1 : 0;
            }
            return n;
        }
    }

    /** Plays the given number of days, each ended as the results screen ends it. */
    private void playDays(int days) {
        for (int day = 0; day < days; day++) {
            playDay();
            manager.releaseResources();
        }
    }

    /** The manager's match of a league round. */
    private Match leagueMatch(int round) {
        for (Match m : data.getFacility(manager.getMode()).getRound((short) round)) {
            // Returns the first match of the round with a human-controlled side, or null if there
            // is none.
            if (!m.getHome().isComputerControlled() || !m.getAway().isComputerControlled()) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void tableShowsTheManagersLeague() {
        playDays(2);
        Team league = data.getFacility(manager.getMode());
        // The table as it stood before the third day, used to compare each club's place.
        Vector<Territory> before = league.getTable();
        playDay();
        TabelleView view = open(TabelleView.class, results((short) 2, 2));
        ViewGroup layout = (ViewGroup) view.findViewById(R.id.TabelleLayout);
        View standings = layout.getChildAt(layout.getChildCount() - 1);
        Drawn table = new Drawn(standings);
        int up = 0;
        int down = 0;
        // For each of the 18 places, the place is drawn just before the club's title, followed by
        // its goals, goal difference and points. For example, a third-placed club with 5 for, 2
        // against and 7 points draws "3", title, "5:2", "3", "7".
        for (int place = 1; place <= 18; place++) {
            Territory club = league.getTable().get(place - 1);
            assertEquals(place + "", table.after(club.getTitle(), -1));
            assertEquals(club.getGoalsFor() + ":" + club.getGoalsAgainst(), table.after(club.getTitle(), 1));
            assertEquals(club.getGoalsFor() - club.getGoalsAgainst() + "", table.after(club.getTitle(), 2));
            assertEquals(club.getPoints() + "", table.after(club.getTitle(), 3));
            // Only the manager's club title is drawn in GuiHelper.colorFor(true).
            assertEquals(club == manager.getManager().getClub(),
                    table.colours.get(table.texts.indexOf(club.getTitle())) == GuiHelper.colorFor(true));
            // A club moving from 5th to 3rd counts as up. The up and down totals must match the
            // number of tableup and tabledown bitmaps drawn.
            up += before.indexOf(club) + 1 > place ? 1 : 0;
            down += before.indexOf(club) + 1 < place ? 1 : 0;
        }
        assertTrue(up > 0);
        assertEquals(up, table.count(standings, R.drawable.tableup));
        assertEquals(down, table.count(standings, R.drawable.tabledown));
        view.findViewById(R.id.TabelleZurueck).performClick();
        assertTrue(view.isFinishing());
    }

    @Test
    public void scheduleListsTheDaysAndOpensPlayedMatches() {
        playDays(7);
        SpielplanView view = open(SpielplanView.class, new Intent().putExtra("Modus", (short) 0));
        ListView list = (ListView) view.findViewById(R.id.SpielplanListe);
        // The schedule has one row for each of the 44 weeks.
        assertEquals(44, list.getCount());
        short seat = manager.getManager().getClubId();
        int round = 0;
        for (int day = 0; day < 44; day++) {
            View row = view.adapter.getView(day, null, list);
            String kind = ((TextView) row.findViewById(R.id.SpielplanRowZeile1)).getText().toString();
            String teams = ((TextView) row.findViewById(R.id.SpielplanRowZeile2)).getText().toString();
            String result = ((TextView) row.findViewById(R.id.SpielplanRowZeile3)).getText().toString();
            int icon = shadowOf(((ImageView) row.findViewById(R.id.SpielplanRowWinLose)).getDrawable()).getCreatedFromResId();
            // Weeks of a type other than 1 are cup weeks, and their rows show only the kind of
            // match.
            short type = data.getWeekType((short) day);
            // The manager's club, in the third league, plays in neither cup.
            if (type != 1) {
                assertEquals(view.getString(type == 2 ? R.string.Pokalspiel : R.string.Europapokalspiel), kind);
                assertEquals("", teams + result);
                assertEquals(R.drawable.button_none, icon);
                continue;
            }
            // round counts league weeks, so the nth league week is round n.
            Match m = leagueMatch(++round);
            assertEquals(view.getString(R.string.Ligaspiel) + " " + round + ". " + view.getString(R.string.Spieltag), kind);
            assertEquals(m.getHome().getTitle() + " - " + m.getAway().getTitle(), teams);
            assertTrue(teams.contains(manager.getManager().getClub().getTitle()));
            int mine = m.getHome().getId() == seat ? m.getHomeGoals() : m.getAwayGoals();
            int theirs = m.getHomeGoals() + m.getAwayGoals() - mine;
            // The first 7 weeks are played and show the score; later ones are empty. For example,
            // an away game lost 2:1 by the home side gives mine 1... rather, mine 2 and theirs 1,
            // so icon_gut.
            assertEquals(day < 7 ? m.getHomeGoals() + ":" + m.getAwayGoals() : "", result.replace(" ", ""));
            assertEquals(day >= 7 ? R.drawable.button_none : mine > theirs ? R.drawable.icon_gut
                    : mine < theirs ? R.drawable.icon_schlecht : R.drawable.icon_mittel, icon);
        }

        shadowOf(list).performItemClick(5);
        shadowOf(list).performItemClick(7);
        // Taps on rows 5 and 7 start nothing. Row 0, a played league day, opens the ratings with
        // Modus 3, Spieltyp 1 and Spieltag 1.
        assertNull(shadowOf(view).getNextStartedActivity());
        shadowOf(list).performItemClick(0);
        Intent ratings = next(view, SpielerbewertungView.class);
        assertEquals(3, ratings.getShortExtra("Modus", (short) 0));
        assertEquals(1, ratings.getShortExtra("Spieltyp", (short) 0));
        assertEquals(1, ratings.getShortExtra("Spieltag", (short) 0));
        view.findViewById(R.id.SpielplanZurueck).performClick();
        assertTrue(view.isFinishing());
    }

    @Test
    public void statisticsShowTheManagersRecords() {
        playDays(7);
        StatistikView view = open(StatistikView.class, new Intent().putExtra("Modus", (short) 1));
        ViewGroup scroll = (ViewGroup) view.findViewById(R.id.StatistikScrollView);
        // The measured content must be taller than 480 pixels.
        assertTrue(scroll.getChildAt(0).getHeight() > 480);
        Drawn stats = new Drawn(scroll.getChildAt(0));
        AutoSaveSession session = manager.getManager();
        // Each value is located by the label drawn before it; the Ausgaben label is followed by
        // income and then expenses.
        assertEquals(GuiHelper.formatInteger(session.getBalance()), stats.after(view.getString(R.string.Saldo), 1));
        assertEquals(GuiHelper.formatInteger(session.getIncome()), stats.after(view.getString(R.string.Ausgaben), 1));
        assertEquals(GuiHelper.formatInteger(session.getExpenses()), stats.after(view.getString(R.string.Ausgaben), 2));
        assertEquals(GuiHelper.formatInteger(session.getOtherBalance()), stats.after(view.getString(R.string.BilanzSonstiges), 1));

        // From the manager's six league matches: the records (goals, goals against, round) of the
        // home and away wins and defeats, the most goals and goals against at home and away, and
        // the runs at home, away and in total with their best.
        int[][] records = new int[4][3];
        // Entries 0 and 1 of most are goals scored at home and away, and entries 2 and 3 are goals
        // conceded. Rows of run and best are the seven streak kinds, with columns home, away and
        // total.
        int[] most = new int[4];
        int[][] run = new int[7][3];
        int[][] best = new int[7][3];
        for (int round = 1; round <= 6; round++) {
            Match m = leagueMatch(round);
            // away is 1 when the home side is computer-controlled, which means the manager's club
            // played away.
            int away = m.getHome().isComputerControlled() ? 1 : 0;
            int mine = away == 0 ? m.getHomeGoals() : m.getAwayGoals();
            int theirs = m.getHomeGoals() + m.getAwayGoals() - mine;
            most[away] = Math.max(most[away], mine);
            most[2 + away] = Math.max(most[2 + away], theirs);
            // r is 0 for a home win, 1 for an away win, 2 for a home defeat and 3 for an away
            // defeat. A record is replaced only by a strictly larger margin, so after a home 3:0
            // in round 2, a 4:1 in round 5 keeps round 2.
            int r = (mine > theirs ? 0 : 2) + away;
            if (mine != theirs && Math.abs(mine - theirs) > Math.abs(records[r][0] - records[r][1])) {
                records[r] = new int[] {mine, theirs, round};
            }
            boolean[] runs = {mine > theirs, mine < theirs, mine == theirs, mine >= theirs, mine <= theirs, theirs == 0, mine == 0};
            for (int k = 0; k < 7; k++) {
                for (int column : new int[] {away, 2}) {
                    // Each streak counts up in its own column and in the total column, and drops
                    // to 0 when its condition fails. For example, home results of win, win, draw
                    // leave the win run at 0 with a best of 2.
                    run[k][column] = runs[k] ? run[k][column] + 1 : 0;
                    best[k][column] = Math.max(best[k][column], run[k][column]);
                }
            }
        }
        int[] recordRows = {R.string.HoechsterHeimSieg, R.string.HoechsterAuswaertsSieg, R.string.HoechsteHeimNiederlage, R.string.HoechsteAuswaertsNiederlage};
        int[] mostRows = {R.string.MaxAnzahlToreHeim, R.string.MaxAnzahlToreAuswaerts, R.string.MaxAnzahlGegentoreHeim, R.string.MaxAnzahlGegentoreAuswaerts};
        for (int i = 0; i < 4; i++) {
            String row = view.getString(recordRows[i]);
            // A record row shows "mine : theirs", and its round appears three texts after the
            // label.
            assertEquals(row, records[i][0] + " : " + records[i][1], stats.after(row, 1));
            assertEquals(row, records[i][2] + ". " + view.getString(R.string.Spieltag), stats.after(row, 3));
            assertEquals(most[i] + "", stats.after(view.getString(mostRows[i]), 1));
        }
        int[] runRows = {R.string.AnzahlSiege, R.string.AnzahlNiederlagen, R.string.AnzahlUnendschieden, R.string.AnzahlNichtVerloren,
            R.string.AnzahlOhneSieg, R.string.AnzahlOhneGegentor, R.string.AnzahlOhneTor};
        for (int k = 0; k < 7; k++) {
            for (int column = 0; column < 3; column++) {
                // Each streak row shows "current (best)" for home, away and total, in that order.
                assertEquals(run[k][column] + " (" + best[k][column] + ")", stats.after(view.getString(runRows[k]), 1 + column));
            }
        }
        // The title counts follow their labels as plain numbers.
        assertEquals(session.getLeagueTitles() + "", stats.after(view.getString(R.string.AnzahlMeister), 1));
        assertEquals(session.getCupTitles() + "", stats.after(view.getString(R.string.AnzahlPokal), 1));
        assertEquals(session.getEurocupTitles() + "", stats.after(view.getString(R.string.AnzahlEuropokal), 1));
        view.findViewById(R.id.StatistikZurueck).performClick();
        assertTrue(view.isFinishing());
    }
}
