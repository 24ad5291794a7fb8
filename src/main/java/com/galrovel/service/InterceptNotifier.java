/*
 * Keeps one count of interceptions per notification id, 1 for SMS and 2 for calls, and reposts
 * that id's notification with the running count each time notifyIntercepted is called.
 * removeRecord drops a count, so the next interception counts from one again. The single instance
 * is created the first time getInstance is called and lives as long as the process.
 */
package com.galrovel.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.SparseIntArray;

import com.galrovel.R;
import com.galrovel.ui.InterceptTabHostActivity;

/**
 * 说明：拦截通知背后的记录（单例）。每个通知号记着它告知的拦截次数，打开通知时移除。
 */
public final class InterceptNotifier {
	static final int SMS_NOTIFY_ID = 1;
	static final int CALL_NOTIFY_ID = 2;

	private static InterceptNotifier instance = null;
	/**
	 * Keyed by notification id; the value is how many interceptions the current notification
	 * reports.
	 */
	private final SparseIntArray records = new SparseIntArray();

	public static InterceptNotifier getInstance() {
		if (instance == null)
			instance = new InterceptNotifier();
		return instance;
	}

	public final void removeRecord(int notifyId) {
		records.delete(notifyId);
	}

	/**
	 * 记一次拦截并更新其通知（msgType 1为短信，其余为来电）；点开通知进入拦截界面的对应页。
	 */
	final void notifyIntercepted(Context context, int msgType) {
		// A msgType of 1 selects the SMS id; any other value, including the 2 that
		// PhoneCallStateListener passes, selects the call id.
		int notifyId = msgType == 1 ? SMS_NOTIFY_ID : CALL_NOTIFY_ID;
		// get returns 0 for an id with no record, so the count starts at 1 after removeRecord; for
		// example, two intercepted SMS show 1 and then 2.
		int count = records.get(notifyId) + 1;
		records.put(notifyId, count);
		Intent intent = new Intent(context, InterceptTabHostActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("clsname", SmsCallHandler.class.toString());
		intent.putExtra("NotifyId", notifyId);
		intent.putExtra("msgtype", msgType);
		// The request code notifyId keeps the SMS and call PendingIntents apart, and
		// FLAG_UPDATE_CURRENT puts this intent's extras into an existing one.
		PendingIntent pending = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(msgType == 1 ? android.R.drawable.stat_notify_chat : android.R.drawable.stat_notify_missed_call)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(msgType == 1 ? R.string.notify_intercepted_sms : R.string.notify_intercepted_calls, count))
				.setContentIntent(pending)
				.setAutoCancel(true)
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notifyId, notification);
	}
}
