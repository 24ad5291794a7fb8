/*
 * Records the position of the long-pressed call record in the activity's selectedIndex.
 */
package com.galrovel.ui;

import android.view.View;
import android.widget.AdapterView;

final class VipCallRecordLongClickListener implements AdapterView.OnItemLongClickListener {

	private VipCallRecordActivity activity;

	VipCallRecordLongClickListener(VipCallRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		activity.selectedIndex = position;
		// Returning false leaves the long click unconsumed, so other long-press handling on the
		// list still runs.
		return false;
	}

}
