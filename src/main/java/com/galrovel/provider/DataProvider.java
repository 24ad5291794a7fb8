/*
 * Exposes eleven SQLite tables through one ContentProvider: call logs, intercepted calls, call-log
 * copies, contacts, contact copies, SMS, SMS copies, intercepted SMS, blacklist, whitelist and
 * JSON contact snapshots. Each table has two URI codes, an odd one for the plural path that
 * addresses the whole table and the even one after it for the singular path plus a numeric row id.
 * Every operation uses the single database that onCreate opens, so onCreate must run before any
 * query, insert, update or delete. Query, update and delete map the code to a table name and add
 * an "_id=" filter for item URIs. Insert accepts only collection URIs. Insert, update and delete
 * call notifyChange on the ContentResolver, and query ties each cursor to its URI with
 * setNotificationUri.
 */
package com.galrovel.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

/** ContentProvider模式（联系人、通话记录、短信、黑白名单等数据表的访问）
 */
public class DataProvider extends ContentProvider {
	
	/**
	 * Log tag, the fully qualified class name, used by the debug message in onCreate.
	 */
	static final String TAG = DataProvider.class.getName();

	/**
	 * 数据库操作助手类实例
	 */
	private DatabaseHelper dbHelper;

	/**
	 * 数据库实例
	 */
	private SQLiteDatabase database;

	/**
	 * UriMatcher类实例
	 */
	private static final UriMatcher URI_MATCHER;

	static {
		// Built once at class load. NO_MATCH makes match() return -1 for unregistered URIs, and
		// every switch below sends -1 to a default branch that throws IllegalArgumentException.
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		// All paths share this one authority. For example, "mycalllogs" (code 1) names the whole
		// table, and "mycalllog/7" (code 2) names row 7. The '#' wildcard matches digits only, so
		// "mycalllog/abc" returns NO_MATCH.
		URI_MATCHER.addURI("com.galrovel.projectprovider", "mycalllogs", 1);
		URI_MATCHER.addURI("com.galrovel.projectprovider", "mycalllog/#", 2);
		URI_MATCHER.addURI("com.galrovel.projectprovider", "calllogcopys", 3);
		URI_MATCHER.addURI("com.galrovel.projectprovider", "calllogcopy/#", 4);
		// The collection path is spelled "mycontactss" with a doubled s, and clients must use it
		// exactly as registered, or match() returns NO_MATCH.
		URI_MATCHER.addURI("com.galrovel.projectprovider", "mycontactss", 5);
		URI_MATCHER.addURI("com.galrovel.projectprovider", "mycontacts/#", 6);
		URI_MATCHER.addURI("com.galrovel.projectprovider", "contactscopys", 7);
		URI_MATCHER.addURI("com.galrovel.projectprovider", "contactscopy/#", 8);
		// Likewise "mysmss" is the collection path and "mysms/#" the row path.
		URI_MATCHER.addURI("com.galrovel.projectprovider", "mysmss", 9);
		URI_MATCHER.addURI("com.galrovel.projectprovider", "mysms/#", 10);
		URI_MATCHER.addURI("com.galrovel.projectprovider", "smscopys", 11);
		URI_MATCHER.addURI("com.galrovel.projectprovider", "smscopy/#", 12);
		URI_MATCHER.addURI("com.galrovel.projectprovider", "blacklists", 13);
		URI_MATCHER.addURI("com.galrovel.projectprovider", "blacklist/#", 14);
		URI_MATCHER.addURI("com.galrovel.projectprovider", "whitelists", 15);
		URI_MATCHER.addURI("com.galrovel.projectprovider", "whitelist/#", 16);
		// Codes 17 and 18 address the table that stores contacts as JSON text, not as separate
		// name and number columns.
		URI_MATCHER.addURI("com.galrovel.projectprovider", "contactsjsoncopys", 17);
		URI_MATCHER.addURI("com.galrovel.projectprovider", "contactsjsoncopy/#", 18);
		// The intercept tables take the last four codes, but the switches list them next to their
		// related tables; the order of case labels has no effect.
		URI_MATCHER.addURI("com.galrovel.projectprovider", "interceptcalllogs", 19);
		URI_MATCHER.addURI("com.galrovel.projectprovider", "interceptcalllog/#", 20);
		URI_MATCHER.addURI("com.galrovel.projectprovider", "interceptsmss", 21);
		URI_MATCHER.addURI("com.galrovel.projectprovider", "interceptsms/#", 22);
	}

	/**
	 * mycalllog表的映射集
	 */
	private static HashMap callLogProjectionMap;
	
	/**
	 * interceptcalllog表的映射集
	 */
	private static HashMap interceptCallLogProjectionMap;

