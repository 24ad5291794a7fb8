package com.galrovel.ui;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Message;

import com.galrovel.backup.ContactBackup;
import com.galrovel.model.RuleSet;
import com.galrovel.provider.ContactsJsonCopyContract;
import com.galrovel.provider.PhoneDataAccess;

import java.util.ArrayList;
import java.util.Date;

/**
 * Backs up the selected items into the app's own copy tables, in the order the job dialog tells
 * them: contacts (system, private, white and black lists), then call records, then SMS. selected[0]
 * is system data, [1] the private space and [2] the black and white lists.
 */
final class LocalBackupThread extends Thread {
	private ChooseBackUpItemActivity activity;

	LocalBackupThread(ChooseBackUpItemActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		boolean ok = true;
		if (activity.selected[0]) {
			ok = backupPhoneContacts();
		}
		if (activity.selected[1]) {
			ok = activity.contactManager.backupVipContacts(activity.uiHandler) && ok;
		}
		if (activity.selected[2]) {
			ok = activity.listManager.backupPrivacyList(activity.uiHandler) && ok;
			ok = activity.listManager.backupBlackList(activity.uiHandler) && ok;
		}
		if (activity.selected[0]) {
			ok = activity.callRecordManager.backupLocalCalls(activity.uiHandler) && ok;
		}
		if (activity.selected[1]) {
			ok = activity.callRecordManager.backupCallLogs(activity.uiHandler) && ok;
		}
		if (activity.selected[0]) {
			ok = activity.smsManager.backupSystemSms(activity.uiHandler) && ok;
		}
		if (activity.selected[1]) {
			ok = activity.smsManager.backupPrivacySms(activity.uiHandler) && ok;
		}
		ChooseBackUpItemActivity.sendFinishMessage(activity, ok);
	}

	/**
	 * The phone's contacts become one JSON row of source 0, which replaces the previous one. Each
	 * contact then reports as saved.
	 */
	private boolean backupPhoneContacts() {
		ArrayList<RuleSet> contacts = PhoneDataAccess.createFor(activity).getAllContacts();
		try {
			ContentValues values = new ContentValues();
			values.put("json", ContactBackup.getInstance().buildContactsJson(contacts, null).toString());
			values.put("date", new Date().getTime());
			values.put("source", 0);
			activity.getContentResolver().delete(ContactsJsonCopyContract.CONTENT_URI, "source = ?", new String[] { "0" });
			activity.getContentResolver().insert(ContactsJsonCopyContract.CONTENT_URI, values);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		if (contacts.size() == 0) {
			ChooseBackUpItemActivity.sendEmptyResult(activity.uiHandler, 0, 0);
		}
		for (int i = 0; i < contacts.size(); i++) {
			Message msg = new Message();
			msg.what = 0;
			Bundle bundle = new Bundle();
			bundle.putInt("type", 0);
			bundle.putInt("count", contacts.size());
			bundle.putInt("index", i + 1);
			bundle.putString("name", contacts.get(i).summary);
			bundle.putInt("ret", 0);
			msg.setData(bundle);
			activity.uiHandler.sendMessage(msg);
		}
		return true;
	}
}
