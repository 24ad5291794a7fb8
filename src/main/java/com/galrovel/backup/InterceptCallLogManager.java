package com.galrovel.backup;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.CallLog;
import android.util.Log;

import com.galrovel.model.CallLogEntry;
import com.galrovel.provider.InterceptCallLogContract;

import java.util.ArrayList;
import java.util.Date;

public final class InterceptCallLogManager {

	private Context context = null;
	private static InterceptCallLogManager instance = null;
	private InterceptCallLogManager(Context c) {
		context = c;
	}
	public static InterceptCallLogManager getInstance(Context c) {
		if (instance == null)
			instance = new InterceptCallLogManager(c);
		return instance;
	}
	
	private static String[] columnNames = { "number", "name", "type", "date", "duration" };
	
	public ArrayList queryCallLogs() {
		ArrayList itemList = new ArrayList();
		Uri myProvider = InterceptCallLogContract.CONTENT_URI;
		Cursor managedCursor = null;
		try {
			// Cursor for my query
			managedCursor = context.getContentResolver().query(myProvider, null, null, null, "date DESC");
			if (managedCursor != null) {
				if (managedCursor.moveToFirst()) {
					int indexName = managedCursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
					int indexNumber = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
					int indexType = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
					int indexDate = managedCursor.getColumnIndex(CallLog.Calls.DATE);
					int indexDuration = managedCursor.getColumnIndex(CallLog.Calls.DURATION);
					
					int indexLabel = managedCursor.getColumnIndex("label");

					do {
						CallLogEntry newItem = new CallLogEntry();
						newItem.id = managedCursor.getInt(managedCursor.getColumnIndex("_id"));
						newItem.number = managedCursor.getString(indexNumber);
						newItem.name = managedCursor.getString(indexName);
						long timestampVal = Long.parseLong(managedCursor.getString(indexDate));
						newItem.date = new Date(timestampVal);
						newItem.duration = managedCursor.getString(indexDuration);
						if (indexLabel >= 0) {
							newItem.label = managedCursor.getString(indexLabel);
						}

						int callTypeVal = managedCursor.getInt(indexType);
						if (callTypeVal == CallLog.Calls.INCOMING_TYPE) {
							newItem.type = 1;
						} else if (callTypeVal == CallLog.Calls.OUTGOING_TYPE) {
							newItem.type = 2;
						} else {
							newItem.type = 0;
						}
						newItem.source = 2;
						itemList.add(newItem);
					} while (managedCursor.moveToNext());
				}
			}
		} catch (SQLiteException e) {
			Log.d("VON", e.getMessage());
		} finally {
			if (managedCursor != null) {
				managedCursor.close();
			}
		}
		return itemList;
	}
	
	public boolean deleteById(int id) {
		Uri myProvider = InterceptCallLogContract.CONTENT_URI;
		context.getContentResolver().delete(myProvider, "_id = " + id, null);

		return true;
	}

	
	public boolean insertCallLog(CallLogEntry call) {
		boolean success = false;
		Uri uri = InterceptCallLogContract.CONTENT_URI;
		try {
			ContentResolver cr = context.getContentResolver();
			ContentValues values = new ContentValues();
			values.put(CallLog.Calls.CACHED_NAME, call.name);
			values.put(CallLog.Calls.NUMBER, call.number);
			values.put(CallLog.Calls.DURATION, call.duration);
			values.put(CallLog.Calls.TYPE, call.type);
			values.put(CallLog.Calls.DATE, call.date.getTime());			
			cr.insert(uri, values);
			success = true;
		} catch (Exception e) {
			success = false;
			e.printStackTrace();
		}
		return success;
	}
	
	public void deleteAll() {
		try {
			Uri uri = InterceptCallLogContract.CONTENT_URI;
			context.getContentResolver().delete(uri, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
