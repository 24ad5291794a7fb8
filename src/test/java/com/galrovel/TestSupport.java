package com.galrovel;

import android.content.Context;

import com.galrovel.util.SmsHelper;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Gives each test a fresh app: the app's singletons keep the first context they were given. */
public final class TestSupport {
    private static final String[] SINGLETONS = {
        "util.SmsHelper", "util.LegacySmsHelper", "util.ModernSmsHelper", "util.AccountPrefs",
        "util.VipPrefs", "util.AntiTheftPrefs", "util.PrefsManager", "util.AesCipher",
        "provider.PrivacyDataManager", "provider.PhoneDataAccess", "provider.ContactSyncManager",
        "backup.PrivacySmsStore", "backup.PrivacyStore", "backup.ContactBackup", "backup.CallLogManager",
        "backup.CallLogManager2", "backup.SmsDao", "backup.BackupManager"};

    public static Context app() {
        for (String name : SINGLETONS) {
            try {
                for (Field field : Class.forName("com.galrovel." + name).getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
                            && field.getName().startsWith("instance")) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        Context context = RuntimeEnvironment.getApplication();
        SmsHelper.getInstance(context);
        SmsHelper.createDirectories();
        return context;
    }
}
