package com.galrovel.ui;

import android.widget.CheckBox;
import android.widget.TextView;

/**
* UI holder for list items. This class improves performance by caching views
* for later re-use.
*/
public final class InterceptCallRecordViewHolder {
	TextView nameView;
	TextView timeView;
	TextView telView;

	CheckBox checkBox;

	private InterceptCallRecordAdapter controller;

	public InterceptCallRecordViewHolder(InterceptCallRecordAdapter controller) {
		this.controller = controller;
	}
}
