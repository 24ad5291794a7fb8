/*
 * Click listener that closes the activity it was built with by calling finish on it.
 */
package com.galrovel.ui;

import android.view.View;

final class BaseActivityFinishListener implements View.OnClickListener {

	private BaseActivity activity;
	
	BaseActivityFinishListener(BaseActivity activity) {
		
		this.activity = activity;
	}
	
	public final void onClick(View view) {

		activity.finish();
	}
}
