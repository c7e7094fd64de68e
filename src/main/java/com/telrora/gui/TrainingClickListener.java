/*
 * Forwards a click on its view to MainMenuView.showTraining, passing the menu activity stored at
 * construction.
 */
package com.telrora.gui;

import android.view.View;

/**
 * Opens the training from the MainMenuView.
 */
final class TrainingClickListener implements View.OnClickListener {
    final MainMenuView activity;

    TrainingClickListener(final MainMenuView activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        MainMenuView.showTraining(activity);
    }

}
