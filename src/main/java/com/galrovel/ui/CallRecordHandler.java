/*
 * Handles message 0, sent once call records have loaded, on the handler's thread. It creates the
 * list adapter the first time and only refreshes it afterwards, then dismisses the progress dialog
 * if shown. Other messages are ignored.
 */
package com.galrovel.ui;

import android.os.Handler;
import android.os.Message;

final class CallRecordHandler extends Handler {
  private ChooseCallRecordActivity activity;
	
	CallRecordHandler(ChooseCallRecordActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (activity.adapter == null) {
				// Now that we got the items, create the adapter
				ChooseCallRecordActivity.bindAdapter(activity);
			} else {
				activity.adapter.notifyDataSetChanged();
			}
			if(activity.progressDialog.isShowing())activity.progressDialog.dismiss();
			break;
		default:
			break;
		}
	}
}
