package com.galrovel.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the child views of one settings list row.
 */
public final class VipSettingItemHolder {
	private BackUpItemAdapter owner;
	
	TextView titleView;
	TextView summaryView;
	ImageView iconView;
	CheckBox checkBox;
	
	public VipSettingItemHolder(BackUpItemAdapter owner){
		this.owner = owner;
	}
}
