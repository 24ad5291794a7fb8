/*
 * Sends a click on its view to the password activity's submit method.
 */
package com.galrovel.ui;

import android.view.View;

final class VipPswdClickListener implements View.OnClickListener {
	private VipSettingPswdActivity activity;

	VipPswdClickListener(VipSettingPswdActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.submit();
	}

}
