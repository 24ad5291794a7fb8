package com.galrovel.ui;

import android.view.View;

final class SmsViewDeleteClickListener implements View.OnClickListener {
	private SmsViewActivity activity;

	SmsViewDeleteClickListener(SmsViewActivity activity) {
		this.activity = activity;
	}

	/**
	 * Hands the click to exitAndReset. This listener keeps no state of its own.
	 */
	public void onClick(View v) {
		activity.exitAndReset();

	}

}
