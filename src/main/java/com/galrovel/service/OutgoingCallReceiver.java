/*
 * Handles the outgoing-call broadcast. It looks up the dialed number in the app's contacts
 * provider and, for a matching private contact, records the call in the app's own call log and
 * starts ListenerService.
 */
package com.galrovel.service;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog;

import com.galrovel.backup.CallLogManager;
import com.galrovel.model.CallLogEntry;
import com.galrovel.provider.MyContactsContract;

import java.util.Date;

/**
 * 说明：拨号意图接收器
 */
public class OutgoingCallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// 如果是去电
				if (intent.getAction().equals(
						Intent.ACTION_NEW_OUTGOING_CALL)) {
					
					// NEW_OUTGOING_CALL is an ordered broadcast, so this stops lower-priority
					// receivers from getting it.
					abortBroadcast();// 拦截外拨电话号码
					
					String phoneNumber = intent.getExtras().getString(
							"android.intent.extra.PHONE_NUMBER");
					
					ContentResolver resolver = context.getContentResolver();
	
					String[] projection = null;
					
					String selection = "number1 = ? or number2 = ? or number3 = ?";
									
					// The same number is bound three times, once for each number column.
					// String.valueOf turns a missing extra into the text "null", so the query then
					// looks for that text.
					String[] selectionArgs = new String[]{String.valueOf(phoneNumber), String.valueOf(phoneNumber), String.valueOf(phoneNumber)};
					
					String sortOrder = null;
					
					Cursor cursor = resolver.query(MyContactsContract.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
					
					// 只记通话设为私密（usedflag不为1，仅短信）的私密联系人
					if(cursor.moveToNext() && cursor.getInt(cursor.getColumnIndex("usedflag")) != 1){
						String name = cursor.getString(cursor.getColumnIndex("name"));
						
						CallLogEntry calllogEntry = new CallLogEntry();
						calllogEntry.name = name; 
						calllogEntry.type = CallLog.Calls.OUTGOING_TYPE;
						calllogEntry.number = phoneNumber;
						calllogEntry.date = new Date();
						CallLogManager.getInstance(context).addCall(calllogEntry);
						
						// 系统挂断后才记下这通电话：由ListenerService在通话记录变化时把它移出，确保其在运行
						context.startService(new Intent(context, ListenerService.class));
						
					}
					// Closed whether or not a matching contact was recorded.
					cursor.close();
				}
	}

}
