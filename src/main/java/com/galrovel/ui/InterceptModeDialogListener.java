/*
 * Applies the chosen item of dialog 0 as setting 0 through InterceptSettingActivity.applySetting,
 * then closes that managed dialog.
 */
package com.galrovel.ui;

import android.content.DialogInterface;

final class InterceptModeDialogListener implements
    DialogInterface.OnClickListener {
  private InterceptSettingActivity activity;

  InterceptModeDialogListener(InterceptSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    InterceptSettingActivity.applySetting(this.activity, 0, which);
    this.activity.dismissDialog(0);
  }
}
