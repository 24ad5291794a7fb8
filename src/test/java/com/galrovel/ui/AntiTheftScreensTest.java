/*
 * Drives the anti-theft setup wizard, the settings list, the boot-time SIM check and the lock
 * screen under Robolectric, reading AntiTheftPrefs afterwards to see what each screen stored.
 * Activities started by a screen are only recorded by Robolectric, so a test checks the recorded
 * intent and then opens the next step itself. A local account server runs only in the
 * forgotten-password test, where it sends the recovery mail into the temporary folder.
 */
package com.galrovel.ui;

import static com.galrovel.ui.PrivateSpaceScreensTest.await;
import static com.galrovel.ui.PrivateSpaceScreensTest.chooseItem;
import static com.galrovel.ui.PrivateSpaceScreensTest.click;
import static com.galrovel.ui.PrivateSpaceScreensTest.open;
import static com.galrovel.ui.PrivateSpaceScreensTest.rowImage;
import static com.galrovel.ui.PrivateSpaceScreensTest.rowText;
import static com.galrovel.ui.PrivateSpaceScreensTest.toast;
import static com.galrovel.ui.PrivateSpaceScreensTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import com.galrovel.R;
import com.galrovel.TestSupport;
import com.galrovel.service.ListenerService;
import com.galrovel.stubs.AccountServer;
import com.galrovel.util.AccountPrefs;
import com.galrovel.util.AntiTheftPrefs;
import com.galrovel.util.SmsHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AntiTheftScreensTest {
    /**
     * Used only as the data folder of the server in the forgotten-password test.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private Application app;
    private AntiTheftPrefs prefs;

    @Before
    public void setUp() {
        // The cast lets shadowOf(app) return the application shadow that records started services
        // and activities.
        app = (Application) TestSupport.app();
        prefs = AntiTheftPrefs.getInstance(app);
    }

    /**
     * Throws a NullPointerException if the screen started nothing, which fails the test.
     */
    private static String next(Activity screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void setupWizardStoresNumberTextAndPasswordThenTurnsProtectionOn() {
        AntitheftSetting1 intro = open(AntitheftSetting1.class, new Intent());
        click(intro, R.id.antitheft_setting1_start_btn);
        assertEquals(AntitheftSetting2.class.getName(), next(intro));

        AntitheftSetting2 number = open(AntitheftSetting2.class, new Intent());
        // Pressing next with no number gives a toast and stores nothing.
        click(number, R.id.antitheft_setting2_next_btn);
        assertEquals(app.getString(R.string.toast_input_safenum), toast());
        // Picking a contact uses request code 3, and the returned "phonenum" extra fills the
        // number field.
        click(number, R.id.antitheft_setting2_addsafetel_btn);
        Intent pick = shadowOf(number).getNextStartedActivity();
        assertEquals(ChooseContactsActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(3, pick.getIntExtra("requestcode_id", -1));
        shadowOf(number).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("phonenum", "13800000000"));
        assertEquals("13800000000", text(number, R.id.antitheft_setting2_safetel_edittext));
        // The SMS field is cleared so the empty-text check can be seen before valid text is
        // entered.
        type(number, R.id.antitheft_setting2_sms_edittext, "");
        click(number, R.id.antitheft_setting2_next_btn);
        assertEquals(app.getString(R.string.toast_input_sms), toast());
        type(number, R.id.antitheft_setting2_sms_edittext, "Call me back");
        click(number, R.id.antitheft_setting2_next_btn);
        // The number and text are stored only on the press of next that succeeds.
        assertEquals("13800000000", prefs.getSafeHotlineNum());
        assertEquals("Call me back", prefs.getSafeSms());
        assertEquals(AntitheftSetting3.class.getName(), next(number));

        AntitheftSetting3 password = open(AntitheftSetting3.class, new Intent());
        type(password, R.id.antitheft_setting3_pswd1_et, "123456");
        type(password, R.id.antitheft_setting3_pswd2_et, "654321");
        click(password, R.id.antitheft_setting3_next_btn);
        // Mismatched passwords are refused, and the password is stored only once both fields
        // match.
        assertEquals(app.getString(R.string.toast_pswd_different), toast());
        type(password, R.id.antitheft_setting3_pswd2_et, "123456");
        click(password, R.id.antitheft_setting3_next_btn);
        assertEquals("123456", prefs.getSafePassword());
        assertEquals(AntitheftSetting4.class.getName(), next(password));

        AntitheftSetting4 done = open(AntitheftSetting4.class, new Intent());
        // Protection stays off until the last step's complete button sets both the completed and
        // the on flags.
        assertFalse(prefs.isSafeOn());
        click(done, R.id.antitheft_setting4_complete_btn);
        assertTrue(prefs.isSafeCompleted());
        assertTrue(prefs.isSafeOn());
        assertEquals(AntitheftActivity.class.getName(), next(done));
    }

    private static int icon(ListView list, int position) {
        return rowImage(list, position, R.id.twolineicon_left_listitem_right_iv);
    }

    @Test
    public void settingsListStoresAndShowsEachSetting() {
        prefs.setSafeOn(true);
        prefs.setSafePassword("123456");
        AntitheftActivity screen = open(AntitheftActivity.class, new Intent());
        ListView list = screen.findViewById(R.id.antitheft_listview);
        // Index 0 of this array is the state text shown while protection is on, and index 1 while
        // it is off.
        String[] onOff = app.getResources().getStringArray(R.array.antitheftonarray);
        assertEquals(app.getString(R.string.antitheft_nowmode) + onOff[0], rowText(list, 1, R.id.twolineicon_left_listitem_tv2));

        // Each switch row starts with the off icon, and choosing item 0 in its dialog turns it on.
        // Afterwards all four features are stored as on.
        int[] switches = {6, 7, 8, 10};
        for (int row : switches) {
            assertEquals(R.drawable.list_off, icon(list, row));
            list.performItemClick(null, row, row);
            chooseItem(0);
            assertEquals(R.drawable.list_on, icon(list, row));
        }
        assertTrue(prefs.isRemoteBackup() && prefs.isRemoteLock() && prefs.isRemoteRing() && prefs.isSimLock());
        // After the switches, the latest dialog reminds the user to remember the anti-theft
        // password, and its button closes it.
        Dialog remember = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.remember_antitheft_password),
                ((TextView) remember.findViewById(R.id.textdlg_tv)).getText().toString());
        remember.findViewById(R.id.textdlg_btn).performClick();
        assertFalse(remember.isShowing());

        // Entries at the same index belong together: row 2 opens the password screen with code 7,
        // row 3 the e-mail screen with code 15, row 4 the number step with no code, so the default
        // of -1 is read, and row 9 the ring chooser with code 3.
        int[] rows = {2, 3, 4, 9};
        int[] requests = {7, 15, -1, 3};
        String[] screens = {VipSettingPswdActivity.class.getName(), ModifyEmailActivity.class.getName(),
                AntitheftSetting2.class.getName(), ChooseRingActivity.class.getName()};
        for (int i = 0; i < rows.length; i++) {
            list.performItemClick(null, rows[i], rows[i]);
            Intent started = shadowOf(screen).getNextStartedActivity();
            assertEquals(screens[i], started.getComponent().getClassName());
            assertEquals(requests[i], started.getIntExtra("requestcode_id", -1));
        }

        VipSettingPswdActivity change = open(VipSettingPswdActivity.class, new Intent().putExtra("requestcode_id", 7));
        // The old anti-theft password is checked before the new one is stored.
        type(change, R.id.vipsetting_oldpswd_et, "000000");
        type(change, R.id.vipsetting_pswd1_et, "abcdef");
        type(change, R.id.vipsetting_pswd2_et, "abcdef");
        click(change, R.id.vipsetting_pswd_add_btn);
        assertEquals(app.getString(R.string.toast_modifypswd_antitheftold_error), toast());
        type(change, R.id.vipsetting_oldpswd_et, "123456");
        click(change, R.id.vipsetting_pswd_add_btn);
        assertEquals("abcdef", prefs.getSafePassword());

        // With type 1 the number step edits one setting. The next button leaves the stored number
        // empty, and the back button saves it.
        AntitheftSetting2 number = open(AntitheftSetting2.class, new Intent().putExtra("type", 1));
        type(number, R.id.antitheft_setting2_safetel_edittext, "13900000000");
        click(number, R.id.antitheft_setting2_next_btn);
        assertEquals("", prefs.getSafeHotlineNum());
        number = open(AntitheftSetting2.class, new Intent().putExtra("type", 1));
        type(number, R.id.antitheft_setting2_safetel_edittext, "13900000000");
        click(number, R.id.antitheft_setting2_back_btn);
        assertEquals("13900000000", prefs.getSafeHotlineNum());

        list.performItemClick(null, 1, 1);
        // Choosing item 1 turns protection off. The state text switches to index 1 and switch row
        // 6 shows the disabled icon.
        chooseItem(1);
        assertFalse(prefs.isSafeOn());
        assertEquals(app.getString(R.string.antitheft_nowmode) + onOff[1], rowText(list, 1, R.id.twolineicon_left_listitem_tv2));
        assertEquals(R.drawable.list_unable_on, icon(list, 6));
        // With protection off only its own switch answers.
        list.performItemClick(null, 2, 2);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void changedSimAtBootTextsTheSafeNumberAndLocksUntilThePasswordIsGiven() {
        // Protection and SIM lock are on, with a number, text and password to use once the SIM
        // changes.
        prefs.setSafeOn(true);
        prefs.setSimLock(true);
        prefs.setSafeHotlineNum("13800000000");
        prefs.setSafeSms("SIM changed");
        prefs.setSafePassword("123456");
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        // The first boot only records this subscriber id and starts ListenerService. No lock
        // screen is started.
        shadowOf(telephony).setSubscriberId("460001111111111");
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ListenerService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("460001111111111", SmsHelper.getInstance(app).getOldImsi());
        assertNull(shadowOf(app).getNextStartedActivity());

        // A different subscriber id at the next boot sends the stored text to the safe number and
        // starts LockScreen.
        shadowOf(telephony).setSubscriberId("460002222222222");
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("13800000000", sms.getDestinationAddress());
        assertEquals("SIM changed", sms.getText());
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreen.class.getName(), lock.getComponent().getClassName());

        ActivityController<LockScreen> shown = Robolectric.buildActivity(LockScreen.class, lock).setup();
        LockScreen screen = shown.get();
        // The shadow of a new keyguard lock shows whether the phone's own lock is currently turned
        // off.
        KeyguardManager.KeyguardLock keyguard = app.getSystemService(KeyguardManager.class).newKeyguardLock("test");
        assertFalse(shadowOf(keyguard).isEnabled());
        // While the lock screen is up, AccountPrefs marks the phone as locked.
        assertTrue(AccountPrefs.getInstance(app).isLocked());
        // An empty entry and then a wrong password are refused with toasts, and the screen stays
        // open.
        click(screen, R.id.lockdlg_ok_btn);
        assertEquals(app.getString(R.string.toast_pswd_input), toast());
        type(screen, R.id.lockdlg_et, "654321");
        click(screen, R.id.lockdlg_ok_btn);
        assertEquals(app.getString(R.string.toast_pswderror_input), toast());
        assertFalse(screen.isFinishing());
        type(screen, R.id.lockdlg_et, "123456");
        click(screen, R.id.lockdlg_ok_btn);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertFalse(AccountPrefs.getInstance(app).isLocked());
        // Unlocking stores the new subscriber id, so the next boot with this SIM does not lock
        // again.
        assertEquals("460002222222222", SmsHelper.getInstance(app).getOldImsi());
        // Once it is gone the phone's own lock is back, and its repeating timer is over.
        shown.pause().stop().destroy();
        assertTrue(shadowOf(keyguard).isEnabled());
        // java.util.Timer.schedule throws IllegalStateException once the timer has been cancelled.
        assertThrows(IllegalStateException.class, () -> screen.timer.schedule(new LockScreenTimerTask(screen), 0));
    }

    @Test
    public void forgottenPasswordIsMailedToTheSafeEmailAndStored() throws Exception {
        prefs.setSafePassword("123456");
        LockScreen screen = open(LockScreen.class, new Intent());
        // With no anti-theft safe e-mail stored, the button only shows a toast and no server is
        // needed.
        click(screen, R.id.lockdlg_getpswd_btn);
        assertEquals(app.getString(R.string.email_getpswd_no_antitheft), toast());

        // The finally block stops the server even if the wait fails.
        HttpServer server = AccountServer.start(0, data.getRoot());
        try {
            // Points the app at this server the same way pointAt does in the account tests.
            AccountPrefs.getInstance(app).setIp("127.0.0.1");
            AccountPrefs.getInstance(app).setPort(String.valueOf(server.getAddress().getPort()));
            prefs.setAntiTheftSafeEmail("me@example.com");
            click(screen, R.id.lockdlg_getpswd_btn);
            await(() -> !screen.progressDialog.isShowing());
        } finally {
            server.stop(0);
        }
        assertEquals(app.getString(R.string.toast_getpswd_succ_antitheft), toast());
        File[] mails = new File(data.getRoot(), "outbox").listFiles();
        String mail = Files.readString(mails[0].toPath());
        // The mail goes to the safe e-mail and carries the new six-character password, which is
        // also stored and unlocks the screen.
        assertTrue(mail.contains("<me@example.com>"));
        String password = prefs.getSafePassword();
        assertEquals(6, password.length());
        assertTrue(mail.contains(password));
        type(screen, R.id.lockdlg_et, password);
        click(screen, R.id.lockdlg_ok_btn);
        assertTrue(screen.isFinishing());
    }
}
