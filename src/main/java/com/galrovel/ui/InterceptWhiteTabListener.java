/*
 * Switches the activity to tab 1 when clicked, and does nothing if tab 1 is already current.
 */
package com.galrovel.ui;

import android.view.View;

final class InterceptWhiteTabListener implements View.OnClickListener {
	private InterceptWhiteActivity activity;
	
	InterceptWhiteTabListener(InterceptWhiteActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if(activity.currentTab!=1){
			activity.currentTab = 1;
			activity.switchTab(activity.currentTab);
		}
	}
}
