package com.galrovel.ui;

import android.content.DialogInterface;

/**
 * Passes the chosen action of dialog 1 (call or text the tapped contact) to the activity.
 */
final class VipContactsActionDialogListener implements DialogInterface.OnClickListener {
	private VipContactsActivity activity;

	VipContactsActionDialogListener(VipContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.onContactAction(which);
	}
}