	/**
	 * calllogcopy表的映射集
	 */
	private static HashMap callLogCopyProjectionMap;

	/**
	 * Column maps for mycontacts and contactscopy, filled in the static block below.
	 */
	private static HashMap contactsProjectionMap;
	private static HashMap contactsCopyProjectionMap;

	/**
	 * Column map for mysms.
	 */
	private static HashMap smsProjectionMap;
	
	/**
	 * interceptsms表的映射集
	 */
	private static HashMap interceptSmsProjectionMap;
	
	/**
	 * Column maps for smscopy, blacklist, whitelist and contactsjsoncopy.
	 */
	private static HashMap smsCopyProjectionMap;
	private static HashMap blacklistProjectionMap;
	private static HashMap whitelistProjectionMap;
	private static HashMap contactsJsonCopyProjectionMap;

	static {
		// Each map sends a column name to itself. SQLiteQueryBuilder rejects any projected column
		// that is not a key with IllegalArgumentException, and a null projection selects every
		// value in the map. So a column added to a table cannot be queried here until it is added
		// to its map.
		callLogProjectionMap = new HashMap();
		callLogProjectionMap.put("_id", "_id");
		callLogProjectionMap.put("name", "name");
		callLogProjectionMap.put("label", "label");
		callLogProjectionMap.put("number", "number");
		callLogProjectionMap.put("type", "type");
		callLogProjectionMap.put("date", "date");
		callLogProjectionMap.put("duration", "duration");
		callLogProjectionMap.put("source", "source");
		
		// Same eight columns as the mycalllog map, so the two tables can be read with the same
		// projection.
		interceptCallLogProjectionMap = new HashMap();
		interceptCallLogProjectionMap.put("_id", "_id");
		interceptCallLogProjectionMap.put("name", "name");
		interceptCallLogProjectionMap.put("label", "label");
		interceptCallLogProjectionMap.put("number", "number");
		interceptCallLogProjectionMap.put("type", "type");
		interceptCallLogProjectionMap.put("date", "date");
		interceptCallLogProjectionMap.put("duration", "duration");
		interceptCallLogProjectionMap.put("source", "source");

		// The call-log copy table exposes the same eight columns again.
		callLogCopyProjectionMap = new HashMap();
		callLogCopyProjectionMap.put("_id", "_id");
		callLogCopyProjectionMap.put("name", "name");
		callLogCopyProjectionMap.put("label", "label");
		callLogCopyProjectionMap.put("number", "number");
		callLogCopyProjectionMap.put("type", "type");
		callLogCopyProjectionMap.put("date", "date");
		callLogCopyProjectionMap.put("duration", "duration");
		callLogCopyProjectionMap.put("source", "source");

		// Contacts add dealmode and replysms to the name, three number slots, usedflag and
		// time-window columns.
		contactsProjectionMap = new HashMap();
		contactsProjectionMap.put("_id", "_id");
		contactsProjectionMap.put("name", "name");
		contactsProjectionMap.put("number1", "number1");
		contactsProjectionMap.put("number2", "number2");
		contactsProjectionMap.put("number3", "number3");
		contactsProjectionMap.put("usedflag", "usedflag");
		contactsProjectionMap.put("starttime", "starttime");
		contactsProjectionMap.put("endtime", "endtime");
		contactsProjectionMap.put("dealmode", "dealmode");
		contactsProjectionMap.put("replysms", "replysms");
		contactsProjectionMap.put("source", "source");

		// The contacts copy map mirrors the contacts map key for key.
		contactsCopyProjectionMap = new HashMap();
		contactsCopyProjectionMap.put("_id", "_id");
		contactsCopyProjectionMap.put("name", "name");
		contactsCopyProjectionMap.put("number1", "number1");
		contactsCopyProjectionMap.put("number2", "number2");
		contactsCopyProjectionMap.put("number3", "number3");
		contactsCopyProjectionMap.put("usedflag", "usedflag");
		contactsCopyProjectionMap.put("starttime", "starttime");
		contactsCopyProjectionMap.put("endtime", "endtime");
		contactsCopyProjectionMap.put("dealmode", "dealmode");
		contactsCopyProjectionMap.put("replysms", "replysms");
		contactsCopyProjectionMap.put("source", "source");
		
		// SMS rows are keyed by address and body rather than number; the two other SMS maps below
		// use the same eight columns.
		smsProjectionMap = new HashMap();
		smsProjectionMap.put("_id", "_id");
		smsProjectionMap.put("name", "name");
		smsProjectionMap.put("address", "address");
		smsProjectionMap.put("body", "body");
		smsProjectionMap.put("date", "date");
		smsProjectionMap.put("type", "type");
		smsProjectionMap.put("source", "source");
		smsProjectionMap.put("read", "read");
		
		interceptSmsProjectionMap = new HashMap();
		interceptSmsProjectionMap.put("_id", "_id");
		interceptSmsProjectionMap.put("name", "name");
		interceptSmsProjectionMap.put("address", "address");
		interceptSmsProjectionMap.put("body", "body");
		interceptSmsProjectionMap.put("date", "date");
		interceptSmsProjectionMap.put("type", "type");
		interceptSmsProjectionMap.put("source", "source");
		interceptSmsProjectionMap.put("read", "read");

		smsCopyProjectionMap = new HashMap();
		smsCopyProjectionMap.put("_id", "_id");
		smsCopyProjectionMap.put("name", "name");
		smsCopyProjectionMap.put("address", "address");
		smsCopyProjectionMap.put("body", "body");
		smsCopyProjectionMap.put("date", "date");
		smsCopyProjectionMap.put("type", "type");
		smsCopyProjectionMap.put("source", "source");
		smsCopyProjectionMap.put("read", "read");

		// The blacklist and whitelist maps have nine keys and leave out dealmode and replysms, so
		// projecting those names on a list URI throws.
		blacklistProjectionMap = new HashMap();
		blacklistProjectionMap.put("_id", "_id");
		blacklistProjectionMap.put("name", "name");
		blacklistProjectionMap.put("number1", "number1");
		blacklistProjectionMap.put("number2", "number2");
		blacklistProjectionMap.put("number3", "number3");
		blacklistProjectionMap.put("usedflag", "usedflag");
		blacklistProjectionMap.put("starttime", "starttime");
		blacklistProjectionMap.put("endtime", "endtime");
		blacklistProjectionMap.put("source", "source");

		whitelistProjectionMap = new HashMap();
		whitelistProjectionMap.put("_id", "_id");
		whitelistProjectionMap.put("name", "name");
		whitelistProjectionMap.put("number1", "number1");
		whitelistProjectionMap.put("number2", "number2");
		whitelistProjectionMap.put("number3", "number3");
		whitelistProjectionMap.put("usedflag", "usedflag");
		whitelistProjectionMap.put("starttime", "starttime");
		whitelistProjectionMap.put("endtime", "endtime");
		whitelistProjectionMap.put("source", "source");

		// No name column here, which is why insert passes "json" rather than "name" as the
		// null-column hack for this table.
		contactsJsonCopyProjectionMap = new HashMap();
		contactsJsonCopyProjectionMap.put("_id", "_id");
		contactsJsonCopyProjectionMap.put("json", "json");
		contactsJsonCopyProjectionMap.put("date", "date");
		contactsJsonCopyProjectionMap.put("version", "version");
		contactsJsonCopyProjectionMap.put("source", "source");

	}

