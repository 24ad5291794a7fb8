/*
 * Toggles batch selection mode on the VIP contacts screen, but only while the adapter holds at
 * least one row; setBatchMode applies the new flag.
 */
package com.galrovel.ui;

import android.view.View;

final class ToggleSelectClickListener implements View.OnClickListener {

	private VipContactsActivity activity;
	
	@Override
	public final void onClick(View v) {
		if (activity.adapter != null && activity.adapter.getCount() > 0)
		{
			activity.inBatchMode = !activity.inBatchMode;
			activity.setBatchMode(activity.inBatchMode);
		}
	}

	ToggleSelectClickListener(VipContactsActivity activity) {
		this.activity = activity;
	}
}
