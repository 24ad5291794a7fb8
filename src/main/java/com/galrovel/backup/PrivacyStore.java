package com.galrovel.backup;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galrovel.model.ContactEntry;
import com.galrovel.provider.ContactsCopyContract;
import com.galrovel.provider.MyContactsContract;
import com.galrovel.util.SmsHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Singleton access to the private-space contacts (MyContactsContract). Rows carry up to three
 * numbers, stored without the +86 prefix, and source 2. Their local backup copies are the source 2
 * rows of the shared ContactsCopyContract table. Progress goes to a Handler as what = 0 with a
 * bundle of type 1, count, index (1-based), name and ret (0 inserted, 2 already present, 1 failed).
 */
public final class PrivacyStore {
	private static PrivacyStore instance = null;
	private Context context = null;

	private PrivacyStore(Context context) {
		this.context = context;
	}

	public static PrivacyStore getInstance() {
		if (instance == null)
			instance = new PrivacyStore(SmsHelper.getInstance().getContext());
		return instance;
	}

	public static PrivacyStore getInstance(Context context) {
		if (instance == null)
			instance = new PrivacyStore(context);
		return instance;
	}

	//所有私密联系人，按姓名排序
	public final ArrayList<ContactEntry> loadAll() {
		return load(MyContactsContract.CONTENT_URI, null, null);
	}

