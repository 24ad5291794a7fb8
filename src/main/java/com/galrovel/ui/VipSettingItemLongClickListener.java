/*
 * Long-click listener that always returns false. A long press on a setting row is reported as not
 * consumed and takes no action here.
 */
package com.galrovel.ui;

import android.view.View;
import android.widget.AdapterView;

final class VipSettingItemLongClickListener implements AdapterView.OnItemLongClickListener {

	private VipSettingActivity activity;
	
	VipSettingItemLongClickListener(VipSettingActivity activity) {
		
		this.activity = activity;
	}
	
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
		
		return false;
	}
}
