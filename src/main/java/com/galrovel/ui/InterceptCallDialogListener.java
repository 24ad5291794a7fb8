/*
 * Passes the index of the tapped dialog item straight to InterceptCallActivity.onDialogChoice;
 * this handler does not dismiss the dialog itself.
 */
package com.galrovel.ui;

import android.content.DialogInterface;

final class InterceptCallDialogListener implements DialogInterface.OnClickListener{
	private InterceptCallActivity interceptCallActivity;
	InterceptCallDialogListener(InterceptCallActivity interceptCallActivity){
		this.interceptCallActivity = interceptCallActivity;
	}
	public void onClick(DialogInterface dialog, int which) {
		InterceptCallActivity.onDialogChoice(this.interceptCallActivity, which);
		
	}

}
