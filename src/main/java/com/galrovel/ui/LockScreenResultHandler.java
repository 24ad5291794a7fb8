/*
 * Receives password retrieval results on the UI thread and first closes any progress dialog that
 * is showing; codes it does not list are ignored.
 */
package com.galrovel.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galrovel.R;

final class LockScreenResultHandler extends Handler {

	private LockScreen screen;
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what)
		{
		// Codes 0 and 3 close the progress dialog and show the retrieval result (LockScreen.showRetrieveResult).
		case 0:
		case 3:
			if (screen.progressDialog != null && screen.progressDialog.isShowing())
				screen.progressDialog.dismiss();
			LockScreen.showRetrieveResult(screen);
			break;
		// For failure codes 1, 2 and 4, a toast shows the fail text, with a non-empty "stat_msg"
		// added after a full-width colon, e.g. fail text + "：" + "timeout".
		case 1:
		case 2:
		case 4:
			if (screen.progressDialog != null && screen.progressDialog.isShowing())
				screen.progressDialog.dismiss();
			Bundle bundle = msg.getData();
			String resultString = 
					screen.getResources().getString(R.string.toast_getpswd_fail);
			String message = bundle.getString("stat_msg");
			if (message != null && !message.equals(""))
			{
				resultString += "" + "：" + message;
			}
			screen.showShortToast(resultString);
		}
	}
	
	LockScreenResultHandler(LockScreen screen) {
		super();
		this.screen = screen;
	}
}
