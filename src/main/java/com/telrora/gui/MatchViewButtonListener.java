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
     * Only the states Finished, Ending and Playing react to a click; in any other state it does nothing.
     */
    public final void onClick(View v) {
      if( view.state == view.stateFinished ) {
        view.openRatings();
      } else if( view.state == view.stateEnding )  {
        view.setState(view.statePlaying);
      } else if( view.state == view.statePlaying )  {
        view.setState(view.statePaused);
      }
    }
    final MatchView view;
}
