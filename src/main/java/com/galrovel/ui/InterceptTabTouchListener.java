/*
 * Feeds every touch on the view to the activity's gestureDetector and returns its result, so a
 * touch is consumed only when the detector handles it.
 */
package com.galrovel.ui;

import android.view.MotionEvent;
import android.view.View;

final class InterceptTabTouchListener implements View.OnTouchListener {
  private InterceptTabHostActivity activity;

  InterceptTabTouchListener(InterceptTabHostActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    return this.activity.gestureDetector.onTouchEvent(event);
  }
}
