/*
 * Click listener that hands every click to the contact input activity's submit method, ignoring
 * which view was clicked.
 */
package com.galrovel.ui;

import android.view.View;

final class InputInterceptContactSubmitListener implements View.OnClickListener {

	private InputInterceptContactActivity activity;
	
	InputInterceptContactSubmitListener(InputInterceptContactActivity activity) {
		
		this.activity = activity;
	}
	
	public final void onClick(View view) {
		
	  	activity.submit();
	 }
}
