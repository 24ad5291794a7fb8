/*
 * Moves focus from the password field to the email field once the password is exactly six
 * characters long.
 */
package com.galrovel.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class ModifyEmailPswdWatcher implements TextWatcher {
	private ModifyEmailActivity activity;

	ModifyEmailPswdWatcher(ModifyEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String input = activity.pswdEdit.getText().toString();
		int size = input.length();
		// Only length 6 triggers the move; typing a seventh character or pasting eight at once
		// leaves focus where it is.
		if (size == 6) {
			activity.emailEdit.requestFocus();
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
