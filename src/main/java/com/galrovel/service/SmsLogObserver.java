/*
 * Forwards every change in the system SMS store to the given handler as an SMS_CHANGED message,
 * which makes SmsCallHandler scan the new rows.
 */
package com.galrovel.service;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 说明：系统短信库的观察者，变化时通知SmsCallHandler
 */
final class SmsLogObserver extends ContentObserver {
	private Handler handler;

	SmsLogObserver(Handler handler) {
		super(handler);
		this.handler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		handler.sendEmptyMessage(SmsCallHandler.SMS_CHANGED);
	}
}
