/*
 * Background thread that loads the call records into the activity. It then sends message 0 so the
 * handler builds the list adapter.
 */
package com.galrovel.ui;

final class VipCallRecordLoadThread extends Thread {

	private VipCallRecordActivity activity;
	
	VipCallRecordLoadThread(VipCallRecordActivity activity) {
		
		this.activity = activity;
	}
	
	public final void run() {
		
    	activity.records = activity.getRecords();
		activity.handler.sendEmptyMessage(0);
	}
}
