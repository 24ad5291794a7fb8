package com.galrovel.ui;

final class ChooseContactsAddThread extends Thread {
	private ChooseContactsActivity activity;

	ChooseContactsAddThread(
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
