/*
 * A runnable that refreshes the skill-change view when it is run.
 */
package com.telrora.gui;

final class ViewRefreshTask implements Runnable {
	private final SpielerSkillChangeView view;
	ViewRefreshTask(final SpielerSkillChangeView view) { this.view = view; }
	public void run() {
		this.view.refresh();
	}
}
