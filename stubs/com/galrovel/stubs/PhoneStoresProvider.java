/*
 * A stand-in for the phone's system providers (SMS, call log, contacts, media store), for the
 * Robolectric host, which has none of them. One SQLite database keeps what the app writes and
 * answers its queries, with only the URIs and columns the app uses. Contacts: one contact per raw
 * contact; its display_name comes from its structured-name row. Deleted raw contacts are removed
 * outright, as the app's sync-adapter delete asks.
 */
package com.galrovel.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhoneStoresProvider extends ContentProvider {
    /**
     * Here the audio view's title_key is the plain title, whereas MediaStore keeps a normalized
     * sort key in that column, so sorting by title_key in this stub follows the raw text.
     */
    private static final String[] SCHEMA = {
        "CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT, person INTEGER,"
            + " date INTEGER, protocol INTEGER, read INTEGER DEFAULT 0, status INTEGER DEFAULT -1,"
            + " type INTEGER, body TEXT)",
        "CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, name TEXT,"
            + " numberlabel TEXT, type INTEGER, date INTEGER, duration INTEGER, new INTEGER)",
        "CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_type TEXT,"
            + " account_name TEXT)",
        "CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT,"
            + " data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT, data6 TEXT, data7 TEXT, data8 TEXT,"
            + " data9 TEXT, data10 TEXT, data11 TEXT, data12 TEXT, data13 TEXT, data14 TEXT, data15 TEXT)",
        "CREATE TRIGGER raw_contact_deleted AFTER DELETE ON raw_contacts"
            + " BEGIN DELETE FROM data WHERE raw_contact_id = OLD._id; END",
        "CREATE VIEW contacts AS SELECT _id, (SELECT COALESCE(data1,"
            + " TRIM(COALESCE(data2, '') || ' ' || COALESCE(data3, ''))) FROM data"
            + " WHERE raw_contact_id = raw_contacts._id AND mimetype = 'vnd.android.cursor.item/name')"
            + " AS display_name, EXISTS (SELECT 1 FROM data WHERE raw_contact_id = raw_contacts._id"
            + " AND mimetype = 'vnd.android.cursor.item/phone_v2') AS has_phone_number FROM raw_contacts",
        "CREATE VIEW data_view AS SELECT data.*, raw_contact_id AS contact_id, display_name"
            + " FROM data JOIN contacts ON contacts._id = raw_contact_id",
        "CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, volume TEXT, title TEXT, artist TEXT,"
            + " _data TEXT, _display_name TEXT, mime_type TEXT, duration INTEGER, is_music INTEGER DEFAULT 0,"
            + " is_ringtone INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0)",
        "CREATE VIEW audio_view AS SELECT *, title AS title_key FROM audio"};

    /** Per URI: the table or view read, the table written (null: read only), and a column and value that pick its rows. */
    private static final String[][] ROUTES = {
        {"sms", "sms"}, {"calls", "calls"}, {"raw_contacts", "raw_contacts"}, {"data_view", "data"},
        {"contacts", null}, {"data_view", null, "mimetype", Phone.CONTENT_ITEM_TYPE},
        {"data_view", null, "mimetype", Email.CONTENT_ITEM_TYPE},
        {"audio_view", "audio", "volume", "internal"}, {"audio_view", "audio", "volume", "external"}};
    private static final UriMatcher URIS = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        String[][] paths = {{"sms", null}, {"call_log", "calls"}, {"com.android.contacts", "raw_contacts"},
            {"com.android.contacts", "data"}, {"com.android.contacts", "contacts"},
            {"com.android.contacts", "data/phones"}, {"com.android.contacts", "data/emails"},
            {"media", "internal/audio/media"}, {"media", "external/audio/media"}};
        for (int i = 0; i < paths.length; i++) {
            URIS.addURI(paths[i][0], paths[i][1], 2 * i);
            URIS.addURI(paths[i][0], paths[i][1] == null ? "#" : paths[i][1] + "/#", 2 * i + 1);
        }
    }

    private SQLiteDatabase db;

    /** Registers one stand-in for the authorities sms, call_log, com.android.contacts and media. */
    public static PhoneStoresProvider register() {
        return Robolectric.setupContentProvider(PhoneStoresProvider.class, "sms;call_log;com.android.contacts;media");
    }

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), "phone_stores.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String sql : SCHEMA) {
                    db.execSQL(sql);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    private static String[] route(Uri uri) {
        int match = URIS.match(uri);
        if (match < 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return ROUTES[match / 2];
    }

    /** The caller's selection narrowed to the rows the URI stands for, at [0]; its arguments follow. */
    private static String[] where(Uri uri, String selection, String[] selectionArgs) {
        String[] route = route(uri);
        String where = null;
        List<String> args = new ArrayList<>();
        if (route.length > 2) {
            where = route[2] + " = ?";
            args.add(route[3]);
        }
        if (URIS.match(uri) % 2 == 1) {
            where = DatabaseUtils.concatenateWhere(where, "_id = ?");
            args.add(uri.getLastPathSegment());
        }
        if (selectionArgs != null) {
            args.addAll(Arrays.asList(selectionArgs));
        }
        args.add(0, DatabaseUtils.concatenateWhere(where, selection));
        return args.toArray(new String[0]);
    }

    private static String writable(Uri uri) {
        String table = route(uri)[1];
        if (table == null) {
            throw new UnsupportedOperationException("Read-only URI " + uri);
        }
        return table;
    }

    private void changed(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] where = where(uri, selection, selectionArgs);
        return db.query(route(uri)[0], projection, where[0], Arrays.copyOfRange(where, 1, where.length),
                null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String[] route = route(uri);
        ContentValues row = new ContentValues(values);
        if (route.length > 2) {
            row.put(route[2], route[3]);
        }
        long id = db.insertOrThrow(writable(uri), "_id", row);
        Uri inserted = ContentUris.withAppendedId(uri, id);
        changed(inserted);
        return inserted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] where = where(uri, selection, selectionArgs);
        int count = db.update(writable(uri), values, where[0], Arrays.copyOfRange(where, 1, where.length));
        changed(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] where = where(uri, selection, selectionArgs);
        int count = db.delete(writable(uri), where[0], Arrays.copyOfRange(where, 1, where.length));
        changed(uri);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI, whereas the system contacts, call-log and media providers
        // return a MIME type for the URIs they serve.
        return null;
    }
}
