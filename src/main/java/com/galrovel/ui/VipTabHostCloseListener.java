/*
 * Closes the VIP tab host by calling finish on its activity when the view is clicked.
 */
package com.galrovel.ui;

import android.view.View;

final class VipTabHostCloseListener implements View.OnClickListener{
    private VipTabHostActivity activity;
	
	VipTabHostCloseListener(VipTabHostActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v){
		activity.finish();
	}
}
