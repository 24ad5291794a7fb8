/*
 * Restores backed-up data on its own thread in two phases. First it downloads the contacts archive
 * and, when system or VIP data is selected, the call log and SMS archives. It posts progress and
 * failure text as it goes and sets downloadType before each download. If every attempted download
 * failed, it posts message 3 with ret false. Otherwise it unzips each archive that arrived and
 * restores it into the stores chosen by selected: index 0 system, index 1 VIP, index 2 whitelist.
 * Stores whose archive failed are skipped, and empty loads post a notice instead.
 */
package com.galrovel.ui;

import android.os.Bundle;
import android.os.Message;

import com.galrovel.R;
import com.galrovel.backup.BackupManager;
import com.galrovel.util.AccountPrefs;
import com.galrovel.provider.PhoneDataAccess;

import java.util.ArrayList;

/**
 * A thread to restore data.
 */
final class RestoreDataThread extends Thread {
    private ChooseBackUpItemActivity activity;

	RestoreDataThread(ChooseBackUpItemActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Each result stays 0 when its download is not attempted, and only 1 counts as success in
		// the checks below.
		int contactsDownload = 0;
		int callLogDownload = 0;
		int smsDownload = 0;

		// Handle the preliminary downloading steps, set local vars indicating result. Contacts are
		// always downloaded; call log and SMS only with system or VIP data.
		int downloadOps = activity.selected[0] || activity.selected[1] ? 3 : 1;
		// The boolean marks the text: progress lines pass false, while failure and empty-data
		// notices pass true.
		ChooseBackUpItemActivity.sendTextMessage(activity, activity.getResources().getString(R.string.backup_downloadingcontacts), false);
		// downloadType follows the type string passed to downloadBackupFiles: 3 contacts, 2 call log, 1
		// SMS.
		activity.downloadType = 3;
		contactsDownload = ChooseBackUpItemActivity.downloadBackupFiles(activity, "3");
		if (contactsDownload != 1) {
			ChooseBackUpItemActivity.sendTextMessage(activity, activity.getResources().getString(R.string.backup_downloadcontactsfail), true);
			// downloadOps counts attempts still expected to succeed, and each failure takes one
			// away; with only the whitelist selected, a single contacts failure brings it from 1
			// to 0.
			downloadOps--;
		}
		if (activity.selected[0] || activity.selected[1]) {
			ChooseBackUpItemActivity.sendTextMessage(activity, activity.getResources().getString(R.string.backup_downloadingcallrecord), false);
			activity.downloadType = 2;
			callLogDownload = ChooseBackUpItemActivity.downloadBackupFiles(activity, "2");
			if (callLogDownload != 1) {
				ChooseBackUpItemActivity.sendTextMessage(activity, activity.getResources().getString(R.string.backup_downloadcallrecordfail), true);
				downloadOps--;
			}
			ChooseBackUpItemActivity.sendTextMessage(activity, activity.getResources().getString(R.string.backup_downloadingsms), false);
			activity.downloadType = 1;
			smsDownload = ChooseBackUpItemActivity.downloadBackupFiles(activity, "1");
			if (smsDownload != 1) {
				ChooseBackUpItemActivity.sendTextMessage(activity, activity.getResources().getString(R.string.backup_downloadsmsfail), true);
				downloadOps--;
			}
		}
		// Expand the zip files.
		if (downloadOps == 0) {
			// Every attempted download failed, so nothing is unzipped or restored, and the
			// activity is told with ret set to false.
			Message msg = new Message();
			msg.what = 3;
			Bundle b = new Bundle();
			b.putBoolean("ret", false);
			msg.setData(b);
			activity.uiHandler.sendMessage(msg);
		} else {
			// Only archives whose download returned 1 are unzipped, and the loads below are
			// guarded by the same checks.
			if (contactsDownload == 1) {
				BackupManager.unzipContacts();
			}
			if (callLogDownload == 1) {
				BackupManager.unzipCalls();
			}
			if (smsDownload == 1) {
				BackupManager.unzipSms();
			}

			// Handle the system contacts.
			if (activity.selected[0]) {
				// For system data all three recovering flags are set for the whole block and
				// cleared at its end, but each store also clears its own flag after its restore,
				// so the contacts flag is already false while call log and SMS are restored.
				AccountPrefs prefs = AccountPrefs.getInstance(activity);
				prefs.setCallLogRecovering(true);
				prefs.setSmsRecovering(true);
				prefs.setContactsRecovering(true);
				if (contactsDownload == 1) {
					ChooseBackUpItemActivity.sendTextMessage(activity, activity.getResources().getString(R.string.backup_restoring_system), false);
                    final ArrayList vcards = BackupManager.loadPhoneContacts();
                    if (vcards.size() > 0) {
						AccountPrefs.getInstance(activity).setContactsRecovering(true);
						PhoneDataAccess.createFor(activity).syncRecords(vcards, activity.uiHandler);
						AccountPrefs.getInstance(activity).setContactsRecovering(false);
					} else {
						ChooseBackUpItemActivity.sendTextMessage(activity, activity.getResources().getString(R.string.backup_no_systemcontacts), true);
					}
				}
				if (callLogDownload == 1) {
					final ArrayList records = BackupManager.loadCalls(true, false);
                    if (records.size() > 0) {
						AccountPrefs.getInstance(activity).setCallLogRecovering(true);
						activity.callRecordManager.restoreSystemCalls(records, activity.uiHandler);
						AccountPrefs.getInstance(activity).setCallLogRecovering(false);
					} else {
						ChooseBackUpItemActivity.sendTextMessage(activity, activity.getResources().getString(R.string.backup_no_systemcall), true);
					}
				}
				if (smsDownload == 1) {
					final ArrayList messages = BackupManager.loadSms(true, false);
                    if (messages.size() > 0) {
						AccountPrefs.getInstance(activity).setSmsRecovering(true);
						activity.smsManager.recoverSystemSms(messages, activity.uiHandler);
						AccountPrefs.getInstance(activity).setSmsRecovering(false);
					} else {
						ChooseBackUpItemActivity.sendTextMessage(activity, activity.getResources().getString(R.string.backup_no_systemsms), true);
					}
				}
				prefs.setCallLogRecovering(false);
				prefs.setSmsRecovering(false);
				prefs.setContactsRecovering(false);
			}

			// Handle the vip contacts.
			if (activity.selected[1]) {
				if (contactsDownload == 1) {
					ChooseBackUpItemActivity.sendTextMessage(activity, activity.getResources().getString(R.string.backup_restoring_vip), false);
                    // VIP contacts and whitelist entries both come from the contacts archive,
                    // picked by the flag pair (true, false) here and (false, true) below.
                    final ArrayList vipContacts = BackupManager.loadContacts(true, false);
                    if (vipContacts.size() > 0) {
						// VIP and whitelist restores do not touch the recovering flags, unlike the
						// system block.
						activity.contactManager.syncVipContacts(vipContacts, activity.uiHandler);
					} else {
						ChooseBackUpItemActivity.sendTextMessage(activity, activity.getResources().getString(R.string.backup_no_vipcontacts), true);
					}
				}
				if (callLogDownload == 1) {
					final ArrayList vipCallRecords = BackupManager.loadCalls(false, true);
                    if (vipCallRecords.size() > 0) {
						activity.callRecordManager.restoreCalls(vipCallRecords, activity.uiHandler);
					} else {
						ChooseBackUpItemActivity.sendTextMessage(activity, activity.getResources().getString(R.string.backup_no_vipcall), true);
					}
				}
				if (smsDownload == 1) {
					final ArrayList vipMessages = BackupManager.loadSms(false, true);
                    if (vipMessages.size() > 0) {
						activity.smsManager.importSms(vipMessages, activity.uiHandler);
					} else {
						ChooseBackUpItemActivity.sendTextMessage(activity, activity.getResources().getString(R.string.backup_no_vipsms), true);
					}
				}
			}

			// Handle the whitelist.
			if (activity.selected[2]) {
				if (contactsDownload == 1) {
					ChooseBackUpItemActivity.sendTextMessage(activity, activity.getResources().getString(R.string.backup_restoring_white), false);
                    final ArrayList listEntries = BackupManager.loadContacts(false, true);
                    if (listEntries.size() > 0) {
						activity.listManager.importEntries(listEntries, activity.uiHandler);
					} else {
						ChooseBackUpItemActivity.sendTextMessage(activity, activity.getResources().getString(R.string.backup_no_white), true);
					}
				}
			}

			// Message 3 without a ret bundle reports completion even when some stores were skipped
			// or empty.
			Message msg = new Message();
			msg.what = 3;
			activity.uiHandler.sendMessage(msg);
			// Within this thread, the remote delete-all preference is cleared only on this path.
			AccountPrefs.getInstance(activity).setRemoteDeleteAll(false);
		}
	}
}
