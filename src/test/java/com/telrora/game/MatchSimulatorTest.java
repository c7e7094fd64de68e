/*
 * Plays match days the way the screens do: startDay prepares the week, closes free days and makes
 * the match with a human-controlled club current, the engine plays that match minute by minute,
 * and finishDay finishes it, moves a cup on and releases resources. playSeason repeats this for 44
 * days. The tests check a lite season's tables, cups and promotion, a full version going on into
 * season 2, and the event stream of one match. Seeding the random source with 1 makes every run
 * draw the same season; restore puts back an unseeded source and the lite setting.
 */
package com.telrora.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.telrora.model.AutoSaveSession;
import com.telrora.model.Commentary;
import com.telrora.model.GameState;
import com.telrora.model.Match;
import com.telrora.model.MatchAction;
import com.telrora.model.Team;
import com.telrora.model.Territory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Match days as the screens run them: MainMenuView.startGame, MatchView, the results screen. */
@RunWith(RobolectricTestRunner.class)
public class MatchSimulatorTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final LeagueManager manager = LeagueManager.getInstance();
    private final GameState data = manager.getData();

    @After
    public void restore() {
        Phrases.random = new Random();
        manager.setFullVersion(false);
    }

    /** A new game through NewGameView with a fixed draw, the manager's club in the top league. */
    private AutoSaveSession newGame() {
        // A fixed seed makes the full-version test's outcome, the club staying up, repeat on each
        // run.
        Phrases.random = new Random(1);
        return LeagueManagerTest.newGame((short) 2, false);
    }

    /** MainMenuView.startGame up to MatchView: the manager's match of the day, or null on a free day. */
    private Match startDay() {
        manager.prepareWeek();
        Match next = manager.findMatchFor(manager.getManager());
        // Type 4 marks a free day; after finishWeek the index minus one is the day just closed,
        // whose week type says which cup, if any, moves on.
        if (next.getType() == 4) {
            manager.finishWeek();
            advanceCup(data.getWeekType((short) (manager.getMatchIndex() - 1)));
            return null;
        }
        // the manager uses the automatic lineup
        manager.getManager().getClub().autoLineup((short) 0, next.getType());
        for (Object o : manager.getMatchEvents()) {
            Match m = (Match) o;
            // The match with a club that is not computer controlled becomes the current one.
            if (!m.getHome().isComputerControlled() || !m.getAway().isComputerControlled()) {
                manager.setCurrentMatch(m);
            }
        }
        return manager.getCurrentMatch();
    }

    private void advanceCup(short kind) {
        // Kinds 2 and 3 are cups 0 and 1; any other kind moves no cup.
        if (kind == 2 || kind == 3) {
            data.getAcademy((short) (kind - 2)).advanceRound();
        }
    }

    /** The rest of MatchView and the results screen's continue. */
    private void finishDay(MatchSimulator engine, Match m) {
        // On a free day there is no match to finish, but resources are still released.
        if (m != null) {
            engine.finishMatch(m);
            advanceCup(m.getType());
            manager.clearCurrentMatch();
        }
        manager.releaseResources();
    }

    private void playSeason() {
        // After 44 days the week type at the match index is -1, the end of the season.
        for (int day = 0; day < 44; day++) {
            Match m = startDay();
            MatchSimulator engine = new MatchSimulator();
            if (m != null) {
                engine.start(m);
                while (engine.isActive()) {
                    engine.nextEvents(m);
                }
            }
            finishDay(engine, m);
        }
    }

    @Test
    public void seasonPlaysEveryMatchAndEndsTheLiteGame() {
        newGame();
        playSeason();
        assertEquals(-1, data.getWeekType(manager.getMatchIndex()));

        Team league = data.getFacility((short) 0);
        for (Territory club : league.getTable()) {
            // Points, goals and games are summed from the kept results at 3, 1 or 0 points, then
            // compared with the values stored on the club.
            int played = 0, points = 0, goalsFor = 0, goalsAgainst = 0;
            for (short r = 1; r <= 34; r++) {
                for (Match m : league.getRound(r)) {
                    assertTrue(m.isPlayed());
                    int own = (m.getHome() == club) ? m.getHomeGoals() : m.getAwayGoals();
                    int other = (m.getHome() == club) ? m.getAwayGoals() : m.getHomeGoals();
                    if (m.getHome() == club || m.getAway() == club) {
                        played++;
                        goalsFor += own;
                        goalsAgainst += other;
                        points += (own > other) ? 3 : (own == other ? 1 : 0);
                    }
                }
            }
            assertEquals(34, played);
            assertEquals(points, club.getPoints());
            assertEquals(goalsFor, club.getGoalsFor());
            assertEquals(goalsAgainst, club.getGoalsAgainst());
        }
        for (short k = 0; k < 2; k++) {
            assertNotNull(data.getAcademy(k).getChampion());
            assertEquals(1, data.getAcademy(k).getSlots().size());
        }

        // Taken before finishSeason, which moves clubs between leagues.
        Vector<Territory> table = league.getTable();
        HashMap odds = new HashMap();
        // The lite version returns false, adds the lite-end key and resets the day index to 0.
        assertFalse(manager.finishSeason(odds));
        assertTrue(odds.containsKey("Gameover_Lite_End"));
        assertEquals(0, manager.getMatchIndex());
        // Places 18, 17 and 16 go to region 1 and are named by the keys ending 1 to 3; places 1 to
        // 3 stay in league 0.
        for (int i = 0; i < 3; i++) {
            assertEquals(1, table.elementAt(17 - i).getRegion());
            assertEquals(odds.get("Absteiger" + (i + 1)), table.elementAt(17 - i).getTitle());
            assertTrue(data.getFacility((short) 0).getMemberIds().contains(Integer.valueOf(table.elementAt(i).getId())));
        }
        Set<String> promoted = new HashSet<String>();
        // Clubs in the new top league that were not in the old table are the three that came up.
        for (short i = 0; i < 18; i++) {
            Territory club = data.getFacility((short) 0).getMember(i);
            if (!table.contains(club)) {
                promoted.add(club.getTitle());
            }
        }
        assertEquals(3, promoted.size());
        assertTrue(promoted.contains(odds.get("Aufsteiger1")));
    }

    @Test
    public void fullVersionGoesOnIntoTheNextSeason() {
        newGame();
        manager.setFullVersion(true);
        playSeason();
        HashMap odds = new HashMap();
        manager.finishSeason(odds);
        assertFalse(odds.containsKey("Gameover_Lite_End"));
        // with this draw the club stays up, so no game over ends the full version either
        assertFalse(manager.getManager().isSaved());
        assertEquals(2, manager.getSeason());

        // The first day of season 2 starts again at round 1, unplayed, with the points reset.
        Match m = startDay();
        assertEquals(1, m.getRound());
        assertFalse(m.isPlayed());
        assertEquals(0, manager.getManager().getClub().getPoints());
    }

    @Test
    public void userMatchPlaysMinuteByMinute() {
        newGame();
        Match m = startDay();
        Set<Integer> lineup = new HashSet<Integer>();
        lineup.addAll(m.getHome().listActiveIds());
        lineup.addAll(m.getAway().listActiveIds());

        MatchSimulator engine = new MatchSimulator();
        engine.start(m);
        // start sets minute 1, and each nextEvents call plays one minute.
        assertEquals(1, engine.getMinute());
        int goals = 0;
        while (engine.isActive()) {
            short minute = engine.getMinute();
            for (Object o : engine.nextEvents(m)) {
                Commentary c = (Commentary) o;
                assertEquals(minute, c.minute);
                assertFalse(c.texts.isEmpty());
                // every hero a text names is in the names map, so no placeholder shows
                for (String text : c.texts) {
                    // Splitting on anything but % and digits leaves only the placeholder keys,
                    // each of which must be in names.
                    for (String key : text.split("[^%0-9]+")) {
                        assertTrue(key.isEmpty() || c.names.containsKey(key));
                    }
                }
                goals += (c.action == 4) ? 1 : 0;
            }
            assertEquals(minute + 1, engine.getMinute());
        }
        finishDay(engine, m);

        assertTrue(m.isPlayed());
        int home = 0, away = 0;
        // Goals rebuilt from the type 4 actions must equal both the score and the goals seen in
        // the live events.
        for (MatchAction a : m.getActions()) {
            home += (a.action == 4 && a.home) ? 1 : 0;
            away += (a.action == 4 && !a.home) ? 1 : 0;
        }
        assertEquals(m.getHomeGoals(), home);
        assertEquals(m.getAwayGoals(), away);
        assertEquals(goals, home + away);
        for (Integer key : lineup) {
            // Each player active at kick-off has a mark from 1.0 to 6.0 with one decimal, taken
            // from the home or away map by the player's club.
            Float mark = m.getRatings(data.getPlayer(key.shortValue()).getClubId() == m.getHome().getId()).get(key);
            assertNotNull(mark);
            assertTrue(mark >= 1.0f && mark <= 6.0f);
            assertEquals(mark, Math.round(mark * 10) / 10.0f, 0.0001f);
        }
    }
}
