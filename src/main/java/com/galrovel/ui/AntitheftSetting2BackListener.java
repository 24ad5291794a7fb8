/*
 * Forwards each click on the view it is attached to into AntitheftSetting2.onBackClicked, using
 * the activity passed at construction.
 */
package com.galrovel.ui;

import android.view.View;

final class AntitheftSetting2BackListener implements View.OnClickListener {
  private AntitheftSetting2 activity;
  AntitheftSetting2BackListener(AntitheftSetting2 antitheftSetting2) {
    this.activity = antitheftSetting2;
  }
  public void onClick(View view) {
    this.activity.onBackClicked();
  }
}
