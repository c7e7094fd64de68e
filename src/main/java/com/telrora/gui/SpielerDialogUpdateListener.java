/*
 * A dialog button listener that refreshes the player view through the static
 * SpielerView.refreshPlayer, whichever button id was clicked.
 */
package com.telrora.gui;

import android.content.DialogInterface;

final class SpielerDialogUpdateListener implements DialogInterface.OnClickListener {

	private final SpielerView view;

	SpielerDialogUpdateListener(final SpielerView view) {
		this.view = view;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int id) {
		SpielerView.refreshPlayer(this.view);
	}

}
