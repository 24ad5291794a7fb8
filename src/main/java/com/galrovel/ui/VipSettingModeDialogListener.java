/*
 * Dialog choice listener that reports the chosen index to the VIP setting activity as the answer
 * to dialog 0, then dismisses dialog 0.
 */
package com.galrovel.ui;

import android.content.DialogInterface;

final class VipSettingModeDialogListener implements DialogInterface.OnClickListener {

	private VipSettingActivity activity;
	
	VipSettingModeDialogListener(VipSettingActivity activity) {
		
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		
		activity.onDialogChoice(0, which);
		activity.dismissDialog(0);
	}
}
