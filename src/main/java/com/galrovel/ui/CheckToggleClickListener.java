/*
 * Flips the selected flag of the call record at the list index stored as the clicked view's
 * Integer tag, so that tag must be set before any click.
 */
package com.galrovel.ui;

import android.view.View;

final class CheckToggleClickListener implements View.OnClickListener {
	private CallRecordAdapter adapter;

	CheckToggleClickListener(CallRecordAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View view) {
		int position = ((Integer) view.getTag()).intValue();
		CallRecordSelection record = adapter.activity.items
				.get(position);
		record.selected = !record.selected;
	}

}
