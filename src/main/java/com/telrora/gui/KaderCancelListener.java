package com.telrora.gui;

import android.content.DialogInterface;

/**
 * Cancel handler for a dialog in the KaderView.
 */
final class KaderCancelListener implements DialogInterface.OnClickListener {
    final KaderView activity;
    
    
    KaderCancelListener(final KaderView activity) {
        this.activity = activity;
    }
    
    
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }

}
