package com.galrovel.ui;

import android.view.View;

final class InputVipContactShowFirstDialogListener implements View.OnClickListener {
  private InputVipContact activity;

  InputVipContactShowFirstDialogListener(InputVipContact activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // Opens managed dialog 0. InputVipContactSafeInfoDialogListener closes it.
    this.activity.showDialog(0);
  }
}
