/*
 * On boot completion, starts the two background services and then checks whether the SIM has
 * changed since an IMSI was stored. handleSimChange can text a configured hotline. It also reports
 * whether the anti-theft settings require the lock screen, which launchLockScreen opens.
 */
package com.galrovel.service;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrovel.ui.LockScreen;
import com.galrovel.util.AntiTheftPrefs;
import com.galrovel.util.SmsHelper;

/**
 * 说明：开机启动接收器
 */
public class PsBootReceiver extends BroadcastReceiver {
	public static void launchLockScreen(Context context)
	{
		Intent intent = new Intent(context, LockScreen.class);
		// NEW_TASK is needed because the Context may not be an Activity, as is the case in a
		// receiver.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        	e.printStackTrace();
            return;
        } catch (SecurityException e) {
        	e.printStackTrace();
            return;
        }
	}
	/**
	 * Returns true only when a different SIM is present and both anti-theft protection and the SIM
	 * lock are on. No SIM, first use or the same SIM all return false.
	 */
	public static boolean handleSimChange(Context context, boolean sendSafeSms, boolean autoLaunchLockScreen)
	{
	    String oldImsi = SmsHelper.getInstance(context).getOldImsi();
	    String newImsi = SmsHelper.getInstance(context).getSubscriberId();
	    boolean simChanged = false;
	    if(newImsi != null && newImsi.length() > 0){//假如有SIM卡
	        if(oldImsi != null && oldImsi.length() > 0){//假如之前有SIM卡信息存在
	            if(!newImsi.equals(oldImsi)){//则说明SIM卡确实被更换了
	                simChanged = true;
	            }
	        }else{//首次使用，之前没有任何SIM卡的信息存在,则直接保存
	            // Within this method the IMSI is saved only when none was stored before, so a
	            // changed SIM is not recorded here.
	            SmsHelper.getInstance(context).saveOldImsi(newImsi);
	        }
	    }
	    if (simChanged){
	        boolean isSafeOn = AntiTheftPrefs.getInstance(context).isSafeOn();
	        boolean simLock  = AntiTheftPrefs.getInstance(context).isSimLock();
	        // The alert SMS depends only on sendSafeSms and a non-empty hotline number, not on
	        // isSafeOn or simLock.
	        if(sendSafeSms){
    	        String safeNumbner = AntiTheftPrefs.getInstance(context).getSafeHotlineNum();
    	        if(safeNumbner!=null && safeNumbner.length()>0)
    	        {
    	            String msg=AntiTheftPrefs.getInstance(context).getSafeSms();
    	            SmsHelper.getInstance(context).sendSms(safeNumbner, msg,-1);
    	        }
	        }
	        if(isSafeOn && simLock){//防盗保护打开&&SIM锁是打开的
                if(autoLaunchLockScreen)launchLockScreen(context);
                return true;//需要SIM锁
            }
	    }
	    return false;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
		if(action.equals(Intent.ACTION_BOOT_COMPLETED))
		{
			Intent service = new Intent();
			service.setClass(context, ListenerService.class);
			context.startService(service);
			
			Intent calllservice = new Intent();
			calllservice.setClass(context, PsCallService.class);
			context.startService(calllservice);
			handleSimChange(context, true, true);
		}
	}
}
