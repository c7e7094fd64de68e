/*
 * Forwards every click to the owner's handleClick, ignoring which view was clicked.
 */
package com.telrora.gui;

import android.view.View;

final class SpielergebnisFirstClickListener implements View.OnClickListener {

	final SpielergebnisView owner;

	SpielergebnisFirstClickListener(final SpielergebnisView aView) {
		this.owner = aView;
	}

	@Override
	public final void onClick(final View v) {
		owner.handleClick();
	}
}
