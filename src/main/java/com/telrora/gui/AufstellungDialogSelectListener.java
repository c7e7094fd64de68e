/*
 * Dialog click listener that hands the clicked item index to AufstellungView.applyTactic for the
 * held view, then dismisses the dialog so it closes after one choice.
 */
package com.telrora.gui;

import android.content.DialogInterface;

final class AufstellungDialogSelectListener implements android.content.DialogInterface.OnClickListener {
    final AufstellungView aufstellungView;

    AufstellungDialogSelectListener(AufstellungView aufstellungView) {
        this.aufstellungView = aufstellungView;
    }
    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        AufstellungView.applyTactic(aufstellungView, i);
        dialogInterface.dismiss();
    }
}
