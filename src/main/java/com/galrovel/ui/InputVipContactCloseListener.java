/*
 * Closes the InputVipContact activity when the view it is attached to is clicked.
 */
package com.galrovel.ui;

import android.view.View;

final class InputVipContactCloseListener implements View.OnClickListener {
  private InputVipContact activity;

  InputVipContactCloseListener(InputVipContact activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    this.activity.finish();
  }
}
