/*
 * Click listener that makes the call record activity leave batch selection mode whenever it is
 * clicked.
 */
package com.galrovel.ui;

import android.view.View;

final class VipCallRecordCancelListener implements View.OnClickListener {

	private VipCallRecordActivity activity;
	
	VipCallRecordCancelListener(VipCallRecordActivity activity) {
		
		this.activity = activity;
	}
	
	public final void onClick(View view) {
		
		activity.exitBatchMode();
	}
}
