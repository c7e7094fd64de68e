package com.telrora.gui;

import android.view.View;

/**
 * Main match button; what a click does depends on the view's current state.
 */
final class MatchViewButtonListener implements View.OnClickListener {
    MatchViewButtonListener(MatchView matchview) {
        this.view = matchview;
    }

    /**
     * Only states 5, 4 and 2 react to a click; in any other state it does nothing.
     */
    public final void onClick(View v) {
      if( view.state == 5 ) {
        view.openRatings();
      } else if( view.state == 4 )  {
        view.setState((short) 2);
      } else if( view.state == 2 )  {
        view.setState((short) 3);
      }
    }
    final MatchView view;
}
