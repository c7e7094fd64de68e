/*
 * Tests MatchView as the main menu's start button opens it in a new top-league game. The speed and
 * header choices are written to the ParameterDatabase beforehand. The long test idles the main
 * looper until the view's state is 5. Along the way it taps substitution and pause at set clock
 * counts, and each new minute it checks the other matches' scores that are drawn. It then follows
 * OK to the ratings and back to the results, and reloads the autosave. The second test checks the
 * speed limits of 1 and 5 and that the header toggle is stored.
 */
package com.telrora.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdView;
import com.telrora.game.LeagueManager;
import com.telrora.game.ParameterDatabase;
import com.telrora.manager.R;
import com.telrora.model.Hero;
import com.telrora.model.Match;
import com.telrora.model.MatchAction;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A match day from the main menu's start button: MatchView, then the ratings, then the results. */
@RunWith(RobolectricTestRunner.class)
public class MatchViewTest {

    /**
     * This class does not call Games.reset; openMatch makes a new game on the shared singleton
     * each time.
     */
    private final LeagueManager manager = LeagueManager.getInstance();
    /**
     * The settings store that the test writes choices into before the view opens, and reads back
     * from after clicks.
     */
    private final ParameterDatabase settings = manager.getLanguageHelper(RuntimeEnvironment.getApplication());

    /** A new game in the top league; the start button of the main menu opens MatchView. */
    private ActivityController<MatchView> openMatch(String speed, String largeHeader) {
        settings.putString("MatchView.Matchspeed", speed);
        settings.putString("MatchView.ShowLargeHeader", largeHeader);
        NewGameView newGame = Robolectric.buildActivity(NewGameView.class).setup().get();
        // prepareNewGame is called with 0. It starts a club choice, whose intent the next line
        // only takes off the queue.
        NewGameView.prepareNewGame(newGame, 0);
        shadowOf(newGame).getNextStartedActivity(); // the club choice, answered by the next line
        // The game is made directly with startNewGame instead of answering the club choice with a
        // result.
        manager.startNewGame((short) 2, "Trainer", false);
        MainMenuView menu = Robolectric.buildActivity(MainMenuView.class).setup().get();
        menu.findViewById(R.id.SpielStartenButton).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(MatchView.class.getName(), next.getComponent().getClassName());
        // setup runs create, start and resume; window focus is left to the test.
        return Robolectric.buildActivity(MatchView.class, next).setup();
    }

