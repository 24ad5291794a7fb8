/*
 * Moves focus from the new-password field to the confirm field once the new password is exactly
 * six characters long.
 */
package com.galrovel.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class VipPswdNewFieldWatcher implements TextWatcher {
	private VipSettingPswdActivity activity;

	VipPswdNewFieldWatcher(VipSettingPswdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String input = activity.newPswdEdit.getText().toString();
		int size = input.length();
		// Only length 6 triggers the move; a paste that jumps past six characters leaves focus in
		// place.
		if (size == 6) {
			activity.confirmPswdEdit.requestFocus();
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
