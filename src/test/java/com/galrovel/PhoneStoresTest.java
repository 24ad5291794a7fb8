/*
 * Checks the classes that read and write the phone's own stores (contacts, call log and SMS)
 * against rows written through the content resolver under Robolectric. Each test writes rows with
 * TestSupport.put or through the class under test. It then reads them back through
 * PhoneDataAccess, CallLogManager, PrivacySmsStore or BackupManager and compares fields.
 * phoneContact and contact build the two shapes of input: raw rows in the contacts tables, and
 * RuleSet records for saving. The last test compares ContactBackup JSON before and after a zip
 * round trip through the upload and download paths.
 */
package com.galrovel;

import static com.galrovel.TestSupport.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.galrovel.backup.BackupManager;
import com.galrovel.backup.CallLogManager;
import com.galrovel.backup.ContactBackup;
import com.galrovel.backup.PrivacySmsStore;
import com.galrovel.model.CallLogEntry;
import com.galrovel.model.Organization;
import com.galrovel.model.Profile;
import com.galrovel.model.ReportEntry;
import com.galrovel.model.RuleSet;
import com.galrovel.model.SmsMessage2;
import com.galrovel.provider.PhoneDataAccess;
import com.galrovel.stubs.PhoneStoresProvider;
import com.galrovel.util.SmsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneStoresTest {
    private Context context;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        context = TestSupport.app();
        resolver = context.getContentResolver();
        // PhoneStoresProvider.register() runs before each test, so it always comes ahead of every
        // put and every read in the tests below.
        PhoneStoresProvider.register();
    }

    /**
     * Inserts one raw contact and links a name row and a mobile number row to it by
     * RAW_CONTACT_ID. The id is what ContentUris.parseId reads from the last path segment of the
     * URI that put returns. It is returned so callers can attach more data rows to the same
     * contact.
     */
    private long phoneContact(String given, String family, String mobile) {
        long id = ContentUris.parseId(put(RawContacts.CONTENT_URI));
        put(Data.CONTENT_URI, Data.RAW_CONTACT_ID, id, Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE,
                StructuredName.GIVEN_NAME, given, StructuredName.FAMILY_NAME, family);
        put(Data.CONTENT_URI, Data.RAW_CONTACT_ID, id, Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE,
                Phone.NUMBER, mobile, Phone.TYPE, Phone.TYPE_MOBILE);
        return id;
    }

    private static RuleSet contact(String name, String mobile) {
        RuleSet record = new RuleSet();
        record.summary = name;
        record.putGroupItems(102, new ArrayList<>(List.of(mobile)));
        record.putKindItems(201, new ArrayList<>(List.of(name.toLowerCase() + "@example.org")));
        Organization work = new Organization();
        work.setCompany("Acme");
        work.setTitle("Clerk");
        record.putStateItems(401, new ArrayList<>(List.of(work)));
        Profile home = new Profile();
        home.setStreet("1 Main St");
        home.setCity("Springfield");
        home.setRegion("North");
        home.setPostcode("12345");
        record.putLabelItems(501, new ArrayList<>(List.of(home)));
        record.pending = new ArrayList<>(List.of("Nick"));
        return record;
    }

    @Test
    public void phoneContactsAreReadAsRuleSets() {
        // One contact with four data rows: the mobile from phoneContact, a home number, a work
        // e-mail and a home postal address.
        long id = phoneContact("Li", "Lei", "13512345678");
        put(Data.CONTENT_URI, Data.RAW_CONTACT_ID, id, Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE,
                Phone.NUMBER, "010-1234", Phone.TYPE, Phone.TYPE_HOME);
        put(Data.CONTENT_URI, Data.RAW_CONTACT_ID, id, Data.MIMETYPE, Email.CONTENT_ITEM_TYPE,
                Email.ADDRESS, "li@example.org", Email.TYPE, Email.TYPE_WORK);
        put(Data.CONTENT_URI, Data.RAW_CONTACT_ID, id, Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE,
                StructuredPostal.STREET, "2 High St", StructuredPostal.CITY, "Harbin",
                StructuredPostal.TYPE, StructuredPostal.TYPE_HOME);

        // getAllContacts gathers every data row of the raw contact into one RuleSet. The two name
        // rows join as "Li Lei", the mobile is expected under group 102 and the home number under
        // 101. The work e-mail is expected under kind 202 and the address as a Profile under label
        // 501.
        ArrayList<RuleSet> all = PhoneDataAccess.getInstance().getAllContacts();
        assertEquals(1, all.size());
        RuleSet li = all.get(0);
        assertEquals("Li Lei", li.summary);
        assertEquals(List.of("13512345678"), li.itemsByGroup.get(102));
        assertEquals(List.of("010-1234"), li.itemsByGroup.get(101));
        assertEquals(List.of("li@example.org"), li.itemsByKind.get(202));
        Profile address = (Profile) ((List) li.labels.get(501)).get(0);
        assertEquals("2 High St", address.getStreet());
        assertEquals("Harbin", address.getCity());

        // getNamesAndMobileNumbers keeps only group 102, so the home number that getAllContacts
        // returned is left out here.
        RuleSet mobileOnly = (RuleSet) PhoneDataAccess.getInstance().getNamesAndMobileNumbers().get(0);
        assertEquals(List.of(102), new ArrayList<>(mobileOnly.itemsByGroup.keySet()));
        // queryPhoneData counts phone rows, not contacts: the mobile and the home number give 2
        // for this one contact.
        Cursor phones = PhoneDataAccess.queryPhoneData(resolver);
        assertEquals(2, phones.getCount());
        phones.close();
    }

    @Test
    public void savedContactIsReadBackAndSyncSkipsDuplicates() {
        PhoneDataAccess contacts = PhoneDataAccess.getInstance();
        // saveRecord writes each part of the record, and getAllContacts brings each back under the
        // key it was saved under. Here the e-mail comes back at 201, not at the 202 the work
        // e-mail got in the test above.
        assertTrue(contacts.saveRecord(contact("Ann", "135")));
        RuleSet ann = (RuleSet) contacts.getAllContacts().get(0);
        assertEquals("Ann", ann.summary);
        assertEquals(List.of("135"), ann.itemsByGroup.get(102));
        assertEquals(List.of("ann@example.org"), ann.itemsByKind.get(201));
        assertEquals("Clerk", ((Organization) ((List) ann.stateByKey.get(401)).get(0)).getTitle());
        assertEquals("12345", ((Profile) ((List) ann.labels.get(501)).get(0)).getPostcode());
        assertEquals(List.of("Nick"), ann.pending);

        // Ann/135 is already on the phone, so the sync adds only Ann/136 and Bob/137, giving 1 + 2
        // = 3 contacts. Ann/136 counts as new, so a shared name alone does not make a duplicate.
        assertTrue(contacts.syncRecords(new ArrayList<>(Arrays.asList(contact("Ann", "135"),
                contact("Ann", "136"), contact("Bob", "137"))), null));
        assertEquals(3, contacts.getAllContacts().size());
        // deleteAllContacts returns how many contacts it removed, 3 here, and leaves none behind.
        assertEquals(3, contacts.deleteAllContacts());
        assertEquals(0, contacts.getAllContacts().size());
    }

    @Test
    public void systemCallsAreReadAndRestored() {
        // A missed call written straight into the call log; getSystemCalls is expected to report
        // its type as 0.
        put(CallLog.Calls.CONTENT_URI, CallLog.Calls.NUMBER, "135", CallLog.Calls.CACHED_NAME, "Ann",
                CallLog.Calls.TYPE, CallLog.Calls.MISSED_TYPE, CallLog.Calls.DATE, 1_600_000_000_000L,
                CallLog.Calls.DURATION, 0);
        CallLogManager calls = CallLogManager.getInstance(context);
        ArrayList<CallLogEntry> system = calls.getSystemCalls();
        assertEquals(1, system.size());
        assertEquals("Ann", system.get(0).name);
        assertEquals(0, system.get(0).type);

        // A second call of type 2 lasting 61 seconds, dated later than the first.
        CallLogEntry out = new CallLogEntry();
        out.number = "136";
        out.type = 2;
        out.duration = "61";
        out.date = new Date(1_700_000_000_000L);
        system.add(out);
        // The whole list goes back, the call already logged included, and the log ends with 2
        // rows, so that call is not written twice. On the next read the newer call comes first,
        // with its type and duration kept.
        assertTrue(calls.restoreSystemCalls(system, null));
        system = calls.getSystemCalls();
        assertEquals(2, system.size());
        assertEquals("136", system.get(0).number);
        assertEquals(2, system.get(0).type);
        assertEquals("61", system.get(0).duration);
    }

    @Test
    public void systemSmsAreReadInsertedAndDeleted() {
        // The contact holds the number with +86 in front while the SMS row lacks it. The
        // conversation below still shows the name Ann, so the lookup matches across that prefix.
        phoneContact("Ann", null, "+8613512345678");
        // An inbox message written with raw column names, as type 1 and unread.
        put(Uri.parse("content://sms"), "address", "13512345678", "body", "hello", "date", 1_600_000_000_000L,
                "type", 1, "read", 0);
        PrivacySmsStore store = PrivacySmsStore.getInstance(context);
        SmsMessage2 sent = DataLayerTest.sms("136", "sent", 3, 1, 1_700_000_000_000L);
        // insertSms writes the sent message into the same store as the inbox row. getAllSms lists
        // the newer one, dated 1_700_000_000_000, first.
        assertTrue(store.insertSms(sent));

        ArrayList list = store.getAllSms();
        assertEquals(2, list.size());
        assertEquals("sent", ((SmsMessage2) list.get(0)).body);
        assertEquals(3, ((SmsMessage2) list.get(0)).type);
        SmsMessage2 inbox = (SmsMessage2) list.get(1);
        // The inbox row written with type 1 is expected back with type 2, read still 0, and its
        // date unchanged to the millisecond.
        assertEquals(2, inbox.type);
        assertEquals(0, inbox.read);
        assertEquals(1_600_000_000_000L, inbox.date.getTime());
        // The second conversation is Ann's; its content is the contact name and its source the
        // message body.
        ReportEntry conversation = (ReportEntry) store.getConversations().get(1);
        assertEquals("Ann", conversation.content);
        assertEquals("hello", conversation.source);

        assertTrue(store.deleteAllSms());
        assertEquals(0, store.getAllSms().size());
    }

    @Test
    public void phoneContactsBackupRestoresTheSameContacts() throws Exception {
        // Both contacts are read back before the backup, so the final comparison is against what
        // the phone held, not against the inputs.
        PhoneDataAccess.getInstance().saveRecord(contact("Ann", "135"));
        PhoneDataAccess.getInstance().saveRecord(contact("Bob", "136"));
        ArrayList<RuleSet> phone = PhoneDataAccess.getInstance().getAllContacts();
        // Only the first flag is true; the backup lands in contacts.zip under the upload path.
        assertTrue(BackupManager.backupContacts(true, false, false, null));
        // Copying the zip to the download path puts it where unzipContacts looks, as if it had
        // come back from a server.
        Files.copy(new File(SmsHelper.getInstance().getUploadPath("contacts.zip")).toPath(),
                new File(SmsHelper.getInstance().getDownloadPath("contacts.zip")).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        assertTrue(BackupManager.unzipContacts());

        ArrayList<RuleSet> restored = BackupManager.loadPhoneContacts();
        assertEquals(2, restored.size());
        assertEquals("Bob", restored.get(1).summary);
        // Both lists pass through the same buildContactsJson, so equal strings mean every field
        // that JSON holds survived, in the same order: Ann, then Bob.
        assertEquals(ContactBackup.getInstance().buildContactsJson(phone, null).toString(),
                ContactBackup.getInstance().buildContactsJson(restored, null).toString());
    }
}
