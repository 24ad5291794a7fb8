/*
 * Handles the results of an email change on the handler's thread. Codes 0 and 3 mean success and
 * codes 1, 2 and 4 mean failure. Both kinds first close the progress dialog if it is showing. On
 * failure, a toast uses setup or change wording depending on isSetup.
 */
package com.galrovel.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galrovel.R;

final class ModifyEmailHandler extends Handler {
	private ModifyEmailActivity activity;

	ModifyEmailHandler(ModifyEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 0:
		case 3:
			if (activity.progressDialog != null
					&& activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			ModifyEmailActivity.onAccountEmailUpdated(activity);
			break;
		case 1:
		case 2:
		case 4:
			if (activity.progressDialog != null
					&& activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			Bundle data = msg.getData();
			String str = "";
			if (activity.isSetup) {
				str = activity.getResources().getString(
						R.string.modifyemail_setting_fail);
			} else {
				str = activity.getResources().getString(
						R.string.toast_email_change_fail);
			}
			String message = data.getString("stat_msg");

			// For example, a stat_msg of "timeout" gives the fail text followed by "：timeout"; an
			// empty or missing message leaves the fail text alone.
			if (message != null && !message.equals("")) {
				str += "：" + message;
			}

			activity.showShortToast(str);
		default:
			break;
		}
	}

}
