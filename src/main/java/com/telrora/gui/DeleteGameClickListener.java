package com.telrora.gui;

import android.view.View;

/**
 * Asks in the LadenView before the checked save is deleted.
 */
final class DeleteGameClickListener implements View.OnClickListener {
    final LadenView activity;

    DeleteGameClickListener(final LadenView activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.showDialog(0);
    }

}
