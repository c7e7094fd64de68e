package com.telrora.gui;

import android.view.View;

/**
 * Forwards every click to SpielergebnisView.access$100 for the owner.
 */
final class SpielergebnisSecondClickListener implements View.OnClickListener {

	final SpielergebnisView owner;

	SpielergebnisSecondClickListener(final SpielergebnisView aView) {
		this.owner = aView;
	}

	@Override
	public final void onClick(final View v) {
		SpielergebnisView.access$100(owner);
	}
}
