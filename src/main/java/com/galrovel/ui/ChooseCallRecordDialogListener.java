/*
 * Passes the chosen dialog item index to addSelectedRecords, then dismisses dialog id 0, so the
 * dialog closes after every choice.
 */
package com.galrovel.ui;

import android.content.DialogInterface;

final class ChooseCallRecordDialogListener implements DialogInterface.OnClickListener {
  private ChooseCallRecordActivity activity;
	
	ChooseCallRecordDialogListener(ChooseCallRecordActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ChooseCallRecordActivity.addSelectedRecords(activity, which);
		activity.dismissDialog(0);
	}

}
