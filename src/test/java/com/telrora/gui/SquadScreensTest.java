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
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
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

    private GameState data;

    @After
    public void restoreRandom() {
        Phrases.random = new Random();
    }

    /** A new game made through the screens, as a user makes it; returns the manager. */
    private AutoSaveSession newGame() throws Exception {
        Games.reset();
        Games.newGame("Trainer", false, false);
        data = LeagueManager.getInstance().getData();
        return LeagueManager.getInstance().getManager();
    }

    private static <T extends Activity> T open(Class<T> screen, int modus, String key, short value) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("Modus", (short) modus).putExtra(key, value)).setup().get();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Clicks a button of the newest dialog and runs the click it posts. */
    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void clubListReturnsTheTappedClubForANewGameAndOpensItsSquadOtherwise() throws Exception {
        newGame();
        VereineView choice = open(VereineView.class, 1, "VereinID", (short) -1);
        ListView list = choice.findViewById(R.id.VereineListView);
        ListAdapter clubs = list.getAdapter();
        assertEquals(54, clubs.getCount());
        Territory tapped = (Territory) clubs.getItem(20);
        assertTrue(tapped.getRegion() <= 2);
        list.performItemClick(clubs.getView(20, null, list), 20, 20);
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
        assertEquals(tapped.getNation(), shadowOf(choice).getResultIntent().getExtras().getShort("VereinID"));
        assertTrue(choice.isFinishing());

        VereineView browse = open(VereineView.class, 0, "VereinID", (short) -1);
        list = browse.findViewById(R.id.VereineListView);
        clubs = list.getAdapter();
        assertEquals(data.getAllTeams().size(), clubs.getCount());
        int last = clubs.getCount() - 1;
        assertEquals(99, ((Territory) clubs.getItem(last)).getRegion());
        list.performItemClick(clubs.getView(last, null, list), last, last);
        Intent squad = shadowOf(browse).getNextStartedActivity();
        assertEquals(KaderView.class.getName(), squad.getComponent().getClassName());
        assertEquals(((Territory) clubs.getItem(last)).getNation(), squad.getShortExtra("VereinID", (short) -1));
    }

    @Test
    public void lineupShowsTheSquadAndTheAutoLineupFieldsAValidTeam() throws Exception {
        AutoSaveSession gm = newGame();
        Territory club = gm.currentSeat();
        for (Object id : club.getUnitIds()) data.getPlayer(((Integer) id).shortValue()).setZone((short) 33);
        AufstellungView lineup = open(AufstellungView.class, 1, "VereinID", gm.getSeatIndex());
        lineup.onWindowFocusChanged(true);
        android.view.ViewGroup pitch = lineup.findViewById(R.id.AufstellungLayout);
        int cards = 0;
        for (int i = 0; i < pitch.getChildCount(); i++) if (pitch.getChildAt(i) instanceof PlayerCard) cards++;
        assertEquals(club.getCount(), cards);
        assertEquals(text(R.string.Aufstellung_zuwenigSpieler), ((TextView) lineup.findViewById(R.id.AufstellungMeldung)).getText().toString());

        lineup.findViewById(R.id.AufstellungAutoaufstellung).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        int onPitch = 0;
        for (Object id : club.getUnitIds()) if (data.getPlayer(((Integer) id).shortValue()).getZone() < 33) onPitch++;
        assertEquals(11, onPitch);
        assertEquals("", ((TextView) lineup.findViewById(R.id.AufstellungMeldung)).getText().toString());
        lineup.findViewById(R.id.AufstellungTaktik).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(4, club.getStance());
        lineup.findViewById(R.id.AufstellungZurueck).performClick();
        assertTrue(lineup.isFinishing());
    }

    @Test
    public void youthSigningOnTheSquadFromTheMainMenuRefusesByCodeOrSignsAndOpensTheNewPlayer() throws Exception {
        AutoSaveSession gm = newGame();
        Territory club = gm.currentSeat();
        int squad = club.getCount();
        KaderView kader = follow(menu(R.id.KaderButton), KaderView.class);
        ListView list = kader.findViewById(R.id.KaderListView);
        int[] headers = {R.string.MTTorwart, R.string.MTVerteidigung, R.string.MTMittelfeld, R.string.MTAngriff};
        String header = null;
        int players = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Hero shown = ((SpielerShortView) list.getAdapter().getView(i, null, list)).getSpieler();
            if (shown == null) {
                header = drawn(list.getAdapter().getView(i, null, list), 0);
            } else {
                assertEquals(text(headers[shown.getFightStyle() - 1]) + "|", header);
                assertEquals(club.getNation(), shown.getGuildId());
                players++;
            }
        }
        assertEquals(squad, players);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(list.getAdapter().getItem(1), (int) follow(kader, SpielerView.class).playerId);
        assertEquals("5 " + text(R.string.JugendUebrig), ((TextView) kader.findViewById(R.id.KaderAnzahlJugendspieler)).getText().toString());
        assertEquals(String.valueOf(club.getPopulation() * 200), ((TextView) kader.findViewById(R.id.KaderJugendspielerPreis)).getText().toString());

        // each refusal on a squad screen opened anew: money (code 2), five a season (code 2)
        gm.setSlotCount(0);
        assertEquals(text(R.string.Transfer_no_max_transfers), signYouth(gm));
        gm.setSlotCount(1000000);
        gm.setPoints((short) 5);
        assertEquals(text(R.string.Transfer_no_max_transfers), signYouth(gm));
        gm.setPoints((short) 0);

        kader.findViewById(R.id.KaderJugendspieler).performClick();
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(squad + 1, club.getCount());
        assertEquals(gm.getSeatIndex(), data.getPlayer(KaderView.sTransferPlayerID).getGuildId());
        assertEquals(1000000 - club.getPopulation() * 200, gm.getSlotCount());
        assertEquals(players + 1, countPlayers(list));
        assertEquals(text(R.string.Jugend_erfolgreich), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("4 " + text(R.string.JugendUebrig), ((TextView) kader.findViewById(R.id.KaderAnzahlJugendspieler)).getText().toString());
        assertFalse(kader.findViewById(R.id.KaderJugendspieler).isEnabled());
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(KaderView.sTransferPlayerID, follow(kader, SpielerView.class).playerId);

        // a second try the same day (the button is greyed; its own answer is code 10), a full squad (code 12)
        assertEquals(text(R.string.Transfer_no_only_one_try_per_week), signYouth(gm));
        gm.endTurn();
        fill(club);
        assertEquals(text(R.string.Transfer_no_max_squad_reached), signYouth(gm));
    }

    @Test
    public void playerScreenShowsThePlayersRowsAndSellsOwnAndBuysOtherPlayers() throws Exception {
        AutoSaveSession gm = newGame();
        playDay();
        Territory own = gm.currentSeat();
        KaderView kader = follow(menu(R.id.KaderButton), KaderView.class);
        ListView list = kader.findViewById(R.id.KaderListView);
        int row = 0;
        while ((Integer) list.getAdapter().getItem(row) < 0 || data.getPlayer(((Integer) list.getAdapter().getItem(row)).shortValue()).getStreak() == 0) row++;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        SpielerView sell = follow(kader, SpielerView.class);
        Hero p = sell.player;
        p.setStrikes((short) 1);
        p.setBlocks((short) 2);
        p.setDodges((short) 3);
        p.setPotionCount((short) 4);
        p.setCharmCount((short) 5);
        p.setScrollCount((short) 6);
        p.train((short) 0);
        String geld = "#" + R.drawable.geld + "|", yellow = "#" + R.drawable.gelbekarte + "|", red = "#" + R.drawable.rotekarte + "|";
        assertEquals(p.getAge() + "|" + own.getTitle() + "|" + geld + GuiHelper.formatInteger(p.getValue()) + "|" + geld
                + GuiHelper.formatInteger(p.getUpkeep()) + "|" + p.getStreak() + "|" + p.getFights() + "|" + p.getMorale() + "|"
                + p.getFatigue() + "|" + p.getFocus() + "|" + p.getLuck() + "|" + Math.round(10 * p.getScore() / p.getStreak()) / 10f + "|"
                + GuiHelper.positionShortName(sell, p.getFightStyle()) + "|#" + shadowOf(GuiHelper.fitnessBitmap(sell, p.getStamina())).getCreatedFromResId()
                + "|#" + shadowOf(GuiHelper.moraleBitmap(sell, p.getStrength())).getCreatedFromResId() + "|#" + R.drawable.verletzt + "|"
                + p.getCooldown() + " " + text(R.string.Wochen) + "|" + yellow + "1|" + yellow + "2|" + yellow + "3|" + red + "4|" + red + "5|" + red + "6|",
                drawn(sell.squadView, 200));

        // every percentage roll comes out highest, which passes each refusal chance; every other
        // draw takes the first choice, so the buyer is never the seller's own club
        Phrases.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return bound == 100 ? 99 : 0;
            }
        };
        int money = gm.getSlotCount();
        sell.findViewById(R.id.SpielerKaufVerkauf).performClick();
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(text(R.string.Transfer_erfolgreich), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(text(R.string.Transfer_yes_player_selled), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(money + p.getValue(), gm.getSlotCount());
        assertFalse(own.getUnitIds().contains((int) p.getKey()));
        assertTrue(p.getGuild().getUnitIds().contains((int) p.getKey()));
        assertFalse(sell.findViewById(R.id.SpielerKaufVerkauf).isEnabled());
        click(AlertDialog.BUTTON_POSITIVE);
        sell.findViewById(R.id.SpielerZurueck).performClick();
        shadowOf(kader).receiveResult(new Intent(kader, SpielerView.class), shadowOf(sell).getResultCode(), null);
        assertEquals(own.getCount(), countPlayers(list));

        // next day: another club's squad through the club list, without the youth signing
        gm.endTurn();
        own.setPopulation((short) 9);
        gm.setSlotCount(1000000);
        VereineView clubs = follow(menu(R.id.VereineButton), VereineView.class);
        ListView clubList = clubs.findViewById(R.id.VereineListView);
        clubList.performItemClick(clubList.getAdapter().getView(1, null, clubList), 1, 1);
        KaderView other = follow(clubs, KaderView.class);
        assertEquals(View.INVISIBLE, other.findViewById(R.id.KaderJugendspieler).getVisibility());
        list = other.findViewById(R.id.KaderListView);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        SpielerView buy = follow(other, SpielerView.class);
        Hero bought = buy.player;
        Territory seller = bought.getGuild();
        assertNotEquals(own, seller);
        assertEquals(View.GONE, buy.findViewById(R.id.SpielerRueckennummer).getVisibility());
        int squad = seller.getCount();
        buy.findViewById(R.id.SpielerKaufVerkauf).performClick();
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(text(R.string.Transfer_erfolgreich), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(1000000 - bought.getValue(), gm.getSlotCount());
        assertTrue(own.getUnitIds().contains((int) bought.getKey()));
        assertFalse(seller.getUnitIds().contains((int) bought.getKey()));
        assertEquals(squad, seller.getCount());
    }

    @Test
    public void playerScreenShowsEachAnswerOfABuyOrASaleAsItsMessage() throws Exception {
        AutoSaveSession gm = newGame();
        Territory own = gm.currentSeat();
        own.setPopulation((short) 9);
        Territory seller = data.getFacility((short) 0).getMember((short) 6);
        Hero[] buy = new Hero[7];
        for (short i = 0; i < buy.length; i++) {
            buy[i] = seller.getUnitAtSlot(i);
            buy[i].setTier((short) 9);
        }
        gm.setSlotCount(-1000000);
        assertEquals(text(R.string.Transfer_no_max_transfers), answer(buy[0], true));
        gm.setSlotCount(100000000);
        assertEquals(text(R.string.Transfer_no_already_denied), answer(buy[0], true));
        assertEquals(text(R.string.Transfer_no_only_one_try_per_week), answer(buy[1], false));
        own.setPopulation((short) 6);
        assertEquals(text(R.string.Transfer_no_team_to_bad), answer(buy[1], true));
        own.setPopulation((short) 9);
        buy[2].setTier((short) 1);
        buy[2].setFightStyle((short) 1);
        assertEquals(text(R.string.Transfer_no_player_winnie), answer(buy[2], true, 0));
        assertEquals(text(R.string.Transfer_no_player_wanna_stay), answer(buy[3], true, 0));
        assertEquals(text(R.string.Transfer_no_player_not_interested), answer(buy[4], true, 6));
        assertEquals(text(R.string.Transfer_no_team_veto), answer(buy[5], true, 14));
        fill(own);
        assertEquals(text(R.string.Transfer_no_max_squad_reached), answer(buy[6], true));

        Hero sold = own.getUnitAtSlot((short) 0);
        assertEquals(text(R.string.Transfer_no_player_not_interested), answer(sold, true, 99, 0));
        assertEquals(text(R.string.Transfer_no_missing_new_team), answer(sold, true, 99, 10));
        assertEquals(text(R.string.Transfer_no_player_wanna_stay), answer(sold, true, 99, 20));
        assertEquals(text(R.string.Transfer_no_only_one_try_per_week), answer(sold, false));
        while (own.getCount() > 16) own.removeUnit(own.getUnitAtSlot((short) 1).getKey());
        assertEquals(text(R.string.Transfer_no_min_squad), answer(sold, true));
        assertEquals(own.getNation(), sold.getGuildId());
    }

    @Test
    public void shirtNumberDialogOffersTheFreeNumbersWithTheOwnOneChecked() throws Exception {
        Territory own = newGame().currentSeat();
        Hero player = own.getUnitAtSlot((short) 5);
        SpielerView view = open(SpielerView.class, 1, "SpielerID", player.getKey());
        view.findViewById(R.id.SpielerRueckennummer).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter numbers = dialog.getListView().getAdapter();
        assertEquals(50 - own.getCount() + 1, numbers.getCount());
        assertEquals(player.getRank(), ((SpinnerItem) numbers.getItem(dialog.getListView().getCheckedItemPosition())).id);
        short free = ((SpinnerItem) numbers.getItem(numbers.getCount() - 1)).id;
        shadowOf(dialog).clickOnItem(numbers.getCount() - 1);
        assertEquals(free, player.getRank());
        assertTrue(drawn(view.shortView, 0).startsWith("#" + R.drawable.trikotmedium + "|" + free + "|"));
        assertFalse(dialog.isShowing());
    }

    /** The main menu of the game, with its button tapped. */
    private static MainMenuView menu(int button) {
        MainMenuView menu = Robolectric.buildActivity(MainMenuView.class).setup().get();
        menu.findViewById(button).performClick();
        return menu;
    }

    /** Opens the screen that the given one started. */
    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** One day as the start button and the match screen play it. */
    private void playDay() {
        LeagueManager manager = LeagueManager.getInstance();
        manager.prepareWeek();
        for (Object o : manager.getMatchEvents()) {
            Match m = (Match) o;
            if (!m.getHome().isAutoBalance() || !m.getAway().isAutoBalance()) {
                MatchSimulator engine = new MatchSimulator();
                engine.start(m);
                while (engine.isActive()) engine.nextEvents(m);
                engine.setupMatch(m);
            }
        }
        manager.releaseResources();
    }

    /** What a view draws from x on at 300 x 420 px: texts, and bitmaps as #resource. */
    private static String drawn(View view, int x) {
        StringBuilder out = new StringBuilder();
        view.layout(0, 0, 300, 420);
        view.draw(new Canvas() {
            @Override
            public void drawText(String text, float left, float y, Paint paint) {
                if (left >= x) out.append(text).append('|');
            }

            @Override
            public void drawBitmap(Bitmap bitmap, float left, float y, Paint paint) {
                if (left >= x) out.append('#').append(shadowOf(bitmap).getCreatedFromResId()).append('|');
            }
        });
        return out.toString();
    }

    private static int countPlayers(ListView list) {
        int players = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) if ((Integer) list.getAdapter().getItem(i) >= 0) players++;
        return players;
    }

    private void fill(Territory club) {
        while (club.getCount() < 22) {
            Hero extra = new Hero();
            data.putPlayer(extra, (short) -1);
            club.addUnit(extra);
        }
    }

    /** Taps the youth signing on a newly opened squad screen of the manager's club; the answer's message. */
    private static String signYouth(AutoSaveSession gm) {
        KaderView kader = open(KaderView.class, 0, "VereinID", gm.getSeatIndex());
        kader.findViewById(R.id.KaderJugendspieler).performClick();
        click(AlertDialog.BUTTON_POSITIVE);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Opens the player (on the next day, else the same), then taps buy or sell and yes with the
     * given percentage rolls (then 99; other draws 0); the answer's message.
     */
    private static String answer(Hero player, boolean nextDay, int... rolls) {
        if (nextDay) LeagueManager.getInstance().getManager().endTurn();
        SpielerView view = open(SpielerView.class, 1, "SpielerID", player.getKey());
        Phrases.random = new Random() {
            int next;

            @Override
            public int nextInt(int bound) {
                return bound != 100 ? 0 : next < rolls.length ? rolls[next++] : 99;
            }
        };
        view.findViewById(R.id.SpielerKaufVerkauf).performClick();
        click(AlertDialog.BUTTON_POSITIVE);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void trainingBarsSetTheClubsTrainingWithinThirtyPoints() throws Exception {
        Territory club = newGame().currentSeat();
        TrainingView training = open(TrainingView.class, 0, "VereinID", (short) -1);
        assertEquals("10", ((TextView) training.findViewById(R.id.TrainingWert2)).getText().toString());
        View save = training.findViewById(R.id.TrainingZurueck);
        ((SeekBar) training.findViewById(R.id.TrainingSeekBar1)).setProgress(20);
        assertFalse(save.isEnabled());
        ((SeekBar) training.findViewById(R.id.TrainingSeekBar2)).setProgress(4);
        ((SeekBar) training.findViewById(R.id.TrainingSeekBar3)).setProgress(6);
        assertTrue(save.isEnabled());
        save.performClick();
        assertEquals(20, club.getTier());
        assertEquals(4, club.getInfluence());
        assertEquals(6, club.getReach());
        assertTrue(training.isFinishing());
    }
}
