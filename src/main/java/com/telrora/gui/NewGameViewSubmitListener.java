/*
 * Checks the new-game form on submit. An empty player name or no checked country shows a short
 * toast and stops there. Otherwise the checked list position goes to prepareNewGame.
 */
package com.telrora.gui;

import android.view.View;
import android.widget.Toast;

import com.telrora.manager.R;

final class NewGameViewSubmitListener implements View.OnClickListener {
    NewGameViewSubmitListener(NewGameView newgameview) {
        this.newgameview = newgameview;
    }

    public final void onClick(View v) {
      // The name is tested first, so when both fields are missing only the missing-name message
      // appears.
      if( newgameview.playerNameField.getText().length() == 0 ) {
        Toast.makeText(newgameview.getApplicationContext(), newgameview.getResources().getString(R.string.KeinSpielerName), Toast.LENGTH_SHORT).show();
      } else if( newgameview.countryList.getItemAtPosition(newgameview.countryList.getCheckedItemPosition()) == null ) {
        // Reached when no row is checked: the checked position is then negative, and
        // getItemAtPosition returns null for a negative position.
        Toast.makeText(newgameview.getApplicationContext(), newgameview.getResources().getString(R.string.KeinLand), Toast.LENGTH_SHORT).show();
      } else {
        newgameview.countryList.getItemAtPosition(newgameview.countryList.getCheckedItemPosition());
        // prepareNewGame is given the list position, not the item.
        NewGameView.prepareNewGame(newgameview, newgameview.countryList.getCheckedItemPosition());
      }
    }
    final NewGameView newgameview;
}
