/*
 * Checks the app version in the background. It gathers the screen size, the installed version code
 * and the stored soft id, and sends them to ServerApi.requestVersion. It reports the outcome to
 * the activity's updateHandler: 0 means success with an update URL, 2 means success without one,
 * and 1 means failure. On success, the soft id the server returns replaces the stored one. On
 * failure, message 1 carries the server's status text under the "stat_msg" key. The activity's
 * handler and its updateUrl field are the only links back to the UI.
 */
package com.galrovel.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;

import com.galrovel.model.ServerResponse;
import com.galrovel.util.AccountPrefs;
import com.galrovel.backup.ServerApi;

final class CheckVersionThread extends Thread {

	private CheckVersionActivity activity;
	
	@Override
	public final void run() {
		ServerApi api = ServerApi.getInstance();
		AccountPrefs prefs = AccountPrefs.getInstance(activity.getApplicationContext());
		String softId = prefs.getSoftId();
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Height comes first, so a portrait screen 800 pixels tall and 480 wide gives "800x480".
		String screenResolution = "" + dm.heightPixels + "x" + dm.widthPixels;
		// Stays "0" if the package lookup fails, so the request is still sent.
		String versionCode = "0";
		PackageManager packageManager = activity.getPackageManager();
		String packageName = activity.getApplicationContext().getPackageName();
		try
		{
			packageManager.getPackageInfo(packageName, 0);
			PackageInfo pInfo = packageManager.getPackageInfo(packageName, 0);
			versionCode = String.valueOf(pInfo.versionCode);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		ServerResponse response = api.requestVersion(screenResolution, versionCode, softId);
		if (response != null && response.status != null &&
				response.status.equals("success"))
		{
			AccountPrefs.getInstance(activity.getApplicationContext()).setSoftId(response.softId);
			// Message 2 means success with no URL. Message 0 means success with the URL in
			// updateUrl.
			if (response.url == null || response.url.equals(""))
				activity.updateHandler.sendEmptyMessage(2);
			else
			{
				// Set before message 0 is sent, so the handler finds the URL when it runs on the
				// UI thread.
				activity.updateUrl = response.url;
				activity.updateHandler.sendEmptyMessage(0);
			}
		}
		else
		{
			Message msg = new Message();
			msg.what = 1;
			Bundle bundle = new Bundle();
			// The "stat_msg" key is always set, to an empty string if nothing came back, so the
			// reader never gets a missing key.
			if (response != null && response.statMsg != null)
				bundle.putString("stat_msg", response.statMsg);
			else
				bundle.putString("stat_msg", "");
			msg.setData(bundle);
			activity.updateHandler.sendMessage(msg);
		}
	}

	CheckVersionThread(CheckVersionActivity activity) {
		super();
		this.activity = activity;
	}
}
