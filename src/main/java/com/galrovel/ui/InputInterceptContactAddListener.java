package com.galrovel.ui;

import android.view.View;

final class InputInterceptContactAddListener implements View.OnClickListener {

	private InputInterceptContactActivity activity;
	
	InputInterceptContactAddListener(InputInterceptContactActivity activity) {
		
		this.activity = activity;
	}
	
	public final void onClick(View view) {
		
		// Any click opens the activity's dialog 0.
		activity.showDialog(0);
	}
}
