package com.galrovel.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.galrovel.model.SmsMessage2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class SmsHelper {
	protected SmsHelper(Context c) {
		context = c;

		String appSdcardPath = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File sdcardPath = Environment.getExternalStorageDirectory();
			if (sdcardPath != null && sdcardPath.canWrite()) {
				appSdcardPath = sdcardPath.toString() + "/GalroVel/";
			}
		}
		if (appSdcardPath != null) {
			File fbc = new File(appSdcardPath);
			fbc.mkdir();

			String picturePath = buildSdcardPath("image/");
			if (picturePath != null) {
				fbc = new File(picturePath);
				fbc.mkdir();

				String filePath = buildSdcardPath("data/");
				if (filePath != null) {
					fbc = new File(filePath);
					fbc.mkdir();
				}
			}
		}
	}

	private static SmsHelper instance = null;

	public static SmsHelper getInstance() {
		if (instance == null) {
			if (sdkLevel < Build.VERSION_CODES.DONUT) {
				instance = LegacySmsHelper.getExistingInstance();
			} else {
				instance = ModernSmsHelper.getExistingInstance();
			}
		}
		return instance;
	}

	public static SmsHelper getInstance(Context c) {
		if (instance == null) {
			if (sdkLevel < Build.VERSION_CODES.DONUT) {
				instance = LegacySmsHelper.getInstance(c);
			} else {
				instance = ModernSmsHelper.getInstance(c);
			}
		}
		instance.context = c;
		return instance;
	}

	public abstract void sendSms(String number, String sms, int id);

	public abstract SmsMessage2[] parseSmsFromIntent(Intent i);

	public static String formatDateTime(Date date) {
		String dateString = "";
		if (date == null) {
			dateString = "";
		} else {
			SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			dateString = sd.format(date);
			if (dateString == null)
				dateString = "";
		}
		return dateString;
	}

	public static String formatDateSmart(Date date) {
		Date today = new Date();
		String fmtStr = "yyyy-MM-dd HH:mm:ss";
		if (today.getYear() == date.getYear()) {
			if (today.getMonth() == date.getMonth()
					&& today.getDate() == date.getDate())
				fmtStr = "HH:mm";
			else
				fmtStr = "MM-dd HH:mm";
		}
		SimpleDateFormat sd = new SimpleDateFormat(fmtStr);
		String dateString = sd.format(date);
		if (dateString == null)
			dateString = "";
		return dateString;
	}

	public static void createDirectories() {
		String newPath = null;

		SmsHelper helper = SmsHelper.getInstance();
		if (helper.context == null)
			newPath = helper.defaultDir;
		else
			newPath = helper.context.getFilesDir().getAbsolutePath();

		newPath += "/upload/";
		File fbc = new File(newPath);
		if (!fbc.exists()) {
			fbc.mkdir();
		}

		newPath = SmsHelper.getInstance().getDownloadDir();

		fbc = new File(newPath);
		if (!fbc.exists()) {
			fbc.mkdir();
		}

		helper = SmsHelper.getInstance();
		if (helper.context == null)
			newPath = helper.defaultDir;
		else
			newPath = helper.context.getFilesDir().getAbsolutePath();
		
		newPath += "/update/";

		fbc = new File(newPath);
		if (!fbc.exists()) {
			fbc.mkdir();
		}
	}

	public static boolean isValidEmail(String text) {
		String rex = "^([a-zA-Z0-9_\\.-])+@(([a-zA-Z0-9-])+\\.)+([a-zA-Z0-9]{2,4})+$";

		Pattern pat = Pattern.compile(rex);
		Matcher mat = pat.matcher(text);
		return mat.matches();
	}

	public static boolean isValidEmailFormat(String strEmail) {
		String rex = "^([a-zA-Z0-9_\\.-])+@(([a-zA-Z0-9-])+\\.)+([a-zA-Z0-9]{2,4})+$";
		Pattern pattern = Pattern.compile(rex);
		Matcher m = pattern.matcher(strEmail);
		return m.matches();
	}
	
	public static String stripChinaCountryCode(String number) {
		String stripped = number;
		if (number == null)
			stripped = null;
		else if (number.startsWith("+86"))
			stripped = number.substring("+86".length());
		return stripped;
	}
	
	private static String buildSdcardPath(String relativeDataHome) {
		String newPath = null;
		File sdcardPath = null;

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			sdcardPath = Environment.getExternalStorageDirectory();
		}

		if (sdcardPath != null && sdcardPath.canWrite()) {
			newPath = sdcardPath.toString() + "/GalroVel/" + relativeDataHome;
		}
		return newPath;
	}
	
	private String defaultDir = null;
	public final String getUploadPath(String fileName) {
		String newPath = null;

		if (context == null)
			newPath = defaultDir;
		else
			newPath = context.getFilesDir().getAbsolutePath();
		newPath += "/upload/" + fileName;
		return newPath;
	}

	public final String getDownloadPath(String fileName) {
		String newPath = null;
		if (context == null)
			newPath = defaultDir;
		else
			newPath = context.getFilesDir().getAbsolutePath();

		newPath += "/download/" + fileName;
		return newPath;
	}
	
	public final String getDownloadDir() {
		String newPath = null;
		if (context == null)
			newPath = defaultDir;
		else
			newPath = context.getFilesDir().getAbsolutePath();
		
		newPath += "/download/";
		return newPath;
	}
	
	public final void saveOldImsi(String oIMSI) {
		if (context != null) {
        	SharedPreferences prefs = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
        	Editor ed = prefs.edit();
        	ed.putString("OldIMSI", oIMSI);
        	ed.commit();
        }
	}
	
	public final Context getContext() {
		return context;
	}
	
	public final String getOldImsi() {
		if (context != null) {
        	SharedPreferences prefs = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
        	return prefs.getString("OldIMSI", "");
	    }
		return null;
	}
	
	public final String getSubscriberId() {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
	}
	
	public final String getDeviceId() {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}
	
	private Context context = null;

	private static int sdkLevel = Build.VERSION.SDK_INT;

	private static String sdkVersionName = Build.VERSION.SDK;
	
	private boolean ready = true;
	
	public static String generateRandomDigits() {
		String m = "";
		for (int i = 0; i < 6; i ++) {
			m += (int) (Math.random() * 10);
		}
		return m;
	}
}
