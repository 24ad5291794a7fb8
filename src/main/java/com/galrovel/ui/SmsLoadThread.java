/*
 * On a background thread, loads the messages for the given address from the activity's SMS store
 * into messages, then sends message 0.
 */
package com.galrovel.ui;

final class SmsLoadThread extends Thread {
	private final String userId;
	private SmsViewActivity activity;

	SmsLoadThread(SmsViewActivity activity, String userId) {
		this.activity = activity;
		this.userId = userId;
	}

	public final void run() {
		activity.messages = activity.smsDb.getSmsByAddress(userId);
		activity.handler.sendEmptyMessage(0);
	}
}
