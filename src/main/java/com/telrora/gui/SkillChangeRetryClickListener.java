/*
 * A click listener that asks the skill-change view to retry whenever the view it is attached to is
 * clicked.
 */
package com.telrora.gui;

import android.view.View;

final class SkillChangeRetryClickListener implements View.OnClickListener {
	private final SpielerSkillChangeView view;
	SkillChangeRetryClickListener(final SpielerSkillChangeView view) { this.view = view; }
	public void onClick(final View v) {
		this.view.retry();
	}
}
