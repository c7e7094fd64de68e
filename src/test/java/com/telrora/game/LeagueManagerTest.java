/*
 * Drives LeagueManager end to end under Robolectric: loading the bundled and card data files,
 * starting a game through the new-game screens, league and cup schedules, the club rating, saving
 * and loading, and the transfer result codes. Most tests begin with newGame, which fills in
 * NewGameView and answers its club-choice activity, so each session is built by the same path the
 * screens use. The manager and its GameState are reached through getInstance and shared by every
 * test. Tests that put a scripted Random into the static Phrases.random depend on restoreRandom to
 * put a real one back.
 */
package com.telrora.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.telrora.core.xml.LeagueData;
import com.telrora.gui.NewGameView;
import com.telrora.manager.R;
import com.telrora.model.Academy;
import com.telrora.model.AutoSaveSession;
import com.telrora.model.Country;
import com.telrora.model.GameState;
import com.telrora.model.Hero;
import com.telrora.model.Match;
import com.telrora.model.Team;
import com.telrora.model.Territory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LeagueManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final LeagueManager manager = LeagueManager.getInstance();
    /**
     * Taken before any game starts; the tests read it after newGame, so they depend on the manager
     * keeping this same GameState object across new games and loads.
     */
    private final GameState data = manager.getData();

    @After
    public void restoreRandom() {
        // Runs after each test, so a scripted Random from the transfer tests cannot leak into
        // whichever test runs next.
        Phrases.random = new Random();
    }

    /** Makes a new game through NewGameView: the first country, the given club from the club choice. */
    static AutoSaveSession newGame(short clubId, boolean career) {
        // the settings database, opened by the start screens before a new game
        LeagueManager.getInstance().getLanguageHelper(RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start and resume, so its views exist before
        // the test fills them in.
        NewGameView view = Robolectric.buildActivity(NewGameView.class).setup().get();
        ((EditText) view.findViewById(R.id.NewGameSpielername)).setText("Trainer");
        ((CheckBox) view.findViewById(R.id.Karriere)).setChecked(career);
        ((ListView) view.findViewById(R.id.NewGameLaenderListView)).setItemChecked(0, true);
        // Clicking create only starts the club choice; the game is not complete until that
        // activity's result comes back.
        view.findViewById(R.id.NewGameCreate).performClick();
        Intent clubChoice = shadowOf(view).getNextStartedActivity();
        // Robolectric does not launch the started activity, so the test takes its Intent and
        // returns RESULT_OK with the chosen club id itself.
        shadowOf(view).receiveResult(clubChoice, Activity.RESULT_OK, new Intent().putExtra("VereinID", clubId));
        return LeagueManager.getInstance().getManager();
    }

    @Test
    public void bundledDataLoadsIntoValidCountries() {
        LeagueData pool = LeagueManager.loadGame(context);
        Vector<Country> countries = pool.getCountries();
        // Each country must pass validateSquads with a result of 0 or more; the country name is
        // the failure message.
        assertTrue(countries.size() >= 4);
        for (Country country : countries) {
            assertTrue(country.getName(), country.validateSquads() >= 0);
        }
        // the bundled clubs have no squads: the chosen country's and the guest clubs' get full ones
        assertEquals(0, countries.firstElement().validateSquads());
        // Country 0 gives 0 before updateTeamLists(pool, 0) and 1 after it, and validateTeams then
        // gives 1, so this call is what fills in the squads.
        manager.updateTeamLists(pool, 0);
        assertEquals(1, countries.firstElement().validateSquads());
        assertEquals(1, pool.validateTeams());
    }

    @Test
    public void brokenDataFileOnTheCardGivesTheBundledData() throws Exception {
        // With the shadowed external storage mounted, loadGame can find afm_data.xml on the card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String bundled = new String(context.getResources().openRawResource(R.raw.data).readAllBytes(), "UTF-8");
        // cut off after the eighth club of the European cup
        try (FileOutputStream card = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "afm_data.xml"))) {
            // The written file stops in the middle of the document, so it is not well-formed XML.
            card.write(bundled.substring(0, bundled.indexOf("<E_Team Name=\"Galmouth")).getBytes("UTF-8"));
        }
        // All 18 European cup teams come back, so the cut-off card file is not what loadGame
        // returned.
        assertEquals(18, LeagueManager.loadGame(context).getTeams().size());
    }

    @Test
    public void leagueRoundsPairEveryClubTwiceAndFindTheManagersMatch() {
        AutoSaveSession gm = newGame((short) 3, false);
        Team league = data.getFacility((short) 0);
        Set<String> pairs = new HashSet<String>();
        // A round of 9 matches names 18 distinct clubs only if no club plays twice, so each of the
        // 34 rounds must hold every member exactly once.
        for (short r = 1; r <= 34; r++) {
            Set<Short> playing = new HashSet<Short>();
            for (Match m : league.getRound(r)) {
                pairs.add(m.getHome().getId() + "-" + m.getAway().getId());
                playing.add(m.getHome().getId());
                playing.add(m.getAway().getId());
            }
            assertEquals(18, playing.size());
        }
        // 34 rounds of 9 matches give 306 ordered home-away pairs; 18 × 17 = 306 distinct ones
        // means each club meets each other club exactly once at home and once away.
        assertEquals(18 * 17, pairs.size());

        // In a fresh game the manager's next match is the league (type 1) match of round 1, the
        // same pairing round 1 holds for the club.
        Match next = manager.findMatchFor(gm);
        assertEquals(1, next.getType());
        assertEquals(1, next.getRound());
        for (Match m : league.getRound((short) 1)) {
            if (m.getHome() == gm.getClub() || m.getAway() == gm.getClub()) {
                assertEquals(m.getHome(), next.getHome());
                assertEquals(m.getAway(), next.getAway());
            }
        }

        // the table orders by points, and the day's round is kept with its result
        league.getMember((short) 5).setPoints((short) 3);
        // In a fresh game the others still have 0 points, so 3 points lift member 5 to place 1 of
        // getTable.
        assertEquals(1, league.getTablePlace(league.getMember((short) 5).getId()));
        // getNextMatches keeps round 1; marking a match played and calling getMatchEvents moves
        // the day on, so getNextRound gives 2 and getMatchFor looks back into the kept round 1 and
        // returns the very same object.
        Match played = league.getNextMatches().firstElement();
        played.setPlayed(true);
        manager.getMatchEvents();
        assertEquals(2, league.getNextRound());
        assertEquals(played, league.getMatchFor(played.getAway().getId()));
    }

    @Test
    public void startNewGameMovesTheClubIntoItsStartingLeague() {
        // Outside career mode club 20 stays in region 0, in the 18-member top league, with a squad
        // of at least 18.
        AutoSaveSession gm = newGame((short) 20, false);
        assertEquals(0, gm.getClub().getRegion());
        assertTrue(data.getFacility((short) 0).getMemberIds().contains(20));
        assertEquals(18, data.getFacility((short) 0).getSize());
        assertTrue(gm.getClub().getCount() >= 18);

        // Career mode gives mode 2 and puts club 20 in league 2; league 1 still has 18 members, so
        // the club moved by a swap, not by an added member.
        gm = newGame((short) 20, true);
        assertEquals(2, manager.getMode());
        assertEquals(2, gm.getClub().getRegion());
        assertTrue(data.getFacility((short) 2).getMemberIds().contains(20));
        assertEquals(18, data.getFacility((short) 1).getSize());
        // the swapped club took the manager's cup place, in the draw too
        for (Match m : data.getAcademy((short) 0).getNextMatches()) {
            // Every club drawn in cup 0 must hold one of the cup's slots.
            assertTrue(data.getAcademy((short) 0).containsSlot(m.getHome().getId()));
            assertTrue(data.getAcademy((short) 0).containsSlot(m.getAway().getId()));
        }
    }

    @Test
    public void clubRatingAveragesItsFifteenMostValuablePlayers() {
        newGame((short) 0, false);
        Territory club = data.getFacility((short) 0).getMember((short) 5);
        Vector<Hero> players = new Vector<Hero>();
        for (Object key : club.getUnitIds()) {
            Hero hero = data.getPlayer(((Integer) key).shortValue());
            // Tiers cycle 1 to 9 by list position, so the fifteen most valuable give a known mean
            // to compare.
            hero.setTier((short) (1 + players.size() % 9));
            players.add(hero);
        }
        assertTrue(players.size() > 15);
        // Sorted by value, highest first; expected is the mean tier of the first 15.
        players.sort((a, b) -> b.getValue() - a.getValue());
        float expected = 0;
        for (Hero hero : players.subList(0, 15)) {
            expected += hero.getTier();
        }
        expected /= 15;
        // the list in ascending value order: the least valuable come first
        club.getUnitIds().clear();
        // Refilling the unit ids lowest value first means computeAverageRating must pick by value,
        // not take the first fifteen in list order.
        for (int i = players.size() - 1; i >= 0; i--) {
            club.getUnitIds().add(Integer.valueOf(players.get(i).getKey()));
        }
        assertEquals(expected, club.computeAverageRating(), 0.001F);
        // A second call must give the same mean, so the rating is not changed by being computed.
        assertEquals(expected, club.computeAverageRating(), 0.001F);
    }

    @Test
    public void savedGameLoadsBackTheSameState() {
        AutoSaveSession gm = newGame((short) 2, false);
        gm.setBalance(12345);
        // One league match played with 3 home goals, and the day moved on, so the save holds a
        // kept round with a result and a match index of 1.
        Match played = data.getFacility((short) 0).getNextMatches().firstElement();
        played.setHomeGoals((short) 3);
        played.setPlayed(true);
        manager.getMatchEvents();
        String clubs = titles(data.getAllTeams());
        int players = data.getPlayers().size();
        String hero = data.getPlayer((short) 7).getName();
        Vector<Integer> league = new Vector<Integer>(data.getFacility((short) 0).getMemberIds());
        Vector<Integer> cup = new Vector<Integer>(data.getAcademy((short) 0).getSlots());
        String draw = pairsOf(data.getAcademy((short) 1).getNextMatches());

        // Writing to a directory of the save's name cannot open a file, and saveGame then reports
        // false.
        assertTrue(manager.saveGame(context, "test.sav"));
        // a save file that cannot be opened is no save
        new File(context.getFilesDir(), "locked.sav").mkdir();
        assertFalse(manager.saveGame(context, "locked.sav"));
        // Emptying the state first means every value compared below has to come from the file.
        data.clearAll();
        assertTrue(manager.loadGameFile(context, "test.sav", false));

        assertEquals(clubs, titles(data.getAllTeams()));
        assertEquals(players, data.getPlayers().size());
        assertEquals(hero, data.getPlayer((short) 7).getName());
        assertEquals(league, data.getFacility((short) 0).getMemberIds());
        assertEquals(cup, data.getAcademy((short) 0).getSlots());
        assertEquals(draw, pairsOf(data.getAcademy((short) 1).getNextMatches()));
        // The day counter moved by getMatchEvents survives the save.
        assertEquals(1, manager.getMatchIndex());
        assertEquals(12345, manager.getManager().getBalance());
        // Round 1 is read from the kept rounds, so its result must be stored, not rebuilt.
        Match loaded = data.getFacility((short) 0).getRound((short) 1).firstElement();
        assertTrue(loaded.isPlayed());
        assertEquals(3, loaded.getHomeGoals());
    }

    private static String titles(Vector<Territory> teams) {
        // Id, title and region of each club in list order, so a change in order, name or league
        // shows as a different string.
        StringBuilder result = new StringBuilder();
        for (Territory team : teams) {
            result.append(team.getId()).append(team.getTitle()).append(team.getRegion()).append(';');
        }
        return result.toString();
    }

    private static String pairsOf(Vector<Match> matches) {
        // The draw as home-away id pairs in order, so the loaded draw must match pair for pair.
        StringBuilder result = new StringBuilder();
        for (Match m : matches) {
            result.append(m.getHome().getId()).append('-').append(m.getAway().getId()).append(';');
        }
        return result.toString();
    }

    @Test
    public void cupRoundsEndWithOneChampion() {
        newGame((short) 0, false);
        Academy cup = data.getAcademy((short) 0);
        // The cup starts with 32 clubs, so round r has 32 >> r matches: 16, 8, 4, 2, 1.
        for (short r = 1; r <= 5; r++) {
            assertEquals(32 >> r, cup.getNextMatches().size());
            for (Match m : cup.getNextMatches()) {
                // drawn matches every other time: the cup still needs one winner each
                m.setHomeGoals((short) (m.getRound() % 2));
                m.setPlayed(true);
            }
            cup.advanceRound();
            // After each advance half the clubs remain, ending with one slot after round 5.
            assertEquals(32 >> r, cup.getSlots().size());
        }
        assertNotNull(cup.getChampion());
        // The champion's last match is the final, round 5.
        assertEquals(5, cup.getMatchFor(cup.getChampion().getId()).getRound());
    }

    @Test
    public void easyBonusIsAddedOnceWithoutAKeeper() {
        AutoSaveSession gm = newGame((short) 0, false);
        // Difficulty 1, with every zone-1 player moved to zone 42.
        gm.setDifficulty((short) 1);
        Territory club = gm.getClub();
        for (Object key : club.getUnitIds()) {
            Hero hero = data.getPlayer(((Integer) key).shortValue());
            if (hero.getZone() == 1) {
                // sent off
                hero.setZone((short) 42);
            }
        }
        float attack = club.attackPowerTotal();
        // A second call gives the same total, so the difficulty bonus is not stacked onto the club
        // by each call.
        assertEquals(attack, club.attackPowerTotal(), 0.001F);
    }

    @Test
    public void aSoldPlayerLeavesTheSellersClub() {
        newGame((short) 0, false);
        Team league = data.getFacility((short) 0);
        Territory seller = league.getMember((short) 5);
        // the refusal chances pass; the buyer draws hit the seller first, then the next clubs
        Phrases.random = new Random() {
            int draws;

            @Override
            public int nextInt(int bound) {
                // Bound 100 always gives 99; other bounds get 5, 6, 7 and so on in call order,
                // clamped to bound - 1, so a bound of 3 gives 2.
                return bound == 100 ? 99 : Math.min(5 + draws++, bound - 1);
            }
        };
        Hero sold = seller.getPlayerAt((short) 0);
        // Code 6 and a new club id for the player mean the sale went through.
        assertEquals(6, manager.sellPlayer(sold, null));
        assertTrue(sold.getClubId() != seller.getId());
    }

    @Test
    public void transfersAndSigningsGiveTheirResultCodes() {
        AutoSaveSession gm = newGame((short) 0, false);
        // every roll comes out highest, which passes each refusal chance
        Phrases.random = new Random() {
            @Override
            public int nextInt(int bound) {
                // nextInt(10) gives 9 and nextInt(100) gives 99.
                return bound - 1;
            }
        };
        Territory own = gm.getClub();
        Territory other = data.getFacility((short) 0).getMember((short) 5);
        Hero target = other.getPlayerAt((short) 0);

        // No player gives -1 before any other check.
        assertEquals(-1, manager.buyPlayer(null, null));
        // With a negative balance the first try gives 2; each block below shows a repeated call in
        // one turn giving 10.
        gm.setBalance(-1000000);
        assertEquals(2, manager.buyPlayer(target, null));
        assertEquals(10, manager.buyPlayer(target, null));
        assertEquals(11, manager.buyPlayer(target, other));
        Hero buy = data.getFacility((short) 0).getMember((short) 6).getPlayerAt((short) 0);
        own.setPopulation((short) 9);
        gm.setBalance(1000000);
        // endTurn starts the next block, after which a funded buy gives 6 and the player belongs
        // to the manager's club.
        gm.endTurn();
        assertEquals(6, manager.buyPlayer(buy, null));
        assertEquals(own.getId(), buy.getClubId());

        gm.endTurn();
        assertEquals(-1, manager.sellPlayer(null, null));
        // Selling to a named club gives 6; a second sale in the same turn gives 10.
        assertEquals(6, manager.sellPlayer(buy, other));
        assertEquals(10, manager.sellPlayer(own.getPlayerAt((short) 0), null));

        gm.endTurn();
        gm.setBalance(0);
        // A youth signing gives 2 with no money, 6 when funded, then 10 when repeated.
        assertEquals(2, manager.signYouthPlayer().code);
        gm.setBalance(1000000);
        assertEquals(6, manager.signYouthPlayer().code);
        assertEquals(10, manager.signYouthPlayer().code);
        // Adding the same player until the count reaches 22 makes the next signing give 12.
        while (own.getCount() <= 21) {
            own.addUnit(buy);
        }
        assertEquals(12, manager.signYouthPlayer().code);
    }
}
