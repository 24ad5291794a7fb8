/*
 * Closes the call record chooser by calling finish on its activity whenever the bound view is
 * clicked.
 */
package com.galrovel.ui;

import android.view.View;

final class ChooseCallRecordCloseListener implements View.OnClickListener {
  private ChooseCallRecordActivity activity;
	
	ChooseCallRecordCloseListener(ChooseCallRecordActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
