/*
 * Drives the backup screens under Robolectric against an account server started for each test over
 * a temporary folder. seed fills the phone's stores, the private space and the black and privacy
 * lists with one item each. wipe empties them, and assertRestored checks that each seeded item is
 * back, so a backup followed by a restore is proved end to end. chooser follows a row of the
 * backup screen into the item chooser, and run starts the chosen job and waits for it, returning
 * the status line that tells completion from failure. setUp must start the server before it points
 * the account settings at it, and tearDown stops it.
 */
package com.galrovel.ui;

import static com.galrovel.DataLayerTest.entry;
import static com.galrovel.DataLayerTest.sms;
import static com.galrovel.TestSupport.put;
import static com.galrovel.ui.PrivateSpaceScreensTest.await;
import static com.galrovel.ui.PrivateSpaceScreensTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.CallLog;
import android.widget.ListView;
import android.widget.TextView;

import com.galrovel.R;
import com.galrovel.TestSupport;
import com.galrovel.backup.CallLogManager;
import com.galrovel.backup.PrivacySmsStore;
import com.galrovel.backup.PrivacyStore;
import com.galrovel.backup.ServerApi;
import com.galrovel.model.CallLogEntry;
import com.galrovel.model.RuleSet;
import com.galrovel.model.SmsMessage2;
import com.galrovel.provider.BlacklistContract;
import com.galrovel.provider.MyCallLogContract;
import com.galrovel.provider.MyContactsContract;
import com.galrovel.provider.MySmsContract;
import com.galrovel.provider.PhoneDataAccess;
import com.galrovel.provider.PrivacyDataManager;
import com.galrovel.provider.WhitelistContract;
import com.galrovel.stubs.AccountServer;
import com.galrovel.stubs.PhoneStoresProvider;
import com.galrovel.util.AccountPrefs;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Backup screens: the disclaimer, backup and restore through the server and on the phone. */
@RunWith(RobolectricTestRunner.class)
public class BackupScreensTest {
    /**
     * Gives each test a fresh, empty directory for the account server's data, so accounts and
     * backups stored by one test are gone in the next.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private Context context;
    private ContentResolver resolver;
    /**
     * Started fresh in setUp and stopped in tearDown; one test stops it early on purpose so that
     * the network calls fail.
     */
    private HttpServer server;
    private AccountPrefs prefs;

    @Before
    public void setUp() throws IOException {
        context = TestSupport.app();
        resolver = context.getContentResolver();
        // Registered first, before any of the steps below that touch the phone's stores.
        PhoneStoresProvider.register();
        prefs = AccountPrefs.getInstance(context);
        server = AccountServer.start(0, data.getRoot());
        // Needs the running server, so it has to come after start.
        AccountScreensTest.pointAt(prefs, server);
    }

    @After
    public void tearDown() {
        // A delay of 0 lets HttpServer close at once without waiting for exchanges still in
        // progress.
        server.stop(0);
    }

    /** System data, the private space and both lists, one item each. */
    private void seed() {
        // Ann holds the number 135 that the system call and SMS below also use; assertRestored
        // reads her back through her summary.
        RuleSet ann = new RuleSet();
        ann.summary = "Ann";
        ann.putGroupItems(102, new ArrayList<>(List.of("135")));
        PhoneDataAccess.getInstance().saveRecord(ann);
        put(CallLog.Calls.CONTENT_URI, CallLog.Calls.NUMBER, "135", CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE,
                CallLog.Calls.DATE, 1_600_000_000_000L, CallLog.Calls.DURATION, "30");
        put(Uri.parse("content://sms"), "address", "135", "body", "hello", "date", 1_600_000_000_000L, "type", 1, "read", 1);

        // The private-space side uses 137, distinct from the system side's 135, so a restore that
        // mixed up the two sets would fail the number checks.
        PrivacyStore.getInstance(context).addItem(entry("Vic", "137", 0));
        CallLogEntry vipCall = new CallLogEntry();
        vipCall.number = "137";
        // assertRestored expects this 2 back from the private call log, against the 1 (incoming)
        // of the system call.
        vipCall.type = 2;
        vipCall.duration = "12";
        vipCall.date = new Date(1_600_000_100_000L);
        CallLogManager.getInstance(context).addCall(vipCall);
        PrivacySmsStore.getInstance(context).saveToLocalDb(sms("137", "secret", 2, 1, 1_600_000_200_000L));
        // The black and privacy entries use their own numbers, 400 and 500, checked after restore
        // through isBlackNumber and isPrivacyNumber.
        PrivacyDataManager.getInstance(context).addBlackEntry(entry("Spam", "400", 0));
        PrivacyDataManager.getInstance(context).addPrivacyEntry(entry("Boss", "500", 0));
    }

