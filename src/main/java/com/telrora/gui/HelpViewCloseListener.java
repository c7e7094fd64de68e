package com.telrora.gui;

import android.view.View;

/**
 * Listener to define action on the close-button in the HelpView
 */
final class HelpViewCloseListener implements View.OnClickListener {
    final HelpView activity;
    
    HelpViewCloseListener(final HelpView activity) {
        this.activity = activity;
    }

    
    public void onClick(View view) {
        activity.finish();
    }
    
}
