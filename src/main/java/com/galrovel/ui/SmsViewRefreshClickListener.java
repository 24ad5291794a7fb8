/*
 * Refreshes the SMS list on click; before the adapter exists, the click does nothing.
 */
package com.galrovel.ui;

import android.view.View;

final class SmsViewRefreshClickListener implements View.OnClickListener {
	private SmsViewActivity activity;

	SmsViewRefreshClickListener(SmsViewActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.adapter != null) {
			activity.adapter
					.notifyDataSetChanged();
		}
	}

}