	/*
	 * @see android.content.ContentProvider#delete(android.net.Uri,
	 * java.lang.String, java.lang.String[])
	 */
	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		// Number of rows removed, returned to the caller after the notification.
		int count;
		String rowId;
		// Odd codes delete with the caller's where clause as given. Even codes also restrict the
		// delete to the row id taken from the URI.
		switch (URI_MATCHER.match(uri)) {
		case 1:
			count = database.delete("mycalllog", where, whereArgs);
			break;
		case 2:
			// For ".../mycalllog/7", getPathSegments() is ["mycalllog", "7"], so index 1 is the id
			// text. The '#' pattern already guarantees that it is digits.
			rowId = uri.getPathSegments().get(1);
			// The id is always the first condition, and a caller's clause is added in parentheses.
			// For example, id 7 with where "type=?" gives "_id=7 AND (type=?)", and an empty where
			// gives just "_id=7". whereArgs still bind to the caller's '?' marks.
			count = database
					.delete("mycalllog",
							BaseColumns._ID
									+ "="
									+ rowId
									+ (!TextUtils.isEmpty(where) ? " AND ("
											+ where + ')' : ""), whereArgs);
			break;
		// Intercepted call-log rows follow the same table-or-row pattern as mycalllog.
		case 19:
			count = database.delete("interceptcalllog", where, whereArgs);
			break;
		case 20:
			rowId = uri.getPathSegments().get(1);
			count = database
					.delete("interceptcalllog",
							BaseColumns._ID
									+ "="
									+ rowId
									+ (!TextUtils.isEmpty(where) ? " AND ("
											+ where + ')' : ""), whereArgs);
			break;
			
		// Cases 3 to 18 and 21 to 22 repeat that pattern for the other tables; only the table name
		// changes.
		case 3:
			count = database.delete("calllogcopy", where,
					whereArgs);
			break;
		case 4:
			rowId = uri.getPathSegments().get(1);
			count = database
					.delete("calllogcopy",
							BaseColumns._ID
									+ "="
									+ rowId
									+ (!TextUtils.isEmpty(where) ? " AND ("
											+ where + ')' : ""), whereArgs);
			break;

		case 5:
			count = database.delete("mycontacts", where, whereArgs);
			break;
		case 6:
			rowId = uri.getPathSegments().get(1);
			count = database
					.delete("mycontacts",
							BaseColumns._ID
									+ "="
									+ rowId
									+ (!TextUtils.isEmpty(where) ? " AND ("
											+ where + ')' : ""), whereArgs);
			break;
		case 7:
			count = database.delete("contactscopy", where, whereArgs);
			break;
		case 8:
			rowId = uri.getPathSegments().get(1);
			count = database
					.delete("contactscopy",
							BaseColumns._ID
									+ "="
									+ rowId
									+ (!TextUtils.isEmpty(where) ? " AND ("
											+ where + ')' : ""), whereArgs);
			break;

		case 9:
			count = database.delete("mysms", where, whereArgs);
			break;
		case 10:
			rowId = uri.getPathSegments().get(1);
			count = database
					.delete("mysms",
							BaseColumns._ID
									+ "="
									+ rowId
									+ (!TextUtils.isEmpty(where) ? " AND ("
											+ where + ')' : ""), whereArgs);
			break;
		case 11:
			count = database.delete("smscopy", where, whereArgs);
			break;
		case 12:
			rowId = uri.getPathSegments().get(1);
			count = database
					.delete("smscopy",
							BaseColumns._ID
									+ "="
									+ rowId
									+ (!TextUtils.isEmpty(where) ? " AND ("
											+ where + ')' : ""), whereArgs);
			break;

		case 13:
			count = database.delete("blacklist", where, whereArgs);
			break;
		case 14:
			rowId = uri.getPathSegments().get(1);
			count = database
					.delete("blacklist",
							BaseColumns._ID
									+ "="
									+ rowId
									+ (!TextUtils.isEmpty(where) ? " AND ("
											+ where + ')' : ""), whereArgs);
			break;
		case 15:
			count = database.delete("whitelist", where, whereArgs);
			break;
		case 16:
			rowId = uri.getPathSegments().get(1);
			count = database
					.delete("whitelist",
							BaseColumns._ID
									+ "="
									+ rowId
									+ (!TextUtils.isEmpty(where) ? " AND ("
											+ where + ')' : ""), whereArgs);
			break;

		// Rows in the JSON snapshot table are removed the same way, by where clause or by the id
		// in the path.
		case 17:
			count = database.delete("contactsjsoncopy", where,
					whereArgs);
			break;
		case 18:
			rowId = uri.getPathSegments().get(1);
			count = database
					.delete("contactsjsoncopy",
							BaseColumns._ID
									+ "="
									+ rowId
									+ (!TextUtils.isEmpty(where) ? " AND ("
											+ where + ')' : ""), whereArgs);
			break;

		case 21:
			count = database.delete("interceptsms", where, whereArgs);
			break;
		case 22:
			rowId = uri.getPathSegments().get(1);
			count = database
					.delete("interceptsms",
							BaseColumns._ID
									+ "="
									+ rowId
									+ (!TextUtils.isEmpty(where) ? " AND ("
											+ where + ')' : ""), whereArgs);
			break;

		// Reached for NO_MATCH and any code not listed, before anything is deleted or notified.
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Notifies the URI exactly as the caller passed it, whether it names a table or a row, and
		// even when count is 0.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/*
	 * @see android.content.ContentProvider#getType(android.net.Uri)
	 */
	@Override
	public String getType(Uri uri) {
		// The empty default is never returned, because every case assigns a type and the default
		// throws.
		String mime = "";
		switch (URI_MATCHER.match(uri)) {
		
		// Collection codes get the "vnd.android.cursor.dir/" prefix and item codes
		// "vnd.android.cursor.item/"; the subtype after the slash is shared by each pair.
		case 1:
			mime = "vnd.android.cursor.dir/calls";
			break;
		case 2:
			mime = "vnd.android.cursor.item/calls";
			break;
		case 19:
			mime = "vnd.android.cursor.dir/interceptcalls";
			break;
		case 20:
			mime = "vnd.android.cursor.item/interceptcalls";
			break;
		case 3:
			mime = "vnd.android.cursor.dir/callscopy";
			break;
		case 4:
			mime = "vnd.android.cursor.item/callscopy";
			break;

		case 5:
			mime = "vnd.android.cursor.dir/contact";
			break;
		case 6:
			mime = "vnd.android.cursor.item/contact";
			break;
		case 7:
			mime = "vnd.android.cursor.dir/contactcopy";
			break;
		case 8:
			mime = "vnd.android.cursor.item/contactcopy";
			break;

		// The mysms pair reports subtype "sms", and smscopy and interceptsms have their own
		// subtypes below.
		case 9:
			mime = "vnd.android.cursor.dir/sms";
			break;
		case 10:
			mime = "vnd.android.cursor.item/sms";
			break;
			
		case 21:
			mime = "vnd.android.cursor.dir/interceptsms";
			break;
		case 22:
			mime = "vnd.android.cursor.item/interceptsms";
			break;
			
		case 11:
			mime = "vnd.android.cursor.dir/smscopy";
			break;
		case 12:
			mime = "vnd.android.cursor.item/smscopy";
			break;

		case 13:
			mime = "vnd.android.cursor.dir/blacklist";
			break;
		case 14:
			mime = "vnd.android.cursor.item/blacklist";
			break;
		case 15:
			mime = "vnd.android.cursor.dir/whitelist";
			break;
		case 16:
			mime = "vnd.android.cursor.item/whitelist";
			break;

		case 17:
			mime = "vnd.android.cursor.dir/contactsjson";
			break;
		case 18:
			mime = "vnd.android.cursor.item/contactsjson";
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return mime;
	}

	/*
	 * @see android.content.ContentProvider#insert(android.net.Uri,
	 * android.content.ContentValues)
	 */
	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		
		// Holds the id from SQLiteDatabase.insert, which is -1 when the insert fails.
		long rowId = 0;
		ContentValues values;
		// Builds a new set from the caller's values, and a null argument becomes an empty set, so
		// the insert calls below always get a non-null ContentValues.
		if (initialValues != null) {
			values = new ContentValues(initialValues);
		} else {
			values = new ContentValues();
		}

		// Only the odd collection codes have cases. An item URI such as "mycalllog/7" falls to
		// default and throws rather than inserting.
		switch (URI_MATCHER.match(uri)) {		
		case 1:
			// The "name" argument is the null-column hack. If values is empty, SQLite cannot
			// insert a row with no columns, so a NULL name is inserted instead.
			rowId = database.insert("mycalllog",
					"name", values);
			// Only a positive id counts as success. The new row URI is CONTENT_URI from the
			// matching contract with the id appended, for example id 12 gives CONTENT_URI followed
			// by "/12", and it is notified and returned.
			if (rowId > 0) {
				Uri myCallLogUri = ContentUris.withAppendedId(
						MyCallLogContract.CONTENT_URI, rowId);
				getContext().getContentResolver().notifyChange(myCallLogUri,
						null);
				return myCallLogUri;
			}
			// A failed insert breaks out without notifying and ends in the null return below.
			break;
		case 19:
			rowId = database.insert("interceptcalllog",
					"name", values);
			if (rowId > 0) {
				Uri interceptCallLogUri = ContentUris.withAppendedId(
						InterceptCallLogContract.CONTENT_URI, rowId);
				getContext().getContentResolver().notifyChange(interceptCallLogUri,
						null);
				return interceptCallLogUri;
			}
			break;
		case 3:
			rowId = database.insert("calllogcopy",
					"name", values);
			if (rowId > 0) {
				Uri callLogCopyUri = ContentUris.withAppendedId(
						CallLogCopyContract.CONTENT_URI, rowId);
				getContext().getContentResolver().notifyChange(callLogCopyUri,
						null);
				return callLogCopyUri;
			}
			break;

		// Contacts, SMS, list and copy tables repeat the insert, notify and return steps with
		// their own contract URI.
		case 5:
			rowId = database.insert("mycontacts",
					"name", values);
			if (rowId > 0) {
				Uri myContactsUri = ContentUris.withAppendedId(
						MyContactsContract.CONTENT_URI, rowId);
				getContext().getContentResolver().notifyChange(myContactsUri,
						null);
				return myContactsUri;
			}
			break;
		case 7:
			rowId = database.insert("contactscopy",
					"name", values);
			if (rowId > 0) {
				Uri contactscopyUri = ContentUris.withAppendedId(
						ContactsCopyContract.CONTENT_URI, rowId);
				getContext().getContentResolver().notifyChange(contactscopyUri,
						null);
				return contactscopyUri;
			}
			break;

		case 9:
			rowId = database.insert("mysms", "name",
					values);
			if (rowId > 0) {
				Uri mySmsUri = ContentUris.withAppendedId(
						MySmsContract.CONTENT_URI, rowId);
				getContext().getContentResolver().notifyChange(mySmsUri, null);
				return mySmsUri;
			}
			break;
		case 11:
			rowId = database.insert("smscopy", "name",
					values);
			if (rowId > 0) {
				Uri smsCopyUri = ContentUris.withAppendedId(
						SmsCopyContract.CONTENT_URI, rowId);
				getContext().getContentResolver().notifyChange(smsCopyUri, null);
				return smsCopyUri;
			}
			break;

		case 13:
			rowId = database.insert("blacklist",
					"name", values);
			if (rowId > 0) {
				Uri blacklistUri = ContentUris.withAppendedId(
						BlacklistContract.CONTENT_URI, rowId);
				getContext().getContentResolver().notifyChange(blacklistUri,
						null);
				return blacklistUri;
			}
			break;
		case 15:
			rowId = database.insert("whitelist",
					"name", values);
			if (rowId > 0) {
				Uri whitelistUri = ContentUris.withAppendedId(
						WhitelistContract.CONTENT_URI, rowId);
				getContext().getContentResolver().notifyChange(whitelistUri,
						null);
				return whitelistUri;
			}
			break;

		case 17:
			// Uses "json" as the null-column hack because this map has no name column.
			rowId = database.insert("contactsjsoncopy",
					"json", values);
			if (rowId > 0) {
				Uri contactsjsoncopyUri = ContentUris.withAppendedId(
						ContactsJsonCopyContract.CONTENT_URI, rowId);
				getContext().getContentResolver().notifyChange(
						contactsjsoncopyUri, null);
				return contactsjsoncopyUri;
			}
			break;
		case 21:
			rowId = database.insert("interceptsms", "name",
					values);
			if (rowId > 0) {
				Uri interceptSmsUri = ContentUris.withAppendedId(
						InterceptSmsContract.CONTENT_URI, rowId);
				getContext().getContentResolver().notifyChange(interceptSmsUri, null);
				return interceptSmsUri;
			}
			break;
		// Unregistered URIs and item URIs both end here.
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);

		}

		// 插入失败
		return null;
	}

