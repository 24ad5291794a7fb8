/*
 * On click, opens the backup chooser through the activity's static openBackupChooser and then
 * dismisses the dialog it was given, in that order.
 */
package com.galrovel.ui;

import android.app.Dialog;
import android.view.View;

final class RegisterDialogDismissListener implements View.OnClickListener {
	private final Dialog dialog;
	private RegisterAccountActivity activity;

	RegisterDialogDismissListener(RegisterAccountActivity activity,
			Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		RegisterAccountActivity.openBackupChooser(activity);
		dialog.dismiss();
	}
}
