/*
 * Click listener for the season-change screen; every click calls goBack on the view it was built
 * with.
 */
package com.telrora.gui;

import android.view.View;

final class SaisonWechselViewOkListener implements View.OnClickListener {
    SaisonWechselViewOkListener(SaisonWechselView view) {
        this.view = view;
    }

    public final void onClick(View v) {
      view.goBack();
    }
    final SaisonWechselView view;
}
