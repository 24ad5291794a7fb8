/*
 * Closes the intercept-contact activity on click by calling finish on the activity it was built
 * with.
 */
package com.galrovel.ui;

import android.view.View;

final class InterceptContactCloseListener implements View.OnClickListener {
	private InputInterceptContactActivity activity;

	InterceptContactCloseListener(InputInterceptContactActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		this.activity.finish();
	}

}
