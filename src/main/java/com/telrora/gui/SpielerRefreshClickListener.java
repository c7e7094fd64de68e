/*
 * A view click listener that makes the player view close with a result when the attached view is
 * clicked.
 */
package com.telrora.gui;

import android.view.View;

final class SpielerRefreshClickListener implements View.OnClickListener {

	private final SpielerView view;

	SpielerRefreshClickListener(final SpielerView view) {
		this.view = view;
	}

	@Override
	public final void onClick(final View v) {
		this.view.closeWithResult();
	}

}
