/*
 * Click handler that leaves batch selection on the VIP contacts screen by calling exitBatchMode.
 */
package com.galrovel.ui;

import android.view.View;

final class VipContactsCancelClickListener implements View.OnClickListener {

	private VipContactsActivity activity;
	
	@Override
	public final void onClick(View v) {
		activity.exitBatchMode();
	}

	VipContactsCancelClickListener(VipContactsActivity activity) {
		this.activity = activity;
	}
}
