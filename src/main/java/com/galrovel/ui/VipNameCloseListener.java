/*
 * Finishes the name-setting activity when its view is clicked.
 */
package com.galrovel.ui;

import android.view.View;

final class VipNameCloseListener implements View.OnClickListener {
	private VipSettingVipNameActivity activity;

	VipNameCloseListener(VipSettingVipNameActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
