/*
 * Forwards each click into AntitheftSetting3.savePassword on the activity held since construction.
 */
package com.galrovel.ui;

import android.view.View;

final class AntitheftSetting3ClickListener implements View.OnClickListener {
  private AntitheftSetting3 activity;

  AntitheftSetting3ClickListener(AntitheftSetting3 antitheftSetting3) {
    this.activity = antitheftSetting3;
  }

  public void onClick(View view) {
    this.activity.savePassword();
  }
}
