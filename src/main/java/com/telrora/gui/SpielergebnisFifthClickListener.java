package com.telrora.gui;

import android.view.View;

/**
 * Forwards every click to SpielergebnisView.access$400 for the owner.
 */
final class SpielergebnisFifthClickListener implements View.OnClickListener {

	final SpielergebnisView owner;

	SpielergebnisFifthClickListener(final SpielergebnisView aView) {
		this.owner = aView;
	}

	@Override
	public final void onClick(final View v) {
		SpielergebnisView.access$400(owner);
	}
}
