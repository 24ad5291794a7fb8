/*
 * Passes the index of the clicked dialog item to the activity's startAddSelected and only then
 * dismisses dialog 0.
 */
package com.galrovel.ui;

import android.content.DialogInterface;

final class ChooseContactsDialogListener implements DialogInterface.OnClickListener {
	private ChooseContactsActivity activity;

	ChooseContactsDialogListener(
			ChooseContactsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(
			DialogInterface dialog, int id) {
		ChooseContactsActivity.startAddSelected(activity,
				id);
		activity.dismissDialog(0);
	}

}
