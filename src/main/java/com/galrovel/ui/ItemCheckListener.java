package com.galrovel.ui;

import android.view.View;

final class ItemCheckListener implements View.OnClickListener {
	private VipCallRecordAdapter adapter;

	ItemCheckListener(VipCallRecordAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		// Flips the stored flag at the tagged position; the box's own state isn't read.
		int position = (Integer) v.getTag();
		VipCallRecordHolder holder = this.adapter.activity.records
				.get(position);
		holder.selected = !holder.selected;
	}
}
