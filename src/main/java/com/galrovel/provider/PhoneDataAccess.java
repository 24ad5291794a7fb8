/*
 * Defines the contact-access engine that syncs, saves, lists and deletes phone contacts as RuleSet
 * objects. One shared engine is kept in a static field. createFor replaces that engine for a given
 * Context. getInstance falls back to ContactSyncManager's default when no engine is set.
 * queryPhoneData forwards to whichever engine is current.
 */
package com.galrovel.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.galrovel.model.RuleSet;

import java.util.ArrayList;

/**
 * 说明：电话联系人访问结构定义
 */
public abstract class PhoneDataAccess {
	private static int sdkLevel = 1;
	/**
	 * Build.VERSION.SDK is the API level as a string and is read once, when the class loads.
	 * loadSdkLevel turns it into an int.
	 */
	private static String sdkVersion = Build.VERSION.SDK;
	
	/**
	 * 获取该手机上面的电话联系人列表。
	 * @param cr 系统程序传递过来的ContentResolver对象
	 * @return Cursor 返回电话联系人列表的cursor
	 */
	public static Cursor queryPhoneData(ContentResolver cr)
	{
		return getInstance().queryCursor(cr);
	}
	private static PhoneDataAccess instance = null;
	/**
	 * 为某个APP获取合适的联系人访问引擎
	 * 即营造某个APP工作的SDK环境
	 * @param context
	 * @return
	 */
	public static PhoneDataAccess createFor(Context context)
	{
		// Each call overwrites the shared engine, so the last Context passed here is used by every
		// later static call.
		instance = ContactSyncManager.getInstance(context);
		return instance;
	}
	/**
	 * 获取当前手机的SDKVersion
	 * @return
	 */
	public static int loadSdkLevel()
    {
		Log.d("VON", "SDK_LEVEL_STRING = " + sdkVersion);
		// Integer.parseInt throws NumberFormatException if the string is not a plain number. Every
		// constructor call reaches this line.
		sdkLevel = Integer.parseInt(sdkVersion);
		return sdkLevel;
    }
	/**
	 * 获取一个可用的联系人访问引擎
	 * @return
	 */
	public static PhoneDataAccess getInstance()
	{
		if(instance == null) 
		{
			instance = ContactSyncManager.getDefaultInstance();
		}
		return instance;
	}

    public PhoneDataAccess(Context context){
    	this.context = context;
    	PhoneDataAccess.loadSdkLevel();
    }
    private Context context;
	/**
	 * 同步这些RuleSet数据到本地硬件的电话联系人。
	 * @param rsl 要同步的RuleSet的ArrayList
	 * @return 是否成功
	 */
	abstract public boolean syncRecords(ArrayList<RuleSet> rsl, Handler handler);
	/**
	 * 删除硬件设备上的所有电话联系人
	 * @return 删除的电话联系人数量
	 */
	abstract public int deleteAllContacts();
	
	/**
	 * 查询系统中的联系人
	 * @return
	 */
	abstract public Cursor queryCursor(ContentResolver cr);

	abstract public boolean saveRecord(RuleSet ruleset);

	abstract public ArrayList<RuleSet> getNamesAndMobileNumbers();

	abstract public ArrayList<RuleSet> getAllContacts();
}
