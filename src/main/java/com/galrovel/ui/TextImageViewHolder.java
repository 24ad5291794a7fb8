/*
 * Holds one SMS row's title, summary and icon views for reuse, along with the adapter that created
 * it.
 */
package com.galrovel.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class TextImageViewHolder {
	TextView titleView;
	TextView summaryView;
	ImageView iconView;
	private SmsViewAdapter owner;

	public TextImageViewHolder(SmsViewAdapter mOwner) {
		owner = mOwner;
	}
}
