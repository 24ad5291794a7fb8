/*
 * Pairs one call log entry with its selected flag for the VIP call record list.
 */
package com.galrovel.ui;

import com.galrovel.model.CallLogEntry;

public final class VipCallRecordHolder {
	public CallLogEntry record;
	boolean selected;
	
	public VipCallRecordHolder(VipCallRecordActivity activity) {
		this.activity = activity;
	}
	private VipCallRecordActivity activity;
}