	/*
	 * @see android.content.ContentProvider#onCreate()
	 */
	@Override
	public boolean onCreate() {
		// The helper is kept in a field, and the one writable database it returns is shared by
		// every later call.
		dbHelper = new DatabaseHelper(getContext());
		// The database is opened here, at provider creation, not on first use.
		database = dbHelper.getWritableDatabase();
		Log.d(TAG, "=========================>DBOpenHelper onCreate()");
		// Returning false tells the framework the provider failed to start.
		return database == null ? false : true;
	}

	/*
	 * @see android.content.ContentProvider#query(android.net.Uri,
	 * java.lang.String[], java.lang.String, java.lang.String[],
	 * java.lang.String)
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		
		String orderBy;
		// A new builder per call, so the table, map and id filter of one request never leak into
		// another.
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		switch (URI_MATCHER.match(uri)) {
		// Collection codes set only the table and column map; item codes also add an id filter.
		case 1:
			qb.setTables("mycalllog");
			qb.setProjectionMap(callLogProjectionMap);
			// Call logs default to newest first when sortOrder is null or empty.
			orderBy = TextUtils.isEmpty(sortOrder) ? "date DESC" : sortOrder;
			break;
		case 2:	
			qb.setTables("mycalllog");
			qb.setProjectionMap(callLogProjectionMap);
			// appendWhere is combined with the caller's selection. For row 7 with selection
			// "type=?", the builder produces "(_id=7) AND (type=?)".
			qb.appendWhere(BaseColumns._ID + "=" + uri.getPathSegments().get(1));
			orderBy = TextUtils.isEmpty(sortOrder) ? "date DESC" : sortOrder;
			break;
			
		case 19:
			qb.setTables("interceptcalllog");
			qb.setProjectionMap(interceptCallLogProjectionMap);
			orderBy = TextUtils.isEmpty(sortOrder) ? "date DESC" : sortOrder;
			break;
		case 20:	
			qb.setTables("interceptcalllog");
			qb.setProjectionMap(interceptCallLogProjectionMap);
			qb.appendWhere(BaseColumns._ID + "=" + uri.getPathSegments().get(1));
			orderBy = TextUtils.isEmpty(sortOrder) ? "date DESC" : sortOrder;
			break;
			
		case 3:
			qb.setTables("calllogcopy");
			qb.setProjectionMap(callLogCopyProjectionMap);
			orderBy = TextUtils.isEmpty(sortOrder) ? "date DESC" : sortOrder;
			break;
		case 4:
			qb.setTables("calllogcopy");
			qb.setProjectionMap(callLogCopyProjectionMap);
			qb.appendWhere(BaseColumns._ID + "=" + uri.getPathSegments().get(1));
			orderBy = TextUtils.isEmpty(sortOrder) ? "date DESC" : sortOrder;
			break;

		case 5:
			qb.setTables("mycontacts");
			qb.setProjectionMap(contactsProjectionMap);
			// Contacts, blacklist and whitelist default to reverse name order rather than date.
			orderBy = TextUtils.isEmpty(sortOrder) ? "name DESC" : sortOrder;
			break;
		case 6:
			qb.setTables("mycontacts");
			qb.setProjectionMap(contactsProjectionMap);
			qb.appendWhere(BaseColumns._ID + "=" + uri.getPathSegments().get(1));
			orderBy = TextUtils.isEmpty(sortOrder) ? "name DESC" : sortOrder;
			break;
		case 7:
			qb.setTables("contactscopy");
			qb.setProjectionMap(contactsCopyProjectionMap);
			orderBy = TextUtils.isEmpty(sortOrder) ? "name DESC" : sortOrder;
			break;
		case 8:
			qb.setTables("contactscopy");
			qb.setProjectionMap(contactsCopyProjectionMap);
			qb.appendWhere(BaseColumns._ID + "=" + uri.getPathSegments().get(1));
			orderBy = TextUtils.isEmpty(sortOrder) ? "name DESC" : sortOrder;
			break;

		case 9:
			qb.setTables("mysms");
			qb.setProjectionMap(smsProjectionMap);
			// mysms has no default order. A null orderBy leaves out ORDER BY, so SQLite returns
			// rows in no guaranteed order.
			orderBy = TextUtils.isEmpty(sortOrder) ? null : sortOrder;
			break;
		case 10:
			qb.setTables("mysms");
			qb.setProjectionMap(smsProjectionMap);
			qb.appendWhere(BaseColumns._ID + "=" + uri.getPathSegments().get(1));
			orderBy = TextUtils.isEmpty(sortOrder) ? null : sortOrder;
			break;
		case 11:
			qb.setTables("smscopy");
			qb.setProjectionMap(smsCopyProjectionMap);
			// SMS copies and intercepted SMS default to newest first, unlike mysms.
			orderBy = TextUtils.isEmpty(sortOrder) ? "date DESC" : sortOrder;
			break;
		case 12:
			qb.setTables("smscopy");
			qb.setProjectionMap(smsCopyProjectionMap);
			qb.appendWhere(BaseColumns._ID + "=" + uri.getPathSegments().get(1));
			orderBy = TextUtils.isEmpty(sortOrder) ? "date DESC" : sortOrder;
			break;
			
		case 21:
			qb.setTables("interceptsms");
			qb.setProjectionMap(interceptSmsProjectionMap);
			orderBy = TextUtils.isEmpty(sortOrder) ? "date DESC" : sortOrder;
			break;
		case 22:
			qb.setTables("interceptsms");
			qb.setProjectionMap(interceptSmsProjectionMap);
			qb.appendWhere(BaseColumns._ID + "=" + uri.getPathSegments().get(1));
			orderBy = TextUtils.isEmpty(sortOrder) ? "date DESC" : sortOrder;
			break;

		case 13:
			qb.setTables("blacklist");
			qb.setProjectionMap(blacklistProjectionMap);
			orderBy = TextUtils.isEmpty(sortOrder) ? "name DESC" : sortOrder;
			break;
		case 14:
			qb.setTables("blacklist");
			qb.setProjectionMap(blacklistProjectionMap);
			qb.appendWhere(BaseColumns._ID + "=" + uri.getPathSegments().get(1));
			orderBy = TextUtils.isEmpty(sortOrder) ? "name DESC" : sortOrder;
			break;
		case 15:
			qb.setTables("whitelist");
			qb.setProjectionMap(whitelistProjectionMap);
			orderBy = TextUtils.isEmpty(sortOrder) ? "name DESC" : sortOrder;
			break;
		case 16:
			qb.setTables("whitelist");
			qb.setProjectionMap(whitelistProjectionMap);
			qb.appendWhere(BaseColumns._ID + "=" + uri.getPathSegments().get(1));
			orderBy = TextUtils.isEmpty(sortOrder) ? "name DESC" : sortOrder;
			break;

		case 17:
			qb.setTables("contactsjsoncopy");
			qb.setProjectionMap(contactsJsonCopyProjectionMap);
			// JSON snapshots default to newest date first.
			orderBy = TextUtils.isEmpty(sortOrder) ? "date DESC" : sortOrder;
			break;
		case 18:
			qb.setTables("contactsjsoncopy");
			qb.setProjectionMap(contactsJsonCopyProjectionMap);
			qb.appendWhere(BaseColumns._ID + "=" + uri.getPathSegments().get(1));
			orderBy = TextUtils.isEmpty(sortOrder) ? "date DESC" : sortOrder;
			break;

		default:
			// Thrown before any query runs, so an unknown URI never reaches the database.
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// No GROUP BY or HAVING is applied. Only the projection, selection and order vary.
		Cursor cursor = qb.query(database, projection, selection, selectionArgs,
				null, null, orderBy);
		// Registers the cursor on the request URI, so a cursor for this exact URI refreshes when a
		// later change is notified on it.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	/*
	 * @see android.content.ContentProvider#update(android.net.Uri,
	 * android.content.ContentValues, java.lang.String, java.lang.String[])
	 */
	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		// Number of rows changed, as reported by SQLiteDatabase.update.
		int count;
		String rowId;
		// Same dispatch as delete: odd codes use the caller's clause, and even codes prefix "_id="
		// plus the row id.
		switch (URI_MATCHER.match(uri)) {
		case 1:
			// values may set any column of the table. There is no column map on writes, unlike in
			// query.
			count = database
					.update("mycalllog", values, where, whereArgs);
			break;
		case 2:
			rowId = uri.getPathSegments().get(1);
			// Row 3 with where "read=?" becomes "_id=3 AND (read=?)"; with no where clause, only
			// "_id=3" is used.
			count = database.update("mycalllog", values,
					BaseColumns._ID
							+ "="
							+ rowId
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), whereArgs);
			break;
			
