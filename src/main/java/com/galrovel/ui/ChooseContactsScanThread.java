package com.galrovel.ui;

final class ChooseContactsScanThread extends Thread {
	private ChooseContactsActivity activity;

	ChooseContactsScanThread(
			ChooseContactsActivity activity) {
		this.activity = activity;
	}

	/**
	 * Runs addSelectedContacts off the calling thread and posts no message itself.
	 */
	public final void run() {
		ChooseContactsActivity.addSelectedContacts(activity);
	}
}
