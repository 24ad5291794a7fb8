/*
 * Copies call records between the system call log, the app's own call log and a backup table whose
 * rows carry a source value: 0 for copies of the system log, 2 for copies of the app's log. The
 * backup methods delete that source's older rows and then write fresh copies. The restore and
 * recover methods insert only entries that isDuplicate does not find in the target log. Entry
 * types use the internal values 0, 1 and 2, mapped to and from system call log types. Progress
 * goes to a Handler as what=1 messages whose Bundle holds type, count, index, name and ret.
 */
package com.galrovel.backup;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.util.Log;

import com.galrovel.model.CallLogEntry;
import com.galrovel.provider.CallLogCopyContract;
import com.galrovel.provider.MyCallLogContract;
import com.galrovel.util.SmsHelper;

import java.util.ArrayList;
import java.util.Date;

/**
 * Holds one process-wide instance; the Context given to whichever getInstance runs first is used
 * by every later call.
 */
public final class CallLogManager  {
	private static CallLogManager instance = null;
	private Context context = null;
	// False when the last getSystemCalls could not read the whole system log.
	private boolean systemCallsRead = false;
	/**
	 * Projection used by getSystemCalls to read just these six system call log columns.
	 */
	private static String columns[] = {					 
		CallLog.Calls.NUMBER, 
		CallLog.Calls.CACHED_NAME, 
		CallLog.Calls.TYPE, 
		CallLog.Calls.DATE,
		CallLog.Calls.DURATION,
		CallLog.Calls.CACHED_NUMBER_LABEL
	};
	