    @Test
    public void matchRunsMinuteByMinuteThenRatingsThenResults() throws Exception {
        ActivityController<MatchView> controller = openMatch("5", "false");
        MatchView view = controller.get();
        Match match = manager.getCurrentMatch();
        // the kept choices: fastest level, small header
        assertFalse(view.findViewById(R.id.SchnellerButton).isEnabled());
        assertEquals(View.VISIBLE, view.findViewById(R.id.MatchViewSmallHeader).getVisibility());
        // The ad banner must be the first child of the main layout.
        assertTrue(((LinearLayout) view.findViewById(R.id.SpielMainLayout)).getChildAt(0) instanceof AdView);

        // the lineups are listed once the window has focus, then the match runs
        controller.windowFocusChanged(true);
        TextView clock = (TextView) view.findViewById(R.id.MatchSmallMinute);
        // Round 1 of the manager's league, whose other matches are compared with what the view
        // draws.
        Vector<Match> day = manager.getData().getFacility(manager.getMode()).getRound((short) 1);
        Set<String> minutes = new HashSet<String>();
        int lineups = 0;
        int pauses = 0;
        // Three minutes of wall time bound the loop, so a stuck match ends it and then fails the
        // state check instead of hanging.
        long end = System.currentTimeMillis() + 180000;
        while (view.state != 5 && System.currentTimeMillis() < end) {
            // Each idle runs the main-looper work that is ready, which moves the match on.
            shadowOf(Looper.getMainLooper()).idle();
            String minute = clock.getText().toString().trim();
            // A clock text is checked only the first time it is seen, and an empty one is recorded
            // but not checked. The minute is the part before the first '.', so "17." gives 17.
            if (minutes.add(minute) && !minute.isEmpty()) {
                // beside the header: the other matches' scores at the clock's minute
                int shown = Integer.parseInt(minute.substring(0, minute.indexOf('.')));
                assertEquals(otherScores(day, shown), drawnScores(view.findViewById(R.id.MatchOtherView)));
            }
            // Every lineup start is counted. Losing and regaining focus stands in for the lineup
            // screen closing again.
            Intent lineup = shadowOf(view).getNextStartedActivity();
            if (lineup != null) {
                assertEquals(AufstellungView.class.getName(), lineup.getComponent().getClassName());
                assertEquals(2, lineup.getShortExtra("Modus", (short) 0));
                lineups++;
                controller.windowFocusChanged(false);
                controller.windowFocusChanged(true);
            }
            // In state 4 after a pause, the first pause is ended with another tap on pause. After
            // the second pause the substitution button is tapped instead, which opens the second
            // lineup.
            if (view.state == 4 && pauses > 0) {
                // stopped by the pause: a second tap goes on, a substitution opens the lineup at once
                view.findViewById(pauses == 1 ? R.id.PauseButton : R.id.AuswechslungButton).performClick();
            }
            // The first substitution comes after 30 distinct clock texts, while no lineup has been
            // seen and the state is 2. With one lineup seen, pauses follow at 45 and then 55
            // texts. This order yields the two lineups asserted below.
            if (minutes.size() >= 30 && lineups == 0 && view.state == 2) {
                // a substitution stops the match after the running tick and opens the lineup
                view.findViewById(R.id.AuswechslungButton).performClick();
            } else if (minutes.size() >= 45 + 10 * pauses && lineups == 1 && pauses < 2 && view.state == 2) {
                view.findViewById(R.id.PauseButton).performClick();
                pauses++;
            }
            Thread.sleep(5);
        }
        assertEquals(5, view.state);
        assertEquals(2, lineups);
        // At least 85 distinct clock texts show that the clock stepped through nearly every
        // minute.
        assertTrue(minutes.size() >= 85);
        assertTrue(match.isPlayed());
        String score = match.getHomeGoals() + " : " + match.getAwayGoals();
        assertEquals(score, ((TextView) view.findViewById(R.id.MatchSmallSpielstand)).getText().toString());

        // the OK button opens the ratings of the day just played
        view.findViewById(R.id.PauseButton).performClick();
        Intent next = shadowOf(view).getNextStartedActivity();
        assertEquals(SpielerbewertungView.class.getName(), next.getComponent().getClassName());
        // The ratings opened right after a match get Modus 1.
        assertEquals(1, next.getShortExtra("Modus", (short) 0));
        assertTrue(view.isFinishing());

        SpielerbewertungView ratings = Robolectric.buildActivity(SpielerbewertungView.class, next).setup().get();
        assertTrue(((LinearLayout) ratings.findViewById(R.id.SpielerbewertungMainLayout)).getChildAt(0) instanceof AdView);
        String report = ((TextView) ratings.findViewById(309438)).getText().toString();
        int goals = 0;
        for (MatchAction action : match.getActions()) {
            // Every action with code 4 must appear in the report as the player's name followed by
            // "(minute.", and the number of these actions must equal the total goals.
            if (action.action == 4) {
                goals++;
                assertTrue(report.contains(manager.getData().getPlayer(action.playerId).getName() + " (" + action.minute + "."));
            }
        }
        assertEquals(match.getHomeGoals() + match.getAwayGoals(), goals);
        // Every player rated by getRatings(true) must appear in the report as "name (rating)".
        for (Map.Entry<Integer, Float> mark : match.getRatings(true).entrySet()) {
            Hero h = manager.getData().getPlayer(mark.getKey().shortValue());
            assertTrue(report.contains(h.getName() + " (" + mark.getValue() + ")"));
        }

        ratings.findViewById(R.id.SpielerbewertungZurueck).performClick();
        next = shadowOf(ratings).getNextStartedActivity();
        assertEquals(SpielergebnisView.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getShortExtra("Modus", (short) 0));
        // The results open at week 0, the day just played, while the reloaded match index below is
        // already 1.
        assertEquals(0, next.getShortExtra("Woche", (short) -1));

        // the autosave holds the played day
        assertTrue(manager.loadGameFile(view, manager.getManager().getAutoSaveName(), false));
        assertEquals(1, manager.getMatchIndex());
        Match saved = manager.getManager().getClub().findLastMatch();
        assertTrue(saved.isPlayed());
        assertEquals(score, saved.getHomeGoals() + " : " + saved.getAwayGoals());
    }

    /** The scores of the day's computer-only matches after the given minute, in their order. */
    private static String otherScores(Vector<Match> day, int minute) {
        StringBuilder scores = new StringBuilder();
        for (Match m : day) {
            if (m.getHome().isComputerControlled() && m.getAway().isComputerControlled()) {
                int[] goals = new int[2];
                for (MatchAction action : m.getActions()) {
                    if (action.action == 4 && action.minute <= minute) {
                        goals[action.home ? 0 : 1]++;
                    }
                }
                scores.append(goals[0]).append(" : ").append(goals[1]).append(' ');
            }
        }
        return scores.toString();
    }

    /** The scores MatchOthersView draws (centred, beside the left-aligned club names). */
    private static String drawnScores(View others) {
        final StringBuilder drawn = new StringBuilder();
        others.draw(new Canvas(Bitmap.createBitmap(480, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (paint.getTextAlign() == Paint.Align.CENTER) {
                    drawn.append(text).append(' ');
                }
            }
        });
        return drawn.toString();
    }

    @Test
    public void speedButtonsAndHeaderToggleKeepTheirChoice() {
        MatchView view = openMatch("2", "true").get();
        View faster = view.findViewById(R.id.SchnellerButton);
        View slower = view.findViewById(R.id.LangsamerButton);
        // From 2, four taps reach 5. Five taps down from 5 end at 1, so the speed stays at 1 and
        // does not go below it.
        for (int i = 0; i < 4; i++) {
            faster.performClick();
        }
        assertEquals(5, settings.getLong("MatchView.Matchspeed"));
        assertFalse(faster.isEnabled());
        for (int i = 0; i < 5; i++) {
            slower.performClick();
        }
        assertEquals(1, settings.getLong("MatchView.Matchspeed"));
        assertFalse(slower.isEnabled());
        assertTrue(faster.isEnabled());

        // Tapping the large header hides it and stores false; tapping the small one shows it again
        // and stores true.
        view.findViewById(R.id.MatchViewLargeHeader).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.MatchViewLargeHeader).getVisibility());
        assertFalse(settings.getBoolean("MatchView.ShowLargeHeader"));
        view.findViewById(R.id.MatchViewSmallHeader).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.MatchViewLargeHeader).getVisibility());
        assertTrue(settings.getBoolean("MatchView.ShowLargeHeader"));
        view.finish();
    }
}
