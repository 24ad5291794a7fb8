package com.galrovel.ui;

import android.view.View;

final class ChooseContactsClickListener2 implements View.OnClickListener {
	private ChooseContactsActivity activity;

	ChooseContactsClickListener2(ChooseContactsActivity activity) {
		this.activity = activity;
	}

	/**
	 * Each click calls toggleSelectAll on the activity.
	 */
	public void onClick(View v) {
		activity.toggleSelectAll();
	}

}
