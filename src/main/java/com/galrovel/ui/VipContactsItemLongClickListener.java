package com.galrovel.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Records the long-pressed row in selectedIndex and returns false, so the press is not consumed
 * and can still open a context menu.
 */
final class VipContactsItemLongClickListener implements
		AdapterView.OnItemLongClickListener {

	private VipContactsActivity activity;
	
	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		activity.selectedIndex = position;
		return false;
	}

	VipContactsItemLongClickListener(VipContactsActivity activity) {
		this.activity = activity;
	}

}
