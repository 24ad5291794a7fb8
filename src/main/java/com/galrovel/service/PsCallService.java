/*
 * Service that listens to the call state and holds the call-blocking helpers. shouldIntercept
 * decides from the InterceptMode and the PrivacyDataManager lookups whether a number is blocked.
 * handleCallPolicy acts on a RejectReason through the telephony interface obtained from
 * TelephonyUtils. markCallLogRead clears the new flag on missed calls. onCreate registers
 * PhoneCallStateListener and onDestroy removes it.
 */
package com.galrovel.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.provider.CallLog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.galrovel.provider.PrivacyDataManager;
import com.galrovel.util.SmsHelper;
import com.galrovel.util.TelephonyUtils;

public class PsCallService extends Service{
	
	private Handler handler = null;
	TelephonyManager telephonyManager = null;
	private boolean radioOn = true;
	AudioManager audioManager = null;
	private PhoneStateListener callStateListener = null;
	
	public static void markCallLogRead(Context context)
	{
			StringBuilder markSelection = new StringBuilder();
			// With the standard constants this builds "type=3 AND new=1", which selects missed
			// calls not yet seen. The '=' char is joined as text because the left side is already
			// a String.
			markSelection.append(CallLog.Calls.TYPE + '=' + CallLog.Calls.MISSED_TYPE);
			markSelection.append(" AND ");
			markSelection.append(CallLog.Calls.NEW + "=1");
			ContentValues   values = new ContentValues(1);
			values.put(CallLog.Calls.NEW, "0");
			context.getContentResolver().update(CallLog.Calls.CONTENT_URI, values, markSelection.toString(), null);
	}
	/*
	 * number 收到的电话号码
	 * mode 拦截模式：acceptall全部不拦截，interceptall拦截全部，acceptwhite只接受白名单，interceptblack拦截黑名单
	 * */
	public static boolean shouldIntercept(Context context, String number, InterceptMode mode, int usedFlag)
	{
		// Modes are compared with constant.equals, so a null mode matches none of them and falls
		// through to false, meaning no interception.
		if(InterceptMode.acceptall.equals(mode)){
			return false;
		}
		else if(InterceptMode.interceptall.equals(mode)){
			return true;
		}
		else if(InterceptMode.acceptwhite.equals(mode)){
		    // In acceptwhite mode, every number the privacy list does not accept for this usedFlag
		    // is blocked.
		    if(PrivacyDataManager.getInstance(context).isPrivacyNumber(number,usedFlag)) 
				return false;
			else return true;
		}
		else if(InterceptMode.interceptblack.equals(mode)){
			if(PrivacyDataManager.getInstance(context).isBlackNumber(number,usedFlag)) 
				return true;
			else return false;
		}
		return false;
	}
	final boolean handleCallPolicy(RejectReason reason)
	{
		TelephonyUtils.Telephony iTelephony;
		// result never changes, so the method returns false only when the telephony interface
		// cannot be obtained. Failures inside the branches are printed and still yield true.
		boolean result = true;
		try {
			iTelephony = TelephonyUtils.getTelephonyService(telephonyManager);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		if (RejectReason.noring.equals(reason))
		{
			try {
				int tryCount = 0;
				iTelephony.silenceRinger();
				iTelephony.cancelMissedCallsNotification();
				// Silences the ringer again every 100 ms while the phone rings and breaks after
				// the 101st silence. That is at most 100 sleeps, or about ten seconds.
				while(iTelephony.isRinging())
				{
					iTelephony.silenceRinger();
					tryCount++;
					if(tryCount>100)break;
					try {
						Thread.sleep(100);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				iTelephony.cancelMissedCallsNotification();
				// Clears the new flag on missed calls now in the log. The notification is
				// cancelled both before and after the wait.
				markCallLogRead(getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (RejectReason.emptynumber.equals(reason))
		{
			// The remaining four reasons all use this sequence: drop the notification, hang up,
			// then mark missed calls read. A null or unlisted reason does nothing.
			try {
				iTelephony.cancelMissedCallsNotification();
				iTelephony.endCall();
				markCallLogRead(getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (RejectReason.poweroffstate.equals(reason))
		{
			try {
				iTelephony.cancelMissedCallsNotification();
				iTelephony.endCall();
				markCallLogRead(getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (RejectReason.stopstate.equals(reason))
		{
			try {
				iTelephony.cancelMissedCallsNotification();
				iTelephony.endCall();
				markCallLogRead(getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (RejectReason.busy.equals(reason))
		{
			try {
				iTelephony.cancelMissedCallsNotification();
				iTelephony.endCall();
				markCallLogRead(getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		 return null;
	}
	
	@Override
	public void onCreate() {	
	    SmsHelper.getInstance(getApplicationContext());
	    
        telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        callStateListener = new PhoneCallStateListener(this);
        // LISTEN_CALL_STATE makes the listener receive call state changes until onDestroy passes
        // LISTEN_NONE.
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		 
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		try {
			// radioOn stays true if the radio state cannot be read.
			radioOn = TelephonyUtils.getTelephonyService(telephonyManager).isRadioOn();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
    @Override
    public boolean onUnbind(Intent intent) {
        return false;
    }

    @Override
    public void onRebind(Intent intent) {
    }
    
	@Override
    public void onDestroy() {
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
    }
	
    @Override
    public void onStart(Intent intent, int startId) {
        // 确保SmsHelper实例已创建
        SmsHelper.getInstance(getApplicationContext());
    }
}
