/*
 * Click handler that saves the notify text by calling saveNotifyText on the settings activity it
 * holds.
 */
package com.galrovel.ui;

import android.view.View;

final class NotifyTextActionClickListener implements View.OnClickListener {

	private VipSettingNotifyTextActivity activity;
	
	@Override
	public final void onClick(View v) {
		activity.saveNotifyText();
	}

	NotifyTextActionClickListener(VipSettingNotifyTextActivity activity) {
		this.activity = activity;
	}
}
