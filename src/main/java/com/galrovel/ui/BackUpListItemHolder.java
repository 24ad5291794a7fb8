package com.galrovel.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the child views of one row of the backup item list.
 */
public final class BackUpListItemHolder {
	private BackUpItemAdapter owner;
	
	TextView titleView;
	TextView summaryView;
	ImageView iconView;
	CheckBox checkBox;
	
	public BackUpListItemHolder(BackUpItemAdapter owner){
		this.owner = owner;
	}
}
