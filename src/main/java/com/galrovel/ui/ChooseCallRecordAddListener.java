/*
 * Forwards each click to the activity's addSelected, the add action of the call record chooser.
 */
package com.galrovel.ui;

import android.view.View;

final class ChooseCallRecordAddListener implements View.OnClickListener {
  private ChooseCallRecordActivity activity;
	
	ChooseCallRecordAddListener(ChooseCallRecordActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view){
		activity.addSelected();
	}
}
