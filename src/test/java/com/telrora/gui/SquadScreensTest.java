package com.telrora.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telrora.game.LeagueManager;
import com.telrora.game.Phrases;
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
        AutoSaveSession gm = newGame();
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
        Match next = LeagueManager.getInstance().findMatchFor(gm);
        Territory opponent = next.getHome() == gm.currentSeat() ? next.getAway() : next.getHome();
        for (int i = 0; i < clubs.getCount(); i++) {
            Territory club = (Territory) clubs.getItem(i);
            Territory before = (Territory) clubs.getItem(Math.max(i - 1, 0));
            assertTrue(before.getRegion() < club.getRegion()
                    || before.getRegion() == club.getRegion() && before.getTitle().compareTo(club.getTitle()) <= 0);
            TextView name = clubs.getView(i, null, list).findViewById(R.id.VereinName);
            assertEquals(club.getTitle(), name.getText().toString());
            assertEquals(club == gm.currentSeat() ? GuiHelper.colorFor(true) : club == opponent ? GuiHelper.colorFor(false)
                    : Color.WHITE, name.getCurrentTextColor());
        }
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
    public void youthSigningShowsTheRefusalThenSignsAndOpensTheNewPlayer() throws Exception {
        AutoSaveSession gm = newGame();
        int squad = gm.currentSeat().getCount();
        KaderView kader = open(KaderView.class, 0, "VereinID", gm.getSeatIndex());
        gm.setSlotCount(0);
        kader.findViewById(R.id.KaderJugendspieler).performClick();
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(text(R.string.Transfer_no_max_transfers), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        gm.setSlotCount(1000000);
        kader.findViewById(R.id.KaderJugendspieler).performClick();
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(squad + 1, gm.currentSeat().getCount());
        assertEquals(text(R.string.Jugend_erfolgreich), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(((TextView) kader.findViewById(R.id.KaderAnzahlJugendspieler)).getText().toString().startsWith("4 "));
        assertFalse(kader.findViewById(R.id.KaderJugendspieler).isEnabled());
        click(AlertDialog.BUTTON_POSITIVE);
        Intent player = shadowOf(kader).getNextStartedActivity();
        assertEquals(SpielerView.class.getName(), player.getComponent().getClassName());
        Hero signed = data.getPlayer(player.getShortExtra("SpielerID", (short) -1));
        assertEquals(gm.getSeatIndex(), signed.getGuildId());
    }

    @Test
    public void playerScreenSellsOwnAndBuysOtherPlayersThroughItsDialogs() throws Exception {
        AutoSaveSession gm = newGame();
        // every percentage roll comes out highest, which passes each refusal chance; every other
        // draw takes the first choice, so the buyer is never the seller's own club
        Phrases.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return bound == 100 ? 99 : 0;
            }
        };
        Territory own = gm.currentSeat();
        Hero sold = own.getUnitAtSlot((short) 0);
        SpielerView sell = open(SpielerView.class, 1, "SpielerID", sold.getKey());
        sell.findViewById(R.id.SpielerKaufVerkauf).performClick();
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(text(R.string.Transfer_erfolgreich), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNotEquals(own.getNation(), sold.getGuildId());
        assertFalse(sell.findViewById(R.id.SpielerKaufVerkauf).isEnabled());
        click(AlertDialog.BUTTON_POSITIVE);
        sell.findViewById(R.id.SpielerZurueck).performClick();
        assertEquals(1, shadowOf(sell).getResultCode());

        gm.endTurn();
        own.setPopulation((short) 9);
        gm.setSlotCount(1000000);
        Hero bought = data.getFacility((short) 0).getMember((short) 6).getUnitAtSlot((short) 0);
        SpielerView buy = open(SpielerView.class, 1, "SpielerID", bought.getKey());
        buy.findViewById(R.id.SpielerKaufVerkauf).performClick();
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(text(R.string.Transfer_erfolgreich), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(own.getNation(), bought.getGuildId());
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
        assertFalse(dialog.isShowing());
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
