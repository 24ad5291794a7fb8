package com.galrovel.ui;

import com.galrovel.model.SmsConversation;

/**
 * Pairs one SmsConversation with its selected flag for the VIP SMS list.
 */
public final class VipSmsHolder {
	SmsConversation item;
	boolean selected;
	
	public VipSmsHolder(VipSmsActivity activity) {
		this.activity = activity;
	}
	private VipSmsActivity activity;
}
