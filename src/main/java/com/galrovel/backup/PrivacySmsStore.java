/*
 * Moves SMS between three stores through ContentResolver: the system SMS provider, a private store
 * at MySmsContract.CONTENT_URI, and a copy store at SmsCopyContract.CONTENT_URI, where the source
 * column marks system copies (0) and private copies (2). Backups delete the copy rows of one
 * source and refill them. Recoveries and imports skip each message that isDuplicate finds among
 * the target store's current messages and insert the rest. Bulk operations report progress to a
 * Handler with what 2 and a Bundle of type (0 system, 1 private), count, 1-based index, name and
 * ret (0 inserted, 1 insert failed, 2 duplicate skipped), or one count 0 message when there is
 * nothing to move. Messages use app type numbering, 2 for received and 3 for sent, which getAllSms
 * and insertSms translate at the system boundary.
 */
package com.galrovel.backup;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Telephony;
import android.util.Log;

import com.galrovel.model.SmsConversation;
import com.galrovel.model.ReportEntry;
import com.galrovel.model.SmsMessage2;
import com.galrovel.provider.DatabaseHelper;
import com.galrovel.provider.MySmsContract;
import com.galrovel.provider.PhoneDataAccess;
import com.galrovel.provider.SmsCopyContract;
import com.galrovel.util.SmsHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Built only through the getInstance methods; every method works on the Context captured when the
 * single instance was created.
 */
public final class PrivacySmsStore {
	private Context context = null;
	/**
	 * Shared instance; the first getInstance call decides which Context it keeps.
	 */
	private static PrivacySmsStore instance = null;
	/**
	 * Only the first entry, the root SMS URI covering every folder, is read in this class.
	 */
	private static String[] mSmsUris = { "content://sms/",
			"content://sms/inbox", "content://sms/sent", "content://sms/draft",
			"content://sms/outbox", "content://sms/failed",
			"content://sms/queued" };

	/**
	 * Projection for getAllSms, which looks up the address, body, type, read and date indexes by
	 * name, so those columns must stay in it.
	 */
	private static String[] mSmsColumns = { "_id", "address", "person",
			"body", "read", "type", "date" };

	private static String[] mStorageTypes = { "phone", "sim", "private" };

	private String mAuthority = null;
	// False when the last getAllSms could not read the whole system SMS store.
	private boolean systemSmsRead = false;
	private PrivacySmsStore(Context context) {
		this.context = context;
	}

	/**
	 * Falls back to the Context held by SmsHelper's instance when no instance exists yet.
	 */
	public static PrivacySmsStore getInstance(){
		if (instance == null)
			instance = new PrivacySmsStore(SmsHelper.getInstance().getContext());
		return instance;
	}
	
	/**
	 * The argument is used only on the first call; later calls return the existing instance and
	 * ignore it.
	 */
	public static PrivacySmsStore getInstance(Context from){
		if (instance == null)
			instance = new PrivacySmsStore(from);
		return instance;
	}
	
