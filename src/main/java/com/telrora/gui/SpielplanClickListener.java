package com.telrora.gui;

import android.view.View;

/**
 * Forwards every click to the owner's close.
 */
final class SpielplanClickListener implements View.OnClickListener {

	final SpielplanView owner;

	SpielplanClickListener(final SpielplanView aView) {
		this.owner = aView;
	}

	@Override
	public final void onClick(final View v) {
		owner.close();
	}
}