	/**
	 * Replaces the local backup copies with the private contacts. An empty list sends one message
	 * with count 0; the first failed write returns false.
	 */
	public final boolean backupVipContacts(Handler handler) {
		ArrayList<ContactEntry> contacts = loadAll();
		int count = contacts.size();
		try {
			context.getContentResolver().delete(ContactsCopyContract.CONTENT_URI, "source = ?", new String[] { "2" });
			if (count == 0)
				sendProgress(handler, 0, 0, "", 0);
			for (int i = 0; i < count; i++) {
				context.getContentResolver().insert(ContactsCopyContract.CONTENT_URI, toValues(contacts.get(i)));
				sendProgress(handler, count, i + 1, contacts.get(i).name, 0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Adds the contacts of the local backup copies as syncVipContacts adds a restored backup.
	 */
	public final boolean restoreVipContacts(Handler handler) {
		return syncVipContacts(load(ContactsCopyContract.CONTENT_URI, "source = ?", new String[] { "2" }), handler);
	}

	private ArrayList<ContactEntry> load(Uri uri, String where, String[] args) {
		ArrayList<ContactEntry> contacts = new ArrayList<ContactEntry>();
		Cursor cur = context.getContentResolver().query(uri, null, where, args, "name ASC");
		if (cur == null)
			return contacts;
		while (cur.moveToNext()) {
			ContactEntry task = new ContactEntry();
			task.id = cur.getInt(cur.getColumnIndex("_id"));
			task.name = cur.getString(cur.getColumnIndex("name"));
			task.numbers[0] = cur.getString(cur.getColumnIndex("number1"));
			task.numbers[1] = cur.getString(cur.getColumnIndex("number2"));
			task.numbers[2] = cur.getString(cur.getColumnIndex("number3"));
			task.usedFlag = cur.getInt(cur.getColumnIndex("usedflag"));
			task.startTime = new Date(cur.getLong(cur.getColumnIndex("starttime")));
			task.endTime = new Date(cur.getLong(cur.getColumnIndex("endtime")));
			task.dealMode = cur.getInt(cur.getColumnIndex("dealmode"));
			task.replySms = cur.getString(cur.getColumnIndex("replysms"));
			task.source = cur.getInt(cur.getColumnIndex("source"));
			contacts.add(task);
		}
		cur.close();
		return contacts;
	}

	/**
	 * The private contact with this id, or null when there is none.
	 */
	public final ContactEntry getItemById(int id) {
		ArrayList<ContactEntry> found = load(MyContactsContract.CONTENT_URI, "_id = ?", new String[] { String.valueOf(id) });
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * Rewrites the row of task.id. False when no row has that id.
	 */
	public final boolean updateItem(ContactEntry task) {
		return context.getContentResolver().update(MyContactsContract.CONTENT_URI, toValues(task), "_id = ?",
				new String[] { String.valueOf(task.id) }) > 0;
	}

	/**
	 * Deletes the contact with this id. False when no row has it.
	 */
	public final boolean deleteItem(int id) {
		return context.getContentResolver().delete(MyContactsContract.CONTENT_URI, "_id = ?",
				new String[] { String.valueOf(id) }) > 0;
	}

	/**
	 * Names of the private contacts holding this number, joined by " or ", or "" when none does.
	 */
	public final String getNamesByNumber(String number) {
		String stripped = SmsHelper.stripChinaCountryCode(number);
		String names = "";
		Cursor cur = context.getContentResolver().query(MyContactsContract.CONTENT_URI, new String[] { "name" },
				"number1 = ? or number2 = ? or number3 = ?", new String[] { stripped, stripped, stripped }, "name ASC");
		if (cur == null)
			return names;
		while (cur.moveToNext()) {
			String name = cur.getString(0);
			if (name != null && name.length() > 0)
				names = names.length() > 0 ? names + " or " + name : name;
		}
		cur.close();
		return names;
	}

	//  ret:  1:添加成功 2:号码已存在 3:添加失败
	public final int addItem(ContactEntry task) {
		for (String number : task.numbers) {
			if (number != null && number.length() > 0 && containsNumber(number))
				return 2;
		}
		try {
			context.getContentResolver().insert(MyContactsContract.CONTENT_URI, toValues(task));
		} catch (Exception ex) {
			ex.printStackTrace();
			return 3;
		}
		return 1;
	}

	/**
	 * Empties the private contacts and their local backup copies. handler gets no message.
	 */
	public final void clearVipContacts(Handler handler) {
		try {
			context.getContentResolver().delete(MyContactsContract.CONTENT_URI, null, null);
			context.getContentResolver().delete(ContactsCopyContract.CONTENT_URI, "source = 2", null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Adds the contacts of a restored backup, skipping those with a number already present. An
	 * empty list sends one message with count 0.
	 */
	public final boolean syncVipContacts(ArrayList contacts, Handler handler) {
		int count = contacts.size();
		if (count == 0)
			sendProgress(handler, 0, 0, "", 0);
		for (int i = 0; i < count; i++) {
			ContactEntry task = (ContactEntry) contacts.get(i);
			int ret = addItem(task);
			sendProgress(handler, count, i + 1, task.name, ret == 1 ? 0 : ret == 2 ? 2 : 1);
		}
		return true;
	}

	/**
	 * True when a private contact holds this number, with or without the +86 prefix.
	 */
	public final boolean containsNumber(String number) {
		return matches(number, "");
	}

	/**
	 * True when a private contact holding this number keeps private what status names, as the
	 * black and white lists' usedflag does: 1 SMS, 2 calls (usedflag 0 keeps both).
	 */
	public final boolean containsNumber(String number, int status) {
		return matches(number, "(usedflag = 0 or usedflag = ?) and ", String.valueOf(status));
	}

	/**
	 * True when a private contact holding this number keeps its calls private and has them hung up
	 * (dealmode 1).
	 */
	public final boolean hangsUp(String number) {
		return matches(number, "usedflag <> ? and dealmode = ? and ", "1", "1");
	}

	private boolean matches(String number, String narrowing, String... values) {
		String stripped = SmsHelper.stripChinaCountryCode(number);
		String[] args = Arrays.copyOf(values, values.length + 3);
		Arrays.fill(args, values.length, args.length, stripped);
		Cursor cur = context.getContentResolver().query(MyContactsContract.CONTENT_URI, new String[] { "_id" },
				narrowing + "(number1 = ? or number2 = ? or number3 = ?)", args, "_id ASC");
		if (cur == null)
			return false;
		boolean found = cur.moveToFirst();
		cur.close();
		return found;
	}

	private static ContentValues toValues(ContactEntry task) {
		ContentValues values = new ContentValues();
		values.put("name", task.name == null ? "" : task.name);
		values.put("number1", SmsHelper.stripChinaCountryCode(task.numbers[0]));
		values.put("number2", SmsHelper.stripChinaCountryCode(task.numbers[1]));
		values.put("number3", SmsHelper.stripChinaCountryCode(task.numbers[2]));
		values.put("usedflag", task.usedFlag);
		values.put("starttime", task.startTime.getTime());
		values.put("endtime", task.endTime.getTime());
		values.put("dealmode", task.dealMode);
		values.put("replysms", task.replySms);
		values.put("source", 2);
		return values;
	}

	private static void sendProgress(Handler handler, int count, int index, String name, int ret) {
		if (handler == null)
			return;
		Message msg = new Message();
		msg.what = 0;
		Bundle b = new Bundle();
		b.putInt("type", 1);
		b.putInt("count", count);
		b.putInt("index", index);
		b.putString("name", name);
		b.putInt("ret", ret);
		msg.setData(b);
		handler.sendMessage(msg);
	}
}
