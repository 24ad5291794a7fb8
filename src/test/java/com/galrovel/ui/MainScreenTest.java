/*
 * Drives the app's launch screen and main screen under Robolectric, checking which screen each
 * action starts and what toasts, dialogs and stored prefs result. Most checks go through next and
 * started, which idle the main looper and read the shadow's queue of started activities, retrying
 * because some starts are posted by the app's own threads. The prefs singletons are set up before
 * a screen is built or clicked, and the screens read them back. setUp registers the stub
 * phone-stores provider before any test builds a screen. The sync test starts a stub account
 * server on a temporary folder and points the account prefs at its address and port.
 */
package com.galrovel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galrovel.R;
import com.galrovel.TestSupport;
import com.galrovel.stubs.AccountServer;
import com.galrovel.stubs.PhoneStoresProvider;
import com.galrovel.util.AccountPrefs;
import com.galrovel.util.AntiTheftPrefs;
import com.galrovel.util.PrefsManager;
import com.galrovel.util.VipPrefs;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * JUnit gives each test a fresh folder and deletes it afterwards; the sync test writes the
     * files the stub server serves into it.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private Application app;

    @Before
    public void setUp() {
        // Every prefs singleton in these tests is fetched with this application object.
        app = (Application) TestSupport.app();
        PhoneStoresProvider.register();
    }

    /** The screen the given one starts, once its timers and threads get to it. */
    private static Intent next(Activity screen) throws InterruptedException {
        // Up to 40 rounds with a 50 ms sleep each, so a start gets roughly two seconds of real
        // time; the sleep lets the app's threads post their work, which the next idle runs.
        // Returns null when nothing starts in that time.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Reading the next started activity removes it from the queue, so each call sees only
            // starts not yet read.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Gives the class name relative to the package, e.g. ".ui.Mainwidget" for
     * com.galrovel.ui.Mainwidget, or null when no screen started in time.
     */
    private static String started(Activity screen) throws InterruptedException {
        Intent intent = next(screen);
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    private Mainwidget main() {
        // setup runs create, start and resume, so the views exist and the screen's start-up work
        // is queued.
        return Robolectric.buildActivity(Mainwidget.class).setup().get();
    }

    /**
     * The dialog stays usable after a rejected entry, so a test can type again into the same
     * dialog.
     */
    private static void enter(Dialog dialog, String password) {
        ((EditText) dialog.findViewById(R.id.pswddlg_et)).setText(password);
        dialog.findViewById(R.id.pswddlg_ok_btn).performClick();
    }

    @Test
    public void startLeadsToTheMainScreenOrFirstToTheLockScreen() throws Exception {
        // With no safe password and no lock flag, the launch screen goes straight to the main
        // screen and finishes itself.
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        assertEquals(".ui.Mainwidget", started(welcome));
        assertTrue(welcome.isFinishing());

        // A safe password together with the lock flag makes the launch screen detour through the
        // lock screen.
        AntiTheftPrefs.getInstance(app).setSafePassword("246810");
        AccountPrefs.getInstance(app).setLocked(true);
        welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        Intent lock = next(welcome);
        assertEquals(".ui.LockScreen", lock.getComponent().getShortClassName());
        LockScreen screen = Robolectric.buildActivity(LockScreen.class, lock).setup().get();
        ((EditText) screen.findViewById(R.id.lockdlg_et)).setText("111111");
        screen.findViewById(R.id.lockdlg_ok_btn).performClick();
        // A wrong password keeps the lock screen open; the right one sets RESULT_OK and clears the
        // lock flag.
        assertFalse(screen.isFinishing());
        ((EditText) screen.findViewById(R.id.lockdlg_et)).setText("246810");
        screen.findViewById(R.id.lockdlg_ok_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertFalse(AccountPrefs.getInstance(app).isLocked());
        // Handing the lock screen's result back to the launch screen, as the framework would, lets
        // it go on to the main screen.
        shadowOf(welcome).receiveResult(lock, Activity.RESULT_OK, null);
        assertEquals(".ui.Mainwidget", started(welcome));
    }

    @Test
    public void privateSpaceTileAsksForItsPassword() throws Exception {
        Mainwidget main = main();
        // With no private-space password stored, the tile opens the password-setting screen with
        // request code 4.
        main.findViewById(R.id.main_vip_ll).performClick();
        Intent first = next(main);
        assertEquals(".ui.VipSettingPswdActivity", first.getComponent().getShortClassName());
        assertEquals(4, first.getIntExtra("requestcode_id", 0));

        // Once a password exists, the tile shows a password dialog instead of starting a screen.
        VipPrefs.getInstance(app).setVipPassword("135790");
        main.findViewById(R.id.main_vip_ll).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty entry and a wrong entry each only toast, leaving the dialog open for the next
        // try.
        enter(dialog, "");
        assertEquals(app.getString(R.string.toast_vippswd_input), ShadowToast.getTextOfLatestToast());
        enter(dialog, "000000");
        assertEquals(app.getString(R.string.toast_pswderror_input), ShadowToast.getTextOfLatestToast());
        // Password retrieval toasts while no safe email is stored; with one, it starts a screen
        // with request code 16.
        dialog.findViewById(R.id.pswddlg_getpswd_btn).performClick();
        assertEquals(app.getString(R.string.email_getpswd_no_vip), ShadowToast.getTextOfLatestToast());
        VipPrefs.getInstance(app).setVipSafeEmail("me@example.com");
        dialog.findViewById(R.id.pswddlg_getpswd_btn).performClick();
        assertEquals(16, next(main).getIntExtra("requestcode_id", 0));
        enter(dialog, "135790");
        assertEquals(".ui.VipTabHostActivity", started(main));
    }

    @Test
    public void otherTilesOpenTheirPartsAndAntiTheftWantsItsSetupAndPassword() throws Exception {
        Mainwidget main = main();
        // The firewall and backup tiles open their screens directly; anti-theft opens setup step 1
        // while no safe password exists.
        main.findViewById(R.id.main_intercept_ll).performClick();
        assertEquals(".ui.InterceptTabHostActivity", started(main));
        main.findViewById(R.id.main_backup_ll).performClick();
        assertEquals(".ui.BackupActivity", started(main));
        main.findViewById(R.id.main_antitheft_ll).performClick();
        assertEquals(".ui.AntitheftSetting1", started(main));

        AntiTheftPrefs prefs = AntiTheftPrefs.getInstance(app);
        // With a safe password the tile asks for it first; the right entry still leads to setup
        // step 1 until markSafeCompleted is called, and to the anti-theft screen after that.
        prefs.setSafePassword("246810");
        main.findViewById(R.id.main_antitheft_ll).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        enter(dialog, "");
        assertEquals(app.getString(R.string.toast_safepswd_input), ShadowToast.getTextOfLatestToast());
        enter(dialog, "246810");
        assertEquals(".ui.AntitheftSetting1", started(main));
        prefs.markSafeCompleted();
        main.findViewById(R.id.main_antitheft_ll).performClick();
        enter(ShadowDialog.getLatestDialog(), "246810");
        assertEquals(".ui.AntitheftActivity", started(main));
    }

    @Test
    public void countsAndTheSpaceNameShowAndFollowTheServices() {
        // Values stored before the screen is built are shown on creation, the call count as
        // "Calls:2".
        PrefsManager.getInstance(app).setInterceptCallUnread(2);
        VipPrefs.getInstance(app).setVipName("Den");
        Mainwidget main = main();
        assertEquals("Calls:2", ((TextView) main.findViewById(R.id.main_intercept_call_tv)).getText().toString());
        assertEquals("Den", ((TextView) main.findViewById(R.id.main_vip_hint_tv)).getText().toString());

        // Each broadcast makes the screen reread the matching count; the idle delivers the
        // receivers on the main looper before the checks.
        VipPrefs.getInstance(app).setVipSmsUnread(3);
        app.sendBroadcast(new Intent("com.galrovel.service.vip.sms.action"));
        PrefsManager.getInstance(app).setInterceptSmsUnread(1);
        app.sendBroadcast(new Intent("com.galrovel.service.intercept.sms.action"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SMS:3", ((TextView) main.findViewById(R.id.main_vip_smsnum_tv)).getText().toString());
        assertEquals("SMS:1", ((TextView) main.findViewById(R.id.main_intercept_smsnum_tv)).getText().toString());
    }

    @Test
    public void popupOpensAccountUpdateAndHelpAndBackClosesThenLeaves() throws Exception {
        Mainwidget main = main();
        // The popup is reopened before each item, and each item starts its own screen.
        main.rightButton.performClick();
        assertTrue(main.popupDialog.popupWindow.isShowing());
        main.popupDialog.popupWindow.getContentView().findViewById(R.id.main_pop_account_ll).performClick();
        assertEquals(".ui.AccountManagerActivity", started(main));
        main.rightButton.performClick();
        main.popupDialog.popupWindow.getContentView().findViewById(R.id.main_pop_update_ll).performClick();
        assertEquals(".ui.CheckVersionActivity", started(main));
        main.rightButton.performClick();
        main.popupDialog.popupWindow.getContentView().findViewById(R.id.main_pop_about_ll).performClick();
        assertEquals(".ui.HelpActivity", started(main));

        main.rightButton.performClick();
        // The first back press only closes the open popup; the second shows the exit toast and
        // keeps the screen; the third finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.popupDialog.popupWindow.isShowing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(app.getString(R.string.main_out), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void serverSyncStoresTheSoftIdOffersTheNewVersionAndStoresNewNumbers() throws Exception {
        File dir = data.getRoot();
        // The stub server serves these two property files as the server's version and number data.
        Files.writeString(new File(dir, "version.properties").toPath(), "versionCode=99\nurl=http://updates.example/new.apk\n");
        Files.writeString(new File(dir, "numbers.properties").toPath(), "gEmptyNumber=**67*12345#\n");
        // Port 0 lets the system pick a free port, which is read back from the server's address.
        HttpServer server = AccountServer.start(0, dir);
        AccountPrefs prefs = AccountPrefs.getInstance(app);
        // Pointing the account prefs at the stub makes the main screen's start-up sync talk to it.
        prefs.setIp(server.getAddress().getAddress().getHostAddress());
        prefs.setPort(String.valueOf(server.getAddress().getPort()));
        try {
            Mainwidget main = main();
            // Waits until two dialogs have been shown, for at most 100 rounds of 50 ms plus an
            // idle.
            for (int i = 0; i < 100 && ShadowDialog.getShownDialogs().size() < 2; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // After the sync a soft id is stored, the served update URL is kept on the screen and
            // the served number is stored in the number settings.
            assertFalse(prefs.getSoftId().isEmpty());
            assertEquals("http://updates.example/new.apk", main.updateUrl);
            assertEquals("**67*12345#", prefs.getNumberSettings().gEmptyNumber);
            assertEquals(2, ShadowDialog.getShownDialogs().size());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void everyScreenInTheManifestOpensWithItsResources() throws Exception {
        // The package's declared activities, as Robolectric reads them from the manifest.
        ActivityInfo[] screens = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo screen : screens) {
            // Robolectric can't embed an activity (LocalActivityManager): the lists screen only
            // opens inside the firewall's tab host on a phone.
            if (screen.name.endsWith(".InterceptWhiteActivity")) continue;
            // Screens that read no extras ignore the added type extra.
            Intent intent = new Intent(app, Class.forName(screen.name));
            // The entry screen is only ever opened to add (type 0) or edit an entry.
            intent.putExtra("type", 0);
            Activity opened = Robolectric.buildActivity(Class.forName(screen.name).asSubclass(Activity.class), intent).setup().get();
            // Each screen must stay open and inflate some content; its class name is the failure
            // message.
            assertFalse(screen.name, opened.isFinishing());
            assertTrue(screen.name, ((ViewGroup) opened.findViewById(android.R.id.content)).getChildCount() > 0);
        }
    }
}
