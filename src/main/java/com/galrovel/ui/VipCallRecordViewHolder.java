/*
 * Plain holder for the seven widgets of one call record row. Its package-private fields are set
 * and read by other classes in the package.
 */
package com.galrovel.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class VipCallRecordViewHolder {
	
	ImageView icon;
	TextView nameText;
	TextView numberText;
	TextView typeText;
	TextView timeText;
	ImageView actionIcon;
	CheckBox checkBox;
	
	private VipCallRecordAdapter adapter;
	
	public VipCallRecordViewHolder(VipCallRecordAdapter adapter) {
	
		this.adapter = adapter;
	}
}
