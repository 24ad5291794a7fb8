/*
 * Applies the chosen item of dialog 1 as setting 1 through InterceptSettingActivity.applySetting,
 * then closes that managed dialog.
 */
package com.galrovel.ui;

import android.content.DialogInterface;

final class InterceptCallModeDialogListener implements
    DialogInterface.OnClickListener {
  private InterceptSettingActivity activity;

  InterceptCallModeDialogListener(InterceptSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    InterceptSettingActivity.applySetting(this.activity, 1, which);
    this.activity.dismissDialog(1);
  }
}
