/*
 * Forwards each click into AntitheftSetting2.onNextClicked on the activity held since
 * construction.
 */
package com.galrovel.ui;

import android.view.View;

final class AntitheftSetting2SaveListener implements View.OnClickListener {
  private AntitheftSetting2 activity;

  AntitheftSetting2SaveListener(AntitheftSetting2 antitheftSetting2) {
    this.activity = antitheftSetting2;
  }

  public void onClick(View view) {
    this.activity.onNextClicked();
  }
}
