package com.telrora.gui;

import android.view.View;

/**
 * Forwards every click to SpielergebnisView.access$300 for the owner.
 */
final class SpielergebnisFourthClickListener implements View.OnClickListener {

	final SpielergebnisView owner;

	SpielergebnisFourthClickListener(final SpielergebnisView aView) {
		this.owner = aView;
	}

	@Override
	public final void onClick(final View v) {
		SpielergebnisView.access$300(owner);
	}
}
