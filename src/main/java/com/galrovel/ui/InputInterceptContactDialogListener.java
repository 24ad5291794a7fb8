/*
 * Dialog choice listener that passes the chosen item index to the contact input activity's
 * setUseTo, then dismisses that activity's dialog 0.
 */
package com.galrovel.ui;

import android.content.DialogInterface;

final class InputInterceptContactDialogListener implements DialogInterface.OnClickListener {

	private InputInterceptContactActivity activity;
	
	InputInterceptContactDialogListener(InputInterceptContactActivity activity) {
		
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int which) {

		activity.setUseTo(which);
		activity.dismissDialog(0);
	}
}
