package com.galrovel.ui;

/**
 * Deletes the contacts of the checked rows, then reloads and sends message 2.
 */
final class VipContactsDeleteThread extends Thread {
	private VipContactsActivity activity;

	VipContactsDeleteThread(VipContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		for (VipContactItem item : activity.contacts) {
			if (item.checked)
				activity.store.deleteItem(item.contact.id);
		}
		activity.reloadContacts();
		activity.handler.sendEmptyMessage(2);
	}
}