	// same second and same number
	private static boolean isDuplicate(CallLogEntry cle, ArrayList<CallLogEntry> callLogs) 
	{
		int len = callLogs.size();
		for (int i=0; i<len; ++i) {
			CallLogEntry curr = callLogs.get(i);
			// Dates are compared in whole seconds by integer division: 5999 ms and 5000 ms both
			// give 5 and match, while 5999 and 6000 give 5 and 6 and do not. cle.number must be
			// non-null because equals is called on it. Each check scans the whole list, so
			// restoring n entries against m calls costs n times m comparisons.
			long ts1 = cle.date.getTime()/1000;
			long ts2 = curr.date.getTime()/1000;
			if (ts1==ts2 && cle.number.equals(curr.number)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Deletes rows matching the raw where clause; any exception is printed and swallowed, so
	 * callers carry on as if the delete succeeded.
	 */
	private static void deleteRows(Context context, Uri uri, String extraWhere) 
	{
		try {
			ContentResolver resolver = context.getContentResolver();
			resolver.delete(uri, extraWhere, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private CallLogManager(Context cxt) { 
		context = cxt;
	}		
		
	/**
	 * Takes its Context from SmsHelper when no instance exists yet; once created, the instance is
	 * returned unchanged.
	 */
	public static CallLogManager getInstance() 
	{
		if (instance == null) {			
			Context ctx = SmsHelper.getInstance().getContext();
			instance = new CallLogManager(ctx);
		}
		return instance;
	}
	
	/**
	 * The context argument is used only when no instance exists; later calls return the existing
	 * instance with its first Context.
	 */
	public static CallLogManager getInstance(Context context) 
	{
		if (instance==null) {
			instance = new CallLogManager(context);
		}
		return instance;
	}
	
	/**
	 * The id is concatenated into the where clause, so 7 gives "_id = 7"; the result is true
	 * whatever the delete removes.
	 */
	public final boolean deleteById(int id) {
		Uri uri = MyCallLogContract.CONTENT_URI;
		ContentResolver cr = context.getContentResolver();
		cr.delete(uri, "_id = " + id, null);
		return true;
	}
	
	/**
	 * The number is bound as a selection argument; exceptions are printed and true is returned in
	 * every case.
	 */
	public final boolean deleteByNumber(String number) {
		Uri uri = MyCallLogContract.CONTENT_URI;
		try {
			ContentResolver cr = context.getContentResolver();
			cr.delete(uri, "number = ?", new String[] { number });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Writes name, duration, number, type and the date in milliseconds to the app's own log,
	 * without label or source; a null date throws inside the try, so the method returns false.
	 */
	public final boolean addCall(CallLogEntry cle) {
		Uri uri = MyCallLogContract.CONTENT_URI;
		try {
			ContentResolver cr = context.getContentResolver();
			ContentValues values = new ContentValues();
			values.put("name", cle.name);
			values.put("duration", cle.duration);
			values.put("number", cle.number);	
			values.put("type", cle.type);
			values.put("date", cle.date.getTime());
			cr.insert(uri, values);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Returns false only when building the values or the insert throws; the Uri the insert returns
	 * is not checked.
	 */
	public final boolean insertSystemCall(CallLogEntry cle) {
		boolean result = true;
		Uri uri = CallLog.Calls.CONTENT_URI;
		try {
			ContentResolver cr = context.getContentResolver();
			ContentValues values = new ContentValues();
			values.put(CallLog.Calls.CACHED_NAME, cle.name);
			values.put(CallLog.Calls.DURATION, cle.duration);
			values.put(CallLog.Calls.NUMBER, cle.number);
			values.put(CallLog.Calls.CACHED_NUMBER_LABEL, cle.label);
			// map the entry's type back to the system call log type
			if (cle.type == 1) {
				values.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
			} else if (cle.type == 0) {
				values.put(CallLog.Calls.TYPE, CallLog.Calls.MISSED_TYPE);
			} else if (cle.type == 2) {
				values.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
			}
			// A type other than 0, 1 or 2 leaves TYPE out of the inserted values.
			values.put(CallLog.Calls.DATE, cle.date.getTime());
			cr.insert(uri, values);
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
	
	public final boolean restoreSystemCalls(ArrayList<CallLogEntry> cles, Handler handler) 
	{
		// The system log is read once before the loop, so entries inserted here are not added to
		// it and two matching entries in cles are both inserted.
		ArrayList<CallLogEntry> systemCalls = getSystemCalls();
		
		int len = cles.size();
		// An empty list still sends one message with count and index 0, so the receiver gets a
		// message even with nothing to restore.
		if (len == 0) {
			if (handler != null) {
				Message m = new Message();
				m.what = 1;
				Bundle b = new Bundle();
				b.putInt("type", 0);
				b.putInt("count", 0);
				b.putInt("index", 0);
				b.putString("name", "");
				b.putInt("ret", 0);
				m.setData(b);
				handler.sendMessage(m);
			}
			return true;
		}
		
		for (int i=0; i<len; ++i) {
			
			CallLogEntry cle = cles.get(i);
			// 跳过重复的记录
			if (isDuplicate(cle, systemCalls)) {
				// A duplicate reports ret 2; index is i+1, so the first entry reports 1 of count.
				if (handler != null) {
					Message m = new Message();
					m.what = 1;
					Bundle b = new Bundle();
					b.putInt("type", 0);
					b.putInt("count", len);
					b.putInt("index", i+1);
					b.putString("name", cle.name);
					b.putInt("ret", 2);
					m.setData(b);
					handler.sendMessage(m);
				}
				continue;
			}
			
			// ret 0 follows a successful insert and ret 1 one that insertSystemCall reported
			// failed; the loop continues either way and the method returns true.
			if (insertSystemCall(cle)) {
				if (handler != null) {
					Message m = new Message();
					m.what = 1;
					Bundle b = new Bundle();
					b.putInt("type", 0);
					b.putInt("count", len);
					b.putInt("index", i+1);
					b.putString("name", cle.name);
					b.putInt("ret", 0);
					m.setData(b);
					handler.sendMessage(m);
				}
			} else if (handler != null) {
				Message m = new Message();
				m.what = 1;
				Bundle b = new Bundle();
				b.putInt("type", 0);
				b.putInt("count", len);
				b.putInt("index", i+1);
				b.putString("name", cle.name);
				b.putInt("ret", 1);
				m.setData(b);
				handler.sendMessage(m);
			}
		}
		return true; 
	}
	
	public final boolean backupLocalCalls(Handler handler) 
	{		
		ArrayList<CallLogEntry> systemCalls = getSystemCalls();
		// Returning before the delete keeps the previous backup when the system log could not be
		// read fully.
		if (!systemCallsRead) {
			return false;
		}
		// remove previous local backup
		deleteRows(context, CallLogCopyContract.CONTENT_URI, "source = 0");
		
		int len = systemCalls.size();
		// handler is used without a null check here and in the loop, so this method needs a
		// non-null Handler.
		if (len==0) {
			Message m = new Message();
			m.what = 1;
			Bundle b = new Bundle();
			b.putInt("type", 0);
			b.putInt("count", 0);
			b.putInt("index", 0);
			b.putString("name", "");
			b.putInt("ret", 0);
			m.setData(b);
			handler.sendMessage(m);
			return true;
		}
		
		Uri uri = CallLogCopyContract.CONTENT_URI;
		for (int i=0; i<len; ++i) {
			CallLogEntry item = systemCalls.get(i);
			ContentResolver cr = context.getContentResolver();
			ContentValues values = new ContentValues();
			try {				
				values.put("name", item.name);
				values.put("duration", item.duration);
				values.put("number", item.number);	
				values.put("label", item.label);
				values.put("type", item.type);
				// A null date leaves the date column out rather than throwing.
				if (item.date != null) {
					values.put("date", item.date.getTime());
				}					
				values.put("source", 0);
				cr.insert(uri, values);
				
				Message m = new Message();
				m.what = 1;
				Bundle b = new Bundle();
				b.putInt("type", 0);
				b.putInt("count", len);
				b.putInt("index", i + 1);
				b.putString("name", item.name);
				b.putInt("ret", 0);
				m.setData(b);
				handler.sendMessage(m);
			} catch (Exception e) {
				e.printStackTrace();
				// The first failing insert ends the backup with false; rows already inserted stay,
				// and the old source 0 rows are already gone.
				return false;
			}
		}
		
		systemCalls.clear(); 	
		return true;
	}

	public final boolean backupCallLogs(Handler handler) 
	{		
		// remove previous privacy backup
		deleteRows(context, CallLogCopyContract.CONTENT_URI, "source = 2");
		
		ContentResolver cr = context.getContentResolver();
		final Uri uri = MyCallLogContract.CONTENT_URI;
		// Reads every row of the app's own log, newest first; the old source 2 rows were deleted
		// before this query, so a null cursor leaves no source 2 rows.
		Cursor cursor = cr.query(uri, null, null, null, "date DESC");
		if (cursor == null) {
			Log.d("VON", "PrivacyCallLogBackup failded!");
			return false;
		}
		final Uri uri2 = CallLogCopyContract.CONTENT_URI;		
		
		int count = cursor.getCount();
		if (count==0) {
			Message m = new Message();
			m.what = 1;
			Bundle b = new Bundle();
			b.putInt("type", 1);
			b.putInt("count", 0);
			b.putInt("index", 0);
			b.putString("name", "");
			b.putInt("ret", 0);
			m.setData(b);
			handler.sendMessage(m);
		} else {
			int index = 0;
			if (cursor.moveToFirst()) {
				do {
					
					// Column positions are looked up again for each row; duration is read and
					// copied as a string.
					String name = cursor.getString(cursor.getColumnIndex("name"));
					String label = cursor.getString(cursor.getColumnIndex("label"));
					String duration = cursor.getString(cursor.getColumnIndex("duration"));
					String number = cursor.getString(cursor.getColumnIndex("number"));
					int type = cursor.getInt(cursor.getColumnIndex("type"));
					long date = cursor.getLong(cursor.getColumnIndex("date"));
			
					try {
						ContentResolver cr2;
						cr2 = context.getContentResolver();
						ContentValues values = new ContentValues();
						values.put("name", name);
						values.put("duration", duration);
						values.put("number", number);
						values.put("label", label);
						values.put("type", type);
						values.put("date", date);
						values.put("source", 2);
						cr2.insert(uri2, values);
						// index grows only after a successful insert, so it equals the number of
						// rows copied so far.
						++index;
						Message m = new Message();
						m.what = 1;
						Bundle b = new Bundle();
						b.putInt("type", 1);
						b.putInt("count", count);
						b.putInt("index", index);
						b.putString("name", name);
						b.putInt("ret", 0);
						m.setData(b);
						handler.sendMessage(m);	
					}  catch (Exception e) {
						e.printStackTrace();
						// Closing here matters because returning skips the close at the end.
						cursor.close();
						return false;
					}
				} while (cursor.moveToNext());
			}
		}
		
		cursor.close();
		
		return true;
	}

	
	public final ArrayList<CallLogEntry> getSystemCalls() {
		ArrayList<CallLogEntry> result = new ArrayList<CallLogEntry>();
		// Cleared first so a null cursor or an SQLiteException leaves it false; it becomes true
		// only after every row was read and the cursor closed.
		systemCallsRead = false;
		
		Uri uri = CallLog.Calls.CONTENT_URI;
		
		try {			
			String sortOrder = CallLog.Calls.DATE + " DESC";
			Cursor cursor = context.getContentResolver().query(uri, columns, null, null, sortOrder);
			if (cursor == null) {
				return result;
			}
			
			if (cursor.moveToFirst()) {
				int numberColumnIndex = -1;
				int nameColumnIndex = -1; 
				int dateColumnIndex = -1;  
				int typeColumnIndex = -1;
				int labelColumnIndex = -1;
				int durationColumnIndex = -1;
				numberColumnIndex = cursor.getColumnIndex(CallLog.Calls.NUMBER);
				nameColumnIndex = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
				dateColumnIndex = cursor.getColumnIndex(CallLog.Calls.DATE);
				typeColumnIndex = cursor.getColumnIndex(CallLog.Calls.TYPE);
				labelColumnIndex = cursor.getColumnIndex(CallLog.Calls.CACHED_NUMBER_LABEL);
				durationColumnIndex = cursor.getColumnIndex(CallLog.Calls.DURATION);	
	
				
				do {
					CallLogEntry cle = new CallLogEntry();
					cle.number = cursor.getString(numberColumnIndex);
					cle.name = cursor.getString(nameColumnIndex);
					// The date column is read as text and parsed to milliseconds.
					cle.date = new Date(Long.parseLong(cursor.getString(dateColumnIndex)));
					cle.duration =  cursor.getString(durationColumnIndex);
					if (labelColumnIndex>0)
						cle.label = cursor.getString(labelColumnIndex);
					int type = cursor.getInt(typeColumnIndex);
					// System types map to 1 for incoming, 0 for missed and 2 for outgoing; every
					// other type also becomes 0, which insertSystemCall turns back into the missed
					// type.
					if (type == CallLog.Calls.INCOMING_TYPE) {
						cle.type = 1;
					} else if (type == CallLog.Calls.MISSED_TYPE) {	
						cle.type = 0;
					} else if (type == CallLog.Calls.OUTGOING_TYPE) {
						cle.type = 2;
					} else {
						cle.type = 0;
					}
					
					// Source 0 marks the entry as taken from the system log, the same value
					// backupLocalCalls writes to its backup rows.
					cle.source = 0;
					result.add(cle);
				} while (cursor.moveToNext());
			}
			cursor.close();	
			systemCallsRead = true;
		} catch (SQLiteException e) {
			Log.d("VON", e.getMessage());
		}	
		
		return result;
	}

	
	public final ArrayList<CallLogEntry> getPrivacyCalls() {
		ArrayList<CallLogEntry> result = new ArrayList<CallLogEntry>();
		
		Uri uri = MyCallLogContract.CONTENT_URI;
		try {					
			// CallLog.Calls.DATE is used only as the column name, so the app's own log is sorted
			// by its own date column.
			String sortOrder = CallLog.Calls.DATE + " DESC";
			ContentResolver cr = context.getContentResolver();
			Cursor cursor = cr.query(uri, null, null, null, sortOrder);
			if (cursor == null) {
				return result;
			}			
			if (cursor.moveToFirst()) {
				int numberColumnIndex = -1;
				int nameColumnIndex = -1; 
				int dateColumnIndex = -1;  
				int typeColumnIndex = -1;
				int labelColumnIndex = -1;
				int durationColumnIndex = -1;
				numberColumnIndex = cursor.getColumnIndex("number");
				nameColumnIndex = cursor.getColumnIndex("name");
				dateColumnIndex = cursor.getColumnIndex("date");
				typeColumnIndex = cursor.getColumnIndex("type");
				durationColumnIndex = cursor.getColumnIndex("duration");
				labelColumnIndex = cursor.getColumnIndex("label");		
				do { 
					CallLogEntry cle = new CallLogEntry();
					// _id is read only in this method, so these entries carry the id that
					// deleteById takes.
					cle.id = cursor.getInt(cursor.getColumnIndex("_id"));
					cle.number = cursor.getString(numberColumnIndex);
					cle.name = cursor.getString(nameColumnIndex);
					cle.date = new Date(Long.parseLong(cursor.getString(dateColumnIndex)));
					cle.duration =  cursor.getString(durationColumnIndex);
					if (labelColumnIndex>0)
						cle.label = cursor.getString(labelColumnIndex);
					// The stored type goes through the same system-type mapping as getSystemCalls.
					int type = cursor.getInt(typeColumnIndex);
					if (type == CallLog.Calls.INCOMING_TYPE) {
						cle.type = 1;
					} else if (type == CallLog.Calls.MISSED_TYPE) {	
						cle.type = 0;
					} else if (type == CallLog.Calls.OUTGOING_TYPE) {
						cle.type = 2;
					} else {
						cle.type = 0;
					}
					cle.source = 2;
					result.add(cle);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (SQLiteException e) {
			Log.d("VON", e.getMessage());
		}
		
		// After the cursor is closed, each entry with a non-empty number gets its name from
		// PrivacyStore, replacing the name read from the row.
		int size = result.size();
		for (int i=0; i<size; ++i) {
			String number = result.get(i).number;
			if (number.length()>0) {
				String customName = PrivacyStore.getInstance(context).getNamesByNumber(number);
				result.get(i).name = customName;
			}
		}
		return result;
	}
	
	public final boolean restoreCalls(ArrayList<CallLogEntry> logs, Handler handler) {
		// Duplicates are checked against the app's log as read before the loop, not against
		// entries added during it.
		ArrayList<CallLogEntry> curLogs = getPrivacyCalls();
		int len = logs.size();
		Uri uri = MyCallLogContract.CONTENT_URI;
		if (len == 0) {
			if (handler != null) {
				Message m = new Message();
				m.what = 1;
				Bundle b = new Bundle();
				b.putInt("type", 1);
				b.putInt("count", 0);
				b.putInt("index", 0);
				b.putString("name", "");
				b.putInt("ret", 0);
				m.setData(b);
				handler.sendMessage(m);
				
			}
			return true;
		}
		
		for (int i=0; i<len; ++i) {
			
			CallLogEntry cle = logs.get(i);
			// 跳过重复的记录
			if (isDuplicate(cle, curLogs)) {
				if (handler != null) {
					Message m = new Message();
					m.what = 1;
					Bundle b = new Bundle();
					b.putInt("type", 1);
					b.putInt("count", len);
					b.putInt("index", i+1);
					b.putString("name", cle.name);
					b.putInt("ret", 2);
					m.setData(b);
					handler.sendMessage(m);
				}
				continue;
			}
			
			try {				
				ContentResolver cr;
				cr = context.getContentResolver();
				ContentValues values = new ContentValues();
				values.put("name", cle.name);
				values.put("duration", cle.duration);
				values.put("number", cle.number);	
				values.put("label", cle.label);
				// The type is stored as given, unlike insertSystemCall, which maps it to a system
				// type.
				values.put("type", cle.type);
				values.put("date", cle.date.getTime());
				values.put("source", 2);
				cr.insert(uri, values);
				if (handler != null) {
					Message m = new Message();
					m.what = 1;
					Bundle b = new Bundle();
					b.putInt("type", 1);
					b.putInt("count", len);
					b.putInt("index", i+1);
					b.putString("name", cle.name);
					b.putInt("ret", 0);
					m.setData(b);
					handler.sendMessage(m);
				}
			} catch (Exception e) {
				e.printStackTrace();				
				// A failing insert stops the restore with false; earlier inserts stay and no
				// message is sent for this entry.
				return false;
			}
		}
		return true; 
	}
	
	public final void clearSystemCalls() 
	{
		try {
			ContentResolver resolver = context.getContentResolver();		
			
			Uri uri = CallLog.Calls.CONTENT_URI;
			// A null where clause deletes every row of the system call log.
			resolver.delete(uri, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public final boolean recoverLocalCalls(Handler handler) 
	{
		ContentResolver cr = context.getContentResolver();
		Uri uri = CallLogCopyContract.CONTENT_URI;
		
		// Only source 0 rows, the copies backupLocalCalls wrote, are read, newest first.
		Cursor cursor = cr.query(uri, null, "source = 0", null, "date DESC");
		if (cursor == null) {
			Log.d("VON", "LocalCallLogRecovery failded!");
			return false;
		}	
	
		int numberColumnIndex = -1;
		int nameColumnIndex = -1; 
		int dateColumnIndex = -1;  
		int typeColumnIndex = -1;
		int durationColumnIndex = -1;	
		int labelColumnIndex = -1;	

		numberColumnIndex = cursor.getColumnIndex("number");
		nameColumnIndex = cursor.getColumnIndex("name");
		dateColumnIndex = cursor.getColumnIndex("date");
		typeColumnIndex = cursor.getColumnIndex("type");
		durationColumnIndex = cursor.getColumnIndex("duration");	
		labelColumnIndex = cursor.getColumnIndex("label");
		// The current system log is read once, after the query, for the duplicate checks below.
		ArrayList<CallLogEntry> systemCalls = getSystemCalls();
		
		int count = cursor.getCount();
		// handler must be non-null whenever the cursor is obtained, since both branches send to
		// it.
		if (count == 0) {
			Message m = new Message();
			m.what = 1;
			Bundle b = new Bundle();
			b.putInt("type", 0);
			b.putInt("count", 0);
			b.putInt("index", 0);
			b.putString("name", "");
			b.putInt("ret", 0);
			m.setData(b);
			handler.sendMessage(m);
		} else {	
			int index=0;
			if (cursor.moveToFirst()) {
				do {
					String name = cursor.getString(nameColumnIndex);
					String label = cursor.getString(labelColumnIndex);
					String duration = cursor.getString(durationColumnIndex);
					String number = cursor.getString(numberColumnIndex);
					int type = cursor.getInt(typeColumnIndex);
					// The backup stores the date as milliseconds, read back with getLong, and the
					// internal type, which insertSystemCall maps to a system type.
					long date = cursor.getLong(dateColumnIndex);
					CallLogEntry cle = new CallLogEntry();
					cle.name = name;
					cle.duration = duration;
					cle.date =  new Date(date);
					cle.label = label;
					cle.number = number;
					cle.type = type;
				
					if (isDuplicate(cle, systemCalls)) {
						// index grows in every branch, so it counts rows handled, not rows
						// inserted; ret is 2 for a duplicate, 0 for an insert and 1 for a failed
						// insert.
						++index;
						Message m = new Message();
						m.what = 1;
						Bundle b = new Bundle();
						b.putInt("type", 0);
						b.putInt("count", count);
						b.putInt("index", index);
						b.putString("name", name);
						b.putInt("ret", 2);
						m.setData(b);
						handler.sendMessage(m);
					} 
					else if (insertSystemCall(cle)) {
						++index;
						Message m = new Message();
						m.what = 1;
						Bundle b = new Bundle();
						b.putInt("type", 0);
						b.putInt("count", count);
						b.putInt("index", index);
						b.putString("name", name);
						b.putInt("ret", 0);
						m.setData(b);
						handler.sendMessage(m);	
					} else {	
						++index;
						Message m = new Message();
						m.what = 1;
						Bundle b = new Bundle();
						b.putInt("type", 0);
						b.putInt("count", count);
						b.putInt("index", index);
						b.putString("name", name);
						b.putInt("ret", 1);
						m.setData(b);
						handler.sendMessage(m);	
					}				
				} while (cursor.moveToNext());				
			}
		}	
		cursor.close();	
		// Returns true whenever the cursor was obtained, even if every insert failed.
		return true;
	}	
	
	
	/**
	 * Restores the privacy log from its local backup, the source 2 rows backupCallLogs copied, as
	 * restoreCalls adds entries.
	 */
	public final boolean recoverPrivacyCalls(Handler handler) 
	{
		Cursor cursor = context.getContentResolver().query(CallLogCopyContract.CONTENT_URI, null,
				"source = ?", new String[] { "2" }, "date DESC");
		if (cursor == null) {
			return false;
		}
		ArrayList<CallLogEntry> logs = new ArrayList<CallLogEntry>();
		// A fresh cursor sits before the first row, so moveToNext alone visits every row and
		// visits none when the cursor is empty.
		while (cursor.moveToNext()) {
			CallLogEntry cle = new CallLogEntry();
			cle.name = cursor.getString(cursor.getColumnIndex("name"));
			cle.label = cursor.getString(cursor.getColumnIndex("label"));
			cle.duration = cursor.getString(cursor.getColumnIndex("duration"));
			cle.number = cursor.getString(cursor.getColumnIndex("number"));
			cle.type = cursor.getInt(cursor.getColumnIndex("type"));
			cle.date = new Date(cursor.getLong(cursor.getColumnIndex("date")));
			logs.add(cle);
		}
		cursor.close();
		// Duplicate checks, inserts and the type 1 progress messages all happen in restoreCalls.
		return restoreCalls(logs, handler);
	}
	
	/**
	 * Deletes every row of the app's own log and of the backup table, both sources; an exception
	 * in the first delete skips the second.
	 */
	public final void clearAllCalls() {
		try {
			ContentResolver resolver = context.getContentResolver();		
			Uri uri = MyCallLogContract.CONTENT_URI;
			resolver.delete(uri, null, null);	
			uri = CallLogCopyContract.CONTENT_URI;
			resolver.delete(uri, null, null);	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
}
