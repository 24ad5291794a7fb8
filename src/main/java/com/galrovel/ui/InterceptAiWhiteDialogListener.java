/*
 * Applies the chosen item of dialog 3 as setting 3 through InterceptSettingActivity.applySetting,
 * then closes that managed dialog.
 */
package com.galrovel.ui;

import android.content.DialogInterface;

final class InterceptAiWhiteDialogListener implements
    DialogInterface.OnClickListener {
  private InterceptSettingActivity activity;

  InterceptAiWhiteDialogListener(InterceptSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    InterceptSettingActivity.applySetting(this.activity, 3, which);
    this.activity.dismissDialog(3);
  }
}
