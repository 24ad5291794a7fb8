/*
 * Click listener that asks the contact input activity to show its managed dialog with id 0 on
 * every click.
 */
package com.galrovel.ui;

import android.view.View;

final class InputInterceptContactUseToListener implements View.OnClickListener {

	private InputInterceptContactActivity activity;
	
	InputInterceptContactUseToListener(InputInterceptContactActivity activity) {
		
		this.activity = activity;
	}
	
	public final void onClick(View view) {
		
		activity.showDialog(0);
	}
}
