package com.telrora.gui;

import android.content.DialogInterface;

/**
 * Cancel handler of the delete dialog in the LadenView.
 */
final class DeleteCancelListener implements DialogInterface.OnClickListener {
    final LadenView activity;

    DeleteCancelListener(final LadenView activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }

}
