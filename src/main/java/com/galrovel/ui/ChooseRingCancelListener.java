/*
 * Click handler that passes a cancel press to the ring chooser's onCancel and keeps no state of
 * its own.
 */
package com.galrovel.ui;

import android.view.View;

final class ChooseRingCancelListener implements View.OnClickListener {

	private ChooseRingActivity activity;
	
	@Override
	public final void onClick(View v) {
		activity.onCancel();
	}

	ChooseRingCancelListener(ChooseRingActivity activity) {
		this.activity = activity;
	}
}
