/*
 * Passes the index of the tapped dialog item straight to InterceptSmsActivity.onDialogChoice; this
 * handler does not dismiss the dialog itself.
 */
package com.galrovel.ui;

import android.content.DialogInterface;

final class InterceptSmsDialogListener implements DialogInterface.OnClickListener{
	private InterceptSmsActivity interceptSmsActivity;
	InterceptSmsDialogListener(InterceptSmsActivity interceptSmsActivity){
		this.interceptSmsActivity = interceptSmsActivity;
	}
	public void onClick(DialogInterface dialog, int which) {
		InterceptSmsActivity.onDialogChoice(this.interceptSmsActivity, which);
	}
}
