package com.galrovel.ui;

import android.os.Bundle;
import android.os.Message;

import com.galrovel.R;
import com.galrovel.backup.ServerApi;
import com.galrovel.model.ServerResponse;
import com.galrovel.util.AccountPrefs;
import com.galrovel.util.SmsHelper;

/**
 * Has the server mail a new anti-theft password to the safe e-mail. It reports 0 once the mail is
 * sent, 1 when the request fails and 2 when no soft ID could be obtained, with the server's
 * "stat_msg" on failures.
 */
final class PasswordEmailThread extends Thread {
	private LockScreen screen;
	private final String to;

	PasswordEmailThread(LockScreen screen, String to) {
		this.screen = screen;
		this.to = to;
	}

	private void fail(int what, ServerResponse response) {
		Message msg = new Message();
		msg.what = what;
		Bundle bundle = new Bundle();
		bundle.putString("stat_msg", response != null && response.statMsg != null ? response.statMsg : "");
		msg.setData(bundle);
		screen.messageHandler.sendMessage(msg);
	}

	@Override
	public final void run() {
		ServerApi api = ServerApi.getInstance();
		AccountPrefs prefs = AccountPrefs.getInstance(screen.getApplicationContext());
		String softId = prefs.getSoftId();
		// A soft ID is fetched and stored first when none is held.
		if (softId == null || softId.equals("")) {
			ServerResponse response = api.requestVersion("", "", "");
			if (response == null || !"success".equals(response.status)) {
				fail(2, response);
				return;
			}
			prefs.setSoftId(response.softId);
			softId = response.softId;
		}
		String account = prefs.getAccount();
		if (account == null || account.equals(""))
			account = screen.getString(R.string.email_getpswd_to_label);
		// The screen keeps the new password; it is stored once the mail is out.
		screen.password = SmsHelper.generateRandomDigits();
		String body = screen.getString(R.string.email_getpswd_content_antitheft_1) + screen.password
				+ screen.getString(R.string.email_getpswd_content_antitheft_2);
		ServerResponse response = api.sendMail(softId, prefs.getSessionId(), prefs.getUserId(), body, account,
				screen.getString(R.string.app_name), screen.getString(R.string.email_getpswd_title_antitheft), to);
		if (response != null && "success".equals(response.status))
			screen.messageHandler.sendEmptyMessage(0);
		else
			fail(1, response);
	}
}
