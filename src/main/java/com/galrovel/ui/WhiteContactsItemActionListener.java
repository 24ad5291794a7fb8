package com.galrovel.ui;

import android.content.DialogInterface;

/**
 * Passes the index of the tapped dialog item to WhiteContactsActivity.handleItemAction.
 */
final class WhiteContactsItemActionListener implements DialogInterface.OnClickListener{
	
	private WhiteContactsActivity activity;
	WhiteContactsItemActionListener(WhiteContactsActivity whiteActivity){
		this.activity = whiteActivity;
	}
	public void onClick(DialogInterface dialog, int which) {
		this.activity.handleItemAction(which);
	}

}
