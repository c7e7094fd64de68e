/*
 * Positive-button handler for a KaderView dialog. It ignores the dialog and the button and calls
 * KaderView.handleYouthResult with its activity.
 */
package com.telrora.gui;

import android.content.DialogInterface;

/**
 * Confirm handler for a dialog in the KaderView.
 */
final class KaderConfirmListener implements DialogInterface.OnClickListener {
    final KaderView activity;
    
    
    KaderConfirmListener(final KaderView activity) {
        this.activity = activity;
    }
    
    
    public void onClick(DialogInterface dialog, int which) {
        KaderView.handleYouthResult(activity);
    }
    
}