		// Intercepted call-log updates follow the same table-or-row pattern.
		case 19:
			count = database
					.update("interceptcalllog", values, where, whereArgs);
			break;
		case 20:
			rowId = uri.getPathSegments().get(1);
			count = database.update("interceptcalllog", values,
					BaseColumns._ID
							+ "="
							+ rowId
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), whereArgs);
			break;
			
		case 3:
			count = database.update("calllogcopy", values,
					where, whereArgs);
			break;
		case 4:
			rowId = uri.getPathSegments().get(1);
			count = database.update("calllogcopy", values,
					BaseColumns._ID
							+ "="
							+ rowId
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), whereArgs);
			break;

		case 5:
			count = database.update("mycontacts", values, where,
					whereArgs);
			break;
		case 6:
			rowId = uri.getPathSegments().get(1);
			count = database.update("mycontacts", values,
					BaseColumns._ID
							+ "="
							+ rowId
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), whereArgs);
			break;
		case 7:
			count = database.update("contactscopy", values,
					where, whereArgs);
			break;
		case 8:
			rowId = uri.getPathSegments().get(1);
			count = database.update("contactscopy", values,
					BaseColumns._ID
							+ "="
							+ rowId
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), whereArgs);
			break;

		// SMS tables update the same way; only the table name differs.
		case 9:
			count = database.update("mysms", values, where,
					whereArgs);
			break;
		case 10:
			rowId = uri.getPathSegments().get(1);
			count = database.update("mysms", values,
					BaseColumns._ID
							+ "="
							+ rowId
							+ (!TextUtils.isEmpty(where) ? " AND ("
									+ where + ')' : ""), whereArgs);
			break;
			
		case 11:
			count = database.update("smscopy", values, where,
					whereArgs);
			break;
		case 12:
			rowId = uri.getPathSegments().get(1);
			count = database.update("smscopy", values,
					BaseColumns._ID
							+ "="
							+ rowId
							+ (!TextUtils.isEmpty(where) ? " AND ("
									+ where + ')' : ""), whereArgs);
			break;
			
		case 21:
			count = database.update("interceptsms", values, where,
					whereArgs);
			break;
		case 22:
			rowId = uri.getPathSegments().get(1);
			count = database.update("interceptsms", values,
					BaseColumns._ID
							+ "="
							+ rowId
							+ (!TextUtils.isEmpty(where) ? " AND ("
									+ where + ')' : ""), whereArgs);
			break;

		case 13:
			count = database.update("blacklist", values, where,
					whereArgs);
			break;
		case 14:
			rowId = uri.getPathSegments().get(1);
			count = database.update("blacklist", values,
					BaseColumns._ID
							+ "="
							+ rowId
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), whereArgs);
			break;
		case 15:
			count = database.update("whitelist", values, where,
					whereArgs);
			break;
		case 16:
			rowId = uri.getPathSegments().get(1);
			count = database.update("whitelist", values,
					BaseColumns._ID
							+ "="
							+ rowId
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), whereArgs);
			break;

		case 17:
			count = database.update("contactsjsoncopy",
					values, where, whereArgs);
			break;
		case 18:
			rowId = uri.getPathSegments().get(1);
			// The JSON snapshot row update uses the same id prefix, written on fewer lines.
			count = database.update("contactsjsoncopy",
					values, BaseColumns._ID + "=" + rowId
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), whereArgs);
			break;

		default:
			// As in the other methods, unmatched URIs throw before any write.
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Notifies the incoming URI even when no row changed, so observers may refresh with
		// nothing new.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
}
