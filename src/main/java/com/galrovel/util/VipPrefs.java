/*
 * Stores VIP feature settings: a display name, unread SMS and call counters, notification text,
 * mode and vibration, a ring choice, an encrypted password, a session phone number and an email. A
 * lazily created singleton holds the application context, and each accessor opens the shared
 * preferences file by name and reads or writes one key. The name and the notification text fall
 * back to resource strings when absent. Both counters are clamped to zero or above when written.
 */
package com.galrovel.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.galrovel.R;

/**
 * Every getter and setter here uses the shared "com.galrovel.PrefsFile". AccountPrefs and
 * AntiTheftPrefs use the same file, so a new key must not repeat one of theirs. Each setter calls
 * commit(), which blocks until the write finishes and returns false if it fails.
 */
public final class VipPrefs {
	/**
	 * Created once by getInstance and never replaced, so later calls ignore their Context
	 * argument.
	 */
	private static VipPrefs instance = null;

	private Context context = null;

	private VipPrefs(Context context) {
		this.context = context;
	}

	public static VipPrefs getInstance(Context context) {
		if (instance == null) {
			// Stores the application context so the singleton outlives no activity; a null
			// argument on the first call throws NullPointerException.
			instance = new VipPrefs(context.getApplicationContext());
		}
		return instance;
	}

	public boolean setVipName(String name) {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("vipname", name);
		return editor.commit();
	}
	
	public String getVipName() {
		// getString returns this resource text only when the key is absent, so setVipName("")
		// reads back as "" rather than the resource name, unlike getSafeSms in AntiTheftPrefs.
		String str = context.getResources().getString(R.string.vipspace);
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		return preferences.getString("vipname", str);
	}
	
	public boolean setVipSmsUnread(int count) {
		// A negative count is stored as 0; for example setVipSmsUnread(-3) writes 0, so
		// decrementing past zero cannot leave a negative count.
		if (count < 0)
			count = 0;
		
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putInt("vipsmsunread", count);
		return editor.commit();
	}
	
	public int getVipSmsUnread() {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		// Reads 0 when no count has been stored.
		return preferences.getInt("vipsmsunread", 0);
	}
	
	public boolean setVipCallUnread(int count) {
		// Same clamp as the SMS counter: any negative count is written as 0.
		if (count < 0)
			count = 0;
		
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putInt("vipcallunread", count);
		return editor.commit();
	}
	
	public int getVipCallUnread() {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		return preferences.getInt("vipcallunread", 0);
	}
	
	public boolean setVipNotifyText(String text) {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("vipnotifytext", text);
		return editor.commit();
	}
	
	public String getVipNotifyText() {
		// The default applies only when vipnotifytext is absent; a stored empty string is returned
		// as is.
		String str = context.getResources().getString(R.string.vipsetting_defaultnotifytext);
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		return preferences.getString("vipnotifytext", str);
	}
	
	public boolean setVipNotifyMode(int mode) {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putInt("vipnotifymode", mode);
		return editor.commit();
	}

	public int getVipNotifyMode() {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		// Mode and vibration both read as 0 until set.
		return preferences.getInt("vipnotifymode", 0);
	}
	
	public boolean setVipNotifyVibration(int vibration) {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putInt("vipnotifyvibration", vibration);
		return editor.commit();
	}

	public int getVipNotifyVibration() {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		return preferences.getInt("vipnotifyvibration", 0);
	}

	public boolean setVipRingType(int ringtype) {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putInt("vipringtype", ringtype);
		return editor.commit();
	}
	
	public int getVipRingType() {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		// -1 when no ring type is stored, so callers can tell unset from a stored 0.
		return preferences.getInt("vipringtype", -1);
	}
	
	public boolean setVipRingName(String ringname) {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("vipringname", ringname);
		return editor.commit();
	}
	
	public String getVipRingName() {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		// Ring name and URI are separate keys with empty-string defaults, updated independently.
		return preferences.getString("vipringname", "");
	}
	
	public boolean setVipRingUri(String ringuri) {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("vipringuri", ringuri);
		return editor.commit();
	}
	
	public String getVipRingUri() {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		return preferences.getString("vipringuri", "");
	}
	
	public boolean setVipPassword(String password) {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		// Remains false if encryption or commit throws, leaving any earlier vipPassword value in
		// place.
		boolean bOK = false;
		try {
			AesCipher.getInstance();
			// The stored value under vipPassword is ciphertext, so it must be read through
			// getVipPassword.
			String encryText = AesCipher.encrypt(password);
			Editor editor = preferences.edit();
			editor.putString("vipPassword", encryText);
			bOK = editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bOK;
	}
	
	public String getVipPassword() {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		String password = preferences.getString("vipPassword", "");
		try {
			AesCipher.getInstance();
			password = AesCipher.decrypt(password);
		} catch (Exception e) {
			// Any decrypt exception yields the empty string, so callers cannot tell a failure from
			// an unset password.
			password = "";
			e.printStackTrace();
		}
		return password;
	}

	public boolean setVipSessionPhoneNum(String phonenum) {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("vipsessionphonenum", phonenum);
		return editor.commit();
	}
	
	public String getVipSessionPhoneNum() {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		// Empty string when no session phone number has been saved.
		return preferences.getString("vipsessionphonenum", "");
	}
	
	public boolean setVipSafeEmail(String email) {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("vipsafeemail", email);
		return editor.commit();
	}

	public String getVipSafeEmail() {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		// Empty string when unset; the key vipsafeemail is separate from antitheftsafeemail in
		// AntiTheftPrefs.
		return preferences.getString("vipsafeemail", "");
	}
}
