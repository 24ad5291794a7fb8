/*
 * Deletes each selected record from the store on its own thread, reloads the list into
 * activity.records, then sends message 1 to the activity's handler.
 */
package com.galrovel.ui;

final class VipCallRecordDeleteThread extends Thread {
  private VipCallRecordActivity activity;
	
	VipCallRecordDeleteThread(VipCallRecordActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		for (VipCallRecordHolder holder : activity.records) {
			if (holder.selected) {
				activity.recordStore.deleteById(holder.record.id);
			}
		}
		activity.records = VipCallRecordActivity.reloadRecords(activity);
		activity.handler.sendEmptyMessage(1);
	}
}
