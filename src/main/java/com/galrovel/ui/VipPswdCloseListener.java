/*
 * Finishes the password-setting activity when its view is clicked.
 */
package com.galrovel.ui;

import android.view.View;

final class VipPswdCloseListener implements View.OnClickListener {
	private VipSettingPswdActivity activity;

	VipPswdCloseListener(VipSettingPswdActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}

}
