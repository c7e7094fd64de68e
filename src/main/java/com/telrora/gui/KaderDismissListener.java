package com.telrora.gui;

import android.content.DialogInterface;

/**
 * Dismiss handler for a dialog in the KaderView.
 */
final class KaderDismissListener implements DialogInterface.OnClickListener {
    final KaderView activity;
    
    
    KaderDismissListener(final KaderView activity) {
        this.activity = activity;
    }
    
    
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }

}
