/*
 * Click handler that dismisses the dialog passed to its constructor, so each instance belongs to
 * one dialog.
 */
package com.galrovel.ui;

import android.app.Dialog;
import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {

	private Mainwidget activity;
	private final Dialog dialog;
	
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}

	DismissDialogClickListener(Mainwidget activity, final Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

}
