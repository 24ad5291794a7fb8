/*
 * Routes every touch on the view to the activity's gesture detector and returns its result, so the
 * event is consumed only when the detector handles it.
 */
package com.galrovel.ui;

import android.view.MotionEvent;
import android.view.View;

final class VipTabHostTouchListener implements View.OnTouchListener {
  private VipTabHostActivity activity;
	
	VipTabHostTouchListener(VipTabHostActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event){
		return activity.gestureDetector.onTouchEvent(event);
	}
}
