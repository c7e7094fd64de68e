/*
 * Forwards a click on its view to MainMenuView.showTable, passing the menu activity stored at
 * construction.
 */
package com.telrora.gui;

import android.view.View;

/**
 * Opens the table from the MainMenuView.
 */
final class TableClickListener implements View.OnClickListener {
    final MainMenuView activity;

    TableClickListener(final MainMenuView activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        MainMenuView.showTable(activity);
    }

}
