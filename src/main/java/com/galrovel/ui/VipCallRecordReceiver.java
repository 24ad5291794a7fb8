/*
 * Broadcast receiver that reloads the call records when its broadcast arrives. It then sends
 * message 2 so the handler refreshes the list in place. The reload runs inside onReceive itself.
 */
package com.galrovel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class VipCallRecordReceiver extends BroadcastReceiver {

	private VipCallRecordActivity activity;
	
	VipCallRecordReceiver(VipCallRecordActivity activity) {
		
		this.activity = activity;
	}
	
	public final void onReceive(Context context, Intent intent) {
		
  		activity.records = activity.getRecords();
  		activity.handler.sendEmptyMessage(2);
	}
}
