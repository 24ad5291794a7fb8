package com.galrovel.ui;

import android.view.View;

/**
 * Forwards the click to the activity's onStartClick. The clicked view is not used.
 */
final class BackUpButtonListener implements View.OnClickListener {
	private ChooseBackUpItemActivity activity;

	BackUpButtonListener(ChooseBackUpItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.onStartClick();
	}
}
