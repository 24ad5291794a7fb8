package com.galrovel.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.gsm.SmsManager;
import android.telephony.gsm.SmsMessage;
import android.util.Log;

import com.galrovel.model.SmsMessage2;

import java.util.ArrayList;
import java.util.Date;

public final class LegacySmsHelper extends SmsHelper {

	private static LegacySmsHelper instance = null;

	private LegacySmsHelper(Context c) {
		super(c);
		context = c;
	}

	public static LegacySmsHelper getInstance(Context c) {
		if (instance == null)
			instance = new LegacySmsHelper(c);
		instance.context = c;
		return instance;
	}

	public static LegacySmsHelper getExistingInstance() {
		return instance;
	}
	
	private Context context = null;

	@Override
	public final void sendSms(String destAddr, String text, int id) {
		Intent i1 = new Intent("SENT_SMS_ACTION");
		i1.putExtra("id", id);
		i1.putExtra("phonenum", destAddr);
		i1.putExtra("sms", text);
		Intent i2 = new Intent("SMS_DELIVERED");
		i2.putExtra("id", id);
		i2.putExtra("phonenum", destAddr);
		i2.putExtra("sms", text);

		PendingIntent sentIntent = null;
		PendingIntent deliveryIntent = null;

		sentIntent = PendingIntent.getBroadcast(context, id, i1, PendingIntent.FLAG_UPDATE_CURRENT);
		deliveryIntent = PendingIntent.getBroadcast(context, id, i2, PendingIntent.FLAG_UPDATE_CURRENT);

		SmsManager smsManager = SmsManager.getDefault();

		Log.i("VON", "SENDSMS BIRTHDAY");

		if (text.length() > 70) {
			ArrayList<String> parts = smsManager.divideMessage(text);
			Log.i("VON", parts.size() + " parts:");
			for (String p : parts) {
				Log.i("VON", p);
			}
			ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
			ArrayList<PendingIntent> deliveryIntents = new ArrayList<PendingIntent>();
			for (int i = 0; i < parts.size(); i++) {
				sentIntents.add(sentIntent);
				deliveryIntents.add(deliveryIntent);
			}
			try {
				smsManager.sendMultipartTextMessage(destAddr, null, parts, sentIntents,
						deliveryIntents);
			} catch (NullPointerException npe) {
				Log.e("VON", "mService sendTextMessage NullPointerException");
			}
		} else {
			try {
				smsManager.sendTextMessage(destAddr, null, text, sentIntent,
						deliveryIntent);
			} catch (NullPointerException npe) {
				Log.e("VON", "mService sendTextMessage NullPointerException");
			}
		}
	}

	@Override
	public final SmsMessage2[] parseSmsFromIntent(Intent smsIntent) {
		Object[] pdus = (Object[]) smsIntent.getSerializableExtra("pdus");
		byte[][] pduObjs = new byte[pdus.length][];

		for (int i = 0; i < pdus.length; i++)
			pduObjs[i] = (byte[]) pdus[i];
		byte[][] pdu = new byte[pduObjs.length][];
		int pduCount = pdu.length;
		
		SmsMessage2[] results = new SmsMessage2[pduCount];

		for (int i = 0; i < pduCount; i++) {
			pdu[i] = pduObjs[i];
			SmsMessage msg = SmsMessage.createFromPdu(pdu[i]);
			
			results[i] = new SmsMessage2();
			results[i].name = msg.getDisplayOriginatingAddress();
			results[i].address = msg.getOriginatingAddress(); // phone number
			results[i].body = msg.getMessageBody();
			results[i].date = new Date(msg.getTimestampMillis());
		}
		return results;
	}
}
