/*
 * Opens the activity's dialog 0 when the more view is clicked.
 */
package com.galrovel.ui;

import android.view.View;

final class SmsViewMoreClickListener implements View.OnClickListener {
	private SmsViewActivity activity;

	SmsViewMoreClickListener(SmsViewActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.showDialog(0);
	}

}
