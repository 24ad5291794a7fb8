/*
 * Records the position of the long-pressed row in the activity's selectedPos.
 */
package com.galrovel.ui;

import android.view.View;
import android.widget.AdapterView;

final class SmsItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private SmsViewActivity activity;

	SmsItemLongClickListener(SmsViewActivity activity) {

		this.activity = activity;
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {

		activity.selectedPos = position;
		// Returning false leaves the long click unconsumed, so the list's other long-press
		// handling, such as a context menu, still runs.
		return false;
	}

}
