/*
 * Updates the SMS view on the handler's thread; codes other than 0 to 2 are ignored. Message 0
 * calls initAdapter, refreshes the list and closes a showing loading dialog. Message 1 refreshes
 * the list and sets RESULT_OK. Message 2 passes its data bundle to onMoveProgress and sets
 * RESULT_OK.
 */
package com.galrovel.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class SmsViewHandler extends Handler {
	private SmsViewActivity activity;

	SmsViewHandler(SmsViewActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			SmsViewActivity.initAdapter(activity);
			activity.adapter.notifyDataSetChanged();

			if (activity.loadingDialog != null
					&& activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
			break;
		case 1:
			activity.adapter.notifyDataSetChanged();
			activity.setResult(Activity.RESULT_OK);
			return;
		case 2:
             Bundle data = msg.getData();
			
			
             SmsViewActivity.onMoveProgress(activity, data);
             activity.setResult(Activity.RESULT_OK);
		}
	}

}
