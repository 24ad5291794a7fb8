package com.galrovel.ui;

import android.view.View;

final class ToggleBoxListener implements View.OnClickListener {
	private VipSmsAdapter adapter;

	ToggleBoxListener(VipSmsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		// The box's tag holds the row position; the row's stored flag is flipped.
		int position = (Integer) v.getTag();
		VipSmsHolder holder = this.adapter.activity.items.get(position);
		holder.selected = !holder.selected;
	}
}
