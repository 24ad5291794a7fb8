/*
 * Dialog choice listener that reports the chosen index to the VIP setting activity as the answer
 * to dialog 1, then dismisses dialog 1.
 */
package com.galrovel.ui;

import android.content.DialogInterface;

final class VipSettingVibrationDialogListener implements DialogInterface.OnClickListener {

	private VipSettingActivity activity;
	
	VipSettingVibrationDialogListener(VipSettingActivity activity) {
		
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		
		activity.onDialogChoice(1, which);
		activity.dismissDialog(1);
	}
}
