package com.galrovel.ui;

import android.view.View;

final class SmsViewDialogClickListener implements View.OnClickListener {
	private SmsViewActivity activity;

	SmsViewDialogClickListener(SmsViewActivity activity) {
		this.activity = activity;
	}

	/**
	 * Opens the dialog the activity keeps under id 0.
	 */
	public final void onClick(View v) {
		activity.showDialog(0);
	}

}
