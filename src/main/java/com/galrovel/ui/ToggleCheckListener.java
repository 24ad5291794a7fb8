package com.galrovel.ui;

import android.view.View;

/**
 * Flips the selection of the intercepted SMS whose row position is the checkbox's tag.
 */
final class ToggleCheckListener implements View.OnClickListener {
	private InterceptSmsAdapter adapter;

	ToggleCheckListener(InterceptSmsAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onClick(View view) {
		InterceptSmsState state = adapter.activity.records.get((Integer) view.getTag());
		state.selected = !state.selected;
	}
}
