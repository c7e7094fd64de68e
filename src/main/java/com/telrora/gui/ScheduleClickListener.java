/*
 * Forwards each click on its view to the static MainMenuView.showSchedule, passing along the menu
 * activity it holds.
 */
package com.telrora.gui;

import android.view.View;

/**
 * Opens the schedule from the MainMenuView.
 */
final class ScheduleClickListener implements View.OnClickListener {
    /**
     * Final, so each click acts on the same menu screen.
     */
    final MainMenuView activity;

    ScheduleClickListener(final MainMenuView activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        MainMenuView.showSchedule(activity);
    }

}
