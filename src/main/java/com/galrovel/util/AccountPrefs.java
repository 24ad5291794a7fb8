/*
 * Keeps the signed-in account's state in the app's private preferences file: login, backup and
 * restore timestamps, server address strings, session and user identifiers, several boolean flags,
 * an encrypted password and six numbers grouped in a ContactInfo. getInstance lazily builds one
 * instance that holds the application context. Each accessor reopens the file by name and touches
 * one key. Setters hand back the boolean from a blocking commit(), and getters fall back to a
 * fixed default when the key is absent. Password text passes through AesCipher on the way in and
 * on the way out.
 */
package com.galrovel.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.galrovel.R;
import com.galrovel.model.ContactInfo;

/**
 * Reads and writes the same "com.galrovel.PrefsFile" as VipPrefs and AntiTheftPrefs, so a key
 * added here must not collide with theirs. Saved data is keyed by the exact strings below, so
 * renaming a key drops whatever was stored under the old name.
 */
public final class AccountPrefs {
	/**
	 * Assigned only on the first getInstance call and never replaced afterwards, so any Context
	 * passed on a later call is ignored.
	 */
	private static AccountPrefs instance = null;

	/**
	 * Holds the application context whenever the object comes from getInstance; saveNumberSettings
	 * and getNumberSettings still test it for null before use.
	 */
	private Context context = null;

	private AccountPrefs(Context context) {
		this.context = context;
	}

	public static AccountPrefs getInstance(Context context) {
		if (instance == null) {
			// getApplicationContext ties the singleton to the process rather than to the calling
			// activity or service; a null argument on the first call throws NullPointerException
			// here.
			instance = new AccountPrefs(context.getApplicationContext());
		}
		return instance;
	}

	public boolean setLoginTime(long logintime) {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		// Stored as a raw long with no unit conversion, so the reader must use the same unit the
		// writer chose.
		editor.putLong("logintime", logintime);
		return editor.commit();
	}
	
	public long getLoginTime() {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		// Returns 0 when no login time has been saved, which callers cannot tell apart from a
		// stored 0.
		return preferences.getLong("logintime", 0);
	}

	public boolean setUserEmail(String email) {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		// Per SharedPreferences.Editor, putString with null removes the key, so setUserEmail(null)
		// later reads back as the empty string.
		editor.putString("user_email", email);
		return editor.commit();
	}

	public String getUserEmail() {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		// An absent key gives the empty string, never null.
		return preferences.getString("user_email", "");
	}

