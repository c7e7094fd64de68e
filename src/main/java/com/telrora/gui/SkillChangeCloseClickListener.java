/*
 * A click listener that closes the skill-change view whenever the view it is attached to is
 * clicked.
 */
package com.telrora.gui;

import android.view.View;

final class SkillChangeCloseClickListener implements View.OnClickListener {
	private final SpielerSkillChangeView view;
	SkillChangeCloseClickListener(final SpielerSkillChangeView view) { this.view = view; }
	public void onClick(final View v) {
		this.view.close();
	}
}
