/*
 * Sends a click on its view to the email activity's submit method and does nothing else.
 */
package com.galrovel.ui;

import android.view.View;

final class ModifyEmailClickListener implements View.OnClickListener {
	private ModifyEmailActivity activity;

	ModifyEmailClickListener(ModifyEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.submit();
	}
}
