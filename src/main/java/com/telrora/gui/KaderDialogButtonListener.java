package com.telrora.gui;

import android.view.View;

/**
 * Listener that shows the dialog of the KaderView.
 */
final class KaderDialogButtonListener implements View.OnClickListener {
    final KaderView activity;
    
    
    KaderDialogButtonListener(final KaderView activity) {
        this.activity = activity;
    }
    
    
    public void onClick(View view) {
        activity.showDialog(0);
    }

}
