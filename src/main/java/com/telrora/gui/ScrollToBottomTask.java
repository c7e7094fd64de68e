/*
 * When run, scrolls the view's scrollView fully to its bottom using ScrollView.FOCUS_DOWN.
 */
package com.telrora.gui;

import android.widget.ScrollView;

final class ScrollToBottomTask implements Runnable {

	private final SpielerSkillChangeView view;
	ScrollToBottomTask(final SpielerSkillChangeView view) { this.view = view; }

	public void run() {
		this.view.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}

}
