/*
 * Clears data on its own thread for each selected flag of the activity. Index 0 clears the system
 * contacts, call log and SMS. Index 1 clears the VIP contacts, calls and messages. Index 2 clears
 * the whitelist. It then posts message 3 to uiHandler and clears the remote delete-all preference.
 */
package com.galrovel.ui;

import android.os.Message;

import com.galrovel.backup.ContactBackup;
import com.galrovel.util.AccountPrefs;

/**
 * A thread that clears the data of the selected items.
 *
 */
final class ResetDataThread extends Thread {
    private ChooseBackUpItemActivity activity;

	ResetDataThread(ChooseBackUpItemActivity activity) {
        super();
        this.activity = activity;
    }

	@Override
	public final void run() {
		// Handle system contacts.
		if (activity.selected[0]) {
			// Each system store's recovering flag is set only while that store is being cleared,
			// and the three stores are cleared one after another.
			AccountPrefs.getInstance(activity).setContactsRecovering(true);
			ContactBackup.clearContacts(activity.uiHandler);
			AccountPrefs.getInstance(activity).setContactsRecovering(false);

			AccountPrefs.getInstance(activity).setCallLogRecovering(true);
			activity.callRecordManager.clearSystemCalls();
			AccountPrefs.getInstance(activity).setCallLogRecovering(false);

			AccountPrefs.getInstance(activity).setSmsRecovering(true);
			activity.smsManager.deleteAllSms();
			AccountPrefs.getInstance(activity).setSmsRecovering(false);
		}

		// Handle the vip contacts.
		if (activity.selected[1]) {
			// VIP and whitelist clears leave the recovering flags untouched.
			activity.contactManager.clearVipContacts(activity.uiHandler);

			activity.callRecordManager.clearAllCalls();
			activity.smsManager.clearAll();
		}

		// Handle the whitelist.
		if (activity.selected[2]) {
			activity.listManager.clearAll();
		}

		// Message 3 is posted whichever flags were set, including when none were.
		Message msg = new Message();
		msg.what = 3;
		activity.uiHandler.sendMessage(msg);
		AccountPrefs.getInstance(activity).setRemoteDeleteAll(false);
	}
}
