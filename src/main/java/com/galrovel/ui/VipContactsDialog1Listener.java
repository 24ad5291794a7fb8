package com.galrovel.ui;

import android.content.DialogInterface;

/**
 * Passes the chosen action of dialog 1 (call or text the tapped contact) to the activity.
 */
final class VipContactsDialog1Listener implements DialogInterface.OnClickListener {
	private VipContactsActivity activity;

	VipContactsDialog1Listener(VipContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.onContactAction(which);
	}
}
