/*
 * Click listener that asks the call record activity to delete its selected records, passing
 * nothing from the view.
 */
package com.galrovel.ui;

import android.view.View;

final class VipCallRecordDeleteListener implements View.OnClickListener {

	private VipCallRecordActivity activity;
	
	VipCallRecordDeleteListener(VipCallRecordActivity activity) {
		
		this.activity = activity;
	}
	
	public final void onClick(View view) {

	  	activity.deleteSelected();
	}
}
