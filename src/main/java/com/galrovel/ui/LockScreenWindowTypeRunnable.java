/*
 * Wraps the lock screen's window type change in a Runnable so it can be posted and run later.
 */
package com.galrovel.ui;

final class LockScreenWindowTypeRunnable implements Runnable {

    private LockScreen screen;
    
	@Override
	public final void run() {
		// keyguard window type
		screen.getWindow().setType(2004);
	}

	LockScreenWindowTypeRunnable(LockScreen screen) {
		super();
		this.screen = screen;
	}

}
