/*
 * Holds one contact row's title, summary and checkbox views for reuse, along with the adapter that
 * created it.
 */
package com.galrovel.ui;

import android.widget.CheckBox;
import android.widget.TextView;

public final class CheckBoxViewHolder {
	TextView titleView;
	TextView summaryView;
	CheckBox checkBox;
	private ChooseContactsAdapter owner;

	public CheckBoxViewHolder(ChooseContactsAdapter mOwner) {
		owner = mOwner;
	}
}
