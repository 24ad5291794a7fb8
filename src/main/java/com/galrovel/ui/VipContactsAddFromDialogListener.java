package com.galrovel.ui;

import android.content.DialogInterface;

/**
 * Passes the chosen source of dialog 0 (add a VIP contact) to the activity.
 */
final class VipContactsAddFromDialogListener implements DialogInterface.OnClickListener {
	private VipContactsActivity activity;

	VipContactsAddFromDialogListener(VipContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.addContactFrom(which);
	}
}
