/*
 * Message 1 switches the lock screen window to fullscreen on the handler's thread; other codes go
 * to Handler's default, which does nothing.
 */
package com.galrovel.ui;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

final class LockScreenWindowHandler extends Handler {

	private LockScreen screen;
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what)
		{
		case 1:
			screen.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			break;
		default:
			super.handleMessage(msg);
		}
	}
	
	LockScreenWindowHandler(LockScreen screen) {
		super();
		this.screen = screen;
	}

}
