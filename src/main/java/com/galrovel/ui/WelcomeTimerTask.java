package com.galrovel.ui;

import android.content.Intent;
import android.os.Looper;

import com.galrovel.service.PsBootReceiver;
import com.galrovel.util.AccountPrefs;

import java.util.TimerTask;

/**
 * Ends the welcome screen. A phone that is locked, or whose SIM changed while anti-theft and its
 * SIM lock are on, shows the lock screen first (request 1: Welcome.onActivityResult goes on to the
 * main screen once it is unlocked); any other goes straight to the main screen.
 */
final class WelcomeTimerTask extends TimerTask {
	private Welcome activity;

	WelcomeTimerTask(Welcome activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// The timer calls this on its own thread; the screens are started on the UI thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			activity.runOnUiThread(this);
			return;
		}
		if (AccountPrefs.getInstance(activity).isLocked() || PsBootReceiver.handleSimChange(activity, false, false)) {
			activity.startActivityForResult(new Intent(activity, LockScreen.class), 1);
		} else {
			activity.startActivity(new Intent(activity, Mainwidget.class));
			activity.finish();
		}
	}
}
