/*
 * Forwards each click on its view to the static MainMenuView.showAwayLineup, passing along the
 * menu activity it holds.
 */
package com.telrora.gui;

import android.view.View;

/**
 * Opens the away lineup from the MainMenuView.
 */
final class AwayLineupClickListener implements View.OnClickListener {
    /**
     * Final, so each click acts on the same menu screen.
     */
    final MainMenuView activity;

    AwayLineupClickListener(final MainMenuView activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        MainMenuView.showAwayLineup(activity);
    }

}
