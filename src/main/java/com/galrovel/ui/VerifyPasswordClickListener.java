/*
 * Compares the password typed in a Mainwidget dialog with the stored VIP password. On a match, it
 * closes the dialog and opens the VIP tab screen.
 */
package com.galrovel.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.galrovel.R;
import com.galrovel.util.VipPrefs;

final class VerifyPasswordClickListener implements View.OnClickListener {

	private Mainwidget activity;
	private final Dialog dialog;
	
	@Override
	public final void onClick(View v) {
		String inputValue = activity.vipPswdEdit.getText().toString();
		VipPrefs prefs = VipPrefs.getInstance(activity);
		// Empty input gets its own prompt toast. A wrong password shows an error toast and keeps
		// the dialog open.
		if (inputValue == null || inputValue.equals(""))
			activity.showShortToast(R.string.toast_vippswd_input);
		else
		{
			if (inputValue.equals(prefs.getVipPassword()))
			{
				dialog.dismiss();
				activity.startActivity(new Intent(activity, VipTabHostActivity.class));
			}
			else
				activity.showShortToast(R.string.toast_pswderror_input);
		}
	}

	VerifyPasswordClickListener(Mainwidget activity, final Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

}
