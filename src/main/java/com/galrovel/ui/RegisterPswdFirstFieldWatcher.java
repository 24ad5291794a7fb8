package com.galrovel.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class RegisterPswdFirstFieldWatcher implements TextWatcher {
	private RegisterAccountActivity activity;

	RegisterPswdFirstFieldWatcher(RegisterAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// As on the other password screens: at exactly 6 characters in the password field, focus moves on
		// to the second password field.
		if (s.length() == 6) {
			activity.confirmPasswordEt.requestFocus();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
