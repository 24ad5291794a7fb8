/*
 * Click handler on the lock screen that starts password retrieval through
 * LockScreen.retrievePassword.
 */
package com.galrovel.ui;

import android.view.View;

final class LockScreenGetPswdClickListener implements View.OnClickListener {

	private LockScreen screen;
	
	@Override
	public final void onClick(View v) {
		screen.retrievePassword();
	}

	LockScreenGetPswdClickListener(LockScreen screen) {
		super();
		this.screen = screen;
	}
}
