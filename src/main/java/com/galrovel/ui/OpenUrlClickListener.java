package com.galrovel.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenUrlClickListener implements DialogInterface.OnClickListener {

	private Mainwidget activity;
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Reads the URL that ServerSyncThread left in updateUrl. It has to be set before this
		// dialog is shown.
		Uri uri = Uri.parse(activity.updateUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
	}

	OpenUrlClickListener(Mainwidget activity) {
		this.activity = activity;
	}
}
