package com.galrovel.ui;

import android.content.DialogInterface;

final class ChooseBackUpRestoreConfirmListener implements DialogInterface.OnClickListener {
  private ChooseBackUpItemActivity activity;

  ChooseBackUpRestoreConfirmListener(ChooseBackUpItemActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Type 1 restores from the server and type 3 from the phone. Any other type makes this button
    // do nothing.
    if (this.activity.backupType == 1) {
      ChooseBackUpItemActivity.startNetRestore(activity);
      return;
    }
    else if (this.activity.backupType == 3) {
      ChooseBackUpItemActivity.startLocalRestore(activity);
      return;
    }
  }
}
