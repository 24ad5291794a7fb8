/*
 * Opens password retrieval from a Mainwidget dialog, but only when a VIP safe email is stored.
 * Without one, it shows a toast and leaves the dialog open.
 */
package com.galrovel.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.galrovel.R;
import com.galrovel.util.VipPrefs;

final class GetPasswordClickListener implements View.OnClickListener {

	private Mainwidget activity;
	private final Dialog dialog;
	
	@Override
	public final void onClick(View v) {
		String safeEmail = VipPrefs.getInstance(activity).getVipSafeEmail();
		if (safeEmail != null && !safeEmail.equals(""))
		{
			Intent retrievePswdIntent = new Intent(activity, GetPswdActivity.class);
			// Request code 16 goes along as the "requestcode_id" extra.
			retrievePswdIntent.putExtra("requestcode_id", 16);
			activity.startActivity(retrievePswdIntent);
			// The dialog is dismissed only on this path; the no-email path keeps it showing.
			dialog.dismiss();
		}
		else
			activity.showShortToast(R.string.email_getpswd_no_vip);
	}

	GetPasswordClickListener(Mainwidget activity, final Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
}
