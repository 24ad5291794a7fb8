/*
 * Applies the chosen item of dialog 2 as setting 2 through InterceptSettingActivity.applySetting,
 * then closes that managed dialog.
 */
package com.galrovel.ui;

import android.content.DialogInterface;

final class InterceptOneCallDialogListener implements
    DialogInterface.OnClickListener {
  private InterceptSettingActivity activity;

  InterceptOneCallDialogListener(InterceptSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    InterceptSettingActivity.applySetting(this.activity, 2, which);
    this.activity.dismissDialog(2);
  }
}
