package com.galrovel.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Handles a tap on a VIP contact row. Outside batch mode it opens dialog 1. Inside batch mode it
 * flips the contact's checked flag and sets the row's checkbox to match.
 */
final class VipContactsItemClickListener implements AdapterView.OnItemClickListener {

	private VipContactsActivity activity;
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Set before either branch, so the dialog path and the toggle path both read the tapped
		// position.
		activity.selectedIndex = position;
		if (!activity.inBatchMode)
			activity.showDialog(1);
		else
		{
			VipContactItem contactItem = activity.contacts.get(activity.selectedIndex);
			VipContactsItemHolder itemHolder = (VipContactsItemHolder) view.getTag();
			contactItem.checked = !contactItem.checked;
			itemHolder.checkBox.setChecked(contactItem.checked);
		}
	}

	VipContactsItemClickListener(VipContactsActivity activity) {
		this.activity = activity;
	}

}
