package com.telrora.gui;

import android.view.View;

/**
 * Forwards every click to the owner's showRatings (the ratings of the manager's match).
 */
final class SpielergebnisFourthClickListener implements View.OnClickListener {

	final SpielergebnisView owner;

	SpielergebnisFourthClickListener(final SpielergebnisView aView) {
		this.owner = aView;
	}

	@Override
	public final void onClick(final View v) {
		owner.showRatings();
	}
}
