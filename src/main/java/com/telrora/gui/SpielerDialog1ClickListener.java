/*
 * A dialog button listener that, for any button id, asks the player view to show the dialog with
 * id 1.
 */
package com.telrora.gui;

import android.content.DialogInterface;

final class SpielerDialog1ClickListener implements DialogInterface.OnClickListener {

	private final SpielerView view;

	SpielerDialog1ClickListener(final SpielerView view) {
		this.view = view;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int id) {
		this.view.showDialog(1);
	}

}
