/*
 * A view click listener that asks the player view to show the dialog with id 2.
 */
package com.telrora.gui;

import android.view.View;

final class SpielerDialog2ClickListener implements View.OnClickListener {

	private final SpielerView view;

	SpielerDialog2ClickListener(final SpielerView view) {
		this.view = view;
	}

	@Override
	public final void onClick(final View v) {
		this.view.showDialog(2);
	}

}
