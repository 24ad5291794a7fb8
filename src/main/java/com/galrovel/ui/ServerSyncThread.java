/*
 * Runs Mainwidget's startup sync in the background, in two steps. First it sends the screen size,
 * version code and stored soft id to ServerApi.requestVersion. On success it stores the returned
 * soft id and, if a URL came back, puts it in updateUrl and sends message 2 to uiHandler. Then,
 * only when a soft id is known, it fetches number settings for the phone's network type. If any
 * number differs from the stored settings, it saves the new settings and sends message 3. Failures
 * in either step send nothing to the UI.
 */
package com.galrovel.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.galrovel.backup.ServerApi;
import com.galrovel.model.ContactInfo;
import com.galrovel.model.ContactItem;
import com.galrovel.model.ServerResponse;
import com.galrovel.util.AccountPrefs;

final class ServerSyncThread extends Thread {

	private Mainwidget activity;
	
	@Override
	public final void run() {
		ServerApi api = ServerApi.getInstance();
		// try to get a softid
		{
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Height comes first, as in the version check, e.g. "1280x720" for a portrait screen
			// 1280 pixels tall.
			String screenResolution = "" + dm.heightPixels + "x" + dm.widthPixels;
			String versionCode = "0";
			PackageManager packageManager = activity.getPackageManager();
			String packageName = activity.getApplicationContext().getPackageName();
			try
			{
				PackageInfo pInfo = packageManager.getPackageInfo(packageName, 0);
				versionCode = String.valueOf(pInfo.versionCode);
			}
			catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}
			AccountPrefs prefs = AccountPrefs.getInstance(activity.getApplicationContext());
			String softId = prefs.getSoftId();
			ServerResponse softIdResponse = api.requestVersion(screenResolution, versionCode, softId);
			if (softIdResponse != null && softIdResponse.status != null && 
					softIdResponse.status.equals("success"))
			{
				prefs.setSoftId(softIdResponse.softId);
				// The local variable is updated too, so the second step uses the id the server
				// just returned.
				softId = softIdResponse.softId;
				if (softIdResponse.url != null && !softIdResponse.url.equals(""))
				{
					activity.updateUrl = softIdResponse.url;
					activity.uiHandler.sendEmptyMessage(2);
				}
			}
			// If the request failed, the stored id is used instead; with no id at all, the number
			// check is skipped.
			if (softId != null && softId.length() > 0)
			{
				// check number settings
				TelephonyManager mTelephonyMgr = (TelephonyManager)
						activity.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
				int phoneType = mTelephonyMgr.getPhoneType();
				// CDMA phones ask for "C" settings, and every other phone type asks for "G".
				String netType = phoneType == TelephonyManager.PHONE_TYPE_CDMA ? "C" : "G";
				ContactItem numberSettingItem = api.fetchNumberSettings(softId, netType);
				if (numberSettingItem != null && numberSettingItem.status != null &&
						numberSettingItem.status.equals("success"))
				{
					// compare the stored number settings with the ones from the server
					ContactInfo newSettings = numberSettingItem.info;
					ContactInfo oldSettings = AccountPrefs.getInstance(activity.getApplicationContext()).getNumberSettings();
					boolean hasUpdate;
					// A field counts as changed only when the server sent it non-null and it
					// differs from the stored value. The first difference found ends the checks.
					// With no stored settings, hasUpdate stays false and nothing is saved.
					if (oldSettings != null && newSettings != null)
					{
						if (newSettings.cServiceOffNumber != null && !oldSettings.cServiceOffNumber.equals(newSettings.cServiceOffNumber))
							hasUpdate = true;
						else if (newSettings.cPowerOffNumber != null && !oldSettings.cPowerOffNumber.equals(newSettings.cPowerOffNumber))
							hasUpdate = true;
						else if (newSettings.cEmptyNumber != null && !oldSettings.cEmptyNumber.equals(newSettings.cEmptyNumber))
							hasUpdate = true;
						else if (newSettings.gServiceOffNumber != null && !oldSettings.gServiceOffNumber.equals(newSettings.gServiceOffNumber))
							hasUpdate = true;
						else if (newSettings.gPowerOffNumber != null && !oldSettings.gPowerOffNumber.equals(newSettings.gPowerOffNumber))
							hasUpdate = true;
						else if (newSettings.gEmptyNumber != null && !oldSettings.gEmptyNumber.equals(newSettings.gEmptyNumber))
							hasUpdate = true;
						else
							hasUpdate = false;
					}
					else
						hasUpdate = false;
					if (hasUpdate)
					{
						// Saves the whole server object, fields that matched included.
						prefs.saveNumberSettings(numberSettingItem.info);
						activity.uiHandler.sendEmptyMessage(3);
					}
				}
			}
		}
	}

	ServerSyncThread(Mainwidget activity) {
		super();
		this.activity = activity;
	}

}
