package com.galrovel.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the child views of one intercepted-SMS list row.
 */
public final class InterceptSmsItemHolder {
	
	private WhiteContactsAdapter owner;
	
	TextView contentView;
	TextView dateView;
	ImageView imageView;
	CheckBox checkBox;
	ImageView stateImageView;
	
	public InterceptSmsItemHolder(WhiteContactsAdapter owner){
		this.owner = owner;
	}

}
