/*
 * Click listener for a main widget dialog that starts password recovery only when an anti-theft
 * safe email is stored. If the email is missing or empty, it shows a toast and keeps the dialog
 * open. Otherwise it starts GetPswdActivity with a "requestcode_id" extra of 17 and then dismisses
 * the dialog.
 */
package com.galrovel.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.galrovel.R;
import com.galrovel.util.AntiTheftPrefs;

final class MainwidgetGetPswdClickListener implements View.OnClickListener {

	private final Dialog dialog;
	private Mainwidget mainWidget;
	
	MainwidgetGetPswdClickListener(Mainwidget mainWidget, Dialog dialog) {
		
		this.mainWidget = mainWidget;
		this.dialog = dialog;
	}
	
	public final void onClick(View v) {
	
		String email = AntiTheftPrefs.getInstance(mainWidget).getAntiTheftSafeEmail();
        if (email == null || email.equals("")) {
        	mainWidget.showShortToast(R.string.email_getpswd_no_antitheft);
        } else {
        	Intent intent = new Intent(mainWidget, GetPswdActivity.class);
          	intent.putExtra("requestcode_id", 17);
          	mainWidget.startActivity(intent);
          	dialog.dismiss();
        }
	}
}