	public boolean setUserPassword(String password) {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		// Starts false so that an exception from encryption or from commit is reported as failure,
		// and the stored value stays as it was.
		boolean bOK = false;
		try {
			AesCipher.getInstance();
			// Only the ciphertext is written under user_pswd, so reading the raw key returns
			// encrypted text; use getUserPassword to get the plain value.
			String encryText = AesCipher.encrypt(password);
			Editor editor = preferences.edit();
			editor.putString("user_pswd", encryText);
			bOK = editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bOK;
	}
	
	public String  getUserPassword() {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		// An absent key yields the empty string, which is still handed to decrypt below.
		String password = preferences.getString("user_pswd", "");
		try {
			AesCipher.getInstance();
			password = AesCipher.decrypt(password);
		} catch (Exception e) {
			// Any exception from decrypt is swallowed and the result becomes the empty string, so
			// callers see a decrypt failure exactly as they would an unset password.
			password = "";
			e.printStackTrace();
		}
		return password;
	}

	

	public boolean setIp(String ip) {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		// Address and port are kept as separate strings; nothing here checks their format.
		editor.putString("ip", ip);
		return editor.commit();
	}

	public String getIp() {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		return preferences.getString("ip", "");
	}

	public boolean setPort(String port) {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		// The port is stored as text, so callers parse it themselves, and an unset port reads back
		// as the empty string rather than 0.
		editor.putString("port", port);
		return editor.commit();
	}

	public String getPort() {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		return preferences.getString("port", "");
	}

	public boolean setSessionId(String sessionId) {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		// Session and user identifiers default to the empty string when absent, so an emptiness
		// test is how callers detect that none is stored.
		editor.putString("session_id", sessionId);
		return editor.commit();
	}

	public String getSessionId() {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		return preferences.getString("session_id", "");
	}

	public boolean setUserId(String userId) {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("user_id", userId);
		return editor.commit();
	}

	public String getUserId() {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		return preferences.getString("user_id", "");
	}

	public boolean setAccount(String account) {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		// Stored under account, a separate key from user_email and user_id, so the three values
		// are set and cleared independently.
		editor.putString("account", account);
		return editor.commit();
	}

	public String getAccount() {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		return preferences.getString("account", "");
	}

	public boolean setSmsRecovering(boolean b) {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		// The key is spelled IsSmsRecoverying; isSmsRecovering reads that exact spelling, and any
		// other reader must match it.
		editor.putBoolean("IsSmsRecoverying", b);
		return editor.commit();
	}

	public boolean isSmsRecovering() {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		return preferences.getBoolean("IsSmsRecoverying", false);
	}

	public boolean setCallLogRecovering(boolean b) {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		// Written and read under IsCallLogRecoverying; the setter and the getter must keep the
		// same string.
		editor.putBoolean("IsCallLogRecoverying", b);
		return editor.commit();
	}

	public boolean isCallLogRecovering() {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		return preferences.getBoolean("IsCallLogRecoverying", false);
	}

	public boolean setContactsRecovering(boolean b) {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		// Writes IsContactsRecoverying with the same spelling pattern as the SMS and call-log
		// flags.
		editor.putBoolean("IsContactsRecoverying", b);
		return editor.commit();
	}

	public boolean setBackupTime(long backuptime) {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		// backup_time and restore_time are kept apart from localbackup_time and localrestore_time,
		// so the four timestamps change independently; each reads as 0 until set.
		editor.putLong("backup_time", backuptime);
		return editor.commit();
	}

	public long getBackupTime() {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		return preferences.getLong("backup_time", 0);
	}

	public boolean setRestoreTime(long restoretime) {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putLong("restore_time", restoretime);
		return editor.commit();
	}

	public long getRestoreTime() {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		return preferences.getLong("restore_time", 0);
	}

	public boolean setLocalRestoreTime(long restoretime) {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		// Uses localrestore_time, distinct from restore_time, so setting one restore time leaves
		// the other unchanged.
		editor.putLong("localrestore_time", restoretime);
		return editor.commit();
	}

	public long getLocalRestoreTime() {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		return preferences.getLong("localrestore_time", 0);
	}
	
	public boolean setLocalBackupTime(long backuptime) {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putLong("localbackup_time", backuptime);
		return editor.commit();
	}
	
	public long getLocalBackupTime() {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		return preferences.getLong("localbackup_time", 0);
	}
	
	public boolean setLocked(boolean bOn) {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		// Both IsLocked and IsRemoteDeleteAll read as false until a setter stores true.
		editor.putBoolean("IsLocked", bOn);
		return editor.commit();
	}

	public boolean isLocked() {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		return preferences.getBoolean("IsLocked", false);
	}
	
	public boolean setRemoteDeleteAll(boolean bOn) {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putBoolean("IsRemoteDeleteAll", bOn);
		return editor.commit();
	}

	public boolean isRemoteDeleteAll() {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		return preferences.getBoolean("IsRemoteDeleteAll", false);
	}

	public boolean setSoftId(String softId) {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("soft_id", softId);
		return editor.commit();
	}

	public String getSoftId() {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		return preferences.getString("soft_id", "");
	}
	
	public boolean setDeclare(Boolean declare) {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		// The Boolean is unboxed when passed to putBoolean, so a null argument throws
		// NullPointerException before anything is written.
		editor.putBoolean("declare", declare);
		return editor.commit();
	}
	
	public boolean isDeclare() {
		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		return preferences.getBoolean("declare", false);
	}

	// Only non-empty entries are written; the others keep what is stored.
	public boolean saveNumberSettings(ContactInfo contactInfo) {
		// Returns false without touching storage when the context or the argument is null.
		if (context == null)
			return false;

		if (contactInfo == null) {
			return false;
		}

		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		// One editor gathers all six entries so that they are written together by a single commit.
		Editor editor = preferences.edit();

		// A null or empty entry leaves its stored value (or the resource default) untouched.
		if (contactInfo.gEmptyNumber != null && contactInfo.gEmptyNumber.length() > 0)
			editor.putString("GEmptyNumber", contactInfo.gEmptyNumber);

		if (contactInfo.gPowerOffNumber != null && contactInfo.gPowerOffNumber.length() > 0)
			editor.putString("GPowerOffNumber", contactInfo.gPowerOffNumber);

		if (contactInfo.gServiceOffNumber != null && contactInfo.gServiceOffNumber.length() > 0)
			editor.putString("GServiceOffNumber", contactInfo.gServiceOffNumber);

		// The three C-prefixed entries follow the same non-empty rule as the G-prefixed ones, each
		// under its own key.
		if (contactInfo.cEmptyNumber != null && contactInfo.cEmptyNumber.length() > 0)
			editor.putString("CEmptyNumber", contactInfo.cEmptyNumber);

		if (contactInfo.cPowerOffNumber != null && contactInfo.cPowerOffNumber.length() > 0)
			editor.putString("CPowerOffNumber", contactInfo.cPowerOffNumber);

		if (contactInfo.cServiceOffNumber != null && contactInfo.cServiceOffNumber.length() > 0)
			editor.putString("CServiceOffNumber", contactInfo.cServiceOffNumber);

		editor.commit();

		return true;
	}

	public ContactInfo getNumberSettings() {
		ContactInfo contactInfo = new ContactInfo();
		if (context == null)
			return null;

		SharedPreferences preferences = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);

		// Each entry is read with an empty-string default so that the resource fallback below
		// catches both absent and empty values.
		contactInfo.gEmptyNumber = preferences.getString("GEmptyNumber", "");
		contactInfo.gPowerOffNumber = preferences.getString("GPowerOffNumber", "");
		contactInfo.gServiceOffNumber = preferences.getString("GServiceOffNumber", "");

		contactInfo.cEmptyNumber = preferences.getString("CEmptyNumber", "");
		contactInfo.cPowerOffNumber = preferences.getString("CPowerOffNumber", "");
		contactInfo.cServiceOffNumber = preferences.getString("CServiceOffNumber", "");

		// If GEmptyNumber was never saved, getString returns "", its length is 0, and the
		// R.string.gemptynumber text is used instead; because saveNumberSettings writes only
		// non-empty values, the fallback applies only to entries it never saved.
		if (contactInfo.gEmptyNumber == null || contactInfo.gEmptyNumber.length() <= 0)
			contactInfo.gEmptyNumber = context.getResources().getString(R.string.gemptynumber);

		if (contactInfo.gPowerOffNumber == null || contactInfo.gPowerOffNumber.length() <= 0)
			contactInfo.gPowerOffNumber = context.getResources().getString(R.string.gpoweroffnumber);

		if (contactInfo.gServiceOffNumber == null || contactInfo.gServiceOffNumber.length() <= 0)
			contactInfo.gServiceOffNumber = context.getResources().getString(R.string.gserviceoffnumber);

		if (contactInfo.cEmptyNumber == null || contactInfo.cEmptyNumber.length() <= 0)
			contactInfo.cEmptyNumber = context.getResources().getString(R.string.cemptynumber);

		if (contactInfo.cPowerOffNumber == null || contactInfo.cPowerOffNumber.length() <= 0)
			contactInfo.cPowerOffNumber = context.getResources().getString(R.string.cpoweroffnumber);

		if (contactInfo.cServiceOffNumber == null || contactInfo.cServiceOffNumber.length() <= 0)
			contactInfo.cServiceOffNumber = context.getResources().getString(R.string.cserviceoffnumber);

		// Once past the context check, each of the six fields holds either the saved text or its
		// resource default.
		return contactInfo;
	}

}
