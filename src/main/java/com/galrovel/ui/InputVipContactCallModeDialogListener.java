package com.galrovel.ui;

import android.content.DialogInterface;

final class InputVipContactCallModeDialogListener implements DialogInterface.OnClickListener {
  private InputVipContact activity;

  InputVipContactCallModeDialogListener(InputVipContact activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Stores the chosen item, then closes managed dialog 1, which
    // InputVipContactShowCallModeDialogListener opens.
    InputVipContact.setComingCallMode(this.activity, which);
    this.activity.dismissDialog(1);
  }
}
