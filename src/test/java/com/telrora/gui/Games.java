package com.telrora.gui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.telrora.game.LeagueManager;
import com.telrora.manager.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;

/** Test helper: a fresh game state, a new game made through the screens, and a screen's text. */
final class Games {

    private Games() {
    }

    /**
     * The game state is a singleton that outlives a test; each test starts from a new one, with
     * its settings database opened as the save list opens it.
     */
    static void reset() throws Exception {
        Field instance = LeagueManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        LeagueManager.getInstance().getLanguageHelper(RuntimeEnvironment.getApplication());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Makes a new game as a user does: name, first country, create, first club of the club
     * choice. Returns the screen that the new game opens.
     */
    static Intent newGame(String name, boolean career, boolean easy) {
        NewGameView view = Robolectric.buildActivity(NewGameView.class).setup().get();
        view.playerNameField.setText(name);
        view.careerModeCheck.setChecked(career);
        ((Checkable) view.findViewById(R.id.Schwierigkeitsgrad_Einfach)).setChecked(easy);
        view.countryList.setItemChecked(0, true);
        view.findViewById(R.id.NewGameCreate).performClick();
        Intent clubChoice = shadowOf(view).getNextStartedActivity();
        Activity clubs = Robolectric.buildActivity(VereineView.class, clubChoice).setup().get();
        ListView clubList = (ListView) clubs.findViewById(R.id.VereineListView);
        shadowOf(clubList).performItemClick(0);
        shadowOf(view).receiveResult(clubChoice, shadowOf(clubs).getResultCode(), shadowOf(clubs).getResultIntent());
        return shadowOf(view).getNextStartedActivity();
    }

    /** The texts, checked marks and buttons that a screen shows, one a line. */
    static String show(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            if (view instanceof Checkable) {
                text.append(((Checkable) view).isChecked() ? "(x) " : "( ) ");
            }
            text.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ImageButton && view.getId() != View.NO_ID) {
            text.append('[').append(view.getResources().getResourceEntryName(view.getId())).append("]\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
