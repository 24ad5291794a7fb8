package com.galrovel.ui;

import android.content.DialogInterface;

/**
 * Passes the index of the tapped dialog item to WhiteContactsActivity.handleItemAction.
 */
final class WhiteContactsDialogListener2 implements DialogInterface.OnClickListener{
	
	private WhiteContactsActivity activity;
	WhiteContactsDialogListener2(WhiteContactsActivity whiteActivity){
		this.activity = whiteActivity;
	}
	public void onClick(DialogInterface dialog, int which) {
		this.activity.handleItemAction(which);
	}

}
