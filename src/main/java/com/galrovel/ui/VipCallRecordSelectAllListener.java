/*
 * Click listener that passes every click on to the call record activity's toggleSelectAll,
 * ignoring the clicked view.
 */
package com.galrovel.ui;

import android.view.View;

final class VipCallRecordSelectAllListener implements View.OnClickListener {

	private VipCallRecordActivity activity;
	
	VipCallRecordSelectAllListener(VipCallRecordActivity activity) {
		
		this.activity = activity;
	}
	
	public final void onClick(View view) {
		
    	activity.toggleSelectAll();
	}
}
