/*
 * Moves input focus from the first password field to the second once the first holds six
 * characters.
 */
package com.galrovel.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class AntitheftSetting3PinWatcher implements TextWatcher {
  private AntitheftSetting3 activity;

  AntitheftSetting3PinWatcher(AntitheftSetting3 antitheftSetting3) {
    this.activity = antitheftSetting3;
  }

  public void afterTextChanged(Editable text) {
    // Reads pswd1Edit rather than the passed Editable, so the check always reflects that field,
    // whichever field raised the event.
    String txt = this.activity.pswd1Edit.getText().toString();
    // The check is exactly 6, not at least 6, so typing a seventh character does not move focus
    // again.
    if (txt.length() == 6) {
      this.activity.pswd2Edit.requestFocus();
    }
  }

  public void beforeTextChanged(CharSequence charSequence, int param,
                                int param2, int param3) {
  }

  public void onTextChanged(CharSequence charSequence, int param, int param2,
                            int param3) {
  }
}
