/*
 * Forwards a click on its view to MainMenuView.showSquad, passing the menu activity stored at
 * construction.
 */
package com.telrora.gui;

import android.view.View;

/**
 * Opens the squad from the MainMenuView.
 */
final class SquadClickListener implements View.OnClickListener {
    final MainMenuView activity;

    SquadClickListener(final MainMenuView activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        MainMenuView.showSquad(activity);
    }

}
