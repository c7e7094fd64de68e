package com.telrora.gui;

import android.view.View;

/**
 * Forwards every click to the owner's showPreviousWeek (the previous week).
 */
final class SpielergebnisSecondClickListener implements View.OnClickListener {

	final SpielergebnisView owner;

	SpielergebnisSecondClickListener(final SpielergebnisView aView) {
		this.owner = aView;
	}

	@Override
	public final void onClick(final View v) {
		owner.showPreviousWeek();
	}
}
