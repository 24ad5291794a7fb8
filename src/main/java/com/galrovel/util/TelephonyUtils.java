package com.galrovel.util;

import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class TelephonyUtils {
	public static ITelephony getTelephonyService(TelephonyManager tm) {
		ITelephony telephonyService = null;
		Method telephonyMethod = null;
		try {
			telephonyMethod = TelephonyManager.class
					.getDeclaredMethod("getITelephony");
			telephonyMethod.setAccessible(true);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		try {
			telephonyService = (ITelephony) telephonyMethod.invoke(tm,
					(Object[]) null);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return telephonyService;
	}
}
