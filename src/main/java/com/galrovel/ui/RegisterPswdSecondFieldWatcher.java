package com.galrovel.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class RegisterPswdSecondFieldWatcher implements TextWatcher {
	private RegisterAccountActivity activity;

	RegisterPswdSecondFieldWatcher(RegisterAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// As on the other password screens: at exactly 6 characters in the second password field, focus moves on
		// to the e-mail field.
		if (s.length() == 6) {
			activity.emailEt.requestFocus();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
