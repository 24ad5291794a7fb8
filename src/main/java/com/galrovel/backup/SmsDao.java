package com.galrovel.backup;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.util.Log;

import com.galrovel.model.SmsMessage2;
import com.galrovel.provider.DatabaseHelper;
import com.galrovel.provider.InterceptSmsContract;
import com.galrovel.provider.PrivacyDataManager;
import com.galrovel.util.SmsHelper;

import java.util.ArrayList;
import java.util.Date;

/**
 * Process-wide singleton. The context passed on the first call is kept for every later call.
 */
public final class SmsDao {
    private static String[] smsUris = {"content://sms/", "content://sms/inbox", "content://sms/sent", "content://sms/draft", "content://sms/outbox", "content://sms/failed", "content://sms/queued"};
    private static String[] smsColumns = {"_id", "address", "person", "body", "read", "type", "date"};
    private static SmsDao instance = null;
    private Context context = null;

    public static SmsDao getInstance(Context context) {
        if (instance == null) {
            instance = new SmsDao(context);
        }
        return instance;
    }

    private SmsDao(Context context) {
        this.context = context;
    }

    /**
     * Stores a message in the local interceptsms table and returns its new row id. It returns -1
     * for an unnamed message whose address has three or fewer characters, or when the id cannot be
     * read. Source is always stored as 3.
     */
    public final int insertSms(SmsMessage2 sms) {
        String name;
        String number;
        // A named message keeps its address unchanged. An unnamed one gets its name from the black
        // list, looked up by the stripped number.
        if ((sms.name == null) || (sms.name.length() <= 0)) {
            if (sms.address.length() <= 3) {
                return -1;
            } else {
                // Without a stored name, look the sender up by its normalized number.
                number = SmsHelper.stripChinaCountryCode(sms.address);
                name = PrivacyDataManager.getInstance(this.context).getBlackNameByNumber(number);
            }
        } else {
            name = sms.name;
            number = sms.address;
        }

        SQLiteDatabase database = new DatabaseHelper(this.context).getWritableDatabase();
        // All values are bound as strings, with the date as epoch milliseconds. String.valueOf
        // turns a null name or body into the text "null".
        database.execSQL("insert into interceptsms(name, address, type, body, date, source, read) values(?,?,?,?,?,?,?)",
                new Object[]{String.valueOf(name), String.valueOf(number), String.valueOf(sms.type), String.valueOf(sms.body),
                        String.valueOf(sms.date.getTime()), "3", String.valueOf(sms.read)});
        // last_insert_rowid is tracked per connection, so this query must use the same database
        // handle straight after the insert.
        Cursor cursor = database.rawQuery("select last_insert_rowid() from interceptsms", new String[0]);
        if (cursor == null) {
            database.close();
            return -1;
        }
        int i = -1;
        if (cursor.moveToFirst()) {
            i = cursor.getInt(0);
        }
        cursor.close();
        database.close();
        return i;
    }

    /**
     * Reads the intercepted SMS newest first. A failed query or no rows gives an empty list.
     * Each entry is marked source 3, and a null body becomes an empty string.
     */
    public final ArrayList listInterceptedSms() {
        ArrayList privacySmsList = new ArrayList();
        Uri uri = InterceptSmsContract.CONTENT_URI;
        try {
            ContentResolver contentResolver = this.context.getContentResolver();
            Cursor cursor = contentResolver.query(uri, null, null, null, "date DESC");
            if (cursor == null) {
                Log.i("VON", "getPrivacySmsList failed.");
                return privacySmsList;
            }
            if (cursor.moveToFirst()) {
                // Column indexes are resolved once before the loop rather than for every row.
                int idColumn = cursor.getColumnIndex("_id");
                int addressColumn = cursor.getColumnIndex("address");
                int bodyColumn = cursor.getColumnIndex("body");
                int dateColumn = cursor.getColumnIndex("date");
                int nameColumn = cursor.getColumnIndex("name");
                int typeColumn = cursor.getColumnIndex("type");
                int readColumn = cursor.getColumnIndex("read");
                do {
                    SmsMessage2 sms = new SmsMessage2();
                    sms.id = cursor.getInt(idColumn);
                    sms.name = cursor.getString(nameColumn);
                    sms.address = cursor.getString(addressColumn);
                    sms.body = cursor.getString(bodyColumn);
                    sms.date = new Date(Long.parseLong(cursor.getString(dateColumn)));
                    sms.type = cursor.getShort(typeColumn);
                    sms.read = cursor.getShort(readColumn);
                    if (sms.body == null) {
                        sms.body = "";
                    }
                    sms.source = 3;
                    privacySmsList.add(sms);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLiteException e) {
            Log.i("VON", e.getMessage());
        }
        return privacySmsList;
    }

    public final boolean deleteSms(int id) {
        ContentResolver contentResolver = this.context.getContentResolver();
        Uri uri = InterceptSmsContract.CONTENT_URI;
        String where = "_id = " + id;
        return contentResolver.delete(uri, where, null) > 0;
    }

    /**
     * Removes every row the privacy provider exposes; any failure is only printed.
     */
    public final void deleteAllSms() {
        try {
            this.context.getContentResolver().delete(InterceptSmsContract.CONTENT_URI, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
