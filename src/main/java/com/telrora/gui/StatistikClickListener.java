/*
 * Forwards every click to the owner's handleClick, ignoring which view was clicked.
 */
package com.telrora.gui;

import android.view.View;

final class StatistikClickListener implements View.OnClickListener {

	final StatistikView owner;

	StatistikClickListener(final StatistikView aView) {
		this.owner = aView;
	}

	@Override
	public final void onClick(final View v) {
		owner.handleClick();
	}
}
