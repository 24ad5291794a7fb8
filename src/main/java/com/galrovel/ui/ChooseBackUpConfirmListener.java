package com.galrovel.ui;

import android.content.DialogInterface;

final class ChooseBackUpConfirmListener implements DialogInterface.OnClickListener {
  private ChooseBackUpItemActivity activity;

  ChooseBackUpConfirmListener(ChooseBackUpItemActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Type 0 backs up locally and type 2 backs up remotely. Any other type makes this button do
    // nothing.
    if (this.activity.backupType == 0) {
      ChooseBackUpItemActivity.backupLocal(activity);
      return;
    }
    else if (this.activity.backupType == 2) {
      ChooseBackUpItemActivity.backupRemote(activity);
      return;
    }
  }
}
