/*
 * Sends a click on its view to the activity's submitName method.
 */
package com.galrovel.ui;

import android.view.View;

final class VipNameClickListener implements View.OnClickListener {
	private VipSettingVipNameActivity activity;

	VipNameClickListener(VipSettingVipNameActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.submitName();
	}
}
