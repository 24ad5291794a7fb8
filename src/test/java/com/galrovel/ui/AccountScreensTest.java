/*
 * Drives the account screens under Robolectric against a local HTTP server that each test starts
 * on a temporary folder. setUp resets the singletons, starts the server and writes its address
 * into AccountPrefs, and every server call made by the screens or by ServerApi goes there. Screens
 * that talk to the server show a progress dialog, so each test waits for it to close before
 * checking the toast, the stored preferences or the server's state through ServerApi. Mail and
 * version data pass through files in the temporary folder: mails are read from its "outbox"
 * folder, and a version.properties file is written there before a version check. The package-level
 * helpers pointAt, account and logIn let other test classes set up the same state.
 */
package com.galrovel.ui;

import static com.galrovel.ui.PrivateSpaceScreensTest.await;
import static com.galrovel.ui.PrivateSpaceScreensTest.click;
import static com.galrovel.ui.PrivateSpaceScreensTest.toast;
import static com.galrovel.ui.PrivateSpaceScreensTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrovel.R;
import com.galrovel.TestSupport;
import com.galrovel.backup.ServerApi;
import com.galrovel.model.ServerResponse;
import com.galrovel.stubs.AccountServer;
import com.galrovel.util.AccountPrefs;
import com.galrovel.util.AntiTheftPrefs;
import com.galrovel.util.VipPrefs;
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

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

