/*
 * Empty click handler for a dialog button: clicking runs no code here, and the held activity is
 * never read.
 */
package com.galrovel.ui;

import android.content.DialogInterface;

final class ChooseBackUpDismissListener implements DialogInterface.OnClickListener {
  private ChooseBackUpItemActivity activity;

  ChooseBackUpDismissListener(ChooseBackUpItemActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
