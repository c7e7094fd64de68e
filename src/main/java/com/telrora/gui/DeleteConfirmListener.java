package com.telrora.gui;

import android.content.DialogInterface;

/**
 * Confirm handler of the delete dialog in the LadenView.
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final LadenView activity;

    DeleteConfirmListener(final LadenView activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        LadenView.deleteSelectedGame(activity);
    }

}
