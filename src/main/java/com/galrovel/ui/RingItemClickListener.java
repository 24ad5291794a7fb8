package com.galrovel.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a ring row acts as a tap on the row's checkbox, which ChooseRingClickListener handles.
 */
final class RingItemClickListener implements AdapterView.OnItemClickListener {
	private ChooseRingActivity activity;

	RingItemClickListener(ChooseRingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((RingViewHolder) view.getTag()).checkBox.performClick();
	}
}
