/*
 * Finishes the email-change activity when its view is clicked, with no check or save first.
 */
package com.galrovel.ui;

import android.view.View;

final class ModifyEmailCloseListener implements View.OnClickListener {
	private ModifyEmailActivity activity;

	ModifyEmailCloseListener(ModifyEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
