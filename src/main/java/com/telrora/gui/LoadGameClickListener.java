/*
 * Forwards each click on its view to the static LadenView.loadSelectedGame, passing along the load
 * screen it holds.
 */
package com.telrora.gui;

import android.view.View;

/**
 * Loads the save checked in the LadenView.
 */
final class LoadGameClickListener implements View.OnClickListener {
    /**
     * Final; the load screen whose checked save gets loaded.
     */
    final LadenView activity;

    LoadGameClickListener(final LadenView activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        LadenView.loadSelectedGame(activity);
    }

}
