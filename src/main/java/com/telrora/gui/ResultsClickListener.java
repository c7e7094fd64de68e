/*
 * Forwards each click on its view to the static MainMenuView.showResults, passing along the menu
 * activity it holds.
 */
package com.telrora.gui;

import android.view.View;

/**
 * Opens the results from the MainMenuView.
 */
final class ResultsClickListener implements View.OnClickListener {
    /**
     * Final, so each click acts on the same menu screen.
     */
    final MainMenuView activity;

    ResultsClickListener(final MainMenuView activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        MainMenuView.showResults(activity);
    }

}
