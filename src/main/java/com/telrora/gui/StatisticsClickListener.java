/*
 * Forwards a click on its view to MainMenuView.showStatistics, passing the menu activity stored at
 * construction.
 */
package com.telrora.gui;

import android.view.View;

/**
 * Opens the statistics from the MainMenuView.
 */
final class StatisticsClickListener implements View.OnClickListener {
    final MainMenuView activity;

    StatisticsClickListener(final MainMenuView activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        MainMenuView.showStatistics(activity);
    }

}
