/*
 * Item click listener that stores the tapped position as the call record activity's selected index
 * before showing dialog 0. This order means the index is already set when the dialog appears.
 */
package com.galrovel.ui;

import android.view.View;
import android.widget.AdapterView;

final class VipCallRecordItemClickListener implements AdapterView.OnItemClickListener {

	private VipCallRecordActivity activity;
	
	VipCallRecordItemClickListener(VipCallRecordActivity activity) {
		
		this.activity = activity;
	}
	
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
    	activity.selectedIndex = position;
    	activity.showDialog(0);
    }
}
