/*
 * Moves focus from the confirm-password field to the email field when the confirm field holds
 * exactly six characters, but only while the activity's requestCode is 4.
 */
package com.galrovel.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class VipPswdConfirmFieldWatcher implements TextWatcher {
	private VipSettingPswdActivity activity;

	VipPswdConfirmFieldWatcher(VipSettingPswdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// With any other requestCode, the confirm field keeps focus whatever its length.
		if (activity.requestCode == 4) {
			String input = activity.confirmPswdEdit.getText().toString();
			int size = input.length();
			if (size == 6) {
				activity.emailEdit.requestFocus();
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
