/*
 * Loads the ringtones off the UI thread, then sends message 0 to the chooser's handler so the list
 * is shown on the UI thread.
 */
package com.galrovel.ui;

final class ChooseRingLoadThread extends Thread {

	private ChooseRingActivity activity;
	
	@Override
	public final void run() {
		activity.loadRingtones();
		activity.handler.sendEmptyMessage(0);
	}

	ChooseRingLoadThread(ChooseRingActivity activity) {
		super();
		this.activity = activity;
	}
}