	/**
	 * Any exception is printed and swallowed, so callers cannot tell whether the delete happened.
	 */
	private static void deleteRecords(Context context, Uri uri, String where) {
		try {
			context.getContentResolver().delete(uri, where, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//有相同的短信 返回true
	//如果恢复来的短信与本地短信内容一致 并且 time一秒内认为是重复的短信  
	private static boolean isDuplicate(SmsMessage2 sms, ArrayList list){
		for (int i = 0; i< list.size(); i++){
			SmsMessage2 msg2 = (SmsMessage2)list.get(i);
			// Dates are truncated to whole seconds before comparing, so 12000 ms and 12999 ms
			// match, but 11999 ms and 12000 ms do not, although they are 1 ms apart; address and
			// type are not compared.
			if (sms.date.getTime()/1000 == msg2.date.getTime()/1000 && sms.body.equals(msg2.body))
				return true;	
		}
		return false;
	}

	/**
	 * Always returns true, even when the delete throws; the exception is only printed.
	 */
	public boolean deleteById(int id) {
		try {
			ContentResolver rsl = context.getContentResolver();
			rsl.delete(MySmsContract.CONTENT_URI, "_id = " + id, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Returns true when at least one private row had its read value set; an id that matches
	 * nothing gives false.
	 */
	public boolean updateReadState(int id, int status) {
		ContentResolver cr = context.getContentResolver();
		ContentValues cv = new ContentValues();
		cv.put("read", Integer.valueOf(status));
		String whereClause = "_id=" + id;
		int rs = cr.update(MySmsContract.CONTENT_URI, cv, whereClause, null);
		return rs != 0;
	}

	/**
	 * Replaces the private backup (copy rows with source 2) with the current private store, newest
	 * first, reporting each copied row with type 1. The handler must be non-null since messages
	 * are sent to it without a check.
	 */
	public boolean backupPrivacySms(Handler handler) {
		// The old copies are deleted before the query, so a null cursor or a failed insert later
		// leaves the copy store with only what this call wrote.
		PrivacySmsStore.deleteRecords(context, SmsCopyContract.CONTENT_URI, "source = 2");
		Cursor cursor = null;
		cursor = this.context.getContentResolver().query(
				MySmsContract.CONTENT_URI, null, null, null, "date DESC");
		if (cursor == null) {
			Log.d("VON", "PrivacySmsBackup failded!");
			return false;
		}
		int index_Address = cursor.getColumnIndex("address");
		int index_body = cursor.getColumnIndex("body");
		int index_date = cursor.getColumnIndex("date");
		int index_name = cursor.getColumnIndex("name");
		int index_type = cursor.getColumnIndex("type");
		int index_read = cursor.getColumnIndex("read");
		String strAddress = null;
		String strBody = null;
		String name = null;
		long longDate = 0;
		int type = 0;
		int read = 0;
		
		int count = cursor.getCount();
		
		int i = 0;
		// An empty store still sends one message with count 0 and index 0, so the receiver can
		// finish.
		if (count == 0){
			Message msg = new Message();
			msg.what = 2;
			Bundle data = new Bundle();
			data.putInt("type", 1);
			data.putInt("count", 0);
			data.putInt("index", 0);
			data.putString("name", "");
			data.putInt("ret", 0);
			msg.setData(data);
			handler.sendMessage(msg);
			cursor.close();
			return true;
		}
		
		if (cursor.moveToFirst()) {
			do {
				strAddress = cursor.getString(index_Address);
				strBody = cursor.getString(index_body);
				longDate = cursor.getLong(index_date);
				name = cursor.getString(index_name);
				type = cursor.getInt(index_type);
				read = cursor.getInt(index_read);
				ContentResolver rsl = null;
				ContentValues values = null;
				Uri uri = SmsCopyContract.CONTENT_URI;
				try {
					rsl = context.getContentResolver();
					values = new ContentValues();
					values.put("address", strAddress);
					values.put("body", strBody);
					values.put("date", Long.valueOf(longDate));
					values.put("name", name);
					values.put("type", type);
					values.put("source", 2);
					values.put("read", read);
					rsl.insert(uri, values);
					// i counts successful copies, so index runs from 1 to count.
					i++;
					Message msg = new Message();
					msg.what = 2;
					Bundle data = new Bundle();
					data.putInt("type", 1);
					data.putInt("count", count);
					data.putInt("index", i);
					data.putString("name", name);
					data.putInt("ret", 0);
					msg.setData(data);
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					cursor.close();
					return false;
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return true;
	}

	/**
	 * Writes one message to the system store, translating app types 2 and 4 to inbox and 3 and 5
	 * to sent. Any other type, and any read value other than 0 or 1, leaves that column out of the
	 * insert. For example, type 3 with read 1 is stored as a read sent message. Returns false only
	 * if the insert throws.
	 */
	public boolean insertSms(SmsMessage2 msg) {
		Uri uri = Uri.parse("content://sms");
		try {
			ContentResolver rsl = context.getContentResolver();
			ContentValues values = new ContentValues();
			values.put("address", msg.address);
			values.put("body", msg.body);
			values.put("date", Long.valueOf(msg.date.getTime()));
			values.put("protocol", Integer.valueOf(0));
			values.put("status", Integer.valueOf(-1));
			if (msg.read == 1) {
				values.put("read", Integer.valueOf(1));
			}else if (msg.read == 0){
				values.put("read", Integer.valueOf(0));
			}
			if(msg.type == 2 || msg.type == 4){
				values.put("type", Telephony.Sms.MESSAGE_TYPE_INBOX);
			}else if (msg.type == 3 || msg.type == 5){
				values.put("type", Telephony.Sms.MESSAGE_TYPE_SENT);
			}
			rsl.insert(uri, values);
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Marks every private message from exactly this address as read; the address is bound as an
	 * argument, and true means at least one row changed.
	 */
	public boolean markReadByAddress(String address) {
		ContentResolver cr = context.getContentResolver();
		ContentValues cv = new ContentValues();
		cv.put("read", Integer.valueOf(1));
		String conditions = "address=?";
		int rs = cr.update(MySmsContract.CONTENT_URI, cv, conditions,
				new String[] { address });
		return rs != 0;
	}

	/**
	 * Imports the given messages into the private store with source 2, reporting type 1, index i+1
	 * and ret 0 or 2. The first failing insert stops the import with false, leaving earlier
	 * inserts in place.
	 */
	public boolean importSms(ArrayList smsList, Handler handler) {
		// Read once before the loop, so messages inserted during this call are not compared with
		// later entries of the same list.
		ArrayList privacyList = getPrivacySmsList();
		int num = smsList.size();
		Uri uri = MySmsContract.CONTENT_URI;
		if (num != 0) {
			for (int i = 0; i < num; i++) {
				SmsMessage2 msg = (SmsMessage2) smsList.get(i);
				if (isDuplicate(msg, privacyList)){
					if (handler != null){
						Message message = new Message();
						message.what = 2;
						Bundle data = new Bundle();
						data.putInt("type", 1);
						data.putInt("count", num);
						data.putInt("index", i+1);
						data.putString("name", msg.name);
						data.putInt("ret", 2);
						message.setData(data);
						handler.sendMessage(message);
					}
				} else{
					try {
						ContentResolver rsl = context.getContentResolver();
						ContentValues values = new ContentValues();
						values.put("address", msg.address);
						values.put("body", msg.body);
						values.put("date", Long.valueOf(msg.date.getTime()));
						values.put("name", msg.name);
						values.put("type", Integer.valueOf(msg.type));
						values.put("source", 2);
						values.put("read", msg.read);
						rsl.insert(uri, values);
						if (handler != null){
							Message message = new Message();
							message.what = 2;
							Bundle data = new Bundle();
							data.putInt("type", 1);
							data.putInt("count", num);
							data.putInt("index", i+1);
							data.putString("name", msg.name);
							data.putInt("ret", 0);
							message.setData(data);
							handler.sendMessage(message);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						return false;
					}
				}
			}
		} else {
			// This branch sends without checking handler, unlike the loop, so a null handler is
			// accepted only when the list is non-empty.
			Message message = new Message();
			message.what = 2;
			Bundle data = new Bundle();
			data.putInt("type", 1);
			data.putInt("count", 0);
			data.putInt("index", 0);
			data.putString("name", "");
			data.putInt("ret", 0);
			message.setData(data);
			handler.sendMessage(message);
		}
		return true;
	}

	/**
	 * Inserts straight into the mysms table through DatabaseHelper and returns the new row id, or
	 * -1 when it cannot be read. The address is stored after SmsHelper.stripChinaCountryCode, and
	 * a missing name is stored as the empty string.
	 */
	public int saveToLocalDb(SmsMessage2 msg) {
		int smsid = -1;
		String name = "";
		if (msg.name != null && msg.name.length() > 0)
			name = msg.name;
		DatabaseHelper dh = new DatabaseHelper(context);
		SQLiteDatabase smsDb = dh.getWritableDatabase();
		// Values are bound so that quotes in the message do not break the statement
		smsDb.execSQL("insert into mysms(name, address, type, body, date, source,read) values(?,?,?,?,?,?,?)",
				new Object[] { name,
						SmsHelper.stripChinaCountryCode(msg.address),
						String.valueOf(msg.type),
						msg.body,
						String.valueOf(msg.date.getTime()),
						"2",
						String.valueOf(msg.read) });
		// last_insert_rowid() belongs to the connection, so it must run on smsDb before close; the
		// query yields that id once per table row, and only the first row is read.
		Cursor c = smsDb.rawQuery("select last_insert_rowid() from mysms",
				new String[0]);
		if (c != null) {
			smsid = c.moveToFirst() ? c
					.getInt(0) : -1;
			c.close();
		}
		smsDb.close();
		return smsid;
	}

	/**
	 * Reads every system message newest first into SmsMessage2 objects with source 0, mapping
	 * inbox to type 2 and sent to type 3; other types and read values keep the SmsMessage2
	 * defaults. A null cursor or an SQLiteException gives an empty list, and systemSmsRead tells
	 * these cases apart from a store that is truly empty.
	 */
	public ArrayList getAllSms() {
		ArrayList sList = new ArrayList();
		systemSmsRead = false;
		Uri uri = Uri.parse(mSmsUris[0]);
		if (mAuthority == null) {
			mAuthority = uri.getAuthority();
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, mSmsColumns,
					null, null, "date desc");
			if (cursor != null) {
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					cursor.getColumnName(i);
				}
				if (cursor.moveToFirst()) {
					int index_Address = cursor.getColumnIndex("address");
					int index_body = cursor.getColumnIndex("body");
					int index_date = cursor.getColumnIndex("date");
					int index_type = cursor.getColumnIndex("type");
					int index_read = cursor.getColumnIndex("read");
					String strAddress = null;
					String strBody = null;
					long longDate = 0L;
					short read = 0;
					short stype = 0;
					do {
						SmsMessage2 sms = new SmsMessage2();
						strAddress = cursor.getString(index_Address);
						strBody = cursor.getString(index_body);
						stype = cursor.getShort(index_type);
						read = cursor.getShort(index_read);
						// The date is parsed from its text form; only SQLiteException is caught,
						// so a NumberFormatException here reaches the caller.
						longDate = Long.parseLong(cursor.getString(index_date));
						sms.address = strAddress;
						sms.body = strBody;
						sms.date = new Date(longDate);
						if (read == 1) {
							sms.read = 1;
						} else if (read == 0) {
							sms.read = 0;
						}
						if (stype == Telephony.Sms.MESSAGE_TYPE_INBOX) {
							sms.type = 2;
						} else if (stype == Telephony.Sms.MESSAGE_TYPE_SENT) {
							sms.type = 3;
						}
						// backupSystemSms calls msg.body.substring on these messages, so null
						// bodies are replaced here.
						if (sms.body == null)
							sms.body = "";
						sms.source = 0;
						sList.add(sms);
					} while (cursor.moveToNext());
				} else {
					Log.d("VON", "there is no sms in Local!");
				}
				cursor.close();
				// Set only after the cursor was fully read, so a null cursor or an SQLiteException
				// leaves it false.
				systemSmsRead = true;
			}
		} catch (SQLiteException sqliteexception) {
			sqliteexception.printStackTrace();
		}
		return sList;
	}

	/**
	 * Returns the private messages whose address equals the argument exactly, in provider order
	 * because no sort is given, built the same way as getPrivacySmsList with source 2.
	 */
	public ArrayList getSmsByAddress(String address) {
		ArrayList privacySms = new ArrayList();
		Uri uri = MySmsContract.CONTENT_URI;
		String whereClause = "address" + "=?";
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, null,
					whereClause, new String[] { address }, null);
			String strname = null;
			String strAddress = null;
			String strBody = null;
			String strDate = null;
			int index_id = 0;
			int index_name = 0;
			int index_Address = 0;
			int index_body = 0;
			int index_date = 0;
			int index_type = 0;
			int index_read = 0;

			if (cursor == null) {
				Log.i("VON", "getPrivacySmsList failed.");
				return privacySms;
			}
			if (cursor.moveToFirst()) {
				index_id = cursor.getColumnIndex("_id");
				index_Address = cursor.getColumnIndex("address");
				index_body = cursor.getColumnIndex("body");
				index_date = cursor.getColumnIndex("date");
				index_name = cursor.getColumnIndex("name");
				index_type = cursor.getColumnIndex("type");
				index_read = cursor.getColumnIndex("read");
				do {
					SmsMessage2 sms = new SmsMessage2();
					int id = cursor.getInt(index_id);
					strname = cursor.getString(index_name);
					strAddress = cursor.getString(index_Address);
					strBody = cursor.getString(index_body);
					strDate = cursor.getString(index_date);
					short type = cursor.getShort(index_type);
					short read = cursor.getShort(index_read);
					sms.id = id;
					sms.name = strname;
					sms.address = strAddress;
					sms.body = strBody;
					sms.date = new Date(Long.parseLong(strDate));
					sms.type = type;
					sms.read = read;
					if (sms.body == null)
						sms.body = "";
					sms.source = 2;
					privacySms.add(sms);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (SQLiteException sqliteexception) {
			Log.i("VON", sqliteexception.getMessage());
		}

		return privacySms;
	}

	/**
	 * Sets the stored type of one private message; returns true when the id matched a row.
	 */
	public boolean updateSmsType(int id, int type) {
		ContentResolver cr = context.getContentResolver();
		ContentValues cv = new ContentValues();
		cv.put("type", Integer.valueOf(type));
		String conditions = "_id=" + id;
		int rs = cr.update(MySmsContract.CONTENT_URI, cv, conditions, null);
		return rs != 0;
	}

	/**
	 * Restores the private backup (copy rows with source 2) into the private store, oldest first.
	 * Each row, whether skipped as a duplicate or inserted, advances the 1-based index. An insert
	 * failure closes the cursor and returns false, leaving earlier inserts in place. The handler
	 * must be non-null.
	 */
	public boolean recoverPrivacySms(Handler handler) {
		String where = "source = 2";
		Uri uri = SmsCopyContract.CONTENT_URI;
		Cursor cursor = null;
		cursor = this.context.getContentResolver().query(uri, null, where, null,"date ASC");
		if (cursor == null) {
			Log.d("VON", "PrivacySmsRecovery failded!");
			return false;
		}
		int index_Address = cursor.getColumnIndex("address");
		int index_body = cursor.getColumnIndex("body");
		int index_date = cursor.getColumnIndex("date");
		int index_name = cursor.getColumnIndex("name");
		int index_type = cursor.getColumnIndex("type");
		int index_read = cursor.getColumnIndex("read");
		
		int i = 0;
		int count = cursor.getCount();
		if (count == 0){
			Message msg = new Message();
			msg.what = 2;
			Bundle data = new Bundle();
			data.putInt("type", 1);
			data.putInt("count", 0);
			data.putInt("index", 0);
			data.putString("name", "");
			data.putInt("ret", 0);
			msg.setData(data);
			handler.sendMessage(msg);
			cursor.close();
			return true;
		}
		
		// Loaded once, after the empty case has returned; rows inserted by this loop are not
		// compared with later backup rows.
		ArrayList list = getPrivacySmsList();
		if (cursor.moveToFirst()) {
			do {
				SmsMessage2 smsmsg = new SmsMessage2();
				smsmsg.address = cursor.getString(index_Address);
				smsmsg.body = cursor.getString(index_body);
				smsmsg.date = new Date(cursor.getLong(index_date));
				smsmsg.name = cursor.getString(index_name);
				smsmsg.type = cursor.getInt(index_type);
				smsmsg.read = cursor.getInt(index_read);
				ContentResolver rsl = null;
				ContentValues values = null;
				Uri u = MySmsContract.CONTENT_URI;
				if(isDuplicate(smsmsg, list)){
					i++;
					Message msg2 = new Message();
					msg2.what = 2;
					Bundle data = new Bundle();
					data.putInt("type", 1);
					data.putInt("count", count);
					data.putInt("index", i);
					data.putString("name", smsmsg.name);
					data.putInt("ret", 2);
					msg2.setData(data);
					handler.sendMessage(msg2);
				} else{
					try {
						rsl = context.getContentResolver();
						values = new ContentValues();
						values.put("address", smsmsg.address);
						values.put("body", smsmsg.body);
						values.put("date", Long.valueOf(smsmsg.date.getTime()));
						values.put("name", smsmsg.name);
						values.put("type", Integer.valueOf(smsmsg.type));
						values.put("source", 2);
						values.put("read", smsmsg.read);
						rsl.insert(u, values);
						i++;
						Message msg2 = new Message();
						msg2.what = 2;
						Bundle data = new Bundle();
						data.putInt("type", 1);
						data.putInt("count", count);
						data.putInt("index", i);
						data.putString("name", smsmsg.name);
						data.putInt("ret", 0);
						msg2.setData(data);
						handler.sendMessage(msg2);
					} catch (Exception e) {
						e.printStackTrace();
						cursor.close();
						return false;
					}
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return true;
	}

	/**
	 * Writes the given messages into the system store through insertSms, skipping those that
	 * isDuplicate finds among the current messages from getAllSms. A failed insert does not stop
	 * the loop; it is reported with ret 1, and the method still returns true.
	 */
	public boolean recoverSystemSms(ArrayList smsList, Handler handler) {
		ArrayList list = getAllSms();
		int count = smsList.size();
		// The empty case sends without checking handler, while the loop checks it before each
		// send.
		if (count == 0){
			Message msg = new Message();
			msg.what = 2;
			Bundle data = new Bundle();
			data.putInt("type", 0);
			data.putInt("count", 0);
			data.putInt("index", 0);
			data.putString("name", "");
			data.putInt("ret", 0);
			msg.setData(data);
			handler.sendMessage(msg);
		}else{
			for (int i = 0; i< count; i++){
				SmsMessage2 msg = (SmsMessage2)smsList.get(i);
				if (isDuplicate(msg, list)){
					if (handler != null){
						Message message = new Message();
						message.what = 2;
						Bundle data = new Bundle();
						data.putInt("type", 0);
						data.putInt("count", count);
						data.putInt("index", i+1);
						data.putString("name", msg.name);
						data.putInt("ret", 2);
						message.setData(data);
						handler.sendMessage(message);
					}
				} else {
					if (insertSms(msg)) {
						if (handler != null) {
							Message message = new Message();
							message.what = 2;
							Bundle data = new Bundle();
							data.putInt("type", 0);
							data.putInt("count", count);
							data.putInt("index", i+1);
							data.putString("name", msg.name);
							data.putInt("ret", 0);
							message.setData(data);
							handler.sendMessage(message);
						}
					} else {
						if (handler != null) {
							Message message = new Message();
							message.what = 2;
							Bundle data = new Bundle();
							data.putInt("type", 0);
							data.putInt("count", count);
							data.putInt("index", i+1);
							data.putString("name", msg.name);
							data.putInt("ret", 1);
							message.setData(data);
							handler.sendMessage(message);
						}
					}
				}	
			}
		}
		return true;
	}

	/**
	 * Reads the whole private store newest first, filling id, name, address, body, date, type and
	 * read and marking each message with source 2. A null cursor gives an empty list, and an
	 * SQLiteException gives the rows collected so far.
	 */
	public ArrayList getPrivacySmsList() {
		ArrayList oSms = new ArrayList();
		Uri uri = MySmsContract.CONTENT_URI;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, null, null,
					null, "date DESC");
			String strname = null;
			String strAddress = null;
			String strBody = null;
			String strDate = null;

			int index_id = 0;
			int index_name = 0;
			int index_Address = 0;
			int index_body = 0;
			int index_date = 0;
			int index_type = 0;
			int index_read = 0;
			if (cursor == null) {
				Log.i("VON", "getPrivacySmsList failed.");
				return oSms;
			}
			if (cursor.moveToFirst()) {
				index_id = cursor.getColumnIndex("_id");
				index_Address = cursor.getColumnIndex("address");
				index_body = cursor.getColumnIndex("body");
				index_date = cursor.getColumnIndex("date");
				index_name = cursor.getColumnIndex("name");
				index_type = cursor.getColumnIndex("type");
				index_read = cursor.getColumnIndex("read");
				do {
					SmsMessage2 sms = new SmsMessage2();
					int id = cursor.getInt(index_id);

					strname = cursor.getString(index_name);
					strAddress = cursor.getString(index_Address);
					strBody = cursor.getString(index_body);
					strDate = cursor.getString(index_date);
					short type = cursor.getShort(index_type);
					short read = cursor.getShort(index_read);
					sms.id = id;
					sms.name = strname;
					sms.address = strAddress;
					sms.body = strBody;
					sms.date = new Date(Long.parseLong(strDate));
					sms.type = type;
					sms.read = read;
					if (sms.body == null)
						sms.body = "";
					sms.source = 2;
					oSms.add(sms);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (SQLiteException sqliteexception) {

			Log.i("VON", sqliteexception.getMessage());
		}
		return oSms;
	}

	/**
	 * Replaces the previous system backup by deleting source 0 copies once the system SMS store is
	 * read; when it cannot be read they stay and false is returned. Rows are stored in app type
	 * numbering as returned by getAllSms.
	 */
	public boolean backupSystemSms(Handler handler) {
		// getAllSms resets and then sets systemSmsRead, so the flag must be checked right after
		// this call and before the old copies are deleted.
		ArrayList list = getAllSms();
		if (!systemSmsRead) {
			return false;
		}
		PrivacySmsStore.deleteRecords(context, SmsCopyContract.CONTENT_URI,
				"source = 0");

		int count = list.size();
		int i = 0;
		if(count != 0){
			for(i=0; i<count;i++){
				SmsMessage2 msg = (SmsMessage2)list.get(i);
				Uri uri = SmsCopyContract.CONTENT_URI;
				try {
					ContentResolver rsl = context.getContentResolver();
					ContentValues values = new ContentValues();
					values.put("address", msg.address);
					values.put("body", msg.body);
					values.put("date", Long.valueOf(msg.date.getTime()));
					values.put("name", msg.name);
					values.put("type", Integer.valueOf(msg.type));
					values.put("source", 0);
					values.put("read",msg.read);
					rsl.insert(uri, values);
					Message message = new Message();
					message.what = 2;
					Bundle data = new Bundle();
					data.putInt("type", 0);
					data.putInt("count", count);
					data.putInt("index", i + 1);
					// The progress name is the first four characters of the body: "Hello there"
					// gives "Hell", and "Hi" stays "Hi".
					String body = msg.body;
					if (body == null)
						body = "";
					int len = body.length();
					if (len > 4) {
						data.putString("name", msg.body.substring(0, 4));
					} else {
						data.putString("name", msg.body.substring(0, len));
					}
					data.putInt("ret", 0);
					message.setData(data);
					handler.sendMessage(message);
				} catch (Exception e) {
					// A failed insert ends the backup with false; the old source 0 copies are
					// already gone, and only the rows inserted so far remain.
					e.printStackTrace();
					return false;
				}
			}
			
			list.clear();
		}else{
			Message message = new Message();
			message.what = 2;
			Bundle data = new Bundle();
			data.putInt("type", 0);
			data.putInt("count", 0);
			data.putInt("index", 0);
			data.putString("name", "");
			data.putInt("ret", 0);
			message.setData(data);
			handler.sendMessage(message);
		}
		return true;
	}

	/**
	 * Removes every private message from exactly this address and always returns true, even when
	 * the delete throws.
	 */
	public boolean deleteByAddress(String address) {

		try {
			ContentResolver rsl = context.getContentResolver();
			rsl.delete(MySmsContract.CONTENT_URI,
					"address = ?", new String[] { address });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Builds one conversation per address in three passes. First it groups the rows by address. Then it
	 * counts all messages of each address into total and unread ones (read == 0) into
	 * unreadCount. Last it replaces contactName with the private-space contact names.
	 */
	public ArrayList getPrivacySmsShowList() {
		ArrayList noteList = new ArrayList();
		Uri uri = MySmsContract.CONTENT_URI;
		try {
			// Closes the selection early so the rows are grouped by address
			String sel = "0==0) GROUP BY (address";
			Cursor cursor = context.getContentResolver().query(uri, null, sel,
					null, "date DESC");
			String strname = null;
			String strAddress = null;
			String strBody = null;
			String strDate = null;

			int index_name = 0;
			int index_Address = 0;
			int index_body = 0;
			int index_date = 0;
			if (cursor == null) {
				Log.i("VON", "getPrivacySmsShowList failed.");
				return noteList;
			}
			if (cursor.moveToFirst()) {
				index_Address = cursor.getColumnIndex("address");
				index_body = cursor.getColumnIndex("body");
				index_date = cursor.getColumnIndex("date");
				index_name = cursor.getColumnIndex("name");
				do {
					SmsConversation note = new SmsConversation();
					strname = cursor.getString(index_name);
					strAddress = cursor.getString(index_Address);
					strBody = cursor.getString(index_body);
					strDate = cursor.getString(index_date);
					note.contactName = strname;
					note.phoneNumber = strAddress;
					note.body = strBody;
					note.date = new Date(Long.parseLong(strDate));
					if (note.body == null)
						note.body = "";
					noteList.add(note);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (SQLiteException sqliteexception) {

			Log.i("VON", sqliteexception.getMessage());
		}

		try {
			// The sort order does not affect the counts; each row only adds to the conversation
			// with the same address.
			String order = "address DESC";
			Cursor cursor = context.getContentResolver().query(uri, null, null,
					null, order);
			String strAddress = null;
			int read = 0;
			int index_Address = 0;
			int index_read = 0;
			int size = 0;
			// Returning here skips the name matching, so conversations keep the names read from
			// the store.
			if (cursor == null) {
				Log.i("VON", "getPrivacySmsShowList failed.");
				return noteList;
			}
			if (cursor.moveToFirst()) {
				index_Address = cursor.getColumnIndex("address");
				index_read = cursor.getColumnIndex("read");
				size = noteList.size();
				do {
					strAddress = cursor.getString(index_Address);
					read = cursor.getInt(index_read);
					// Linear search per row, stopping at the first conversation whose phoneNumber equals the
					// address. Rows whose address has no conversation are not counted.
					for (int i = 0; i < size; i++) {
						if (((SmsConversation) noteList.get(i)).phoneNumber.equals(strAddress)) {
							((SmsConversation) noteList.get(i)).total++;
							if (read == 0) {
								((SmsConversation) noteList.get(i)).unreadCount++;
							}
							break;
						}
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (SQLiteException sqliteexception) {

			Log.i("VON", sqliteexception.getMessage());
		}
		int size = noteList.size();
		// 匹配下姓名
		for (int i = 0; i < size; i++) {
			String number = ((SmsConversation) noteList.get(i)).phoneNumber;
			// Empty numbers keep the name from the store; every other number takes whatever
			// PrivacyStore.getNamesByNumber returns in its place.
			if (number.length() > 0) {
				String names = PrivacyStore.getInstance(context)
						.getNamesByNumber(number);
				((SmsConversation) noteList.get(i)).contactName = names;
			}
		}
		return noteList;
	}

	/**
	 * Restores the system backup (copy rows with source 0) into the system store, oldest first,
	 * via insertSms. Stored types are in app numbering, which insertSms converts back. Insert
	 * failures are reported with ret 1 and the loop continues; false is returned only when the
	 * copy query gives no cursor.
	 */
	public boolean recoverLocalSms(Handler handler) {
		boolean ret = false;
		Uri uri = Uri.parse(mSmsUris[0]);
		if (mAuthority == null) {
			mAuthority = uri.getAuthority();
		}
		Cursor cursor = null;
		cursor = this.context.getContentResolver().query(
				SmsCopyContract.CONTENT_URI, null,
				"source = 0",
				null, "date ASC");
		if (cursor == null) {
			return ret;
		}

		int index_Address = cursor.getColumnIndex("address");
		int index_body = cursor.getColumnIndex("body");
		int index_date = cursor.getColumnIndex("date");
		int index_name = cursor.getColumnIndex("name");
		int index_type = cursor.getColumnIndex("type");
		int index_read = cursor.getColumnIndex("read");
		String address = null;
		String body = null;
		String name = null;
		long longDate = 0L;
		int type = 0;
		int read = 0;
		
		// Read once, so rows inserted by this loop are not compared with later backup rows.
		ArrayList list = getAllSms();
		int i = 0;
		int count = cursor.getCount();
		if(count == 0){
			Message msg = new Message();
			msg.what = 2;
			Bundle data = new Bundle();
			data.putInt("type", 0);
			data.putInt("count", 0);
			data.putInt("index", 0);
			data.putString("name", "");
			data.putInt("ret", 0);
			msg.setData(data);
			handler.sendMessage(msg);
			cursor.close();
			return true;
		}
		if (cursor.moveToFirst()) {
			do {
				address = cursor.getString(index_Address);
				body = cursor.getString(index_body);
				longDate = cursor.getLong(index_date);
				name = cursor.getString(index_name);
				type = cursor.getInt(index_type);
				read = cursor.getInt(index_read);
				SmsMessage2 sms = new SmsMessage2();
				sms.type = type;
				sms.read = read;
				sms.name = name;
				sms.address = address;
				sms.body = body;
				sms.date = new Date(longDate);
				if(isDuplicate(sms,list)){
					i++;
					Message msg2 = new Message();
					msg2.what = 2;
					Bundle data = new Bundle();
					data.putInt("type", 0);
					data.putInt("count", count);
					data.putInt("index", i);
					data.putString("name", name);
					data.putInt("ret", 2);
					msg2.setData(data);
					handler.sendMessage(msg2);
				} else {
					if (insertSms(sms)) {
						i++;
						Message msg2 = new Message();
						msg2.what = 2;
						Bundle data = new Bundle();
						data.putInt("type", 0);
						data.putInt("count", count);
						data.putInt("index", i);
						data.putString("name", name);
						data.putInt("ret", 0);
						msg2.setData(data);
						handler.sendMessage(msg2);
					} else {
						i++;
						Message msg2 = new Message();
						msg2.what = 2;
						Bundle data = new Bundle();
						data.putInt("type", 0);
						data.putInt("count", count);
						data.putInt("index", i);
						data.putString("name", name);
						data.putInt("ret", 1);
						msg2.setData(data);
						handler.sendMessage(msg2);
					}
				}
			} while (cursor.moveToNext());
		} 
	
		cursor.close();
		return true;
	}
	/**
	 * Deletes every message in the system SMS store because no selection is given; returns true
	 * only when the delete call does not throw.
	 */
	public boolean deleteAllSms() {
		boolean ret = false;

		Uri uri = Uri.parse(mSmsUris[0]);
		try {
			context.getContentResolver().delete(uri, null, null);
			ret = true;
		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Empties both the private store and the whole copy store, including system (source 0) and
	 * private (source 2) backups; exceptions are printed and ignored.
	 */
	public void clearAll() {
		try {
			ContentResolver cr = context.getContentResolver();
			Uri uri = MySmsContract.CONTENT_URI;
			cr.delete(uri, null, null);
			uri = SmsCopyContract.CONTENT_URI;
			cr.delete(uri, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds one ReportEntry per distinct sender number from the system store, using the newest
	 * message of each: title is the raw address, content the matching contact name or the empty
	 * string, source the body, and date its time. Returns an empty list when the SMS query gives
	 * no cursor or no rows, and null when anything throws.
	 */
	public final List getConversations() {
		List conversations = new ArrayList();
		List seenNumbers = new ArrayList();
		Cursor contactsCursor = null;
		Cursor smsCursor = null;
		try {
			ContentResolver contentResolver = context.getContentResolver();
			contactsCursor = PhoneDataAccess.queryPhoneData(contentResolver);
			smsCursor = contentResolver.query(Uri.parse("content://sms/"),
					new String[] { "address", "body", "date" }, null, null, "date desc");
			if (smsCursor == null) {
				if (contactsCursor != null) {
					contactsCursor.close();
				}
				return conversations;
			}
			if (!smsCursor.moveToFirst()) {
				smsCursor.close();
				if (contactsCursor != null) {
					contactsCursor.close();
				}
				return conversations;
			}
			int index_Address = smsCursor.getColumnIndex("address");
			int index_Body = smsCursor.getColumnIndex("body");
			int index_Date = smsCursor.getColumnIndex("date");
			String lastAddress = "";
			do {
				ReportEntry entry = new ReportEntry();
				entry.title = smsCursor.getString(index_Address);
				// lastAddress skips runs of the same raw address cheaply; different spellings of
				// one number are caught by seenNumbers after the country code is stripped.
				if (entry.title != null && !lastAddress.equals(entry.title)) {
					SmsHelper.getInstance();
					String number = SmsHelper.stripChinaCountryCode(entry.title);
					// Only the newest message of each number is listed
					if (!seenNumbers.contains(number)) {
						seenNumbers.add(number);
						lastAddress = entry.title;
						entry.content = "";
						// The contacts cursor is rescanned from its first row for each new number;
						// column 0 is read as a number and column 1 as a name, and the first match
						// with a non-null name wins.
						if (contactsCursor != null && contactsCursor.moveToFirst()) {
							do {
								String contactNumber = contactsCursor.getString(0);
								SmsHelper.getInstance();
								if (number.equals(SmsHelper.stripChinaCountryCode(contactNumber))
										&& !contactsCursor.isNull(1)) {
									entry.content = contactsCursor.getString(1);
									break;
								}
							} while (contactsCursor.moveToNext());
						}
						entry.source = smsCursor.getString(index_Body);
						entry.date = new Date(Long.parseLong(smsCursor.getString(index_Date)));
						if (entry.source == null) {
							entry.source = "";
						}
						conversations.add(entry);
					}
				}
			} while (smsCursor.moveToNext());
			smsCursor.close();
			if (contactsCursor != null) {
				contactsCursor.close();
			}
			return conversations;
		} catch (Exception e) {
			if (smsCursor != null) {
				smsCursor.close();
			}
			if (contactsCursor != null) {
				contactsCursor.close();
			}
			e.printStackTrace();
			return null;
		}
	}
}
