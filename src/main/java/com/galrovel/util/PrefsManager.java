package com.galrovel.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public final class PrefsManager {
	private Context context = null;
	private static PrefsManager instance = null;
	
	private PrefsManager(Context c) {
		context = c;
	}
	
	public static PrefsManager getInstance(Context c) {
		if (instance == null)
			instance = new PrefsManager(c);
		return instance;
	}
	
	public int getInterceptMode() {
		SharedPreferences prefs = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		int val = prefs.getInt("interceptmode", 0);
		return val;
	}
	
	public boolean setInterceptMode(int val) {
		SharedPreferences prefs = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor e = prefs.edit();
		e.putInt("interceptmode", val);
		boolean result = e.commit(); // save changes
		return result;
	}
	
	public int getInterceptCallMode() {
		SharedPreferences prefs = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		int val = prefs.getInt("interceptcallmode", 0);
		return val;
	}
	
	public boolean setInterceptCallMode(int val) {
		SharedPreferences prefs = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor e = prefs.edit();
		e.putInt("interceptcallmode", val);
		boolean result = e.commit(); // save changes
		return result;
	}
	
	public int getInterceptOneCall() {
		SharedPreferences prefs = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		int val = prefs.getInt("interceptonecall", 0);
		return val;
	}
	
	public boolean setInterceptOneCall(int val) {
		SharedPreferences prefs = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor e = prefs.edit();
		e.putInt("interceptonecall", val);
		boolean result = e.commit(); // save changes
		return result;
	}
	
	public int getInterceptAiWhite() {
		SharedPreferences prefs = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		int val = prefs.getInt("interceptaiwhite", 0);
		return val;
	}
	
	public boolean setInterceptAiWhite(int val) {
		SharedPreferences prefs = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor e = prefs.edit();
		e.putInt("interceptaiwhite", val);
		boolean result = e.commit(); // save changes
		return result;
	}
	
	public int getInterceptCallUnread() {
		SharedPreferences prefs = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		int val = prefs.getInt("interceptcallunread", 0);
		return val;
	}
	
	public boolean setInterceptCallUnread(int val) {
		if (val < 0)
			val = 0;
		SharedPreferences prefs = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor e = prefs.edit();
		e.putInt("interceptcallunread", val);
		boolean result = e.commit(); // save changes
		return result;
	}
	
	public int getInterceptSmsUnread() {
		SharedPreferences prefs = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		int val = prefs.getInt("interceptsmsunread", 0);
		return val;
	}
	
	public boolean setInterceptSmsUnread(int val) {
		if (val < 0)
			val = 0;
		SharedPreferences prefs = context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE);
		Editor e = prefs.edit();
		e.putInt("interceptsmsunread", val);
		boolean result = e.commit(); // save changes
		return result;
	}
}
