/*
 * Click handler for the call mode option of InputVipContact; showDialog makes the activity build
 * its managed dialog 1 once and reuse it.
 */
package com.galrovel.ui;

import android.view.View;

final class InputVipContactShowCallModeDialogListener implements View.OnClickListener {
  private InputVipContact activity;

  InputVipContactShowCallModeDialogListener(InputVipContact activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // Opens managed dialog 1. InputVipContactCallModeDialogListener closes it.
    this.activity.showDialog(1);
  }
}
