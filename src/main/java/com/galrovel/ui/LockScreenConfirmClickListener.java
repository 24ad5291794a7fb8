/*
 * Unlock button handler for the lock screen. It compares the typed text with the stored antitheft
 * password. On a match, it saves the current subscriber id as the old one, closes the screen with
 * RESULT_OK, clears the locked flag and asks ListenerService to refresh.
 */
package com.galrovel.ui;

import android.app.Activity;
import android.view.View;

import com.galrovel.R;
import com.galrovel.service.ListenerService;
import com.galrovel.util.AccountPrefs;
import com.galrovel.util.AntiTheftPrefs;
import com.galrovel.util.SmsHelper;

final class LockScreenConfirmClickListener implements View.OnClickListener {

    private LockScreen screen;
    
	@Override
	public final void onClick(View v) {
		String inputValue = screen.passwordEdit.getText().toString();
		if (inputValue == null || inputValue.equals(""))
		{
			screen.showShortToast(R.string.toast_pswd_input);
			return;
		}
		String password = AntiTheftPrefs.getInstance(screen).getSafePassword();
		// An empty or missing stored password never matches, so no input can unlock while no
		// password is set.
		if (password == null || password.equals("") || !password.equals(inputValue))
		{
			screen.showShortToast(R.string.toast_pswderror_input);
			return;
		}
		String imsi = SmsHelper.getInstance(screen.getApplicationContext()).getSubscriberId();
		SmsHelper.getInstance(screen.getApplicationContext()).saveOldImsi(imsi);
		// The result is set before finish so the caller receives RESULT_OK.
		screen.setResult(Activity.RESULT_OK);
		screen.finish();
		AccountPrefs.getInstance(screen.getApplicationContext()).setLocked(false);
		ListenerService.getInstance().requestRefresh();
	}

	LockScreenConfirmClickListener(LockScreen screen) {
		super();
		this.screen = screen;
	}

}
