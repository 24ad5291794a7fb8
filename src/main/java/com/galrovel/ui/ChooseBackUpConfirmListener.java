package com.galrovel.ui;

import android.content.DialogInterface;

final class ChooseBackUpConfirmListener implements DialogInterface.OnClickListener {
  private ChooseBackUpItemActivity activity;

  ChooseBackUpConfirmListener(ChooseBackUpItemActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Type 0 backs up to the server and type 2 to the phone. Any other type makes this button do
    // nothing.
    if (this.activity.backupType == 0) {
      ChooseBackUpItemActivity.startNetBackup(activity);
      return;
    }
    else if (this.activity.backupType == 2) {
      ChooseBackUpItemActivity.startLocalBackup(activity);
      return;
    }
  }
}
