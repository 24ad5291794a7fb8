/*
 * Changes the account's email on a background thread and reports the outcome to the activity's
 * handler. It reads the soft, session and user ids from stored preferences. If no soft id is
 * stored, it first requests one and saves it; if that fails it sends message 2 with stat_msg. The
 * change request then sends message 4 on failure. On success it saves any returned user id and the
 * new email, then sends message 3.
 */
package com.galrovel.ui;

import android.os.Bundle;
import android.os.Message;

import com.galrovel.R;
import com.galrovel.backup.ServerApi;
import com.galrovel.model.ServerResponse;
import com.galrovel.util.AccountPrefs;

final class ModifyEmailThread extends Thread {
	private final String account;
	private final String password;
	private final String newEmail;
	private ModifyEmailActivity activity;

	ModifyEmailThread(ModifyEmailActivity activity, String account, String password,
			String newEmail) {
		this.activity = activity;
		this.account = account;
		this.password = password;
		this.newEmail = newEmail;
	}

	public void run() {
		ServerApi serverApi = ServerApi.getInstance();
		AccountPrefs accountPrefs = AccountPrefs
				.getInstance(activity.getApplicationContext());
		String softId = accountPrefs.getSoftId();
		String sessionId = accountPrefs.getSessionId();
		String userId = accountPrefs.getUserId();

		// The fourth argument to modifyEmail is the account. When that is null or empty, the
		// email_getpswd_to_label text is sent instead.
		String account = this.account;

		if (account == null || account.equals("")) {
			account = activity.getString(R.string.email_getpswd_to_label);
		}

		// Both failure paths fill this one Message, and each returns right after sending it, so at
		// most one is sent.
		Message msg = new Message();

		if (softId == null || softId.equals("")) {

			ServerResponse response = serverApi
					.requestVersion("", "", "");

			if (response != null
					&& response.status != null
					&& response.status.equals("success")) {
				accountPrefs.setSoftId(response.softId);
				// The new soft id is saved before the change request, so it stays stored even if
				// that request then fails.
				softId = response.softId;
			} else {
				msg.what = 2;
				Bundle bundle = new Bundle();
				if (response != null && response.statMsg != null) {
					bundle.putString("stat_msg", response.statMsg);
				} else {
					bundle.putString("stat_msg", "");
				}

				msg.setData(bundle);
				activity.handler.sendMessage(msg);
				return;
			}
		}

		ServerResponse response = serverApi.modifyEmail(softId, sessionId, userId, account, password, newEmail);

		if (response == null || response.status == null
				|| !response.status.equals("success")) {
			msg.what = 4;
			Bundle bundle = new Bundle();
			if (response != null && response.statMsg != null) {
				bundle.putString("stat_msg", response.statMsg);
			} else {
				bundle.putString("stat_msg", "");
			}

			msg.setData(bundle);
			activity.handler.sendMessage(msg);
			return;
		}

		// A missing or empty user id in the reply leaves the stored one unchanged.
		if (response.userId != null && !response.userId.equals("")) {
			accountPrefs.setUserId(response.userId);
		}

		// The new email is stored only after the server reports success, so a failed attempt keeps
		// the old value.
		accountPrefs.setUserEmail(newEmail);
		activity.handler.sendEmptyMessage(3);
	}

}
