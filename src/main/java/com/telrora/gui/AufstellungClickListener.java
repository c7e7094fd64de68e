/*
 * Forwards every click to the owner's showDialog with id 1, ignoring the clicked view.
 */
package com.telrora.gui;

import android.view.View;

final class AufstellungClickListener implements View.OnClickListener {

	final AufstellungView owner;

	AufstellungClickListener(final AufstellungView aView) {
		this.owner = aView;
	}

	@Override
	public final void onClick(final View v) {
		owner.showDialog(1);
	}
}
