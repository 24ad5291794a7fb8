/*
 * Forwards each click on the bound view to onBackClick of the ChooseBackUpItemActivity given at
 * construction.
 */
package com.galrovel.ui;

import android.view.View;

final class BackUpBackClickListener implements View.OnClickListener {
	private ChooseBackUpItemActivity activity;

    BackUpBackClickListener(ChooseBackUpItemActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View view){
		activity.onBackClick();
	}
}
