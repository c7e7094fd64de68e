package com.telrora.gui;

import android.view.View;

/**
 * Forwards every click to SpielergebnisView.access$200 for the owner.
 */
final class SpielergebnisThirdClickListener implements View.OnClickListener {

	final SpielergebnisView owner;

	SpielergebnisThirdClickListener(final SpielergebnisView aView) {
		this.owner = aView;
	}

	@Override
	public final void onClick(final View v) {
		SpielergebnisView.access$200(owner);
	}
}
