/*
 * Handles registration results on the handler's thread. Message 0 closes a showing progress dialog
 * and opens dialog 0. Messages 1 and 2 close that dialog and show a failure toast.
 */
package com.galrovel.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galrovel.R;

final class RegisterAccountHandler extends Handler {
	private RegisterAccountActivity activity;

	RegisterAccountHandler(RegisterAccountActivity activity) {
		this.activity = activity;

	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (activity.progressDialog != null
					&& activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			activity.showDialog(0);
			break;
		case 1:
		case 2:
			if (activity.progressDialog != null
					&& activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			Bundle data = msg.getData();
			String str = activity.getResources().getString(
					R.string.toast_register_fail);
			String message = data.getString("stat_msg");

			// For example, a stat_msg of "busy" gives the fail text, then "：busy", then "。"; an
			// empty message gives the fail text and "。" only.
			if (message != null && !message.equals("")) {
				str += "：" + message;
			}

			str += "。";

			activity.showShortToast(str);
		default:
			break;
		}
	}

}
