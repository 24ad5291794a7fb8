/*
 * Click handler that calls deleteSelected on the VIP contacts activity it holds.
 */
package com.galrovel.ui;

import android.view.View;

final class VipContactsDeleteClickListener implements View.OnClickListener {

	private VipContactsActivity activity;
	
	@Override
	public final void onClick(View v) {
		activity.deleteSelected();
	}

	VipContactsDeleteClickListener(VipContactsActivity activity) {
		this.activity = activity;
	}

}
