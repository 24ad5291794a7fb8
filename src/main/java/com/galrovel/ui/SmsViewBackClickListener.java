/*
 * Calls the activity's exitAndReset when the back view is clicked.
 */
package com.galrovel.ui;

import android.view.View;

final class SmsViewBackClickListener implements View.OnClickListener {
	private SmsViewActivity activity;

	SmsViewBackClickListener(SmsViewActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.exitAndReset();

	}

}
