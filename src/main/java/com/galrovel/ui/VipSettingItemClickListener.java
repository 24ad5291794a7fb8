/*
 * Item click listener that passes only the tapped row position to the VIP setting activity's
 * onItemClicked, dropping the view and id.
 */
package com.galrovel.ui;

import android.view.View;
import android.widget.AdapterView;

final class VipSettingItemClickListener implements AdapterView.OnItemClickListener {

	private VipSettingActivity activity;
	
	VipSettingItemClickListener(VipSettingActivity activity) {
		
		this.activity = activity;
	}
	
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		activity.onItemClicked(position);
	}
}
