/*
 * Click handler that closes the notify text settings screen by finishing it, without any save
 * step.
 */
package com.galrovel.ui;

import android.view.View;

final class FinishActivityClickListener implements View.OnClickListener {

	private VipSettingNotifyTextActivity activity;
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}

	FinishActivityClickListener(VipSettingNotifyTextActivity activity) {
		this.activity = activity;
	}

}
