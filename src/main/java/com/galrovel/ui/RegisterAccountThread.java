/*
 * Registers a new account on a background thread and reports the outcome to the activity's
 * handler. Without a stored soft id, it first requests one and saves it, sending message 2 with
 * stat_msg if that fails. The registration then sends message 1 with stat_msg on failure. On
 * success it saves a non-empty returned user id and sends message 0.
 */
package com.galrovel.ui;

import android.os.Bundle;
import android.os.Message;

import com.galrovel.backup.ServerApi;
import com.galrovel.model.ServerResponse;
import com.galrovel.util.AccountPrefs;

final class RegisterAccountThread extends Thread {
	private RegisterAccountActivity activity;
	private final String username;
	private final String password;
	private final String email;

	RegisterAccountThread(RegisterAccountActivity activity, String username,
			String password, String email) {
		this.activity = activity;
		this.username = username;
		this.password = password;
		this.email = email;
	}

	public final void run() {
		ServerApi serverApi = ServerApi
				.getInstance();
		AccountPrefs accountPrefs = AccountPrefs
				.getInstance(activity.getApplicationContext());

		String softId = accountPrefs
				.getSoftId();
		Message msg = new Message();

		// With no stored soft id, one is requested and stored first; the registration then goes
		// ahead with it.
		if (softId == null || softId.equals("")) {
			ServerResponse serverResponse = serverApi
					.requestVersion("", "", "");

			if (serverResponse == null
					|| serverResponse.status == null
					|| !serverResponse.status
							.equals("success")) {
				msg.what = 2;
				Bundle bundle = new Bundle();
				if (serverResponse != null
						&& serverResponse.statMsg != null) {
					bundle.putString(
							"stat_msg",
							serverResponse.statMsg);
				} else {
					bundle.putString("stat_msg",
							"");
				}

				msg.setData(bundle);
				activity.handler.sendMessage(msg);
				return;
			}

			// Preferences are fetched again through getInstance before saving. The soft id is
			// stored before registering, so it stays stored even if registration fails.
			accountPrefs = AccountPrefs
					.getInstance(activity.getApplicationContext());
			accountPrefs
					.setSoftId(serverResponse.softId);
			softId = serverResponse.softId;
		}

		// The password is passed twice to register, in the second and third argument positions.
		ServerResponse serverResponse = serverApi.register(username, password, password, email, softId);

		if (serverResponse == null
				|| serverResponse.status == null
				|| !serverResponse.status
						.equals("success")) {
			msg.what = 1;
			Bundle bundle = new Bundle();
			if (serverResponse != null
					&& serverResponse.statMsg != null) {
				bundle.putString(
						"stat_msg",
						serverResponse.statMsg);
			} else {
				bundle.putString("stat_msg",
						"");
			}

			msg.setData(bundle);
			activity.handler.sendMessage(msg);
			return;
		}

		accountPrefs = AccountPrefs
				.getInstance(activity.getApplicationContext());

		// A missing or empty user id leaves the stored one unchanged.
		if (serverResponse.userId != null
				&& (!serverResponse.userId.equals(""))) {
			accountPrefs
					.setUserId(serverResponse.userId);
		}

		// Success is signalled even when the reply carried no user id.
		activity.handler.sendEmptyMessage(0);
	}
}
