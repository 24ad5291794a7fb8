/*
 * Background service that watches the system SMS and call-log providers and listens for
 * incoming-SMS and SMS-sent broadcasts, feeding change events into one SmsCallHandler. onCreate
 * registers all four listeners and publishes the instance. onDestroy unregisters them and clears
 * notifications. onStart sends an SMS when the start intent carries type 1 extras. requestRefresh
 * lets other code post a REFRESH message to the same handler.
 */
package com.galrovel.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.CallLog;

import com.galrovel.model.SmsMessage2;
import com.galrovel.util.SmsHelper;

/**
 * 说明：无界面Service<br>
 * 		1、监听系统通话记录、短信记录变化的数据库观察者<br>
 *      2、监听接收和发送成功的动态广播接收者<br>
 */
public class ListenerService extends Service{

	/**
	 * 通过一个静态的实例向外公布实例
	 */
	private static ListenerService instance = null;
	
	/**
	 * Returns the instance that onCreate stored. If this is called before any onCreate has run, it
	 * constructs one here instead.
	 */
	public static ListenerService getInstance(){
		if(instance == null){
			instance = new ListenerService();
		}
		return instance;
	}
	
	private Handler handler = null;
	static NotificationManager notificationManager;
	/**
	 * 短信+来电的record对象(单例)
	 */
	static InterceptNotifier interceptNotifier;
	/**
	 * =======================电话接收有关的参数=======================
	 */
	private CallLogObserver callLogObserver = null;
	private SmsLogObserver smsObserver = null;
	private SmsReceiver incomingSmsReceiver;
	private BroadcastReceiver sentSmsReceiver = new SmsSentReceiver(this);
	
	/**
	 * 向Handler发送刷新消息
	 */
	public final void requestRefresh() {
		// Before onCreate creates the handler this does nothing, so early refresh requests are
		// dropped.
		if(handler!=null)
		{
			handler.sendEmptyMessage(SmsCallHandler.REFRESH);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		 return null;
	}
	
	@Override
	public void onCreate() {	
		final Uri SMS_CONTENT = Uri.parse("content://sms");
		if(handler==null)
		{
			handler = new SmsCallHandler(this);
		}
		if(smsObserver==null)
		{
			smsObserver = new SmsLogObserver(handler);
		}
        this.getContentResolver().registerContentObserver(SMS_CONTENT, true, smsObserver);  
        
        final Uri CALLLOG_CONTENT = CallLog.Calls.CONTENT_URI;
		if(handler==null)
		{
			handler = new SmsCallHandler(this);
		}
		if(callLogObserver==null)
		{
			callLogObserver = new CallLogObserver(handler);
		}
        this.getContentResolver().registerContentObserver(CALLLOG_CONTENT, true, callLogObserver);    
        
        incomingSmsReceiver = new SmsReceiver(this);
        IntentFilter incomingFilter = new IntentFilter();
        incomingFilter.addAction("android.provider.Telephony.SMS_RECEIVED");//指定这是系统发过来的广播信息
        // The receiver is registered from code, so incoming SMS are seen only while this service
        // is alive.
        registerReceiver(incomingSmsReceiver, incomingFilter);
        /**
        * 监听短信发送结果的动态广播接收者
        */
        IntentFilter sentFilter = new IntentFilter();
        sentFilter.addAction("SENT_SMS_ACTION");
        registerReceiver(sentSmsReceiver, sentFilter);
       
        // The field is static so other classes in the package can reach the manager. onDestroy
        // relies on it being set here.
        notificationManager = (NotificationManager)getSystemService(android.app.Service.NOTIFICATION_SERVICE);
        
        interceptNotifier = InterceptNotifier.getInstance();
        
        instance = this;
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
		notificationManager.cancelAll();
		if(callLogObserver!=null)
		    getContentResolver().unregisterContentObserver(callLogObserver);
		if(smsObserver!=null)
		    getContentResolver().unregisterContentObserver(smsObserver);
		if(incomingSmsReceiver!=null)
		    unregisterReceiver(incomingSmsReceiver);
        // sentSmsReceiver is created along with the field, so it is unregistered without the null
        // check the other three need.
        unregisterReceiver(sentSmsReceiver);
    }

    @Override
    public void onStart(Intent intent, int startId) {
    	// Called first so the SmsHelper singleton exists for this application context even when no
    	// extras arrive.
    	SmsHelper.getInstance(getApplicationContext());
    	// The intent can be null when the system restarts the service, so extras are read only if
    	// they are present.
    	Bundle extra = intent != null ? intent.getExtras() : null;
    	if(extra!=null)
    	{
    		int type = extra.getInt("type", 0);
        	if(type == 1)//发送短信
        	{
        		extra = intent.getExtras();
        		SmsMessage2 sms = new SmsMessage2();
        		sms.name	= extra.getString("sms_name");
        		sms.address	= extra.getString("sms_phonenum");
        		sms.body	= extra.getString("sms_body");
        		sms.id		= extra.getInt("sms_id", -1);
        		sms.type	= 6;
        		// Only the address, body and id reach sendSms. The id is -1 when the caller gave
        		// no sms_id.
        		SmsHelper.getInstance(getApplicationContext()).sendSms(sms.address, sms.body, sms.id);
        	}
    	}
    }
}
