package com.galrovel.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 follows the ring load: the first one binds the adapter, later ones refresh it.
 */
final class ChooseRingHandler extends Handler {
	private ChooseRingActivity activity;

	ChooseRingHandler(ChooseRingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			if (activity.adapter == null) {
				ChooseRingActivity.bindAdapter(activity);
			} else {
				activity.adapter.notifyDataSetChanged();
			}
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
		}
	}
}
