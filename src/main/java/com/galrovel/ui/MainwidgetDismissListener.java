/*
 * Click listener that closes the dialog passed at construction and leaves the widget activity and
 * all other screen state unchanged.
 */
package com.galrovel.ui;

import android.app.Dialog;
import android.view.View;

final class MainwidgetDismissListener implements View.OnClickListener {

	private final Dialog dialog;
	private Mainwidget mainWidget;
	
	MainwidgetDismissListener(Mainwidget mainWidget, Dialog dialog) {
		
		this.mainWidget = mainWidget;
		this.dialog = dialog;
	}
	
	public final void onClick(View v) {
		
		dialog.dismiss();
	}
}
