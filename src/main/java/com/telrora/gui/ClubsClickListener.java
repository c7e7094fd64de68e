/*
 * Forwards each click on its view to the static MainMenuView.showClubs, passing along the menu
 * activity it holds.
 */
package com.telrora.gui;

import android.view.View;

/**
 * Opens the club list from the MainMenuView.
 */
final class ClubsClickListener implements View.OnClickListener {
    /**
     * Final, so each click acts on the same menu screen.
     */
    final MainMenuView activity;

    ClubsClickListener(final MainMenuView activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        MainMenuView.showClubs(activity);
    }

}
