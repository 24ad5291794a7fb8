/*
 * Closes InterceptTabHostActivity when the view it is attached to is clicked.
 */
package com.galrovel.ui;

import android.view.View;

final class InterceptTabCloseListener implements View.OnClickListener {
  private InterceptTabHostActivity activity;

  InterceptTabCloseListener(InterceptTabHostActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    this.activity.finish();
  }
}
