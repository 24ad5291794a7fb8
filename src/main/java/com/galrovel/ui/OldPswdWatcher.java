package com.galrovel.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class OldPswdWatcher implements TextWatcher {
	private ModifyUserPswdActivity activity;

	OldPswdWatcher(ModifyUserPswdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// As on the other password screens: at exactly 6 characters in the old password field, focus moves on
		// to the new password field.
		if (s.length() == 6) {
			activity.newPswdEdit.requestFocus();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
