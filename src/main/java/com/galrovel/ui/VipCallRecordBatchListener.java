package com.galrovel.ui;

import android.view.View;

final class VipCallRecordBatchListener implements View.OnClickListener {

	private VipCallRecordActivity activity;
	
	VipCallRecordBatchListener(VipCallRecordActivity activity) {
		
		this.activity = activity;
	}
	
	public final void onClick(View view) {
		
    	// Ignored while there is no adapter or no row, so an empty list never enters batch mode.
    	if (activity.adapter == null || activity.adapter.getCount() <= 0)
    		return;
    	
    	activity.inBatchMode = !activity.inBatchMode;
    	activity.setBatchMode(activity.inBatchMode);
	}
}
