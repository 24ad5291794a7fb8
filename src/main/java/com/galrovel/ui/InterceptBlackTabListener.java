/*
 * Switches the activity to tab 0 when clicked, and does nothing if tab 0 is already current.
 */
package com.galrovel.ui;

import android.view.View;

final class InterceptBlackTabListener implements View.OnClickListener {
	private InterceptWhiteActivity activity;
	
	InterceptBlackTabListener(InterceptWhiteActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {	
		if(activity.currentTab!=0){
			activity.currentTab = 0;
			activity.switchTab(activity.currentTab);
		}
	}
}
