/*
 * Reloads the VIP contacts off the UI thread, then sends message 0 so VipContactsHandler refreshes
 * the list and closes the progress dialog.
 */
package com.galrovel.ui;

final class LoadContactsThread extends Thread {

	private VipContactsActivity activity;
	
	@Override
	public final void run() {
		activity.reloadContacts();
		activity.handler.sendEmptyMessage(0);
	}
	LoadContactsThread(VipContactsActivity activity) {
		super();
		this.activity = activity;
	}
}
