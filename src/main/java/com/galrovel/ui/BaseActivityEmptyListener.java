/*
 * Click listener whose onClick does nothing, so a click on its view has no effect.
 */
package com.galrovel.ui;

import android.view.View;

final class BaseActivityEmptyListener implements View.OnClickListener {

	private BaseActivity activity;
	
	BaseActivityEmptyListener(BaseActivity activity) {
		
		this.activity = activity;
	}
	
	public final void onClick(View view) {
	}
}
