/*
 * Runs on the main looper and gets SMS_CHANGED and CALLLOG_CHANGED from the observers, plus
 * REFRESH, which does both. For messages, newSms reads the system rows with ids above lastSmsId,
 * and moveVipSms copies the private contacts' rows into the private store and then deletes them
 * from the system store. For calls, moveVipCalls reads the system call log, copies the private
 * contacts' calls into the app's store and deletes the system rows for those numbers. A
 * preferences listener moves lastSmsId forward when the recovering flag is cleared.
 */
package com.galrovel.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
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
import com.galrovel.provider.MyCallLogContract;
import com.galrovel.util.AccountPrefs;
import com.galrovel.util.SmsHelper;
import com.galrovel.util.VipPrefs;

import java.util.ArrayList;
import java.util.Date;

/**
 * 说明：ListenerService的Handler。系统通话记录变化（或请求刷新）时，把通话设为私密的私密联系人的通话从系统库
 * 移到私密空间；系统短信库里新出现的、短信设为私密的私密联系人短信也移到私密空间。恢复数据或把私密短信移回收件箱
 * 期间（AccountPrefs的recovering标志）不动，这期间写入的短信也不再算新短信：标志放下时即越过它们，
 * 不论其变化通知先到还是后到。
 */
public final class SmsCallHandler extends Handler implements SharedPreferences.OnSharedPreferenceChangeListener {
	static final int SMS_CHANGED = 1;
	static final int CALLLOG_CHANGED = 2;
	static final int REFRESH = 10;

	private static final Uri SMS = Uri.parse("content://sms");

	private ListenerService service;
	/** System SMS rows up to this id have been looked at. */
	private long lastSmsId;

	SmsCallHandler(ListenerService service) {
		// The main looper means handleMessage always runs on the main thread, which is where it
		// reads and moves lastSmsId.
		super(Looper.getMainLooper());
		this.service = service;
		// Messages already in the system store when the service starts are not new.
		newSms(service, 0, false);
		// Listeners are held weakly; the service holds this handler.
		service.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
		// Passes over the rows written while the flag was set without taking them; for example,
		// with lastSmsId 100 and recovery having written rows 101 to 120, lastSmsId becomes 120
		// and those rows are never moved.
		if ("IsSmsRecoverying".equals(key) && !AccountPrefs.getInstance(service).isSmsRecovering())
			newSms(service, lastSmsId, false);
	}

	@Override
	public void handleMessage(Message msg) {
		Context context = service.getApplicationContext();
		AccountPrefs prefs = AccountPrefs.getInstance(context);
		// While recovering, newSms still moves lastSmsId forward but returns an empty list, so
		// moveVipSms returns at once.
		if (msg.what == SMS_CHANGED || msg.what == REFRESH)
			moveVipSms(context, newSms(context, lastSmsId, !prefs.isSmsRecovering()));
		// Calls keep no bookmark, so skipping them here loses nothing: the next change after
		// recovery reads the whole system call log again.
		if ((msg.what == CALLLOG_CHANGED || msg.what == REFRESH) && !prefs.isCallLogRecovering())
			moveVipCalls(context);
	}

	/**
	 * The private contacts' messages among the system SMS rows after the given id, in app
	 * numbering (received 2, sent 3); lastSmsId moves past every row read. Without take, the rows
	 * are only passed over.
	 */
	private ArrayList<SmsMessage2> newSms(Context context, long afterId, boolean take) {
		ArrayList<SmsMessage2> found = new ArrayList<SmsMessage2>();
		// Ascending _id order leaves lastSmsId at the largest id read once the loop ends, and the
		// next query starts after it.
		Cursor cursor = context.getContentResolver().query(SMS, new String[] { "_id", "address", "body", "date", "type", "read" },
				"_id > ?", new String[] { String.valueOf(afterId) }, "_id ASC");
		// When there is no cursor, lastSmsId stays as it was, so those rows are read on the next
		// call.
		if (cursor == null)
			return found;
		PrivacyStore contacts = PrivacyStore.getInstance(context);
		while (cursor.moveToNext()) {
			// Moved forward for every row, matching or not, so a later call does not read the row
			// again.
			lastSmsId = cursor.getLong(0);
			String address = cursor.getString(1);
			// The 1 asks whether this number's SMS are private, and rows with no address are
			// skipped.
			if (take && address != null && contacts.containsNumber(address, 1)) {
				SmsMessage2 sms = new SmsMessage2();
				sms.id = cursor.getInt(0);
				sms.address = SmsHelper.stripChinaCountryCode(address);
				sms.name = contacts.getNamesByNumber(address);
				sms.body = cursor.isNull(2) ? "" : cursor.getString(2);
				sms.date = new Date(cursor.getLong(3));
				// A system type of 2 (sent) becomes 3; every other type, inbox included, becomes
				// 2.
				sms.type = cursor.getInt(4) == 2 ? 3 : 2;
				sms.read = cursor.getInt(5);
				found.add(sms);
			}
		}
		cursor.close();
		return found;
	}

	private static void moveVipSms(Context context, ArrayList<SmsMessage2> moved) {
		if (moved.isEmpty())
			return;
		// Rows are deleted from the system store only after importSms has returned.
		PrivacySmsStore.getInstance(context).importSms(moved, null);
		for (SmsMessage2 sms : moved)
			context.getContentResolver().delete(SMS, "_id = ?", new String[] { String.valueOf(sms.id) });
		context.sendBroadcast(new Intent("com.galrovel.service.vip.sms.action"));
	}

	// 未接和来电计入私密来电未读数
	private static void moveVipCalls(Context context) {
		PrivacyStore contacts = PrivacyStore.getInstance(context);
		ArrayList<CallLogEntry> moved = new ArrayList<CallLogEntry>();
		int unread = 0;
		for (CallLogEntry call : CallLogManager.getInstance(context).getSystemCalls()) {
			if (call.number != null && contacts.containsNumber(call.number, 2)) {
				call.name = contacts.getNamesByNumber(call.number);
				moved.add(call);
				// Type 2 is outgoing; for example, one incoming, one missed and one outgoing call
				// add 2 to the unread count.
				if (call.type != 2)
					unread++;
			}
		}
		// With no matches, nothing is deleted, the unread count is unchanged and no broadcast is
		// sent.
		if (moved.isEmpty())
			return;
		// OutgoingCallReceiver kept an outgoing call when it was dialled, without a duration: the
		// phone's record of the call takes its place.
		for (CallLogEntry call : moved)
			if (call.type == 2)
				context.getContentResolver().delete(MyCallLogContract.CONTENT_URI, "number = ? and type = ? and duration is null",
						new String[] { call.number, "2" });
		// Copied before the system rows are deleted, so the system log still holds them until
		// restoreCalls returns.
		CallLogManager.getInstance(context).restoreCalls(moved, null);
		for (CallLogEntry call : moved)
			context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, "number = ?", new String[] { call.number });
		VipPrefs prefs = VipPrefs.getInstance(context);
		prefs.setVipCallUnread(prefs.getVipCallUnread() + unread);
		context.sendBroadcast(new Intent("com.galrovel.service.vip.call.action"));
	}
}
