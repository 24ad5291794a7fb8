/*
 * Click handler that calls toggleSelectAll on the VIP contacts activity for the batch select-all
 * button.
 */
package com.galrovel.ui;

import android.view.View;

final class VipContactsSelectAllClickListener implements View.OnClickListener {

	private VipContactsActivity activity;
	
	@Override
	public final void onClick(View v) {
		activity.toggleSelectAll();
	}

	VipContactsSelectAllClickListener(VipContactsActivity activity) {
		this.activity = activity;
	}

}
