/*
 * Toggles a call record's selected flag when its list row is tapped and mirrors the new state on
 * the row's check box, so the model in activity.items and the view stay in step.
 */
package com.galrovel.ui;

import android.view.View;
import android.widget.AdapterView;

final class CallRecordItemClickListener implements AdapterView.OnItemClickListener {
  private ChooseCallRecordActivity activity;
	
	CallRecordItemClickListener(ChooseCallRecordActivity activity) {
	this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,	long id) {
		// The row tag must be a CallRecordViewHolder, and the position indexes activity.items.
		CallRecordViewHolder holder = (CallRecordViewHolder) view.getTag();
		CallRecordSelection selection = activity.items.get(position);
		selection.selected = !selection.selected;
		holder.checkBox.setChecked(selection.selected);
	}
}
