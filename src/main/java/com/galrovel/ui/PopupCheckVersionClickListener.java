/*
 * Popup menu listener that starts CheckVersionActivity from the popup's main widget. It then
 * dismisses the popup window so the menu does not stay open.
 */
package com.galrovel.ui;

import android.content.Intent;
import android.view.View;

final class PopupCheckVersionClickListener implements View.OnClickListener {

	private MainPopupWindow popup;
	
	PopupCheckVersionClickListener(MainPopupWindow popup) {
		
		this.popup = popup;
	}
	
	public final void onClick(View v) {
		
		Intent intent = new Intent(popup.mainWidget, CheckVersionActivity.class);
        popup.mainWidget.startActivity(intent);
        popup.popupWindow.dismiss();
	}
}
