/*
 * Key listener that closes the popup on the back key. It returns true only when the popup was
 * showing and got dismissed. Any other key, or back with the popup hidden, returns false so normal
 * handling continues.
 */
package com.galrovel.ui;

import android.view.KeyEvent;
import android.view.View;

final class PopupKeyListener implements View.OnKeyListener {

	private MainPopupWindow popup;
	
	PopupKeyListener(MainPopupWindow popup) {
		
		this.popup = popup;
	}
	
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		
		boolean handled = false;
		
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
        	
        	if (popup.popupWindow.isShowing()) {
        		popup.popupWindow.dismiss();
        		handled = true;
        	}
        }
        
        return handled;
	}
}
