/*
 * A dialog button listener that holds the player view but takes no action when a button is
 * clicked.
 */
package com.telrora.gui;

import android.content.DialogInterface;

final class SpielerDialogCancelListener implements DialogInterface.OnClickListener {

	private final SpielerView view;

	SpielerDialogCancelListener(final SpielerView view) {
		this.view = view;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int id) {
	}

}
