/*
 * Passes the index of the chosen dialog item to the activity's static onDialogChoice; this
 * listener does not dismiss the dialog itself.
 */
package com.galrovel.ui;

import android.content.DialogInterface;

final class VipCallRecordDialogListener implements DialogInterface.OnClickListener {
  private VipCallRecordActivity activity;
	
	VipCallRecordDialogListener(VipCallRecordActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		VipCallRecordActivity.onDialogChoice(activity, which);
	}
}
