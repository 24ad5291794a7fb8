/*
 * Robolectric tests for the data layer: the blacklist provider, the black and private lists,
 * private contacts, SMS and calls, backup and restore of local copies, the zipped backup files,
 * and ZipUtils. Each test works on the app context from TestSupport and builds its rows with entry
 * and sms. Several assertions expect first ids or return values of 1, so each test relies on
 * starting from empty stores.
 */
package com.galrovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDebug;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.galrovel.backup.BackupManager;
import com.galrovel.backup.CallLogManager;
import com.galrovel.backup.PrivacySmsStore;
import com.galrovel.backup.PrivacyStore;
import com.galrovel.backup.SmsDao;
import com.galrovel.model.CallLogEntry;
import com.galrovel.model.SmsConversation;
import com.galrovel.model.SmsMessage2;
import com.galrovel.model.ContactEntry;
import com.galrovel.provider.BlacklistContract;
import com.galrovel.provider.CallLogCopyContract;
import com.galrovel.provider.PrivacyDataManager;
import com.galrovel.provider.SmsCopyContract;
import com.galrovel.util.SmsHelper;
import com.galrovel.util.ZipUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private Context context;
    /**
     * A main-looper handler passed to the backup and restore calls.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Before
    public void setUp() {
        context = TestSupport.app();
    }

    /**
     * Fills only the first number slot; the other slots stay as ContactEntry sets them.
     */
    public static ContactEntry entry(String name, String number, int usedFlag) {
        ContactEntry task = new ContactEntry();
        task.name = name;
        task.numbers[0] = number;
        task.usedFlag = usedFlag;
        return task;
    }

    public static SmsMessage2 sms(String address, String body, int type, int read, long date) {
        SmsMessage2 sms = new SmsMessage2();
        sms.address = address;
        sms.body = body;
        sms.type = type;
        sms.read = read;
        sms.date = new Date(date);
        return sms;
    }

    @Test
    public void providerInsertsQueriesUpdatesAndDeletes() {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("name", "Ann");
        values.put("number1", "555");
        resolver.insert(BlacklistContract.CONTENT_URI, values);
        values.put("name", "Bob");
        // The name changes but number1 stays 555, so the update hits exactly the row inserted
        // above.
        assertEquals(1, resolver.update(BlacklistContract.CONTENT_URI, values, "number1 = ?", new String[] {"555"}));
        Cursor cursor = resolver.query(BlacklistContract.CONTENT_URI, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("Bob", cursor.getString(cursor.getColumnIndex("name")));
        cursor.close();
        // A null selection deletes every row, so a count of 1 shows the table held only this row.
        assertEquals(1, resolver.delete(BlacklistContract.CONTENT_URI, null, null));
    }

    @Test
    public void blackAndWhiteListsAddFindUpdateAndDelete() {
        PrivacyDataManager lists = PrivacyDataManager.getInstance(context);
        // Adding the number with the +86 prefix, adding it without the prefix, and repeating the
        // first number return 1, 2 and 2.
        assertEquals(1, lists.addBlackEntry(entry("Spam", "+8613800138000", 1)));
        assertEquals(2, lists.addBlackEntry(entry("Again", "13800138000", 0)));
        assertEquals(2, lists.addBlackEntry(entry("Again", "+8613800138000", 0)));
        // A longer number ending in the stored digits still matches when the second argument is 0;
        // the same stored number matches with 1 but not with 2, so the result depends on that
        // argument.
        assertTrue(lists.isBlackNumber("+861791113800138000", 0));
        assertTrue(lists.isBlackNumber("13800138000", 1));
        assertFalse(lists.isBlackNumber("13800138000", 2));
        // The lookup without the prefix finds the first entry's name.
        assertEquals("Spam", lists.getBlackNameByNumber("13800138000"));

        // Only one row exists here: deleting it empties the list, so the adds that returned 2
        // stored no second row.
        ContactEntry stored = (ContactEntry) lists.getBlackList().get(0);
        stored.numbers[0] = "+8613900139000";
        assertTrue(lists.updateBlackEntry(stored));
        // The updated number is found without its +86 prefix.
        assertTrue(lists.isBlackNumber("13900139000", 0));
        assertTrue(lists.deleteBlackEntry(stored.id));
        assertEquals(0, lists.getBlackList().size());

        assertEquals(1, lists.addPrivacyEntry(entry("Boss", "10086", 0)));
        // Repeating the same private number returns 2, as the blacklist did.
        assertEquals(2, lists.addPrivacyEntry(entry("Boss", "10086", 0)));
        // A number with extra leading digits matches the private entry when the second argument is
        // 2.
        assertTrue(lists.isPrivacyNumber("19310086", 2));
        // The stored private entry carries source 4, although entry() never sets source.
        assertEquals(4, ((ContactEntry) lists.getPrivacyList().get(0)).source);
        assertTrue(lists.deletePrivacyEntry(((ContactEntry) lists.getPrivacyList().get(0)).id));
        // After the delete by id, the number no longer matches.
        assertFalse(lists.isPrivacyNumber("10086", 0));
    }

    @Test
    public void privateContactsAddLookUpAndClear() {
        PrivacyStore store = PrivacyStore.getInstance(context);
        assertEquals(1, store.addItem(entry("Alice", "+8613512345678", 0)));
        // The same digits without the prefix return 2.
        assertEquals(2, store.addItem(entry("Other", "13512345678", 0)));
        assertEquals("Alice", store.getNamesByNumber("+8613512345678"));
        // The first loaded row holds the number without the +86 prefix.
        assertEquals("13512345678", store.loadAll().get(0).numbers[0]);
        store.clearVipContacts(null);
        assertEquals(0, store.loadAll().size());
        // A number with no private contact gives an empty string, not null.
        assertEquals("", store.getNamesByNumber("13512345678"));
    }

    @Test
    public void privateSmsSaveListGroupReadAndDelete() {
        PrivacyStore.getInstance(context).addItem(entry("Alice", "135", 0));
        PrivacySmsStore store = PrivacySmsStore.getInstance(context);
        // Messages from +86135 and from 135 end up under one address, since getSmsByAddress("135")
        // finds both, while 136 stays separate.
        int first = store.saveToLocalDb(sms("+86135", "hi", 2, 0, 1000));
        store.saveToLocalDb(sms("135", "there", 2, 0, 2000));
        store.saveToLocalDb(sms("136", "other", 3, 1, 3000));
        assertEquals(2, store.getSmsByAddress("135").size());

        List<SmsConversation> notes = store.getPrivacySmsShowList();
        assertEquals(2, notes.size());
        // The list order is not assumed, so the 135 conversation is picked out by its number.
        SmsConversation alice = notes.get(0).phoneNumber.equals("135") ? notes.get(0) : notes.get(1);
        // The name comes from the private contact Alice added above; both messages were saved with
        // read 0, which gives total 2 and unread 2.
        assertEquals("Alice", alice.contactName);
        assertEquals(2, alice.total);
        assertEquals(2, alice.unreadCount);

        assertTrue(store.markReadByAddress("135"));
        // Marking by address sets read to 1.
        assertEquals(1, ((SmsMessage2) store.getSmsByAddress("135").get(0)).read);
        // first is the id that saveToLocalDb returned; removing it leaves one of the two 135
        // messages.
        store.deleteById(first);
        assertEquals(1, store.getSmsByAddress("135").size());
        store.deleteByAddress("135");
        // After the address delete, only the 136 message remains.
        assertEquals(1, store.getPrivacySmsList().size());

        // Counts open connections whose name starts with the GalroVel database path, then checks
        // that a further save and an SmsDao insert leave that count unchanged.
        String db = context.getDatabasePath("GalroVel").getPath();
        long open = SQLiteDebug.getDatabaseInfo().dbStats.stream().filter(s -> s.dbName.startsWith(db)).count();
        store.saveToLocalDb(sms("135", "again", 2, 0, 4000));
        SmsDao.getInstance(context).insertSms(sms("13800138000", "spam", 2, 0, 5000));
        assertEquals(open, SQLiteDebug.getDatabaseInfo().dbStats.stream().filter(s -> s.dbName.startsWith(db)).count());
    }

    @Test
    public void privateCallsAddListAndDelete() {
        // Alice must exist first, because the listed call shows her name instead of the stored old
        // name.
        PrivacyStore.getInstance(context).addItem(entry("Alice", "135", 0));
        CallLogManager calls = CallLogManager.getInstance(context);
        CallLogEntry call = new CallLogEntry();
        call.number = "135";
        call.name = "old name";
        call.type = 2;
        // duration is a string and comes back unchanged as 61.
        call.duration = "61";
        assertTrue(calls.addCall(call));
        CallLogEntry listed = calls.getPrivacyCalls().get(0);
        assertEquals("Alice", listed.name);
        assertEquals(2, listed.type);
        assertEquals("61", listed.duration);
        calls.deleteById(listed.id);
        assertEquals(0, calls.getPrivacyCalls().size());
    }

    @Test
    public void localBackupRestoresPrivateSmsAndLists() {
        PrivacySmsStore smsStore = PrivacySmsStore.getInstance(context);
        smsStore.saveToLocalDb(sms("135", "kept", 2, 1, 5000));
        // Backup, delete, recover: the message body must survive the round trip.
        assertTrue(smsStore.backupPrivacySms(handler));
        smsStore.deleteByAddress("135");
        assertTrue(smsStore.recoverPrivacySms(handler));
        assertEquals("kept", ((SmsMessage2) smsStore.getSmsByAddress("135").get(0)).body);

        PrivacyDataManager lists = PrivacyDataManager.getInstance(context);
        lists.addBlackEntry(entry("Spam", "400", 0));
        lists.addPrivacyEntry(entry("Boss", "500", 0));
        assertTrue(lists.backupBlackList(handler));
        assertTrue(lists.backupPrivacyList(handler));
        // clearAll empties both lists before they are restored from the backups just taken.
        lists.clearAll();
        assertTrue(lists.restoreBlackList(handler));
        assertTrue(lists.restorePrivacyList(handler));
        assertTrue(lists.isBlackNumber("400", 0));
        assertTrue(lists.isPrivacyNumber("500", 0));

        CallLogManager calls = CallLogManager.getInstance(context);
        CallLogEntry call = new CallLogEntry();
        call.number = "135";
        call.type = 1;
        calls.addCall(call);
        // The backed-up private call is the only row in the call-log copy table with source = 2.
        assertTrue(calls.backupCallLogs(handler));
        Cursor copies = context.getContentResolver().query(
                CallLogCopyContract.CONTENT_URI, null, "source = 2", null, "date DESC");
        assertEquals(1, copies.getCount());
        copies.close();

        // No system call log or SMS store can be read here: the last local copies of them stay.
        TestSupport.put(CallLogCopyContract.CONTENT_URI, "number", "136", "date", 1000, "source", 0);
        TestSupport.put(SmsCopyContract.CONTENT_URI, "address", "136", "date", 1000, "source", 0);
        // Each copy table gets one seeded source-0 row; both system backups return false, and the
        // loop below finds exactly that one row still in each table.
        assertFalse(calls.backupLocalCalls(handler));
        assertFalse(smsStore.backupSystemSms(handler));
        for (Uri uri : new Uri[] {CallLogCopyContract.CONTENT_URI, SmsCopyContract.CONTENT_URI}) {
            copies = context.getContentResolver().query(uri, null, "source = 0", null, "date DESC");
            assertEquals(1, copies.getCount());
            copies.close();
        }
    }

    @Test
    public void backupFilesAreWrittenZippedAndReadBack() throws Exception {
        // The same millisecond timestamp is checked again after the zip round trip.
        PrivacySmsStore.getInstance(context).saveToLocalDb(sms("135", "secret", 2, 1, 1_600_000_000_000L));
        CallLogEntry call = new CallLogEntry();
        call.number = "135";
        call.name = "Alice";
        call.type = 0;
        call.date = new Date(1_600_000_000_000L);
        CallLogManager.getInstance(context).addCall(call);
        PrivacyStore.getInstance(context).addItem(entry("Alice", "135", 1));
        PrivacyDataManager.getInstance(context).addBlackEntry(entry("Spam", "400", 2));

        // All three archives must be written before the copy loop below.
        assertTrue(BackupManager.backupSms(false, true, null, 2));
        assertTrue(BackupManager.backupCall(false, true, null, 1));
        assertTrue(BackupManager.backupContacts(false, true, true, null));
        // Copies each archive from its upload path to its download path, so the unzip and load
        // calls below read back exactly what was written.
        for (String zip : new String[] {"sms.zip", "call.zip", "contacts.zip"}) {
            Files.copy(new File(SmsHelper.getInstance().getUploadPath(zip)).toPath(),
                    new File(SmsHelper.getInstance().getDownloadPath(zip)).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        assertTrue(BackupManager.unzipSms() && BackupManager.unzipCalls() && BackupManager.unzipContacts());

        ArrayList<SmsMessage2> messages = BackupManager.loadSms(false, true);
        assertEquals("secret", messages.get(0).body);
        assertEquals("135", messages.get(0).address);
        assertEquals(1_600_000_000_000L, messages.get(0).date.getTime());
        // The other flag combination loads no messages.
        assertEquals(0, BackupManager.loadSms(true, false).size());
        ArrayList<CallLogEntry> calls = BackupManager.loadCalls(false, true);
        assertEquals("135", calls.get(0).number);
        assertEquals(0, calls.get(0).type);
        // The usedFlag of 1 survives in the private-contact set, and the list set reads back the
        // blacklist entry with source 3 and number 400.
        ArrayList<ContactEntry> vip = BackupManager.loadContacts(true, false);
        assertEquals("Alice", vip.get(0).name);
        assertEquals(1, vip.get(0).usedFlag);
        ArrayList<ContactEntry> lists = BackupManager.loadContacts(false, true);
        assertEquals(3, lists.get(0).source);
        assertEquals("400", lists.get(0).numbers[0]);
    }

    @Test
    public void zipKeepsNonLatinNamesAndUnzipsFolderEntries() throws Exception {
        // Non-Latin folder and file names must come back unchanged after zipping and unzipping.
        File folder = new File(context.getCacheDir(), "备份");
        folder.mkdirs();
        Files.writeString(new File(folder, "联系人.xml").toPath(), "x");
        File zip = new File(context.getCacheDir(), "names.zip");
        ZipUtils.zipFile(folder, zip);
        File folders = new File(context.getCacheDir(), "folders.zip");
        // An explicit directory entry, notes/, comes before its file to check that unzip makes a
        // folder for it; closing the stream finishes the archive.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(folders))) {
            out.putNextEntry(new ZipEntry("notes/"));
            out.putNextEntry(new ZipEntry("notes/a.txt"));
            out.write('y');
        }
        File target = new File(context.getCacheDir(), "out");
        ZipUtils.unzipFile(zip, target.getPath());
        // Both archives unpack into the same target folder.
        ZipUtils.unzipFile(folders, target.getPath());
        assertEquals("x", Files.readString(new File(target, "备份/联系人.xml").toPath()));
        assertEquals("y", Files.readString(new File(target, "notes/a.txt").toPath()));
    }
}
