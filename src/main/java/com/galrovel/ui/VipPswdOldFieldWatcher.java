/*
 * Moves focus from the old-password field to the new-password field once the old password is
 * exactly six characters long.
 */
package com.galrovel.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class VipPswdOldFieldWatcher implements TextWatcher {
	private VipSettingPswdActivity activity;

	VipPswdOldFieldWatcher(VipSettingPswdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String input = activity.oldPswdEdit.getText().toString();
		int size = input.length();
		// Only length 6 triggers the move; a paste that jumps past six characters leaves focus in
		// place.
		if (size == 6) {
			activity.newPswdEdit.requestFocus();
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
