package com.galrovel.ui;

import android.database.Cursor;

import com.galrovel.backup.ContactBackup;
import com.galrovel.provider.ContactsJsonCopyContract;
import com.galrovel.provider.PhoneDataAccess;
import com.galrovel.util.AccountPrefs;

/**
 * Restores the selected items from the copy tables LocalBackupThread fills, in the same order.
 * Items already present are skipped. While system data is restored the recovering flags stay
 * raised, as in RestoreDataThread.
 */
final class LocalRestoreThread extends Thread {
	private ChooseBackUpItemActivity activity;

	LocalRestoreThread(ChooseBackUpItemActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		boolean ok = true;
		AccountPrefs prefs = AccountPrefs.getInstance(activity);
		if (activity.selected[0]) {
			prefs.setContactsRecovering(true);
			prefs.setCallLogRecovering(true);
			prefs.setSmsRecovering(true);
			ok = restorePhoneContacts();
		}
		if (activity.selected[1]) {
			ok = activity.contactManager.restoreVipContacts(activity.uiHandler) && ok;
		}
		if (activity.selected[2]) {
			ok = activity.listManager.restorePrivacyList(activity.uiHandler) && ok;
			ok = activity.listManager.restoreBlackList(activity.uiHandler) && ok;
		}
		if (activity.selected[0]) {
			ok = activity.callRecordManager.recoverLocalCalls(activity.uiHandler) && ok;
		}
		if (activity.selected[1]) {
			ok = activity.callRecordManager.recoverPrivacyCalls(activity.uiHandler) && ok;
		}
		if (activity.selected[0]) {
			ok = activity.smsManager.recoverLocalSms(activity.uiHandler) && ok;
			prefs.setContactsRecovering(false);
			prefs.setCallLogRecovering(false);
			prefs.setSmsRecovering(false);
		}
		if (activity.selected[1]) {
			ok = activity.smsManager.recoverPrivacySms(activity.uiHandler) && ok;
		}
		ChooseBackUpItemActivity.sendFinishMessage(activity, ok);
	}

	/**
	 * Writes back the phone contacts of the newest source 0 JSON row; with no such row the phase
	 * reports that there is no backup.
	 */
	private boolean restorePhoneContacts() {
		String json = null;
		Cursor cursor = activity.getContentResolver().query(ContactsJsonCopyContract.CONTENT_URI,
				new String[] { "json" }, "source = ?", new String[] { "0" }, "date DESC");
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				json = cursor.getString(0);
			}
			cursor.close();
		}
		if (json == null) {
			ChooseBackUpItemActivity.sendEmptyResult(activity.uiHandler, 0, 0);
			return true;
		}
		return PhoneDataAccess.createFor(activity).syncRecords(
				ContactBackup.getInstance().parseContactsJson(json), activity.uiHandler);
	}
}
