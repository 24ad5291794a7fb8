package com.galrovel.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.CallLog;

import com.galrovel.backup.CallLogManager;
import com.galrovel.backup.PrivacySmsStore;
import com.galrovel.backup.PrivacyStore;
import com.galrovel.model.CallLogEntry;
import com.galrovel.model.SmsMessage2;
import com.galrovel.util.AccountPrefs;
import com.galrovel.util.SmsHelper;
import com.galrovel.util.VipPrefs;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 说明：ListenerService的Handler。系统短信库或通话记录变化（或请求刷新）时，把私密联系人的短信和通话
 * 从系统库移到私密空间；恢复数据期间（AccountPrefs的recovering标志）不动。
 */
public final class SmsCallHandler extends Handler {
	static final int SMS_CHANGED = 1;
	static final int CALLLOG_CHANGED = 2;
	static final int REFRESH = 10;

	private ListenerService service;

	SmsCallHandler(ListenerService service) {
		super(Looper.getMainLooper());
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		Context context = service.getApplicationContext();
		AccountPrefs prefs = AccountPrefs.getInstance(context);
		if ((msg.what == SMS_CHANGED || msg.what == REFRESH) && !prefs.isSmsRecovering())
			moveVipSms(context);
		if ((msg.what == CALLLOG_CHANGED || msg.what == REFRESH) && !prefs.isCallLogRecovering())
			moveVipCalls(context);
	}

	private static void moveVipSms(Context context) {
		PrivacyStore contacts = PrivacyStore.getInstance(context);
		ArrayList<SmsMessage2> moved = new ArrayList<SmsMessage2>();
		HashSet<String> addresses = new HashSet<String>();
		for (Object item : PrivacySmsStore.getInstance(context).getAllSms()) {
			SmsMessage2 sms = (SmsMessage2) item;
			if (sms.address != null && contacts.containsNumber(sms.address)) {
				addresses.add(sms.address);
				sms.address = SmsHelper.stripChinaCountryCode(sms.address);
				sms.name = contacts.getNamesByNumber(sms.address);
				moved.add(sms);
			}
		}
		if (moved.isEmpty())
			return;
		PrivacySmsStore.getInstance(context).importSms(moved, null);
		for (String address : addresses)
			context.getContentResolver().delete(Uri.parse("content://sms"), "address = ?", new String[] { address });
		context.sendBroadcast(new Intent("com.galrovel.service.vip.sms.action"));
	}

	// 未接和来电计入私密来电未读数
	private static void moveVipCalls(Context context) {
		PrivacyStore contacts = PrivacyStore.getInstance(context);
		ArrayList<CallLogEntry> moved = new ArrayList<CallLogEntry>();
		int unread = 0;
		for (CallLogEntry call : CallLogManager.getInstance(context).getSystemCalls()) {
			if (call.number != null && contacts.containsNumber(call.number)) {
				call.name = contacts.getNamesByNumber(call.number);
				moved.add(call);
				if (call.type != 2)
					unread++;
			}
		}
		if (moved.isEmpty())
			return;
		CallLogManager.getInstance(context).restoreCalls(moved, null);
		for (CallLogEntry call : moved)
			context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, "number = ?", new String[] { call.number });
		VipPrefs prefs = VipPrefs.getInstance(context);
		prefs.setVipCallUnread(prefs.getVipCallUnread() + unread);
		context.sendBroadcast(new Intent("com.galrovel.service.vip.call.action"));
	}
}
