package com.galrovel.ui;

final class ChooseContactsLoadThread extends Thread {
	private ChooseContactsActivity activity;

	ChooseContactsLoadThread(
			ChooseContactsActivity activity) {
		this.activity = activity;
	}

	/**
	 * Message 0 is sent only after loadContacts has returned on this thread.
	 */
	public final void run() {
		ChooseContactsActivity.loadContacts(activity);
		activity.handler
				.sendEmptyMessage(0);
	}

}