/** Account screens against the stand-in server: register, log in and out, passwords, e-mail, server address, updates. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Its root is handed to the server as its data folder and is removed after each test, so
     * accounts and mails never carry over.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private Context context;
    private HttpServer server;
    private AccountPrefs prefs;

    @Before
    public void setUp() throws IOException {
        // Must run before AccountPrefs.getInstance, so the preferences singleton is built on this
        // test's application and not on a previous one.
        context = TestSupport.app();
        prefs = AccountPrefs.getInstance(context);
        // Port 0 lets the system choose a free port, and pointAt reads the real one back from the
        // server's address.
        server = AccountServer.start(0, data.getRoot());
        // Has to happen before any screen or ServerApi call; otherwise requests go to whatever
        // address the preferences hold.
        pointAt(prefs, server);
    }

    /** The server setting, as the server-settings screen stores it. */
    static void pointAt(AccountPrefs prefs, HttpServer server) {
        prefs.setIp("127.0.0.1");
        // The port is stored as a string, the form the address screen writes.
        prefs.setPort(String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void tearDown() {
        // stop(0) closes the server at once without waiting for open exchanges.
        server.stop(0);
    }

    private String text(int id) {
        return context.getString(id);
    }

    /** An account made on the server, logged in on this phone as the login thread would leave it. */
    static ServerResponse account(AccountPrefs prefs, String name, String password, String email) {
        // Follows the same order the app uses: get a soft id from a version request, register, log
        // in with that id, then store the ids and session the way the login thread does.
        ServerApi api = ServerApi.getInstance();
        String softId = api.requestVersion("", "", "").softId;
        // The password is passed twice, as the password and its confirmation.
        api.register(name, password, password, email, softId);
        ServerResponse login = api.login(name, password, softId);
        prefs.setSoftId(softId);
        prefs.setUserId(login.userId);
        prefs.setSessionId(login.sessionId);
        prefs.setAccount(name);
        prefs.setLoginTime(System.currentTimeMillis());
        return login;
    }

    /** Fills the login dialog that is showing and presses OK. */
    static void logIn(String name, String password) {
        // Expects the login dialog to be the latest dialog shown, so a test must open it first,
        // for example by clicking the account row.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.logindlg_user_et)).setText(name);
        ((EditText) dialog.findViewById(R.id.logindlg_pswd_et)).setText(password);
        dialog.findViewById(R.id.logindlg_ok_btn).performClick();
    }

    private static Object row(ListView list, int position, String key) {
        // Adapter items are maps keyed by view name, such as "tv1" for a row's first line of text.
        return ((Map) list.getAdapter().getItem(position)).get(key);
    }

    private String lastMail() throws IOException {
        // Exactly one mail must be present. Tests that send a second mail delete the first
        // beforehand, and listFiles returns null if the server has not created the outbox folder.
        File[] outbox = new File(data.getRoot(), "outbox").listFiles();
        assertEquals(1, outbox.length);
        return Files.readString(outbox[0].toPath());
    }

    @Test
    public void registrationRefusesBadInputThenRegistersOnAFreshPhoneAndGoesOnToTheBackup() {
        // Request code 9 is the registration entry that leads on to choosing backup items.
        RegisterAccountActivity screen = Robolectric.buildActivity(RegisterAccountActivity.class,
                new Intent().putExtra("requestcode_id", 9)).setup().get();
        // Input is checked in a fixed order, each failure giving its own toast: a two-letter name
        // is too short, a five-character password is too short, the passwords must match, and
        // "alice@" is not an e-mail address.
        type(screen, R.id.register_account_et, "al");
        click(screen, R.id.register_register_btn);
        assertEquals(text(R.string.toast_account_input_short), toast());
        type(screen, R.id.register_account_et, "alice");
        type(screen, R.id.register_pswd1_et, "abc12");
        type(screen, R.id.register_pswd2_et, "abc12");
        click(screen, R.id.register_register_btn);
        assertEquals(text(R.string.toast_pswd_short), toast());
        type(screen, R.id.register_pswd2_et, "abc124");
        click(screen, R.id.register_register_btn);
        assertEquals(text(R.string.toast_pswd_different), toast());
        type(screen, R.id.register_pswd1_et, "abc124");
        type(screen, R.id.register_email_et, "alice@");
        click(screen, R.id.register_register_btn);
        assertEquals(text(R.string.toast_email_input_error), toast());

        type(screen, R.id.register_email_et, "alice@example.com");
        click(screen, R.id.register_register_btn);
        // Registration runs off the main thread, and the progress dialog closing marks its end.
        await(() -> !screen.progressDialog.isShowing());
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) shown.findViewById(R.id.textdlg_tv)).getText().toString().contains("alice@example.com"));
        // Logging in with the soft id the screen stored confirms both that the account exists on
        // the server and that the screen kept the server's ids.
        ServerResponse login = ServerApi.getInstance().login("alice", "abc124", prefs.getSoftId());
        assertEquals("success", login.status);
        assertEquals(login.userId, prefs.getUserId());

        // Confirming the dialog starts the backup chooser with type 0 and closes the registration
        // screen.
        shown.findViewById(R.id.textdlg_btn).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChooseBackUpItemActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("type", -1));
        assertTrue(screen.isFinishing());
    }

    /** Types an 8-character name one key at a time: the field keeps the focus and the whole name. */
    private static void typeName(EditText field) {
        // The field must accept focus before typing starts, or the focus check after each key
        // would mean nothing.
        assertTrue(field.requestFocus());
        for (char c : "alice123".toCharArray()) {
            field.append(String.valueOf(c));
            assertTrue(field.hasFocus());
        }
        assertEquals("alice123", field.getText().toString());
    }

    @Test
    public void accountFieldsKeepTheFocusWhileALongNameIsTyped() {
        // Checks the four places an account name is typed: the registration screen, the login
        // dialog opened from row 1 of the account manager, the login dialog from row 0 of the
        // backup screen, and the recovery screen opened with request code 18.
        typeName(Robolectric.buildActivity(RegisterAccountActivity.class,
                new Intent().putExtra("requestcode_id", 9)).setup().get().findViewById(R.id.register_account_et));
        AccountManagerActivity manager = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        ((ListView) manager.findViewById(R.id.accountmanager_listview)).performItemClick(null, 1, 1);
        typeName(ShadowDialog.getLatestDialog().findViewById(R.id.logindlg_user_et));
        // The declare flag is set before the backup screen is built, and the test then expects
        // that screen's first row to open the login dialog.
        prefs.setDeclare(true);
        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class).setup().get();
        ((ListView) backup.findViewById(R.id.backup_listview)).performItemClick(null, 0, 0);
        typeName(ShadowDialog.getLatestDialog().findViewById(R.id.logindlg_user_et));
        typeName(Robolectric.buildActivity(GetPswdActivity.class,
                new Intent().putExtra("requestcode_id", 18)).setup().get().findViewById(R.id.getpswd_account_et));
    }

    @Test
    public void loginShowsTheServersRefusalThenLogsInWithTheBoundEmailAndLogsOut() {
        ServerApi api = ServerApi.getInstance();
        // The account is registered with a bound e-mail but not logged in, so the manager starts
        // in its logged-out state.
        String softId = api.requestVersion("", "", "").softId;
        api.register("bob", "secret1", "secret1", "bob@example.com", softId);
        AccountManagerActivity screen = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.accountmanager_listview);
        // Logged out, row 4 offers to set an e-mail. After a login to an account with a bound
        // e-mail, it offers to change it instead.
        assertEquals(text(R.string.system_setemail), row(list, 4, "tv1"));

        list.performItemClick(null, 1, 1);
        // An empty name and then an empty password are refused with toasts before any server call,
        // so there is no progress dialog to wait for.
        logIn("", "secret1");
        assertEquals(text(R.string.toast_account_input), toast());
        logIn("bob", "");
        assertEquals(text(R.string.toast_pswd_input), toast());
        logIn("bob", "wrong12");
        await(() -> !screen.progressDialog.isShowing());
        // The failure toast joins the screen's text, a full-width colon, and the message for error
        // 109, which the server returns here for a wrong password.
        assertEquals(text(R.string.toast_login_fail) + "：" + text(R.string.http_error_msg_109), toast());
        assertEquals("", prefs.getAccount());

        // Each failed attempt closes the dialog, so the row is clicked again to reopen it.
        list.performItemClick(null, 1, 1);
        logIn("bob", "secret1");
        await(() -> !screen.progressDialog.isShowing());
        assertEquals(text(R.string.toast_login_succ), toast());
        assertEquals("bob", row(list, 1, "tv1"));
        assertEquals(text(R.string.system_changgeemail), row(list, 4, "tv1"));
        assertEquals("bob@example.com", prefs.getUserEmail());
        // A successful login also sets RESULT_OK for whoever started the manager.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // While logged in, the same row asks to confirm logging out. Idling the looper lets the
        // posted toast and the list refresh run.
        list.performItemClick(null, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text(R.string.toast_accountmanager_logout), toast());
        assertEquals("", prefs.getAccount());
        assertEquals(text(R.string.accountmanager_login), row(list, 1, "tv1"));
    }

    @Test
    public void passwordChangeAsksForLoginFirstAndTheServerChecksTheOldPassword() {
        ServerApi api = ServerApi.getInstance();
        String softId = api.requestVersion("", "", "").softId;
        api.register("carol", "secret1", "secret1", "", softId);
        AccountManagerActivity manager = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        ((ListView) manager.findViewById(R.id.accountmanager_listview)).performItemClick(null, 2, 2);
        logIn("carol", "secret1");
        await(() -> !manager.progressDialog.isShowing());
        Intent next = shadowOf(manager).getNextStartedActivity();
        assertEquals(ModifyUserPswdActivity.class.getName(), next.getComponent().getClassName());

        // The started intent is reused, so the password screen gets the extras the manager chose.
        ModifyUserPswdActivity screen = Robolectric.buildActivity(ModifyUserPswdActivity.class, next).setup().get();
        type(screen, R.id.modifyuserpswd_old_et, "wrong12");
        type(screen, R.id.modifyuserpswd_new_et1, "secret2");
        type(screen, R.id.modifyuserpswd_new_et2, "secret3");
        click(screen, R.id.modifyuserpswd_ok_btn);
        // Mismatched new passwords are caught on the phone, with no server call and no wait.
        assertEquals(text(R.string.toast_modifyuser_pswd_different), toast());
        type(screen, R.id.modifyuserpswd_new_et2, "secret2");
        click(screen, R.id.modifyuserpswd_ok_btn);
        await(() -> !screen.progressDialog.isShowing());
        // Here the new passwords match, so the request reaches the server, which rejects the wrong
        // old password with error 109.
        assertEquals(text(R.string.toast_pswd_fail) + "：" + text(R.string.http_error_msg_109), toast());

        type(screen, R.id.modifyuserpswd_old_et, "secret1");
        click(screen, R.id.modifyuserpswd_ok_btn);
        await(() -> !screen.progressDialog.isShowing());
        assertEquals(text(R.string.toast_modifypswd_user_succ), toast());
        // On success the new password is saved on the phone and the server accepts it for login.
        assertEquals("secret2", prefs.getUserPassword());
        assertEquals("success", api.login("carol", "secret2", softId).status);
    }

    @Test
    public void boundEmailReceivesTheRecoveredAccountPassword() throws IOException {
        // Logs in without an e-mail, so the binding below is the only e-mail the account has.
        account(prefs, "dave", "secret1", "");
        // Request code 19 binds an e-mail to the account and needs the account password, which the
        // server checks.
        ModifyEmailActivity bind = Robolectric.buildActivity(ModifyEmailActivity.class,
                new Intent().putExtra("requestcode_id", 19)).setup().get();
        assertEquals("dave", ((TextView) bind.findViewById(R.id.modifyemail_account_tv)).getText().toString());
        type(bind, R.id.modifyemail_accountpswd_et, "wrong12");
        type(bind, R.id.modifyemail_email_et, "dave@example.com");
        click(bind, R.id.modifyemail_ok_btn);
        await(() -> !bind.progressDialog.isShowing());
        assertEquals(text(R.string.modifyemail_setting_fail) + "：" + text(R.string.http_error_msg_109), toast());
        type(bind, R.id.modifyemail_accountpswd_et, "secret1");
        click(bind, R.id.modifyemail_ok_btn);
        await(() -> !bind.progressDialog.isShowing());
        assertEquals(text(R.string.modifyemail_setting_succ), toast());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        // Reads the account back from the server with the stored session to confirm the e-mail was
        // saved there.
        assertEquals("dave@example.com", ServerApi.getInstance()
                .queryUserInfo(prefs.getSoftId(), prefs.getSessionId(), prefs.getUserId()).userInfo.email);

        // Clearing the stored password shows that recovery writes it back.
        prefs.setUserPassword("");
        GetPswdActivity recover = Robolectric.buildActivity(GetPswdActivity.class,
                new Intent().putExtra("requestcode_id", 18)).setup().get();
        type(recover, R.id.getpswd_et, "dave@example.com");
        click(recover, R.id.getpswd_set_btn);
        await(() -> !recover.progressDialog.isShowing());
        assertEquals(text(R.string.toast_getpswd_succ_account), toast());
        // The mail must contain the content text immediately followed by the password.
        assertTrue(lastMail().contains(text(R.string.email_getpswd_content_account_1) + "secret1"));
        assertEquals("secret1", prefs.getUserPassword());
    }

    @Test
    public void safeEmailRecoversPrivateSpaceAndAntiTheftPasswordsAsMailedCodes() throws IOException {
        VipPrefs vip = VipPrefs.getInstance(context);
        // Request code 14 sets the private-space safe e-mail. The current private-space password
        // is checked on the phone, so neither click waits for a server.
        vip.setVipPassword("123456");
        ModifyEmailActivity safe = Robolectric.buildActivity(ModifyEmailActivity.class,
                new Intent().putExtra("requestcode_id", 14)).setup().get();
        type(safe, R.id.modifyemail_pswd_et, "654321");
        type(safe, R.id.modifyemail_email_et, "me@example.com");
        click(safe, R.id.modifyemail_ok_btn);
        assertEquals(text(R.string.modifyemail_vip_pswd_error), toast());
        type(safe, R.id.modifyemail_pswd_et, "123456");
        click(safe, R.id.modifyemail_ok_btn);
        assertEquals("me@example.com", vip.getVipSafeEmail());

        GetPswdActivity screen = Robolectric.buildActivity(GetPswdActivity.class,
                new Intent().putExtra("requestcode_id", 16)).setup().get();
        type(screen, R.id.getpswd_et, "other@example.com");
        click(screen, R.id.getpswd_set_btn);
        // A recovery address that differs from the stored safe e-mail is refused before any mail
        // is sent.
        assertEquals(text(R.string.email_getpswd_error_vip), toast());
        type(screen, R.id.getpswd_et, "me@example.com");
        click(screen, R.id.getpswd_set_btn);
        await(() -> !screen.progressDialog.isShowing());
        assertEquals(text(R.string.toast_getpswd_succ_vip), toast());
        // Recovery replaces the old password with a new six-digit code and mails that code rather
        // than the old password.
        String code = vip.getVipPassword();
        assertTrue(code.matches("\\d{6}") && !code.equals("123456"));
        assertTrue(lastMail().contains(text(R.string.email_getpswd_content_vip_1) + code));

        AntiTheftPrefs antiTheft = AntiTheftPrefs.getInstance(context);
        // The anti-theft flow uses its own safe e-mail, and the earlier mail is deleted so
        // lastMail finds exactly one file.
        antiTheft.setAntiTheftSafeEmail("me@example.com");
        new File(data.getRoot(), "outbox").listFiles()[0].delete();
        GetPswdActivity theft = Robolectric.buildActivity(GetPswdActivity.class,
                new Intent().putExtra("requestcode_id", 17)).setup().get();
        type(theft, R.id.getpswd_et, "me@example.com");
        click(theft, R.id.getpswd_set_btn);
        await(() -> !theft.progressDialog.isShowing());
        assertTrue(lastMail().contains(text(R.string.email_getpswd_content_antitheft_1) + antiTheft.getSafePassword()));
    }

    @Test
    public void serverAddressIsCheckedThenEveryCallGoesThere() {
        // Keeps the real port before clearing the address, so a valid entry can be typed later.
        String port = prefs.getPort();
        prefs.setIp("");
        prefs.setPort("");
        IpAndPortSettingActivity screen = Robolectric.buildActivity(IpAndPortSettingActivity.class).setup().get();
        click(screen, R.id.ipsetting_ok_btn);
        assertEquals(text(R.string.toast_systemsetting_ip_null), toast());
        // An octet of 256 gets the port-error toast. Then an empty port and 65536, one more than
        // the largest port, are refused in turn.
        type(screen, R.id.ipsetting_ip_et, "127.0.0.256");
        type(screen, R.id.ipsetting_port_et, port);
        click(screen, R.id.ipsetting_ok_btn);
        assertEquals(text(R.string.toast_systemsetting_port_error), toast());
        type(screen, R.id.ipsetting_ip_et, "127.0.0.1");
        type(screen, R.id.ipsetting_port_et, "");
        click(screen, R.id.ipsetting_ok_btn);
        assertEquals(text(R.string.toast_systemsetting_port_null), toast());
        type(screen, R.id.ipsetting_port_et, "65536");
        click(screen, R.id.ipsetting_ok_btn);
        assertEquals(text(R.string.toast_systemsetting_port_error), toast());
        type(screen, R.id.ipsetting_port_et, port);
        click(screen, R.id.ipsetting_ok_btn);
        // A valid address sets RESULT_OK and closes the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());

        // The version check reaches the server only through the address just saved, and it leaves
        // a soft id behind.
        CheckVersionActivity check = Robolectric.buildActivity(CheckVersionActivity.class).setup().get();
        click(check, R.id.checkversion_ll);
        await(() -> !check.progressDialog.isShowing());
        assertEquals(text(R.string.nonewversion_hint), toast());
        assertFalse(prefs.getSoftId().isEmpty());
    }

    @Test
    public void versionCheckOffersTheNewVersionsUrlAndReportsAFailure() throws IOException {
        // The test expects a server data file with version code 2 to make the check find a newer
        // version at this URL.
        Files.writeString(new File(data.getRoot(), "version.properties").toPath(),
                "versionCode=2\nurl=http://updates.invalid/app-2.apk\n");
        CheckVersionActivity check = Robolectric.buildActivity(CheckVersionActivity.class).setup().get();
        click(check, R.id.checkversion_ll);
        await(() -> !check.progressDialog.isShowing());
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(offer);
        // Accepting the offer opens the URL with ACTION_VIEW, and the looper has to run before the
        // start is recorded.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(check).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://updates.invalid/app-2.apk", view.getDataString());

        // With the server stopped, the same check fails and shows the failure text followed by a
        // full-width full stop.
        server.stop(0);
        click(check, R.id.checkversion_ll);
        await(() -> !check.progressDialog.isShowing());
        assertEquals(text(R.string.getnewversion_fail) + "。", toast());
    }
}
