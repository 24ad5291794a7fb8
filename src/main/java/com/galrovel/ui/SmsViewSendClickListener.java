/*
 * Calls the activity's sendInput when the send view is clicked.
 */
package com.galrovel.ui;

import android.view.View;

final class SmsViewSendClickListener implements View.OnClickListener {
	private SmsViewActivity activity;

	SmsViewSendClickListener(SmsViewActivity activity) {

		this.activity = activity;
	}

	public void onClick(View v) {
		activity.sendInput();

	}

}
