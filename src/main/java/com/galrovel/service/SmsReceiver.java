/*
 * Handles incoming SMS broadcasts: the parts are joined into one received, unread message, which
 * is checked first against private contacts and only otherwise against the intercept mode. A
 * private contact's message goes to the private SMS store, raises the private unread count, is
 * broadcast with its new id and may raise a notification. An intercepted message goes to the
 * intercept store, raises that unread count and updates the intercept notification. In both cases
 * abortBroadcast stops the broadcast reaching later receivers, and any other message is left
 * alone.
 */
package com.galrovel.service;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galrovel.R;
import com.galrovel.backup.PrivacySmsStore;
import com.galrovel.backup.PrivacyStore;
import com.galrovel.backup.SmsDao;
import com.galrovel.model.SmsMessage2;
import com.galrovel.util.PrefsManager;
import com.galrovel.util.SmsHelper;
import com.galrovel.util.VipPrefs;

/**
 * 说明：接收短信的动态广播接收者。短信设为私密的私密联系人的短信存入私密空间，被拦截的短信存入拦截记录；两者都不进收件箱。
 */
final class SmsReceiver extends BroadcastReceiver {
	private ListenerService service;

	SmsReceiver(ListenerService service) {
		this.service = service;
	}

	// 私密短信的通知号，与拦截通知（1、2）分开
	static final int VIP_SMS_NOTIFY_ID = 3;

	// 私密短信通知：模式1不通知；文字、铃声和振动取自私密空间设置
	private static void notifyVipSms(Context context, VipPrefs prefs) {
		// Nothing is shown while ListenerService has no notification manager.
		if (prefs.getVipNotifyMode() == 1 || ListenerService.notificationManager == null)
			return;
		Notification.Builder builder = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(prefs.getVipNotifyText());
		// An empty ring URI leaves the notification without a sound.
		if (prefs.getVipRingUri().length() > 0)
			builder.setSound(Uri.parse(prefs.getVipRingUri()));
		// A vibration setting of 0 turns vibration on; any other value leaves it off.
		if (prefs.getVipNotifyVibration() == 0)
			builder.setDefaults(Notification.DEFAULT_VIBRATE);
		ListenerService.notificationManager.notify(VIP_SMS_NOTIFY_ID, builder.getNotification());
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Context app = service.getApplicationContext();
		SmsMessage2[] parts = SmsHelper.getInstance(app).parseSmsFromIntent(intent);
		if (parts.length == 0)
			return;
		// 长短信的各段属于同一条短信
		SmsMessage2 sms = parts[0];
		// For example, the parts "ab", "cd" and "e" give the body "abcde"; all other fields come
		// from the first part.
		for (int i = 1; i < parts.length; i++)
			sms.body += parts[i].body;
		// Type 2 means received in the app's numbering, the same as in SmsCallHandler.
		sms.type = 2;
		sms.read = 0;
		PrefsManager prefs = PrefsManager.getInstance(app);
		if (PrivacyStore.getInstance(app).containsNumber(sms.address, 1)) {
			abortBroadcast();
			sms.name = PrivacyStore.getInstance(app).getNamesByNumber(sms.address);
			// The id the store returns goes into the broadcast, so the UI can find the new row.
			int id = PrivacySmsStore.getInstance(app).saveToLocalDb(sms);
			VipPrefs vipPrefs = VipPrefs.getInstance(app);
			vipPrefs.setVipSmsUnread(vipPrefs.getVipSmsUnread() + 1);
			Intent vipSms = new Intent("com.galrovel.service.vip.sms.action");
			vipSms.putExtra("sms_id", id);
			vipSms.putExtra("sms_state", sms.type);
			vipSms.putExtra("sms_phonenum", sms.address);
			vipSms.putExtra("sms_body", sms.body);
			app.sendBroadcast(vipSms);
			notifyVipSms(app, vipPrefs);
		} else if (PsCallService.shouldIntercept(app, sms.address, InterceptMode.values()[prefs.getInterceptMode()], 1)) {
			abortBroadcast();
			// 名称由SmsDao从黑名单中查出
			sms.name = null;
			SmsDao.getInstance(app).insertSms(sms);
			prefs.setInterceptSmsUnread(prefs.getInterceptSmsUnread() + 1);
			app.sendBroadcast(new Intent("com.galrovel.service.intercept.sms.action"));
			InterceptNotifier.getInstance().notifyIntercepted(app, 1);
		}
	}
}
