package com.telrora.gui;

import android.content.DialogInterface;

/**
 * Items of dialog 0 of the AufstellungView: the chosen system sets the automatic lineup.
 */
final class AutoItemListener implements DialogInterface.OnClickListener {
    final AufstellungView aufstellungView;

    AutoItemListener(AufstellungView aufstellungView) {
        this.aufstellungView = aufstellungView;
    }
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AufstellungView.applyAutoLineup(aufstellungView, i);
    }
}
