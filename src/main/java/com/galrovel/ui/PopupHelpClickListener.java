/*
 * Popup menu listener that starts HelpActivity from the popup's main widget. It then dismisses the
 * popup window so the menu does not stay open.
 */
package com.galrovel.ui;

import android.content.Intent;
import android.view.View;

final class PopupHelpClickListener implements View.OnClickListener {

	private MainPopupWindow popup;
	
	PopupHelpClickListener(MainPopupWindow popup) {
		
		this.popup = popup;
	}
	
	public final void onClick(View v) {
		
		Intent intent = new Intent(popup.mainWidget, HelpActivity.class);
        popup.mainWidget.startActivity(intent);
        popup.popupWindow.dismiss();
	}
}
