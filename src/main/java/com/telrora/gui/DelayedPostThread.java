/*
 * On its own thread, sleeps the given number of milliseconds, then posts the view's delayed task
 * through its handler, even if the sleep was interrupted.
 */
package com.telrora.gui;

final class DelayedPostThread extends Thread {

	private final SpielerSkillChangeView view;
	private final int delay;

	DelayedPostThread(final SpielerSkillChangeView view, final int delay) {
		this.view = view;
		this.delay = delay;
	}

	public void run() {
		try { sleep(this.delay); }
		catch (Exception e) { e.printStackTrace(); }
		this.view.handler.post(this.view.delayedTask);
	}

}
