/*
 * Dialog click handler that opens the activity's updateUrl with an ACTION_VIEW intent. It does not
 * check the which argument, so every button wired to it opens the link.
 */
package com.galrovel.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class CheckVersionDownloadListener implements DialogInterface.OnClickListener {

	private CheckVersionActivity activity;

	CheckVersionDownloadListener(CheckVersionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Opens the update url that CheckVersionThread left in updateUrl.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.updateUrl));
		activity.startActivity(intent);
	}
}
