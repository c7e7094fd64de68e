/*
 * Robolectric tests that drive the game's screens as a user does and then check the shared game
 * data behind them. Each test first makes a new game, then builds screens either from a hand-made
 * intent (open) or from the intent that the previous screen started (follow). The tests click
 * buttons, list rows and dialog buttons, and send touches to player cards. The static
 * Phrases.random is swapped for rigged Random subclasses so that transfer answers, auto lineups
 * and day-end changes come out the same on every run; restoreRandom undoes the swap after each
 * test. Drawing is turned into a comparable string by recording the texts and bitmaps that a view
 * draws.
 */
package com.telrora.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telrora.game.LeagueManager;
import com.telrora.game.MatchSimulator;
import com.telrora.game.Phrases;
import com.telrora.gui.spieler.SpielerShortView;
import com.telrora.manager.R;
import com.telrora.model.AutoSaveSession;
import com.telrora.model.GameState;
import com.telrora.model.Hero;
import com.telrora.model.Match;
import com.telrora.model.Territory;

import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SquadScreensTest {

    /**
     * Game data of the current test's game, set by newGame; fill and the tests read players and
     * clubs through it, so it is null until newGame has run.
     */
    private GameState data;
    /** Where the answers' draws other than percentages start. */
    private static int draw;

    @After
    public void restoreRandom() {
        // Phrases.random is a static that every test may replace with a rigged generator, so it
        // gets a fresh Random here; otherwise the next test would inherit the last rigged rolls.
        Phrases.random = new Random();
        draw = 0;
    }

    /** A new game made through the screens, as a user makes it; returns the manager. */
    private AutoSaveSession newGame() throws Exception {
        // The game is made through Games and then read back from the LeagueManager singleton, so
        // data and the returned manager belong to the game that the screens see.
        Games.reset();
        Games.newGame("Trainer", false, false);
        data = LeagueManager.getInstance().getData();
        return LeagueManager.getInstance().getManager();
    }

    private static <T extends Activity> T open(Class<T> screen, int modus, String key, short value) {
        // Modus is passed as an int so callers can write plain literals, but it is put in as a
        // short; the one other extra is a short too, e.g. open(VereineView.class, 1, "VereinID",
        // -1) for the club choice of a new game.
        return Robolectric.buildActivity(screen, new Intent().putExtra("Modus", (short) modus).putExtra(key, value)).setup().get();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Clicks a button of the newest dialog and runs the click it posts. */
    private static void click(int button) {
        // getLatestAlertDialog returns the newest dialog, so when a click opens a follow-up
        // dialog, the next call to click reaches that follow-up.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void clubListReturnsTheTappedClubForANewGameAndOpensItsSquadOtherwise() throws Exception {
        AutoSaveSession gm = newGame();
        // Mode 1 with no club id is the club choice of a new game: it must return the tapped club
        // rather than open anything.
        VereineView choice = open(VereineView.class, 1, "VereinID", (short) -1);
        ListView list = choice.findViewById(R.id.VereineListView);
        ListAdapter clubs = list.getAdapter();
        // The choice list holds 54 clubs, and the one at row 20 has to come from region 2 or
        // lower.
        assertEquals(54, clubs.getCount());
        Territory tapped = (Territory) clubs.getItem(20);
        assertTrue(tapped.getRegion() <= 2);
        // Position and id are both 20; the screen has to answer RESULT_OK with the club's id as
        // the short extra VereinID and finish.
        list.performItemClick(clubs.getView(20, null, list), 20, 20);
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
        assertEquals(tapped.getId(), shadowOf(choice).getResultIntent().getExtras().getShort("VereinID"));
        assertTrue(choice.isFinishing());

        // Mode 0 browses every club in the game; its rows are checked for order, names and
        // colours.
        VereineView browse = open(VereineView.class, 0, "VereinID", (short) -1);
        list = browse.findViewById(R.id.VereineListView);
        clubs = list.getAdapter();
        assertEquals(data.getAllTeams().size(), clubs.getCount());
        Match next = LeagueManager.getInstance().findMatchFor(gm);
        // The opponent is whichever side of the manager's next match is not his own club.
        Territory opponent = next.getHome() == gm.getClub() ? next.getAway() : next.getHome();
        for (int i = 0; i < clubs.getCount(); i++) {
            Territory club = (Territory) clubs.getItem(i);
            // For row 0 the row is compared with itself, which passes; from row 1 on each row must
            // follow its predecessor by region, and within a region by title.
            Territory before = (Territory) clubs.getItem(Math.max(i - 1, 0));
            assertTrue(before.getRegion() < club.getRegion()
                    || before.getRegion() == club.getRegion() && before.getTitle().compareTo(club.getTitle()) <= 0);
            TextView name = clubs.getView(i, null, list).findViewById(R.id.VereinName);
            assertEquals(club.getTitle(), name.getText().toString());
            // The own club is drawn in colorFor(true), the next opponent in colorFor(false), and
            // every other club in white.
            assertEquals(club == gm.getClub() ? GuiHelper.colorFor(true) : club == opponent ? GuiHelper.colorFor(false)
                    : Color.WHITE, name.getCurrentTextColor());
        }
        int last = clubs.getCount() - 1;
        // The last row is in region 99; tapping it must start KaderView with that club's id.
        assertEquals(99, ((Territory) clubs.getItem(last)).getRegion());
        list.performItemClick(clubs.getView(last, null, list), last, last);
        Intent squad = shadowOf(browse).getNextStartedActivity();
        assertEquals(KaderView.class.getName(), squad.getComponent().getClassName());
        assertEquals(((Territory) clubs.getItem(last)).getId(), squad.getShortExtra("VereinID", (short) -1));
    }

    @Test
    public void lineupShowsBothClubsCardsAndEditsOnlyTheOwnByDragAutoLineupTacticAndLongPress() throws Exception {
        AutoSaveSession gm = newGame();
        Territory club = gm.getClub();
        MainMenuView menu = Robolectric.buildActivity(MainMenuView.class).setup().get();
        // homeClubId and awayClubId of the menu are read after the focus call; home tells which of
        // the two lineup buttons belongs to the manager's club.
        menu.onWindowFocusChanged(true);
        boolean home = menu.homeClubId == gm.getClubId();
        AufstellungView lineup = lineupFrom(menu, home ? R.id.AufstellungButtonHeim : R.id.AufstellungButtonGast);
        assertCards(lineup, club);
        Hero keeper = null;
        Hero reserve = null;
        for (Object id : club.getUnitIds()) {
            Hero h = data.getPlayer(((Integer) id).shortValue());
            // Zone 1 holds the keeper and zone 33 the bench, as the swap below proves: the reserve
            // ends on 1 and the keeper on 33.
            if (h.getZone() == 1) keeper = h;
            if (h.getZone() == 33 && reserve == null) reserve = h;
        }
        drag(lineup, reserve, keeper);
        assertEquals(1, reserve.getZone());
        assertEquals(33, keeper.getZone());
        assertCards(lineup, club);

        String[] systems = lineup.getResources().getStringArray(R.array.autoaufstellung);
        // Each of the six auto-lineup systems is picked in turn. Players are then counted per zone
        // tier, with tier 0 and negative tiers lumped into index 0. The count must read "1 "
        // followed by the system's label, so a label "4 - 4 - 2" would need counts 1, 4, 4, 2 for
        // tiers 1 to 4.
        for (int f = 0; f < 6; f++) {
            lineup.findViewById(R.id.AufstellungAutoaufstellung).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(f);
            int[] tiers = new int[5];
            for (Object id : club.getUnitIds()) tiers[Math.max(0, data.getPlayer(((Integer) id).shortValue()).getZoneTier())]++;
            assertEquals("1 " + systems[f], tiers[1] + " " + tiers[2] + " - " + tiers[3] + " - " + tiers[4]);
            // An empty message means the auto lineup breaks none of the lineup rules.
            assertEquals("", message(lineup));
        }
        assertCards(lineup, club);
        // Icons are listed in dialog order; item t sets stance 4 - t, so ta_brechstange goes with
        // stance 4 and ta_riegel with stance 0.
        int[] icons = {R.drawable.ta_brechstange, R.drawable.ta_offensiv, R.drawable.ta_normal, R.drawable.ta_defensiv, R.drawable.ta_riegel};
        for (int t = 0; t < 5; t++) {
            lineup.findViewById(R.id.AufstellungTaktik).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(t);
            assertEquals(4 - t, club.getStance());
            assertEquals(icons[t], shadowOf(((ImageButton) lineup.findViewById(R.id.AufstellungTaktik)).getDrawable()).getCreatedFromResId());
        }

        // a press held two seconds opens the player
        touch(lineup, MotionEvent.ACTION_DOWN, reserve);
        // The wait is real time, 100 ms past the two seconds, and idling the looper then runs
        // whatever the screen posted in the meantime.
        Thread.sleep(2100);
        shadowOf(Looper.getMainLooper()).idle();
        touch(lineup, MotionEvent.ACTION_UP, reserve);
        Intent player = shadowOf(lineup).getNextStartedActivity();
        assertEquals(SpielerView.class.getName(), player.getComponent().getClassName());
        assertEquals(reserve.getKey(), player.getShortExtra("SpielerID", (short) -1));
        lineup.findViewById(R.id.AufstellungZurueck).performClick();
        assertTrue(lineup.isFinishing());

        // the computer club's lineup is shown, not edited
        AufstellungView other = lineupFrom(menu, home ? R.id.AufstellungButtonGast : R.id.AufstellungButtonHeim);
        Territory rival = data.getClub(home ? menu.awayClubId : menu.homeClubId);
        assertCards(other, rival);
        // Both editing buttons of the computer club are hidden, and a drag between two of its
        // cards must leave the dragged player's zone unchanged.
        assertEquals(View.INVISIBLE, other.findViewById(R.id.AufstellungAutoaufstellung).getVisibility());
        assertEquals(View.INVISIBLE, other.findViewById(R.id.AufstellungTaktik).getVisibility());
        Hero first = rival.getPlayerAt((short) 0);
        Hero second = rival.getPlayerAt((short) 1);
        short zone = first.getZone();
        drag(other, first, second);
        assertEquals(zone, first.getZone());
        other.findViewById(R.id.AufstellungZurueck).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void lineupInAMatchSubstitutesThenNamesEachBrokenRule() throws Exception {
        AutoSaveSession gm = newGame();
        Territory club = gm.getClub();
        // the day's match as MatchView starts it; its substitution button opens the lineup in mode 2
        LeagueManager manager = LeagueManager.getInstance();
        // The week is prepared as MatchView does it, and the club's match is made current; if the
        // club appeared in more than one event, the last one would be kept.
        manager.prepareWeek();
        for (Object m : manager.getMatchEvents()) {
            if (((Match) m).getHome() == club || ((Match) m).getAway() == club) manager.setCurrentMatch((Match) m);
        }
        Match match = manager.getCurrentMatch();
        Hero[] players = new Hero[club.getCount()];
        for (int i = 0; i < players.length; i++) players[i] = club.getPlayerAt((short) i);
        // Sorted by zone, players[0] is the keeper and players[11] is the first bench card (its
        // zone is below 33 only after the swap), which lets each rule below be broken by index.
        java.util.Arrays.sort(players, (a, b) -> a.getZone() - b.getZone());
        short[] zones = new short[players.length];
        // The zones are saved so that the five players benched later can be put back exactly.
        for (int i = 0; i < players.length; i++) zones[i] = players[i].getZone();
        AufstellungView lineup = Robolectric.buildActivity(AufstellungView.class, new Intent().putExtra("Modus", (short) 2)).setup().get();
        lineup.onWindowFocusChanged(true);
        // In mode 2 dragging a bench card onto a pitch card is a substitution: the replaced player
        // goes to zone 42 rather than 33.
        drag(lineup, players[11], players[5]);
        assertEquals(42, players[5].getZone());
        assertTrue(players[11].getZone() < 33);
        lineup.findViewById(R.id.AufstellungZurueck).performClick();
        assertTrue(lineup.isFinishing());
        // The substitution is counted on the club's own side of the match once the screen is left.
        assertEquals(1, match.getHome() == club ? match.getHomeSubstitutions() : match.getAwaySubstitutions());

        lineup = Robolectric.buildActivity(AufstellungView.class, new Intent().putExtra("Modus", (short) 2)).setup().get();
        // Each rule is broken on its own and then undone, and message() reruns the check, so every
        // assertion sees exactly one breach.
        players[0].setZone((short) 33);
        assertEquals(text(R.string.Aufstellung_keinTorwart), message(lineup));
        players[0].setZone((short) 1);
        // A twelfth player on a pitch zone gives the too-many-players message.
        players[12].setZone((short) 17);
        assertEquals(text(R.string.Aufstellung_zuvieleSpieler), message(lineup));
        players[12].setZone((short) 33);
        // These stats on the club's side bring the same message with eleven on the pitch; zeroing
        // them restores the normal state for the next check.
        match.setStats(match.getHome() == club, (short) 0, (short) 0, (short) 1, (short) 1, (short) 0, (short) 0);
        assertEquals(text(R.string.Aufstellung_zuvieleSpieler), message(lineup));
        match.setStats(match.getHome() == club, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0);
        // Benching five of the eleven leaves six on the pitch, which gives the too-few message.
        for (int i = 6; i < 11; i++) players[i].setZone((short) 33);
        assertEquals(text(R.string.Aufstellung_zuwenigSpieler), message(lineup));
        for (int i = 6; i < 11; i++) players[i].setZone(zones[i]);
        assertEquals("", message(lineup));
        // A league ban or an injure(0) call on a starter each yield the banned-or-injured message.
        players[1].setLeagueBans((short) 1);
        assertEquals(text(R.string.Aufstellung_gesperrteverletzteSpieler), message(lineup));
        players[1].setLeagueBans((short) 0);
        players[2].injure((short) 0);
        assertEquals(text(R.string.Aufstellung_gesperrteverletzteSpieler), message(lineup));
        players[2].injure((short) 5);
        // Three more players in zone 42, on top of the substitution already counted, give the
        // too-many-substitutions message, and while it stands neither the back button nor the back
        // key leaves the screen.
        for (int i = 13; i < 16; i++) players[i].setZone((short) 42);
        assertEquals(text(R.string.Aufstellung_zuvieleAuswechselungen), message(lineup));
        assertFalse(lineup.findViewById(R.id.AufstellungZurueck).isEnabled());
        lineup.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(lineup.isFinishing());
        // every player on the pitch, no card left on the bench
        for (int i = 0; i < players.length; i++) players[i].setZone((short) (i + 1));
        assertEquals(text(R.string.Aufstellung_zuvieleSpieler), message(lineup));
    }

    /** The lineup that a button of the main menu opens, laid out. */
    private static AufstellungView lineupFrom(MainMenuView menu, int button) {
        // The menu button starts the lineup; the started intent carries whichever club the button
        // stands for.
        menu.findViewById(button).performClick();
        AufstellungView lineup = Robolectric.buildActivity(AufstellungView.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        lineup.onWindowFocusChanged(true);
        // Focus is given and the looper idled so that work posted during setup has run before the
        // cards are checked.
        shadowOf(Looper.getMainLooper()).idle();
        return lineup;
    }

    /** The message after the lineup is checked again, as when the screen regains focus. */
    private static String message(AufstellungView lineup) {
        // Focus is given again because that is when the screen recomputes the message the tests
        // read.
        lineup.onWindowFocusChanged(true);
        return ((TextView) lineup.findViewById(R.id.AufstellungMeldung)).getText().toString();
    }

    /** One card per player of the club: on the slot of his zone, or on the bench at the right edge. */
    private static void assertCards(AufstellungView lineup, Territory club) {
        // The slot positions come from a SlotMarkerView made on the same screen, so each card can
        // be matched to the slot of its player's zone.
        SlotMarkerView slots = new SlotMarkerView(lineup);
        slots.resetSlots();
        ViewGroup layout = lineup.findViewById(R.id.AufstellungLayout);
        int cards = 0;
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof PlayerCard) {
                PlayerCard card = (PlayerCard) layout.getChildAt(i);
                assertTrue(club.getUnitIds().contains(Integer.valueOf(card.getPlayer().getKey())));
                Slot slot = slots.findSlotById(card.getPlayer().getZone());
                int[] at = card.getPosition();
                // A zone with no slot is the bench: only the x is fixed there, 5 px left of a card
                // width from the right edge, because bench cards differ in height.
                assertEquals(slot == null ? layout.getWidth() - AufstellungView.CARD_WIDTH - 5 : slot.getLeft(), at[0]);
                if (slot != null) assertEquals(slot.getTop(), at[1]);
                cards++;
            }
        }
        // The count of cards must equal the squad size, with none left over from other clubs.
        assertEquals(club.getCount(), cards);
    }

    /** A touch on the player's card, at its centre, in screen coordinates as Android delivers it. */
    private static void touch(AufstellungView lineup, int action, Hero player) {
        // The looper is idled first so that card positions are laid out before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup layout = lineup.findViewById(R.id.AufstellungLayout);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof PlayerCard && ((PlayerCard) layout.getChildAt(i)).getPlayer() == player) {
                int[] at = new int[2];
                // Screen coordinates are used because the event goes to the whole activity, not to
                // the card; its centre is the location plus half a card's width and height.
                layout.getChildAt(i).getLocationOnScreen(at);
                long now = SystemClock.uptimeMillis();
                // The event goes out for each card that shows the player; if no card matches,
                // nothing is sent.
                lineup.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + AufstellungView.CARD_WIDTH / 2, at[1] + AufstellungView.CARD_HEIGHT / 2, 0));
            }
        }
    }

    /** Drags the player's card onto the other one's card and lifts the finger there. */
    private static void drag(AufstellungView lineup, Hero player, Hero onto) {
        // Down on the dragged card, then move and up on the target's centre; the final idle runs
        // what the drop posted.
        touch(lineup, MotionEvent.ACTION_DOWN, player);
        touch(lineup, MotionEvent.ACTION_MOVE, onto);
        touch(lineup, MotionEvent.ACTION_UP, onto);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void youthSigningOnTheSquadFromTheMainMenuRefusesByCodeOrSignsAndOpensTheNewPlayer() throws Exception {
        AutoSaveSession gm = newGame();
        Territory club = gm.getClub();
        int squad = club.getCount();
        // The squad screen is opened through the intent that the menu's squad button started.
        KaderView kader = follow(menu(R.id.KaderButton), KaderView.class);
        ListView list = kader.findViewById(R.id.KaderListView);
        int[] headers = {R.string.MTTorwart, R.string.MTVerteidigung, R.string.MTMittelfeld, R.string.MTAngriff};
        String header = null;
        int players = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Hero shown = ((SpielerShortView) list.getAdapter().getView(i, null, list)).getSpieler();
            // A row whose view has no player is a section header; its text, read from x = 0, is
            // kept, and each player row after it must belong to that header's fight style (1 to 4
            // map to the four headers).
            if (shown == null) {
                header = drawn(list.getAdapter().getView(i, null, list), 0);
            } else {
                assertEquals(text(headers[shown.getFightStyle() - 1]) + "|", header);
                assertEquals(club.getId(), shown.getClubId());
                players++;
            }
        }
        assertEquals(squad, players);
        // Row 1 is the first player under the first header; the adapter item is the player's id,
        // so the opened screen must show that id.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(list.getAdapter().getItem(1), (int) follow(kader, SpielerView.class).playerId);
        assertEquals("5 " + text(R.string.JugendUebrig), ((TextView) kader.findViewById(R.id.KaderAnzahlJugendspieler)).getText().toString());
        // The youth price is population times 200; a population of 7 would make it 1400.
        assertEquals(String.valueOf(club.getPopulation() * 200), ((TextView) kader.findViewById(R.id.KaderJugendspielerPreis)).getText().toString());

        // each refusal on a squad screen opened anew: money (code 2), five a season (code 2)
        gm.setBalance(0);
        // A new squad screen is used for each refusal, so one refusal cannot leave state on a
        // screen used for the next.
        assertEquals(text(R.string.Transfer_no_max_transfers), signYouth(gm));
        gm.setBalance(1000000);
        gm.setYouthPlayerCount((short) 5);
        assertEquals(text(R.string.Transfer_no_max_transfers), signYouth(gm));
        gm.setYouthPlayerCount((short) 0);

        // Signing adds one player to the club and sets KaderView.sTransferPlayerID to him, takes
        // the price off the balance, and refreshes the list.
        kader.findViewById(R.id.KaderJugendspieler).performClick();
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(squad + 1, club.getCount());
        assertEquals(gm.getClubId(), data.getPlayer(KaderView.sTransferPlayerID).getClubId());
        assertEquals(1000000 - club.getPopulation() * 200, gm.getBalance());
        assertEquals(players + 1, countPlayers(list));
        assertEquals(text(R.string.Jugend_erfolgreich), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("4 " + text(R.string.JugendUebrig), ((TextView) kader.findViewById(R.id.KaderAnzahlJugendspieler)).getText().toString());
        // After a signing the counter drops to 4 and the button is disabled for the rest of the
        // day.
        assertFalse(kader.findViewById(R.id.KaderJugendspieler).isEnabled());
        // The second positive button, on the success dialog, opens the new player.
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(KaderView.sTransferPlayerID, follow(kader, SpielerView.class).playerId);

        // a second try the same day (the button is greyed; its own answer is code 10), a full squad (code 12)
        assertEquals(text(R.string.Transfer_no_only_one_try_per_week), signYouth(gm));
        // The turn is ended so that the once-a-day refusal no longer applies, then the squad is
        // filled to 22 so that only the full-squad refusal is left.
        gm.endTurn();
        fill(club);
        assertEquals(text(R.string.Transfer_no_max_squad_reached), signYouth(gm));
    }

    @Test
    public void playerScreenShowsThePlayersRowsAndSellsOwnAndBuysOtherPlayers() throws Exception {
        AutoSaveSession gm = newGame();
        // One day is played so that players have appearances, which the rating average divides by.
        playDay();
        Territory own = gm.getClub();
        KaderView kader = follow(menu(R.id.KaderButton), KaderView.class);
        ListView list = kader.findViewById(R.id.KaderListView);
        int row = 0;
        while ((Integer) list.getAdapter().getItem(row) < 0 || data.getPlayer(((Integer) list.getAdapter().getItem(row)).shortValue()).getAppearances() == 0) row++;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        SpielerView sell = follow(kader, SpielerView.class);
        Hero p = sell.player;
        // Cards, bans and an injury are set so that every optional row of the stats view is drawn.
        p.setStrikes((short) 1);
        p.setBlocks((short) 2);
        p.setDodges((short) 3);
        p.setLeagueBans((short) 4);
        p.setCupBans((short) 5);
        p.setEuroCupBans((short) 6);
        p.injure((short) 0);
        String geld = "#" + R.drawable.geld + "|", yellow = "#" + R.drawable.gelbekarte + "|", red = "#" + R.drawable.rotekarte + "|";
        // Only texts and bitmaps from x = 200 on are compared. The rating is rounded to one
        // decimal: with a rating sum of 15 and 2 appearances, 10 * 15 / 2 = 75 gives 7.5.
        assertEquals(p.getAge() + "|" + own.getTitle() + "|" + geld + GuiHelper.formatInteger(p.getValue()) + "|" + geld
                + GuiHelper.formatInteger(p.getSalary()) + "|" + p.getAppearances() + "|" + p.getTotalAppearances() + "|" + p.getGoals() + "|"
                + p.getTotalGoals() + "|" + p.getAssists() + "|" + p.getTotalAssists() + "|" + Math.round(10 * p.getRatingSum() / p.getAppearances()) / 10f + "|"
                + GuiHelper.positionShortName(sell, p.getFightStyle()) + "|#" + shadowOf(GuiHelper.fitnessBitmap(sell, p.getStamina())).getCreatedFromResId()
                + "|#" + shadowOf(GuiHelper.moraleBitmap(sell, p.getMorale())).getCreatedFromResId() + "|#" + R.drawable.verletzt + "|"
                + p.getCooldown() + " " + text(R.string.Wochen) + "|" + yellow + "1|" + yellow + "2|" + yellow + "3|" + red + "4|" + red + "5|" + red + "6|",
                drawn(sell.statsView, 200));

        // every percentage roll comes out highest, which passes each refusal chance; every other
        // draw takes the next choice in turn, so a draw of the seller's own club (first in the
        // table after a win) is made again
        Phrases.random = new Random() {
            // Counts the draws that are not percentages, so they come out 0, 1, 2 and so on, each
            // taken modulo its bound.
            int draws;

            @Override
            public int nextInt(int bound) {
                return bound == 100 ? 99 : draws++ % bound;
            }
        };
        int money = gm.getBalance();
        sell.findViewById(R.id.SpielerKaufVerkauf).performClick();
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(text(R.string.Transfer_erfolgreich), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(text(R.string.Transfer_yes_player_selled), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The sale brings the player's value onto the balance and moves his id from the own club
        // to the buying club.
        assertEquals(money + p.getValue(), gm.getBalance());
        assertFalse(own.getUnitIds().contains((int) p.getKey()));
        assertTrue(p.getClub().getUnitIds().contains((int) p.getKey()));
        // The buy or sell button stays disabled after a completed transfer.
        assertFalse(sell.findViewById(R.id.SpielerKaufVerkauf).isEnabled());
        click(AlertDialog.BUTTON_POSITIVE);
        sell.findViewById(R.id.SpielerZurueck).performClick();
        // The player screen's result is handed back to the squad screen as a returned activity,
        // after which the list must show the smaller squad.
        shadowOf(kader).receiveResult(new Intent(kader, SpielerView.class), shadowOf(sell).getResultCode(), null);
        assertEquals(own.getCount(), countPlayers(list));

        // next day: another club's squad through the club list, without the youth signing
        gm.endTurn();
        // On the next day the population and balance are set so that a purchase from another club
        // can pass.
        own.setPopulation((short) 9);
        gm.setBalance(1000000);
        VereineView clubs = follow(menu(R.id.VereineButton), VereineView.class);
        ListView clubList = clubs.findViewById(R.id.VereineListView);
        clubList.performItemClick(clubList.getAdapter().getView(1, null, clubList), 1, 1);
        KaderView other = follow(clubs, KaderView.class);
        // Another club's squad hides the youth signing.
        assertEquals(View.INVISIBLE, other.findViewById(R.id.KaderJugendspieler).getVisibility());
        list = other.findViewById(R.id.KaderListView);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        SpielerView buy = follow(other, SpielerView.class);
        Hero bought = buy.player;
        Territory seller = bought.getClub();
        assertNotEquals(own, seller);
        // On another club's player the shirt number button is gone.
        assertEquals(View.GONE, buy.findViewById(R.id.SpielerRueckennummer).getVisibility());
        int squad = seller.getCount();
        buy.findViewById(R.id.SpielerKaufVerkauf).performClick();
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(text(R.string.Transfer_erfolgreich), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(1000000 - bought.getValue(), gm.getBalance());
        assertTrue(own.getUnitIds().contains((int) bought.getKey()));
        assertFalse(seller.getUnitIds().contains((int) bought.getKey()));
        // The seller's squad size is the same after the purchase as before it.
        assertEquals(squad, seller.getCount());
    }

    @Test
    public void playerScreenShowsEachAnswerOfABuyOrASaleAsItsMessage() throws Exception {
        AutoSaveSession gm = newGame();
        Territory own = gm.getClub();
        own.setPopulation((short) 9);
        // no own player of tier 9, so a bought one of tier 9 would start: no random bench refusal (7)
        for (Object id : own.getUnitIds()) {
            Hero h = data.getPlayer(((Integer) id).shortValue());
            h.setTier((short) Math.min(h.getTier(), 8));
        }
        // Member 6 of facility 0 is the selling club; seven of its players are raised to tier 9,
        // one for each answer tried.
        Territory seller = data.getFacility((short) 0).getMember((short) 6);
        Hero[] buy = new Hero[7];
        for (short i = 0; i < buy.length; i++) {
            buy[i] = seller.getPlayerAt(i);
            buy[i].setTier((short) 9);
        }
        gm.setBalance(-1000000);
        // A negative balance gives the max-transfers message.
        assertEquals(text(R.string.Transfer_no_max_transfers), answer(buy[0], true));
        gm.setBalance(100000000);
        // Trying the refused player again on a later day gives the already-denied message.
        assertEquals(text(R.string.Transfer_no_already_denied), answer(buy[0], true));
        // A second try on the same day gives the once-a-day message.
        assertEquals(text(R.string.Transfer_no_only_one_try_per_week), answer(buy[1], false));
        own.setPopulation((short) 6);
        // Population 6 gives the team-too-bad refusal; 9 is set back right after.
        assertEquals(text(R.string.Transfer_no_team_to_bad), answer(buy[1], true));
        own.setPopulation((short) 9);
        buy[2].setTier((short) 1);
        buy[2].setFightStyle((short) 1);
        // A tier 1 player of fight style 1 with a first percentage roll of 0 gives this refusal;
        // buy[3] to buy[5] take rolls 0, 6 and 14, and every later roll is 99.
        assertEquals(text(R.string.Transfer_no_player_winnie), answer(buy[2], true, 0));
        assertEquals(text(R.string.Transfer_no_player_wanna_stay), answer(buy[3], true, 0));
        assertEquals(text(R.string.Transfer_no_player_not_interested), answer(buy[4], true, 6));
        assertEquals(text(R.string.Transfer_no_team_veto), answer(buy[5], true, 14));
        // With the own squad filled to 22, the full-squad refusal is what remains.
        fill(own);
        assertEquals(text(R.string.Transfer_no_max_squad_reached), answer(buy[6], true));

        Hero sold = own.getPlayerAt((short) 0);
        // For a sale the first roll is 99 and the second picks the refusal: 0, 10 and 20 give
        // three different answers.
        assertEquals(text(R.string.Transfer_no_player_not_interested), answer(sold, true, 99, 0));
        assertEquals(text(R.string.Transfer_no_missing_new_team), answer(sold, true, 99, 10));
        assertEquals(text(R.string.Transfer_no_player_wanna_stay), answer(sold, true, 99, 20));
        assertEquals(text(R.string.Transfer_no_only_one_try_per_week), answer(sold, false));
        // the draw among all clubs (roll 40) falls on the own club: another club buys
        draw = data.getAllTeams().indexOf(own);
        assertEquals(text(R.string.Transfer_yes_player_selled), answer(sold, true, 40));
        assertNotEquals(own.getId(), sold.getClubId());
        draw = 0;
        sold = own.getPlayerAt((short) 0);
        while (own.getCount() > 16) own.removeUnit(own.getPlayerAt((short) 1).getKey());
        assertEquals(text(R.string.Transfer_no_min_squad), answer(sold, true));
        assertEquals(own.getId(), sold.getClubId());
    }

    @Test
    public void shirtNumberDialogOffersTheFreeNumbersWithTheOwnOneChecked() throws Exception {
        Territory own = newGame().getClub();
        Hero player = own.getPlayerAt((short) 5);
        // Mode 1 with SpielerID opens the player of the given key.
        SpielerView view = open(SpielerView.class, 1, "SpielerID", player.getKey());
        view.findViewById(R.id.SpielerRueckennummer).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter numbers = dialog.getListView().getAdapter();
        // The dialog lists 50 minus the squad size plus one entries, the numbers nobody else in
        // the squad wears plus the player's own; a squad of 22 gives 29.
        assertEquals(50 - own.getCount() + 1, numbers.getCount());
        assertEquals(player.getRank(), ((SpinnerItem) numbers.getItem(dialog.getListView().getCheckedItemPosition())).id);
        short free = ((SpinnerItem) numbers.getItem(numbers.getCount() - 1)).id;
        // Picking the last entry gives the player that number, redraws the short view with the
        // shirt icon followed by the number, and closes the dialog.
        shadowOf(dialog).clickOnItem(numbers.getCount() - 1);
        assertEquals(free, player.getRank());
        assertTrue(drawn(view.shortView, 0).startsWith("#" + R.drawable.trikotmedium + "|" + free + "|"));
        assertFalse(dialog.isShowing());
    }

    /** The main menu of the game, with its button tapped. */
    private static MainMenuView menu(int button) {
        // The menu is set up before the tap so that the button exists; the started intent is read
        // later by follow.
        MainMenuView menu = Robolectric.buildActivity(MainMenuView.class).setup().get();
        menu.findViewById(button).performClick();
        return menu;
    }

    /** Opens the screen that the given one started. */
    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // The class of the started intent is checked first, so a wrong screen fails here rather
        // than in setup.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** One day as the start button and the match screen play it. */
    private void playDay() {
        LeagueManager manager = LeagueManager.getInstance();
        // The week is prepared first; only matches with a non-computer club are simulated, and
        // releaseResources closes the day.
        manager.prepareWeek();
        for (Object o : manager.getMatchEvents()) {
            Match m = (Match) o;
            if (!m.getHome().isComputerControlled() || !m.getAway().isComputerControlled()) {
                MatchSimulator engine = new MatchSimulator();
                engine.start(m);
                while (engine.isActive()) engine.nextEvents(m);
                engine.finishMatch(m);
            }
        }
        manager.releaseResources();
    }

    /** What a view draws from x on at 300 x 420 px: texts, and bitmaps as #resource. */
    private static String drawn(View view, int x) {
        StringBuilder out = new StringBuilder();
        // A size is set by hand because the view is not attached to a window when it is drawn.
        view.layout(0, 0, 300, 420);
        view.draw(new Canvas() {
            @Override
            public void drawText(String text, float left, float y, Paint paint) {
                // Each text and each bitmap that starts at or right of x is appended in draw
                // order, followed by a bar.
                if (left >= x) out.append(text).append('|');
            }

            @Override
            public void drawBitmap(Bitmap bitmap, float left, float y, Paint paint) {
                // Bitmaps are named by the resource id they were created from, e.g. "#" and the id
                // of R.drawable.geld.
                if (left >= x) out.append('#').append(shadowOf(bitmap).getCreatedFromResId()).append('|');
            }
        });
        return out.toString();
    }

    private static int countPlayers(ListView list) {
        int players = 0;
        // Items of 0 or more are player ids; negative items are section headers.
        for (int i = 0; i < list.getAdapter().getCount(); i++) if ((Integer) list.getAdapter().getItem(i) >= 0) players++;
        return players;
    }

    private void fill(Territory club) {
        // Blank Hero objects are registered in the game data and added until the club has 22; a
        // club that already has 22 or more is left alone.
        while (club.getCount() < 22) {
            Hero extra = new Hero();
            data.putPlayer(extra, (short) -1);
            club.addUnit(extra);
        }
    }

    /** Taps the youth signing on a newly opened squad screen of the manager's club; the answer's message. */
    private static String signYouth(AutoSaveSession gm) {
        // A new squad screen of the manager's club is opened in mode 0, so the greyed button of an
        // earlier screen has no effect here.
        KaderView kader = open(KaderView.class, 0, "VereinID", gm.getClubId());
        kader.findViewById(R.id.KaderJugendspieler).performClick();
        click(AlertDialog.BUTTON_POSITIVE);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Opens the player (on the next day, else the same), then taps buy or sell and yes with the
     * given percentage rolls (then 99; other draws from draw on, one up each); the answer's message.
     */
    private static String answer(Hero player, boolean nextDay, int... rolls) {
        // Ending the turn first lets a new try avoid the once-a-day refusal.
        if (nextDay) LeagueManager.getInstance().getManager().endTurn();
        SpielerView view = open(SpielerView.class, 1, "SpielerID", player.getKey());
        Phrases.random = new Random() {
            int next, others;

            @Override
            public int nextInt(int bound) {
                // Non-percentage draws run draw, draw + 1 and so on, modulo the bound; percentage
                // draws take the given rolls in order and then 99, so answer(p, true, 99, 10)
                // rolls 99, 10, 99 and so on.
                return bound != 100 ? (draw + others++) % bound : next < rolls.length ? rolls[next++] : 99;
            }
        };
        view.findViewById(R.id.SpielerKaufVerkauf).performClick();
        click(AlertDialog.BUTTON_POSITIVE);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void trainingBarsShowTheClubsValuesStoreThemAndThePlayedDayDevelopsByThem() throws Exception {
        Territory club = newGame().getClub();
        club.setTier((short) 4);
        // The three values are set apart (4, 6, 8) so that each bar must show its own value.
        club.setInfluence((short) 6);
        club.setReach((short) 8);
        MainMenuView menu = Robolectric.buildActivity(MainMenuView.class).setup().get();
        menu.findViewById(R.id.TrainingButton).performClick();
        TrainingView training = Robolectric.buildActivity(TrainingView.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        int[] bars = {R.id.TrainingSeekBar1, R.id.TrainingSeekBar2, R.id.TrainingSeekBar3};
        int[] labels = {R.id.TrainingWert1, R.id.TrainingWert2, R.id.TrainingWert3};
        short[] values = {club.getTier(), club.getInfluence(), club.getReach()};
        int[] chosen = {10, 20, 0};
        for (int i = 0; i < 3; i++) {
            SeekBar bar = training.findViewById(bars[i]);
            assertEquals(values[i], bar.getProgress());
            assertEquals(String.valueOf(values[i]), ((TextView) training.findViewById(labels[i])).getText().toString());
            // Setting one bar to 20 disables the back button. The sums at these points are 34, 38
            // and 50, against 30 once all three bars hold 10, 20 and 0, and the button is enabled
            // only at 30.
            bar.setProgress(20);
            assertEquals("20", ((TextView) training.findViewById(labels[i])).getText().toString());
            assertFalse(training.findViewById(R.id.TrainingZurueck).isEnabled());
            bar.setProgress(chosen[i]);
        }
        assertTrue(training.findViewById(R.id.TrainingZurueck).isEnabled());
        // Leaving the screen stores the bar values in the club.
        training.findViewById(R.id.TrainingZurueck).performClick();
        assertTrue(training.isFinishing());
        assertEquals(10, club.getTier());
        assertEquals(20, club.getInfluence());
        assertEquals(0, club.getReach());

        // the day's match, as MatchView plays it
        LeagueManager manager = LeagueManager.getInstance();
        // Only the club's match is simulated, as MatchView plays it.
        manager.prepareWeek();
        for (Object m : manager.getMatchEvents()) {
            if (((Match) m).getHome() == club || ((Match) m).getAway() == club) {
                MatchSimulator engine = new MatchSimulator();
                engine.start((Match) m);
                while (engine.isActive()) engine.nextEvents((Match) m);
                engine.finishMatch((Match) m);
            }
        }
        Hero[] players = new Hero[club.getCount()];
        short[] fitness = new short[players.length];
        short[] morale = new short[players.length];
        for (int i = 0; i < players.length; i++) {
            players[i] = club.getPlayerAt((short) i);
            fitness[i] = players[i].getStamina();
            morale[i] = players[i].getMorale();
        }
        // the results screen ends the day; with every roll at its highest, fitness 20 gives +2 and
        // morale 0 gives -2, where 10 would change neither
        Phrases.random = new Random() {
            @Override
            public int nextInt(int bound) {
                // Every draw returns its highest value.
                return bound - 1;
            }
        };
        // Mode 1 for week 0 is the results screen, whose back button ends the day and applies the
        // fitness and morale changes.
        SpielergebnisView results = Robolectric.buildActivity(SpielergebnisView.class,
                new Intent().putExtra("Modus", (short) 1).putExtra("Woche", (short) 0)).setup().get();
        results.findViewById(R.id.SpielergebnisZurueck).performClick();
        for (int i = 0; i < players.length; i++) {
            // Fitness is capped at 20 and morale floored at 0, so a player at 19 ends on 20 and
            // one at 1 ends on 0.
            assertEquals(Math.min(20, fitness[i] + 2), players[i].getStamina());
            assertEquals(Math.max(0, morale[i] - 2), players[i].getMorale());
        }
    }
}
