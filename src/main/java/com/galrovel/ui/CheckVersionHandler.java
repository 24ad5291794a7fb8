/*
 * Handler that turns the update check's result codes into feedback on the activity. Codes 0, 1 and
 * 2 each first close the activity's progress dialog if it is showing. Code 0 then shows dialog 0,
 * code 1 a failure toast, and code 2 a no-new-version toast. Other codes do nothing.
 */
package com.galrovel.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galrovel.R;

final class CheckVersionHandler extends Handler {

	private CheckVersionActivity activity;
	
	CheckVersionHandler(CheckVersionActivity activity) {
		
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg) {
		
		switch(msg.what) {
			
		case 0:
			
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			
			activity.showDialog(0);
			
			break;
			
		case 1:
			
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			
			Bundle bundle = msg.getData();
			String message = activity.getResources().getString(R.string.getnewversion_fail);
			String detail = bundle.getString("stat_msg");
			// The optional "stat_msg" detail is joined to the failure text. Detail "timeout" gives
			// "<fail text>：timeout。", and a null or empty detail gives just "<fail text>。".
			if (detail != null && !detail.equals("")) {
				message = message + "：" + detail;
			}
			
			message = message + "。";
			activity.showShortToast(message);
			
			break;
			
		case 2:
			
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			
			activity.showShortToast(R.string.nonewversion_hint);
			
			break;
		}
	}
}
