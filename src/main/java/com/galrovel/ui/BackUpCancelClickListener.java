/*
 * Forwards each click to the activity's handleBack, so the bound view acts as the backup chooser's
 * cancel action.
 */
package com.galrovel.ui;

import android.view.View;

final class BackUpCancelClickListener implements View.OnClickListener {
	private ChooseBackUpItemActivity activity;

    BackUpCancelClickListener(ChooseBackUpItemActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View view){
		activity.handleBack();
	}
}
