/*
 * Forwards every change in the observed store to the given handler as a CALLLOG_CHANGED message,
 * so that SmsCallHandler does the work on the handler's looper.
 */
package com.galrovel.service;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 说明：系统通话记录的观察者，变化时通知SmsCallHandler
 */
final class CallLogObserver extends ContentObserver {
	private Handler handler;

	CallLogObserver(Handler handler) {
		super(handler);
		this.handler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		handler.sendEmptyMessage(SmsCallHandler.CALLLOG_CHANGED);
	}
}
