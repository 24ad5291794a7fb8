package com.galrovel.ui;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Holds the child views of one private contacts list row.
 */
public final class VipContactsItemHolder {

	private VipContactsAdapter owner;
	
	TextView titleView;
	TextView contentView;
	TextView dateView;
	TextView stateView;
	CheckBox checkBox;
	
	public VipContactsItemHolder(VipContactsAdapter owner){
		this.owner = owner;
	}

}