    /** Empties the phone's stores and the app's own tables (the local backup copies stay). */
    private void wipe() {
        PhoneDataAccess.getInstance().deleteAllContacts();
        resolver.delete(CallLog.Calls.CONTENT_URI, null, null);
        resolver.delete(Uri.parse("content://sms"), null, null);
        // The app's own tables are cleared through their content URIs; the files a local backup
        // wrote are not touched, which is what lets the local restore find them.
        for (Uri uri : new Uri[] {MyContactsContract.CONTENT_URI, MyCallLogContract.CONTENT_URI,
                MySmsContract.CONTENT_URI, BlacklistContract.CONTENT_URI, WhitelistContract.CONTENT_URI}) {
            resolver.delete(uri, null, null);
        }
        // Proves the wipe reached the private contacts and the phone's contacts, so a passing
        // restore cannot come from records left behind.
        assertEquals(0, PrivacyStore.getInstance(context).loadAll().size());
        assertEquals(0, PhoneDataAccess.getInstance().getAllContacts().size());
    }

    /**
     * Reads the first record of each store and compares it with what seed put there, one check per
     * seeded item; an empty store fails with an index error from get(0) rather than with an
     * assertion.
     */
    private void assertRestored() {
        assertEquals("Ann", ((RuleSet) PhoneDataAccess.getInstance().getAllContacts().get(0)).summary);
        CallLogManager calls = CallLogManager.getInstance(context);
        assertEquals("135", calls.getSystemCalls().get(0).number);
        assertEquals(1, calls.getSystemCalls().get(0).type);
        PrivacySmsStore sms = PrivacySmsStore.getInstance(context);
        assertEquals("hello", ((SmsMessage2) sms.getAllSms().get(0)).body);
        assertEquals("Vic", PrivacyStore.getInstance(context).loadAll().get(0).name);
        assertEquals("137", calls.getPrivacyCalls().get(0).number);
        assertEquals(2, calls.getPrivacyCalls().get(0).type);
        assertEquals("secret", ((SmsMessage2) sms.getPrivacySmsList().get(0)).body);
        PrivacyDataManager lists = PrivacyDataManager.getInstance(context);
        assertTrue(lists.isBlackNumber("400", 0));
        assertTrue(lists.isPrivacyNumber("500", 0));
    }

