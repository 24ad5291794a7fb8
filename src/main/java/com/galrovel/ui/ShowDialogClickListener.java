/*
 * Click handler that opens the VIP contacts activity's managed dialog with id 0.
 */
package com.galrovel.ui;

import android.view.View;

final class ShowDialogClickListener implements View.OnClickListener {

	private VipContactsActivity activity;
	
	@Override
	public final void onClick(View v) {
		activity.showDialog(0);
	}

	ShowDialogClickListener(VipContactsActivity activity) {
		this.activity = activity;
	}

}
