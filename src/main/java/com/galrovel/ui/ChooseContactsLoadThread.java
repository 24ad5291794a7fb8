package com.galrovel.ui;

final class ChooseContactsLoadThread extends Thread {
	private ChooseContactsActivity activity;

	ChooseContactsLoadThread(
			ChooseContactsActivity activity) {
		this.activity = activity;
	}

	/**
	 * Message 0 is sent only after access$600 has returned on this thread.
	 */
	public final void run() {
		ChooseContactsActivity.access$600(activity);
		activity.handler
				.sendEmptyMessage(0);
	}

}
