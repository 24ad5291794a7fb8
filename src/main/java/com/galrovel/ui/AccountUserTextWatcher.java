package com.galrovel.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class AccountUserTextWatcher implements TextWatcher {
	private AccountManagerActivity activity;

	AccountUserTextWatcher(AccountManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// As on the other password screens: at exactly 6 characters in the account field, focus moves on
		// to the password field.
		if (s.length() == 6) {
			activity.pswdEdit.requestFocus();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
