package com.galrovel.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the child views of one white or black list row.
 */
public final class WhiteContactsItemHolder {
	
	private WhiteContactsAdapter owner;
	
	TextView contentView;
	TextView numberView;
	ImageView smsIcon;
	CheckBox checkBox;
	ImageView callIcon;
	
	public WhiteContactsItemHolder(WhiteContactsAdapter owner){
		this.owner = owner;
	}

}
