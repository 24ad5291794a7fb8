package com.galrovel.ui;

import android.view.View;

/**
 * Click listener that deletes the selected VIP contacts.
 */
final class VipContactsClickListener implements View.OnClickListener {

	private VipContactsActivity activity;
	
	@Override
	public final void onClick(View v) {
		activity.deleteSelected();
	}

	VipContactsClickListener(VipContactsActivity activity) {
		this.activity = activity;
	}

}
