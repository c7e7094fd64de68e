package com.telrora.gui;

import android.view.View;

/**
 * Listener for a button in the KaderView.
 */
final class KaderButtonListener implements View.OnClickListener {
    final KaderView activity;
    
    
    KaderButtonListener(final KaderView activity) {
        this.activity = activity;
    }


    public void onClick(View v) {
        activity.exitIfNormalMode();
    }

}
