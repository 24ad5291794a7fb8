/*
 * Touch listener that dismisses the popup when a press lands outside its content view. It always
 * returns false, so it never consumes the touch.
 */
package com.galrovel.ui;

import android.view.MotionEvent;
import android.view.View;

final class PopupTouchListener implements View.OnTouchListener {

	private MainPopupWindow popup;
	
	PopupTouchListener(MainPopupWindow popup) {
		
		this.popup = popup;
	}
	
	public final boolean onTouch(View v, MotionEvent event) {
		
		final float x = event.getX();
        final float y = event.getY();
        switch (event.getAction()) {
        
            case MotionEvent.ACTION_DOWN:
            	
                // Event coordinates are in the touched view's space and are compared with the
                // content view's size. With a width of 300, x = 310 or x = -1 dismisses the popup,
                // while x = 300 does not.
                if ((x < 0) || (y < 0) || (x > popup.contentView.getWidth()) || (y > popup.contentView.getHeight())) {
                	popup.popupWindow.dismiss();
                }
            
            	break;
                
            default:
            	break;
        }
        return false;
	}
}
