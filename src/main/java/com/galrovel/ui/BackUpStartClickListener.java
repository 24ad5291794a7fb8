package com.galrovel.ui;

import android.view.View;

/**
 * Forwards the click to the activity's onBackClick. The clicked view is not used.
 */
final class BackUpStartClickListener implements View.OnClickListener {
	private ChooseBackUpItemActivity activity;

    BackUpStartClickListener(ChooseBackUpItemActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View view){
		activity.onBackClick();
	}
}
