package com.galrovel.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * A click on a row flips its entry in selected and shows it on the row's checkbox, whose holder is
 * the row's tag.
 */
final class BackUpItemClickListener implements AdapterView.OnItemClickListener {
	private ChooseBackUpItemActivity activity;

	BackUpItemClickListener(ChooseBackUpItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		activity.selected[position] = !activity.selected[position];
		((BackUpListItemHolder) view.getTag()).checkBox.setChecked(activity.selected[position]);
	}
}
