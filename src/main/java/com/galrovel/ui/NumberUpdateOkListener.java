/*
 * OK handler for the number update notice. Pressing it only closes the dialog, which AlertDialog
 * buttons do by themselves.
 */
package com.galrovel.ui;

import android.content.DialogInterface;

final class NumberUpdateOkListener implements DialogInterface.OnClickListener {

	private Mainwidget activity;
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// nothing to do
	}

	NumberUpdateOkListener(Mainwidget activity) {
		this.activity = activity;
	}
}
