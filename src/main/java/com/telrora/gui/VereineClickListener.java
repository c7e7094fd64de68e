/*
 * Click listener that forwards any click on its view to the held VereineView's handleButtonClick.
 */
package com.telrora.gui;

import android.view.View;

final class VereineClickListener implements View.OnClickListener {
    final VereineView vereineView;

    VereineClickListener(VereineView vereineView) {
        this.vereineView = vereineView;
    }
    @Override
    public final void onClick(View v) {
        vereineView.handleButtonClick();
    }
}
