package com.telrora.gui;

import android.view.View;

/**
 * Forwards every click to the owner's showTable (the table).
 */
final class SpielergebnisFifthClickListener implements View.OnClickListener {

	final SpielergebnisView owner;

	SpielergebnisFifthClickListener(final SpielergebnisView aView) {
		this.owner = aView;
	}

	@Override
	public final void onClick(final View v) {
		owner.showTable();
	}
}
