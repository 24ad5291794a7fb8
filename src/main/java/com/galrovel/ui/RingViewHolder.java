/*
 * Holds a ring list row's name label and checkbox, so the row's views are found once and reused.
 */
package com.galrovel.ui;

import android.widget.CheckBox;
import android.widget.TextView;

public final class RingViewHolder {
    public RingViewHolder(RingListAdapter owner) {
		this.owner = owner;
	}

	TextView nameView;
	CheckBox checkBox;
	private RingListAdapter owner;
}
