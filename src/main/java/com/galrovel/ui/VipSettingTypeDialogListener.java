package com.galrovel.ui;

import android.content.DialogInterface;

final class VipSettingTypeDialogListener implements DialogInterface.OnClickListener {

	private VipSettingActivity activity;
	
	VipSettingTypeDialogListener(VipSettingActivity activity) {
		
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		
		// 1 marks a choice from dialog 1; which is the tapped item's index.
		activity.addVipContact(1, which);
		activity.dismissDialog(1);
	}
}
