/*
 * Forwards a click on its view to the activity's toggleSelectAll and holds no state of its own.
 */
package com.galrovel.ui;

import android.view.View;

final class ChooseContactsSelectAllListener implements View.OnClickListener {
	private ChooseContactsActivity activity;

	ChooseContactsSelectAllListener(ChooseContactsActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.toggleSelectAll();
	}

}
