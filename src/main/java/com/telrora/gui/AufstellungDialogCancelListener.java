/*
 * Dialog click listener that keeps an AufstellungView reference but has an empty onClick, so a
 * press changes no view state.
 */
package com.telrora.gui;

import android.content.DialogInterface;

final class AufstellungDialogCancelListener implements android.content.DialogInterface.OnClickListener {
    final AufstellungView aufstellungView;

    AufstellungDialogCancelListener(AufstellungView aufstellungView) {
        this.aufstellungView = aufstellungView;
    }
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) { }
}
