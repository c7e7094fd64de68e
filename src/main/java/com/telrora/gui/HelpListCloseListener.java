/*
 * Closes the help list by finishing the HelpListView activity it was created with, whichever view
 * was clicked.
 */
package com.telrora.gui;

import android.view.View;

/**
 * Listener that closes the HelpListView.
 */
final class HelpListCloseListener implements View.OnClickListener {
    final HelpListView activity;
    
    
    HelpListCloseListener(final HelpListView activity) {
        this.activity = activity;
    }

    
    public void onClick(View view) {
        activity.finish();
    }
    
}
