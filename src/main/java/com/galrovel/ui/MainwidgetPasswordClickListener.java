/*
 * Click listener that checks the password typed into the main widget's anti-theft field against
 * the stored safe password. An empty entry or a mismatch shows a toast and leaves the dialog open.
 * On a match the dialog is dismissed. The user then goes to AntitheftActivity when setup is
 * complete, or to the first setup screen when it is not.
 */
package com.galrovel.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.galrovel.R;
import com.galrovel.util.AntiTheftPrefs;

final class MainwidgetPasswordClickListener implements View.OnClickListener {

	private final Dialog dialog;
	private Mainwidget mainWidget;
	
	MainwidgetPasswordClickListener(Mainwidget mainWidget, Dialog dialog) {
		
		this.mainWidget = mainWidget;
		this.dialog = dialog;
	}
	
	public final void onClick(View v) {
			
		String safePswdInput = mainWidget.antitheftPswdEdit.getText().toString();
        AntiTheftPrefs prefs = AntiTheftPrefs.getInstance(mainWidget);
        
        if (safePswdInput == null || safePswdInput.equals("")) {
        	mainWidget.showShortToast(R.string.toast_safepswd_input);
        } else {
        	
        	if (safePswdInput.equals(prefs.getSafePassword())) {
        		
        		// The setup-complete flag picks the target screen. Both branches dismiss the
        		// dialog before starting the next activity.
        		if (prefs.isSafeCompleted()) {
        				
        			dialog.dismiss();
        		    Intent intent = new Intent(mainWidget, AntitheftActivity.class);
        			mainWidget.startActivity(intent);
        			
        		} else {
        				
        			dialog.dismiss();
        		    Intent intent = new Intent(mainWidget, AntitheftSetting1.class);
        		    mainWidget.startActivity(intent);
        		}
        			
        	} else {
        		
        		mainWidget.showShortToast(R.string.toast_pswderror_input);
        	}
        }
	}
}
