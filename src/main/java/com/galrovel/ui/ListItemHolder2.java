package com.galrovel.ui;

import android.widget.CheckBox;
import android.widget.TextView;

/**
* UI holder for list items. This class improves performance by caching views
* for later re-use.
*/
public final class ListItemHolder2 {
	TextView nameView;
	TextView timeView;
	TextView telView;

	CheckBox checkBox;

	private InterceptCallRecordAdapter controller;

	public ListItemHolder2(InterceptCallRecordAdapter controller) {
		this.controller = controller;
	}
}
