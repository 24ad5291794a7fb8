/*
 * Starts registration by passing the activity to its static submitRegister method when the view is
 * clicked.
 */
package com.galrovel.ui;

import android.view.View;

final class RegisterAccountClickListener implements View.OnClickListener {
	private RegisterAccountActivity activity;

	RegisterAccountClickListener(RegisterAccountActivity activity) {

		this.activity = activity;
	}

	public final void onClick(View v) {
		RegisterAccountActivity.submitRegister(activity);
	}

}
