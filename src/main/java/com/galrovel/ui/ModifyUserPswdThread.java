package com.galrovel.ui;

import android.os.Bundle;
import android.os.Message;

import com.galrovel.R;
import com.galrovel.model.ServerResponse;
import com.galrovel.backup.ServerApi;
import com.galrovel.util.AccountPrefs;

/**
 * Worker for changing the user password. It posts 3 on success, 4 on server failure and 2 when no
 * soft ID could be obtained.
 */
final class ModifyUserPswdThread extends Thread {
    private ModifyUserPswdActivity activity;
    private final String newPassword;
    private final String confirmPassword;
    private final String oldPassword;

    ModifyUserPswdThread(ModifyUserPswdActivity activity,
	    String newPassword, String confirmPassword, String oldPassword) {
	this.activity = activity;
	this.newPassword = newPassword;
	this.confirmPassword = confirmPassword;
	this.oldPassword = oldPassword;
    }

    public final void run() {
	ServerApi api = ServerApi.getInstance();
	AccountPrefs prefs = AccountPrefs.getInstance(this.activity
		.getApplicationContext());
	String softId = prefs.getSoftId();
	String sessionId = prefs.getSessionId();
	String userId = prefs.getUserId();
	String account = prefs.getAccount();

	if (account == null || account.equals(""))
	    account = this.activity.getString(R.string.email_getpswd_to_label);

	Message msg = new Message();

	// A soft ID is fetched and saved before the change request when none is stored.
	if ((softId == null) || (softId.equals(""))) {
	    ServerResponse response = api.requestVersion("", "", "");
	    if ((response == null)
		    || (response.status == null)
		    || (!response.status.equals("success"))) {
		msg.what = 2;
		Bundle bundle = new Bundle();
		if ((response != null) && (response.statMsg != null)) {
		    bundle.putString("stat_msg", response.statMsg);
		} else {
		    bundle.putString("stat_msg", "");
		}
		msg.setData(bundle);
		this.activity.handler.sendMessage(msg);
		return;
	    }
	    prefs.setSoftId(response.softId);
	    softId = response.softId;
	}

	// Sends the new, confirmed and old passwords with the stored session and user IDs.
	ServerResponse response = api.modifyPassword(softId, sessionId,
		userId, this.newPassword, this.confirmPassword, this.oldPassword);
	if ((response == null)
		|| (response.status == null)
		|| (!response.status.equals("success"))) {
	    msg.what = 4;
	    Bundle bundle = new Bundle();
	    if ((response != null) && (response.statMsg != null)) {
		bundle.putString("stat_msg", response.statMsg);
	    } else {
		bundle.putString("stat_msg", "");
	    }
	    msg.setData(bundle);
	    this.activity.handler.sendMessage(msg);
	} else {
	    // Only a non-empty user ID overwrites the stored one.
	    if ((response.userId != null) && (!response.userId.equals("")))
		prefs.setUserId(response.userId);

	    this.activity.handler.sendEmptyMessage(3);
	}
    }
}
