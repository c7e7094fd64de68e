/*
 * Click listener built with one new-game view; every click calls returnToLoadGame on that view and
 * does nothing else.
 */
package com.telrora.gui;

import android.view.View;

final class NewGameViewStartListener implements View.OnClickListener {
    NewGameViewStartListener(NewGameView newgameview) {
        this.newgameview = newgameview;
    }

    public final void onClick(View v) {
      newgameview.returnToLoadGame();
    }
    final NewGameView newgameview;
}
