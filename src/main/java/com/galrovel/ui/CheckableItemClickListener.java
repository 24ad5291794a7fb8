/*
 * Click listener that flips the checked flag of the contact item at the list position stored in
 * the clicked view's tag. That tag must hold an Integer.
 */
package com.galrovel.ui;

import android.view.View;

final class CheckableItemClickListener implements View.OnClickListener {
	
	private VipContactsAdapter owner;
	
	CheckableItemClickListener(VipContactsAdapter adapter) {
		
		this.owner = adapter;
	}
	
	public final void onClick(View v) {
		
		int position = (Integer)v.getTag();
		VipContactItem item = owner.activity.contacts.get(position);
		item.checked = !item.checked;
	}
}
