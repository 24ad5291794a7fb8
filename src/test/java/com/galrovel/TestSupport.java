/*
 * Clears the app's cached singletons by reflection so that every test builds them again from its
 * own Robolectric application, then creates the SMS helper and its directories for that
 * application. The other helpers write rows straight into content providers, so tests can set up
 * data the way the phone's own apps would leave it.
 */
package com.galrovel;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.galrovel.util.SmsHelper;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Gives each test a fresh app: the app's singletons keep the first context they were given. */
public final class TestSupport {
    /**
     * Names are relative to com.galrovel, and every entry must resolve with Class.forName. A
     * misspelled or moved class makes setup fail instead of being skipped.
     */
    private static final String[] SINGLETONS = {
        "util.SmsHelper", "util.LegacySmsHelper", "util.ModernSmsHelper", "util.AccountPrefs",
        "util.VipPrefs", "util.AntiTheftPrefs", "util.PrefsManager", "util.AesCipher",
        "provider.PrivacyDataManager", "provider.PhoneDataAccess", "provider.ContactSyncManager",
        "backup.PrivacySmsStore", "backup.PrivacyStore", "backup.ContactBackup", "backup.CallLogManager",
        "backup.InterceptCallLogManager", "backup.SmsDao", "backup.BackupManager"};

    public static Context app() {
        for (String name : SINGLETONS) {
            try {
                // Only static, non-final fields whose names start with "instance" are cleared.
                // Other static state in these classes carries over from one test to the next.
                for (Field field : Class.forName("com.galrovel." + name).getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
                            && field.getName().startsWith("instance")) {
                        field.setAccessible(true);
                        // The target is null because the field is static.
                        field.set(null, null);
                    }
                }
            } catch (ReflectiveOperationException e) {
                // A reflection failure stops the test at once rather than letting it run against a
                // singleton left over from an earlier test.
                throw new AssertionError(e);
            }
        }
        Context context = RuntimeEnvironment.getApplication();
        // SmsHelper is recreated on this test's application before the static createDirectories
        // call runs.
        SmsHelper.getInstance(context);
        SmsHelper.createDirectories();
        return context;
    }

    /** A row as the phone itself writes it: column, value, column, value... */
    public static Uri put(Uri uri, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            // Values are stored as strings, and a null value stays null. For example, put(uri,
            // "name", "Ann", "age", 30) stores name "Ann" and age "30". An odd number of arguments
            // throws at pairs[i + 1].
            values.put((String) pairs[i], pairs[i + 1] == null ? null : String.valueOf(pairs[i + 1]));
        }
        return RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
    }

    /** Writes an SMS into the phone's store as its own SMS app does (type 1 received, 2 sent). */
    public static void phoneSms(String address, int type) {
        ContentValues sms = new ContentValues();
        sms.put("address", address);
        sms.put("type", type);
        // A fixed date keeps every inserted message the same apart from address and type.
        sms.put("date", 1_000_000L);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms"), sms);
        // Runs whatever the insert posted to the main looper, such as observers reacting to the
        // change, before the helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
