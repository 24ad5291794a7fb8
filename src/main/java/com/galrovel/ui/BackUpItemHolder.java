package com.galrovel.ui;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Holds the child views of one backup list row.
 */
public final class BackUpItemHolder {

	private VipContactsAdapter owner;
	
	TextView titleView;
	TextView contentView;
	TextView dateView;
	TextView stateView;
	CheckBox checkBox;
	
	public BackUpItemHolder(VipContactsAdapter owner){
		this.owner = owner;
	}

}
