package com.telrora.gui;

import android.view.View;

/**
 * Forwards every click to the owner's showNextWeek (the next week).
 */
final class SpielergebnisThirdClickListener implements View.OnClickListener {

	final SpielergebnisView owner;

	SpielergebnisThirdClickListener(final SpielergebnisView aView) {
		this.owner = aView;
	}

	@Override
	public final void onClick(final View v) {
		owner.showNextWeek();
	}
}
