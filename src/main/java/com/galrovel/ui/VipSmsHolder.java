package com.galrovel.ui;

import com.galrovel.model.Note;

/**
 * Pairs one Note with its selected flag for the VIP SMS list.
 */
public final class VipSmsHolder {
	Note item;
	boolean selected;
	
	public VipSmsHolder(VipSmsActivity activity) {
		this.activity = activity;
	}
	private VipSmsActivity activity;
}