    /** Opens the backup screen's row, logging in when the login dialog comes, and the chooser it starts. */
    private ChooseBackUpItemActivity chooser(int row, String name, String password) {
        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class).setup().get();
        ((ListView) backup.findViewById(R.id.backup_listview)).performItemClick(null, row, row);
        // A null name means no login is expected, as for the rows that stay on the phone.
        if (name != null) {
            AccountScreensTest.logIn(name, password);
            // The chooser is started once the login's progress dialog closes, so the wait has to
            // come before the started activity is read.
            await(() -> !backup.progressDialog.isShowing());
        }
        Intent next = shadowOf(backup).getNextStartedActivity();
        assertEquals(ChooseBackUpItemActivity.class.getName(), next.getComponent().getClassName());
        // Building with the captured intent hands the chooser the type extra that the backup
        // screen put on it.
        return Robolectric.buildActivity(ChooseBackUpItemActivity.class, next).setup().get();
    }

    /** Starts the chosen job, confirms it and waits for its end; the dialog's last status line. */
    private String run(ChooseBackUpItemActivity screen) {
        // The job button first asks for confirmation; the dialog's positive button is what starts
        // the work.
        click(screen, R.id.choosebackupitem_backup_btn);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The job finishes asynchronously: running turns false at its end, and only then is the
        // status line final.
        await(() -> !screen.running);
        return screen.statusText.getText().toString();
    }

    /**
     * With the disclaimer not yet agreed, row 0 opens it for a result instead of going on.
     * Agreeing stores the flag and returns RESULT_OK, after which the backup screen asks for a
     * login, and a local row then starts the chooser with type 2.
     */
    @Test
    public void disclaimerIsAgreedOnceThenTheBackupGoesOn() {
        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class).setup().get();
        ListView list = backup.findViewById(R.id.backup_listview);
        list.performItemClick(null, 0, 0);
        Intent declare = shadowOf(backup).getNextStartedActivityForResult().intent;
        assertEquals(BackUpDeclareActivity.class.getName(), declare.getComponent().getClassName());

        BackUpDeclareActivity screen = Robolectric.buildActivity(BackUpDeclareActivity.class, declare).setup().get();
        // More than 100 characters shows that the disclaimer text was loaded and not left empty.
        assertTrue(((TextView) screen.findViewById(R.id.backup_declare_tv)).getText().length() > 100);
        click(screen, R.id.backup_declare_ok_btn);
        assertTrue(prefs.isDeclare());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // The result is fed back by hand, since Robolectric does not pass a finished activity's
        // result to its caller.
        shadowOf(backup).receiveResult(declare, Activity.RESULT_OK, null);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.logindlg_user_et).isShown());
        list.performItemClick(null, 2, 2);
        Intent next = shadowOf(backup).getNextStartedActivity();
        assertEquals(ChooseBackUpItemActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("type", -1));
    }

    /**
     * Backs up every part to the server under a registered account, wipes the app and its
     * preferences, then logs in again and restores, expecting each seeded item back.
     */
    @Test
    public void serverBackupOfEveryPartComesBackOntoAClearedApp() {
        ServerApi api = ServerApi.getInstance();
        // Registering needs the softId that the server hands out with its version answer.
        String softId = api.requestVersion("", "", "").softId;
        api.register("erin", "secret1", "secret1", "", softId);
        // Agreeing to the disclaimer up front keeps row 0 from opening it.
        prefs.setDeclare(true);
        seed();
        ChooseBackUpItemActivity backup = chooser(0, "erin", "secret1");
        assertEquals(0, backup.backupType);
        assertEquals(context.getString(R.string.backup_backupcomplete), run(backup));
        assertTrue(prefs.getBackupTime() > 0);
        // Exactly one backup is listed for the account on the server, the one just made.
        assertEquals(1, api.queryBackupList(prefs.getSoftId(), "", prefs.getUserId(), "1").members.size());

        wipe();
        // Clearing the app's preferences file makes the restore start from a new login; the
        // settings made in setUp and the disclaimer flag are written again just after.
        context.getSharedPreferences("com.galrovel.PrefsFile", Context.MODE_PRIVATE).edit().clear().commit();
        AccountScreensTest.pointAt(prefs, server);
        prefs.setDeclare(true);
        ChooseBackUpItemActivity restore = chooser(1, "erin", "secret1");
        assertEquals(context.getString(R.string.backup_restorecomplete), run(restore));
        assertTrue(prefs.getRestoreTime() > 0);
        assertRestored();
    }

    /**
     * With the server stopped, a backup and a restore built directly with their type extras both
     * end with their failure text, and neither stamps a time.
     */
    @Test
    public void serverBackupThatCannotUploadAndListsRestoreThatCannotDownloadFailAndStampNoTime() {
        // The account is set directly in the preferences, without going through the login dialog.
        AccountScreensTest.account(prefs, "fay", "secret1", "");
        server.stop(0);
        ChooseBackUpItemActivity backup = Robolectric.buildActivity(ChooseBackUpItemActivity.class,
                new Intent().putExtra("type", 0)).setup().get();
        assertEquals(context.getString(R.string.backup_backup_fail), run(backup));
        assertEquals(0, prefs.getBackupTime());

        ChooseBackUpItemActivity restore = Robolectric.buildActivity(ChooseBackUpItemActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        ListView items = restore.findViewById(R.id.choosebackupitem_listview);
        // Two items of the restore list are ticked before the job starts.
        for (int i = 0; i < 2; i++) {
            items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
        }
        assertEquals(context.getString(R.string.backup_restore_fail), run(restore));
        assertEquals(0, prefs.getRestoreTime());
    }

    /**
     * Local backup must refuse to run with nothing chosen. The chooser's three items start ticked,
     * so clicking each once clears them all and the button gives the nothing-to-back-up toast;
     * clicking them again ticks them back for a real backup.
     */
    @Test
    public void localBackupOfTheChosenPartsRestoresWhatWasThere() {
        prefs.setDeclare(true);
        seed();
        ChooseBackUpItemActivity backup = chooser(2, null, null);
        ListView items = backup.findViewById(R.id.choosebackupitem_listview);
        for (int i = 0; i < 3; i++) {
            items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
        }
        click(backup, R.id.choosebackupitem_backup_btn);
        assertEquals(context.getString(R.string.toast_backup_nobackup), ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 3; i++) {
            items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
        }
        assertEquals(context.getString(R.string.backup_backupcomplete), run(backup));
        assertTrue(prefs.getLocalBackupTime() > 0);

        // wipe leaves the local backup copies, so the restore on row 3 has something to read.
        wipe();
        ChooseBackUpItemActivity restore = chooser(3, null, null);
        assertEquals(context.getString(R.string.backup_restorecomplete), run(restore));
        assertTrue(prefs.getLocalRestoreTime() > 0);
        assertRestored();
    }
}
