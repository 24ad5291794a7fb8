/*
 * Forwards each click into AntitheftSetting4.finishSetup on the activity held since construction.
 */
package com.galrovel.ui;

import android.view.View;

final class AntitheftSetting4ClickListener implements View.OnClickListener {
  private AntitheftSetting4 activity;

  AntitheftSetting4ClickListener(AntitheftSetting4 antitheftSetting4) {
    this.activity = antitheftSetting4;
  }

  public void onClick(View view) {
    this.activity.finishSetup();
  }
}
