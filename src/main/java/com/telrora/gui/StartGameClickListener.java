/*
 * Forwards a click on its view to MainMenuView.startGame, passing the menu activity stored at
 * construction.
 */
package com.telrora.gui;

import android.view.View;

/**
 * Starts the next match from the MainMenuView.
 */
final class StartGameClickListener implements View.OnClickListener {
    final MainMenuView activity;

    StartGameClickListener(final MainMenuView activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        MainMenuView.startGame(activity);
    }

}
