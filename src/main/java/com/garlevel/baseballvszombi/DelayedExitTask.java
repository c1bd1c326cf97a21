/*
 * Waits 200 milliseconds on its own thread, then tells the platform the MIDlet has finished.
 */
package com.garlevel.baseballvszombi;

final class DelayedExitTask implements Runnable {
	private final BaseballVsZombi app;

	DelayedExitTask(BaseballVsZombi midLet) {
		app = midLet;
	}

	public final void run() {
		try {
			Thread.sleep(200);
			app.notifyDestroyed();
		} catch (Exception e) {}
	}
}
