/*
 * Click listener that passes each click on to the version-check activity's checkUpdate method,
 * ignoring which view was clicked.
 */
package com.galrovel.ui;

import android.view.View;

final class CheckVersionClickListener implements View.OnClickListener {

	private CheckVersionActivity activity;
	
	CheckVersionClickListener(CheckVersionActivity activity) {
		
		this.activity = activity;
	}
	
	public final void onClick(View view) {
		
		activity.checkUpdate();
	}
}
