package com.galrovel.ui;

import android.view.View;

/**
 * Passes the click to the activity's addSelected.
 */
final class ChooseCallRecordActionListener implements View.OnClickListener {
  private ChooseCallRecordActivity activity;
	
	ChooseCallRecordActionListener(ChooseCallRecordActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view){
		activity.addSelected();
	}
}
