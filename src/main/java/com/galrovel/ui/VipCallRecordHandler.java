/*
 * Handler that applies the call record activity's background results to its list. Code 0 follows a
 * load and code 1 a deletion; both rebuild the adapter, refresh the empty hint and close any
 * showing progress dialog, and code 1 also toasts. Code 2 follows a reload from the broadcast
 * receiver. It builds the adapter if none exists, or else scrolls to the top and refreshes the
 * existing adapter.
 */
package com.galrovel.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galrovel.R;

final class VipCallRecordHandler extends Handler {

	private VipCallRecordActivity activity;

	VipCallRecordHandler(VipCallRecordActivity activity) {
		
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		
    	switch(msg.what) {
    		
    	case 0: { //数据加载完成
    		
    		activity.initAdapter();
    		activity.refreshEmptyHint();
    		if (activity.progressDialog != null && activity.progressDialog.isShowing())
    			activity.progressDialog.dismiss();
        	
        	break;
    	}
    	
    	case 1: { //数据删除完成
    		
    		// If the adapter now has no rows, there is nothing left to select. Batch mode is
    		// therefore turned off and its bar hidden before the rebuild.
    		if (activity.adapter != null && activity.adapter.getCount() == 0) {
    			
    			activity.inBatchMode = false;
    			activity.batchLayout.setVisibility(View.GONE);
    		}
    		
    		activity.initAdapter();
    		activity.refreshEmptyHint();
    		if (activity.progressDialog != null && activity.progressDialog.isShowing())
    			activity.progressDialog.dismiss();
    		activity.showShortToast(R.string.toast_delete_complete);
        	break;
    	}
    	
    	case 2: { //数据更新完成
    		
    		if (activity.adapter == null) {
    			
    			activity.initAdapter();
    			activity.refreshEmptyHint();
    		} else {
    			
    			// Scrolling to row 0 is skipped on an empty list, and the hint and data refresh
    			// still run.
    			if (activity.adapter.getCount() > 0)
    				activity.listView.setSelection(0);
    			
    			activity.refreshEmptyHint();
    			activity.adapter.notifyDataSetChanged();
    		}
        	break;
    	}
    	}
	}
}
