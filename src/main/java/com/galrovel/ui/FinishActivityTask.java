/*
 * Timer task that finishes the given activity when the timer fires, running on the timer's thread.
 */
package com.galrovel.ui;

import java.util.TimerTask;

final class FinishActivityTask extends TimerTask {

	private BaseActivity activity;
	
	FinishActivityTask(BaseActivity activity) {
		
		this.activity = activity;
	}
	
	public final void run() {
		
		activity.finish();
	}
}
