/*
 * Flips the selected flag of the SMS entry whose position the adapter stored in the clicked
 * checkbox's tag. The checkbox has already toggled its own visual state.
 */
package com.galrovel.ui;

import android.view.View;

final class ChooseSmsCheckListener implements View.OnClickListener {

    private ChooseSmsAdapter adapter;
    
	@Override
	public final void onClick(View v) {
		int index = (Integer)v.getTag();
		ChooseSmsState state = adapter.activity.smsItems.get(index);
		state.selected = !state.selected;
	}

	ChooseSmsCheckListener(ChooseSmsAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
