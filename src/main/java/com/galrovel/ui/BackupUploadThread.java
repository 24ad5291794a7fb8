/*
 * Runs on its own thread to back up the chosen data and upload it. It builds the contacts archive,
 * uploads it and deletes the local files. When system or VIP data is selected, it repeats the
 * build, upload and delete for call log and SMS archives. Each upload's outcome is posted through
 * sendUploadResult, and a final sendFinishMessage carries the combined result. It reads selected,
 * uiHandler and the session fields from the activity and writes netOpType, so netOpType must be
 * set before each upload's result is posted.
 */
package com.galrovel.ui;

import com.galrovel.backup.BackupManager;
import com.galrovel.backup.ServerApi;
import com.galrovel.model.GroupItem;
import com.galrovel.util.SmsHelper;

final class BackupUploadThread extends Thread {
    private ChooseBackUpItemActivity activity;

	BackupUploadThread(ChooseBackUpItemActivity activity) {
        super();
        this.activity = activity;
    }

	@Override
	public final void run() {
		// 备份联系人
		boolean ok = BackupManager.backupContacts(activity.selected[0], activity.selected[1], activity.selected[2], activity.uiHandler);

		// 上传
		String contactsFile = SmsHelper.getInstance().getUploadPath("contacts.zip");
		// netOpType is passed to sendUploadResult, so it must match the type code passed to
		// uploadFile: 3 contacts, 2 call log, 1 SMS.
		activity.netOpType = 3;
		GroupItem upload1 = ServerApi.getInstance().uploadFile(activity.uiHandler, activity.softId,
                activity.sessionId, activity.userId, contactsFile, "contacts.zip", "3");
		// The local contact files are removed whether or not the upload succeeded.
		BackupManager.deleteContactFiles();
		// A null upload result is reported as 0, any other result as 1. The backup succeeds only
		// when every archive is written and every upload succeeds.
		ok = ok && upload1 != null;
		if (upload1 == null) {
			ChooseBackUpItemActivity.sendUploadResult(activity, 0, activity.netOpType);
		}else{
			ChooseBackUpItemActivity.sendUploadResult(activity, 1, activity.netOpType);
		}

		if (activity.selected[0] || activity.selected[1]) {
			activity.netOpType = 2;
			// The backup call sits on the left of && so it still runs after an earlier failure,
			// and a failure here is folded into ok.
			ok = BackupManager.backupCall(activity.selected[0], activity.selected[1], activity.uiHandler, 1) && ok;
			String callFile = SmsHelper.getInstance().getUploadPath("call.zip");
			GroupItem upload2 = ServerApi.getInstance().uploadFile(activity.uiHandler, activity.softId,
                    activity.sessionId, activity.userId, callFile, "call.zip", "2");
			BackupManager.deleteCallFiles();
			ok = ok && upload2 != null;
			if (upload2 == null) {
				ChooseBackUpItemActivity.sendUploadResult(activity, 0, activity.netOpType);
			}else{
				ChooseBackUpItemActivity.sendUploadResult(activity, 1, activity.netOpType);
			}

			activity.netOpType = 1;
			// As with the call log, the SMS backup is on the left of && so it runs even when ok is
			// already false.
			ok = BackupManager.backupSms(activity.selected[0], activity.selected[1], activity.uiHandler, 2) && ok;
			String smsFile = SmsHelper.getInstance().getUploadPath("sms.zip");
			GroupItem upload3 = ServerApi.getInstance().uploadFile(activity.uiHandler, activity.softId,
                    activity.sessionId, activity.userId, smsFile, "sms.zip", "1");
			BackupManager.deleteSmsFiles();
			ok = ok && upload3 != null;
			if (upload3 == null) {
				ChooseBackUpItemActivity.sendUploadResult(activity, 0, activity.netOpType);
			}else{
				ChooseBackUpItemActivity.sendUploadResult(activity, 1, activity.netOpType);
			}
		}

		ChooseBackUpItemActivity.sendFinishMessage(activity, ok);
	}

}
