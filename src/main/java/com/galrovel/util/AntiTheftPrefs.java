/*
 * Holds anti-theft settings in the shared preferences file: on and completion flags, a hotline
 * number, an alert message, an encrypted password, toggles for SIM lock and remote commands, a
 * ring choice and a contact email. A lazily built singleton keeps the application context, and
 * each accessor reopens the file by name and touches one key. isAntiTheftSetup is worked out by
 * decrypting the stored password through getSafePassword. getSafeSms replaces an empty stored
 * message with a resource string.
 */
package com.galrovel.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.galrovel.R;

/**
 * Uses the same "com.galrovel.PrefsFile" as VipPrefs and AccountPrefs, so a new key must not
 * repeat one of theirs. Every setter uses commit(), which blocks until written and returns false
 * if the write fails.
 */
public final class AntiTheftPrefs {
	/**
	 * Set on the first getInstance call only; the Context passed on later calls is ignored.
	 */
	private static AntiTheftPrefs instance = null;

	private Context context = null;

	private AntiTheftPrefs(Context context) {
		this.context = context;
	}
	
	public static AntiTheftPrefs getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context, so the singleton does not hold on to the calling
			// component; a null argument on the first call throws NullPointerException.
			instance = new AntiTheftPrefs(context.getApplicationContext());
		}
		return instance;
	}

	public boolean setSafeOn(boolean on) {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putBoolean("safe_on", on);
		return editor.commit();
	}
	
	public boolean isSafeOn() {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		return preferences.getBoolean("safe_on", false);
	}
	
	public boolean markSafeCompleted() {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		// Only ever writes true; no method in this class sets safe_completed back to false.
		editor.putBoolean("safe_completed", true);
		return editor.commit();
	}
	
	/**
	 * Anti-theft counts as set up once its password is stored (the wizard's third step);
	 * isSafeCompleted tells whether the wizard was finished.
	 */
	public boolean isAntiTheftSetup() {
		// Goes through getSafePassword, so each call decrypts the stored text, and a decrypt
		// failure (which returns "") reports anti-theft as not set up.
		return getSafePassword().length() > 0;
	}

	public boolean isSafeCompleted() {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		return preferences.getBoolean("safe_completed", false);
	}
	
	public boolean setSafeHotlineNum(String hotlineNum) {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		// Saved data lives under the exact key safe_honenum, and getSafeHotlineNum reads the same
		// string.
		editor.putString("safe_honenum", hotlineNum);
		return editor.commit();
	}
	
	public String getSafeHotlineNum() {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		return preferences.getString("safe_honenum", "");
	}
	
	public boolean setSafeSms(String safesms) {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("safe_sms", safesms);
		return editor.commit();
	}
	
	public String getSafeSms() {
		// The resource default is loaded on every call, even when a stored message is found.
		String defaultSms = context.getResources().getString(R.string.antitheft_setting_safesms);
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		String str = preferences.getString("safe_sms", "");
		// Only an exact empty string counts as unset: a message of spaces is returned as stored,
		// while setSafeSms("") or setSafeSms(null), which removes the key, both bring back the
		// resource text.
		if (str.equals(""))
			str = defaultSms;
		
		return str;
	}
	
	public boolean setSafePassword(String password) {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		// Stays false if encryption or commit throws, so the caller learns that the password was
		// not stored.
		boolean bOK = false;
		try {
			AesCipher.getInstance();
			// The ciphertext is what goes under safe_pswd; getSafePassword and isAntiTheftSetup
			// depend on decrypting it.
			String encryText = AesCipher.encrypt(password);
			Editor editor = preferences.edit();
			editor.putString("safe_pswd", encryText);
			bOK = editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bOK;
	}
	
	public String getSafePassword() {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		String password = preferences.getString("safe_pswd", "");
		try {
			AesCipher.getInstance();
			password = AesCipher.decrypt(password);
		} catch (Exception e) {
			// Swallows any decrypt exception and returns the empty string, which isAntiTheftSetup
			// treats as no password.
			password = "";
			e.printStackTrace();
		}
		return password;
	}
	
	public boolean setSimLock(boolean bOn) {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		// simlock, remotelock, remotebackup and remotering each read as false until set to true.
		editor.putBoolean("simlock", bOn);
		return editor.commit();
	}
	
	public boolean isSimLock() {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		return preferences.getBoolean("simlock", false);
	}
	
	public boolean setRemoteLock(boolean bOn) {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putBoolean("remotelock", bOn);
		return editor.commit();
	}
	
	public boolean isRemoteLock() {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		return preferences.getBoolean("remotelock", false);
	}
	
	public boolean setRemoteBackup(boolean bOn) {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putBoolean("remotebackup", bOn);
		return editor.commit();
	}
	
	public boolean isRemoteBackup() {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		return preferences.getBoolean("remotebackup", false);
	}
	
	public boolean setRemoteRing(boolean bOn) {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putBoolean("remotering", bOn);
		return editor.commit();
	}
	
	public boolean isRemoteRing() {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		return preferences.getBoolean("remotering", false);
	}
	
	public boolean setRemoteRingType(int ringtype) {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putInt("remoteringtype", ringtype);
		return editor.commit();
	}
	
	public int getRemoteRingType() {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		// -1 when no ring type has been stored, so callers can tell unset from a stored 0.
		return preferences.getInt("remoteringtype", -1);
	}
	
	public boolean setRemoteRingName(String ringname) {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("remoteringname", ringname);
		return editor.commit();
	}
	
	public String getRemoteRingName() {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		// Ring name and ring URI are stored separately and default to the empty string, so they
		// can get out of step if only one is updated.
		return preferences.getString("remoteringname", "");
	}
	
	public boolean setRemoteRingUri(String ringuri) {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("remoteringuri", ringuri);
		return editor.commit();
	}
	
	public String getRemoteRingUri() {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		return preferences.getString("remoteringuri", "");
	}
	
	public boolean setAntiTheftSafeEmail(String email) {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		// Kept under antitheftsafeemail, separate from the user_email and vipsafeemail keys in the
		// same file.
		editor.putString("antitheftsafeemail", email);
		return editor.commit();
	}

	public String getAntiTheftSafeEmail() {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		return preferences.getString("antitheftsafeemail", "");
	}
}
