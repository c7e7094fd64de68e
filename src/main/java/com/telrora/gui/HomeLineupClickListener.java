/*
 * Forwards each click on its view to the static MainMenuView.showHomeLineup, passing along the
 * menu activity it holds.
 */
package com.telrora.gui;

import android.view.View;

/**
 * Opens the home lineup from the MainMenuView.
 */
final class HomeLineupClickListener implements View.OnClickListener {
    /**
     * Final, so each click acts on the same menu screen.
     */
    final MainMenuView activity;

    HomeLineupClickListener(final MainMenuView activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        MainMenuView.showHomeLineup(activity);
    }

}
