/*
 * Finishes the registration activity when its view is clicked, with no check or save first.
 */
package com.galrovel.ui;

import android.view.View;

final class RegisterAccountCloseListener implements View.OnClickListener {
	private RegisterAccountActivity activity;

	RegisterAccountCloseListener(RegisterAccountActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
