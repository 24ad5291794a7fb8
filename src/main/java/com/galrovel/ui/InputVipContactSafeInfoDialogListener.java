package com.galrovel.ui;

import android.content.DialogInterface;

final class InputVipContactSafeInfoDialogListener implements DialogInterface.OnClickListener {
  private InputVipContact activity;

  InputVipContactSafeInfoDialogListener(InputVipContact activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Stores the chosen item, then closes managed dialog 0, which
    // InputVipContactShowSafeInfoDialogListener opens.
    InputVipContact.setSafeInfo(this.activity, which);
    this.activity.dismissDialog(0);
  }
}
