package com.galrovel.ui;

/**
 * Hands the VIP contacts screen to VipContactsRefreshThread.
 */
final class VipContactsHost {
	final VipContactsActivity activity;

	VipContactsHost(VipContactsActivity activity) {
		this.activity = activity;
	}
}
