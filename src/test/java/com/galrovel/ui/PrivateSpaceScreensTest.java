/*
 * Exercises the private-space screens: first password setup, the contacts, conversations and
 * call-record tabs, a single conversation, the settings tab, and the notification for an incoming
 * private SMS. Tests seed contacts, messages and calls straight into their stores through the
 * helpers, then build a screen with open. Because the screens load and change data on worker
 * threads, await idles the main looper until a condition holds. Results that other screens would
 * return are handed back with receiveResult. setUp builds the tab host first so that its static
 * add and batch buttons exist before any tab binds them.
 */
package com.galrovel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrovel.R;
import com.galrovel.TestSupport;
import com.galrovel.backup.CallLogManager;
import com.galrovel.backup.PrivacySmsStore;
import com.galrovel.backup.PrivacyStore;
import com.galrovel.model.CallLogEntry;
import com.galrovel.model.SmsMessage2;
import com.galrovel.model.ContactEntry;
import com.galrovel.service.ListenerService;
import com.galrovel.stubs.PhoneStoresProvider;
import com.galrovel.util.AccountPrefs;
import com.galrovel.util.VipPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PrivateSpaceScreensTest {
    private Context app;

    @Before
    public void setUp() {
        app = TestSupport.app();
        PhoneStoresProvider.register();
        // The tabs bind the host's shared title buttons.
        Robolectric.buildActivity(VipTabHostActivity.class).setup();
    }

    /**
     * setup runs the screen through create, start and resume, so its views exist and its loading
     * work has begun.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the app's worker threads finish and their messages reach the screen (20 s for a server's first calls). */
    static void await(BooleanSupplier done) {
        // Each round idles the main looper before testing the condition, so messages posted by
        // worker threads take effect first; a condition that holds on the last round still passes,
        // and only after 20 s does the assertion fail with "timed out".
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure rather than a silent early return.
                throw new AssertionError(e);
            }
        }
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Idling after the click makes toasts and work posted by the click visible to the next
     * assertion.
     */
    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        // String.valueOf turns a missing toast into "null", so comparisons fail with a message
        // instead of a null pointer.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    static void chooseItem(int index) {
        // Clicks the item at index in the latest list dialog and runs what that click posts.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String rowText(ListView list, int position, int id) {
        // Builds a fresh row with no recycled view, so the text is what the adapter renders for
        // that position now.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    static int rowImage(ListView list, int position, int id) {
        ImageView view = list.getAdapter().getView(position, null, list).findViewById(id);
        // Compared with R.drawable ids to tell which icon a row shows.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private void addContact(String name, String... numbers) {
        ContactEntry contact = new ContactEntry();
        contact.name = name;
        // Numbers are copied into the entry's existing array from index 0, so a caller passes no
        // more numbers than that array holds.
        System.arraycopy(numbers, 0, contact.numbers, 0, numbers.length);
        contact.usedFlag = 0;
        PrivacyStore.getInstance(app).addItem(contact);
    }

    private void sms(String address, String body, int type, int read) {
        SmsMessage2 sms = new SmsMessage2();
        sms.address = address;
        sms.body = body;
        sms.type = type;
        sms.read = read;
        // Stored straight into the private SMS store, bypassing every screen.
        PrivacySmsStore.getInstance(app).saveToLocalDb(sms);
    }

    @Test
    public void firstEntrySetsThePasswordRefusingShortOrUnequalOnes() {
        // Request code 4 is the code the main screen's tile uses when no password exists yet.
        VipSettingPswdActivity screen = open(VipSettingPswdActivity.class,
                new Intent(app, VipSettingPswdActivity.class).putExtra("requestcode_id", 4));
        // A 5-digit password is refused as too short, then unequal entries as different.
        type(screen, R.id.vipsetting_pswd1_et, "12345");
        type(screen, R.id.vipsetting_pswd2_et, "12345");
        click(screen, R.id.vipsetting_pswd_add_btn);
        assertEquals(app.getString(R.string.toast_userpswd_short), toast());
        type(screen, R.id.vipsetting_pswd1_et, "123456");
        type(screen, R.id.vipsetting_pswd2_et, "123465");
        click(screen, R.id.vipsetting_pswd_add_btn);
        assertEquals(app.getString(R.string.toast_pswd_different), toast());
        type(screen, R.id.vipsetting_pswd2_et, "123456");
        // An email that is not an address stores nothing, so the password stays empty.
        type(screen, R.id.vipsetting_email_et, "not mail");
        click(screen, R.id.vipsetting_pswd_add_btn);
        assertEquals("", VipPrefs.getInstance(app).getVipPassword());

        // With a valid email both values are stored, the tab host is started and the setup screen
        // finishes.
        type(screen, R.id.vipsetting_email_et, "me@example.com");
        click(screen, R.id.vipsetting_pswd_add_btn);
        assertEquals("123456", VipPrefs.getInstance(app).getVipPassword());
        assertEquals("me@example.com", VipPrefs.getInstance(app).getVipSafeEmail());
        assertEquals(VipTabHostActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void contactsAreAddedEditedDeletedAndReached() throws Exception {
        VipContactsActivity tab = open(VipContactsActivity.class, new Intent());
        // The empty hint shows once the tab's load of the empty store is done.
        await(() -> tab.emptyHintView.getVisibility() == View.VISIBLE);
        String[] pickers = {ChooseContactsActivity.class.getName(), ChooseCallRecordActivity.class.getName(),
                ChooseSmsActivity.class.getName(), InputVipContact.class.getName()};
        Intent typeIn = null;
        // The add button's four choices start the four pickers in order, each with request code 0;
        // the last intent, for manual entry, is reused below.
        for (int i = 0; i < 4; i++) {
            VipTabHostActivity.addButton.performClick();
            chooseItem(i);
            typeIn = shadowOf(tab).getNextStartedActivity();
            assertEquals(pickers[i], typeIn.getComponent().getClassName());
            assertEquals(0, typeIn.getIntExtra("requestcode_id", -1));
        }
        InputVipContact input = open(InputVipContact.class, typeIn);
        // Adding with no number only toasts.
        click(input, R.id.inputvip_add_btn);
        assertEquals(app.getString(R.string.toast_nophonenum), toast());
        type(input, R.id.inputvip_phonenum_et, "13512345678");
        // Choosing item 1 of the safe-info list stores usedFlag 1, and the row later shows entry 1
        // of the safeinfo array; a contact with no name is stored under the unnamed string.
        input.findViewById(R.id.inputvip_safeinfo_ll).performClick();
        chooseItem(1);
        click(input, R.id.inputvip_add_btn);
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        ContactEntry added = PrivacyStore.getInstance(app).loadAll().get(0);
        assertEquals(app.getString(R.string.unnamed), added.name);
        assertEquals(1, added.usedFlag);
        input = open(InputVipContact.class, typeIn);
        // The same number with a country prefix is refused once the plain number is stored.
        type(input, R.id.inputvip_phonenum_et, "+8613512345678");
        click(input, R.id.inputvip_add_btn);
        assertEquals(app.getString(R.string.toast_error_add_2), toast());

        // Each number gets its own row, so three rows: both rows of the two-number contact, then
        // the row of the earlier one.
        addContact("Bob", "13600000001", "13600000002");
        // A returned result makes the tab reload from the store.
        shadowOf(tab).receiveResult(typeIn, Activity.RESULT_OK, null);
        await(() -> tab.adapter != null && tab.adapter.getCount() == 3);
        ListView list = tab.findViewById(R.id.vipcontacts_listview);
        assertEquals("13600000002", rowText(list, 1, R.id.vipcontacts_phonenum_tv));
        assertEquals(app.getResources().getStringArray(R.array.safeinfoarray)[1],
                rowText(list, 2, R.id.vipcontacts_safeinfo_tv));

        // Clicking a row offers call (item 0) or message (item 1) to that row's number.
        list.performItemClick(null, 1, 1);
        chooseItem(0);
        assertEquals(Uri.parse("tel://13600000002"), shadowOf(tab).getNextStartedActivity().getData());
        list.performItemClick(null, 1, 1);
        chooseItem(1);
        assertEquals(Uri.parse("sms:13600000002"), shadowOf(tab).getNextStartedActivity().getData());

        // The long press picks the row for the context menu; item 0 edits and item 1 deletes.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        tab.onContextItemSelected(new RoboMenuItem(0));
        Intent edit = shadowOf(tab).getNextStartedActivity();
        input = open(InputVipContact.class, edit);
        assertEquals("Bob", ((EditText) input.findViewById(R.id.inputvip_name_et)).getText().toString());
        // Row 1 showed the contact's second number, so the edit replaces numbers[1] of the entry
        // named by the intent's id.
        type(input, R.id.inputvip_phonenum_et, "13600000003");
        click(input, R.id.inputvip_add_btn);
        assertEquals("13600000003", PrivacyStore.getInstance(app).getItemById(edit.getIntExtra("id", 0)).numbers[1]);

        // Deleting the single-number row removes its whole contact, leaving two rows and one
        // stored entry.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
        tab.onContextItemSelected(new RoboMenuItem(1));
        await(() -> tab.adapter.getCount() == 2);
        assertEquals(1, PrivacyStore.getInstance(app).loadAll().size());

        // In batch mode, delete with nothing selected only toasts; select-all then delete empties
        // the store and brings back the empty hint.
        VipTabHostActivity.batchButton.performClick();
        click(tab, R.id.vipcontacts_deleteall_btn);
        assertEquals(app.getString(R.string.toast_deletevipcontact_noclick), toast());
        click(tab, R.id.vipcontacts_selectall_btn);
        click(tab, R.id.vipcontacts_deleteall_btn);
        await(() -> tab.emptyHintView.getVisibility() == View.VISIBLE);
        assertTrue(PrivacyStore.getInstance(app).loadAll().isEmpty());
    }

    @Test
    public void conversationsAreListedWithUnreadCountsAndReadWhenOpened() throws Exception {
        addContact("Alice", "13512345678");
        // Types 2 and 3 land on opposite sides of the thread below; read 0 marks the one unread
        // message.
        sms("13512345678", "hello", 2, 0);
        sms("13512345678", "hi there", 3, 1);
        sms("13900000000", "other", 2, 1);
        // The unread counter is set to match the one unread message seeded above.
        VipPrefs.getInstance(app).setVipSmsUnread(1);
        VipSmsActivity tab = open(VipSmsActivity.class, new Intent());
        await(() -> tab.adapter != null);
        ListView list = tab.findViewById(R.id.vipsms_listview);
        // Messages are grouped by address into two conversations; the row order is not fixed, so
        // the contact's row is found by its name.
        assertEquals(2, list.getAdapter().getCount());
        int alice = rowText(list, 0, R.id.sms_name_tv).startsWith("Alice") ? 0 : 1;
        // The name row shows unread over total messages for the conversation, here 1 of 2.
        assertEquals("Alice (1/2)", rowText(list, alice, R.id.sms_name_tv));

        // Opening a conversation resets the private-space unread counter to 0 and refreshes the
        // row to (0/2).
        list.performItemClick(null, alice, alice);
        Intent open = shadowOf(tab).getNextStartedActivityForResult().intent;
        assertEquals("13512345678", open.getStringExtra("phonenum"));
        assertEquals(0, VipPrefs.getInstance(app).getVipSmsUnread());
        assertEquals("Alice (0/2)", rowText(list, alice, R.id.sms_name_tv));

        // Loading the thread marks every stored message of that address read.
        SmsViewActivity thread = open(SmsViewActivity.class, open);
        await(() -> thread.adapter != null);
        ListView bubbles = thread.findViewById(R.id.smsview_listview);
        // The type 2 message is shown in the "from" bubble, the type 3 one in the "to" bubble.
        assertEquals("hello", rowText(bubbles, 0, R.id.sms_listitem_from_content_tv));
        assertEquals("hi there", rowText(bubbles, 1, R.id.sms_listitem_to_content_tv));
        for (Object sms : PrivacySmsStore.getInstance(app).getSmsByAddress("13512345678"))
            assertEquals(1, ((SmsMessage2) sms).read);
    }

    @Test
    public void messagesAreSentForwardedResentCopiedAndDeleted() throws Exception {
        addContact("Alice", "13512345678");
        sms("13512345678", "hello", 2, 1);
        Intent open = new Intent().putExtra("name", "Alice").putExtra("phonenum", "13512345678");
        SmsViewActivity thread = open(SmsViewActivity.class, open);
        await(() -> thread.adapter != null);
        type(thread, R.id.smsview_edit_et, "on my way");
        click(thread, R.id.smsview_send_btn);
        // The new message is appended after the seeded one and carries type 6 until the send
        // result arrives.
        SmsMessage2 sent = (SmsMessage2) thread.messages.get(1);
        assertEquals(6, sent.type);
        Intent service = shadowOf(thread).getNextStartedService();
        // The started service is run by hand, since Robolectric only records started services; it
        // hands the text to SmsManager.
        Robolectric.buildService(ListenerService.class, service).create().startCommand(0, 1);
        assertEquals("on my way", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        // Firing the sent PendingIntent with RESULT_OK, as the radio would, turns the message's
        // type to 3.
        shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent()
                .send(app, Activity.RESULT_OK, null);
        await(() -> sent.type == 3);
        // A state that names no number changes nothing here.
        app.sendBroadcast(new Intent("com.galrovel.service.vip.sms.action").putExtra("sms_id", 99).putExtra("sms_state", 3));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, thread.messages.size());

        ListView bubbles = thread.findViewById(R.id.smsview_listview);
        // Context menu on the first bubble: item 0 forwards it as sms_body, 1 resends it as a new
        // message at the end, 3 copies it to the clipboard, 2 deletes it.
        bubbles.getOnItemLongClickListener().onItemLongClick(bubbles, null, 0, 0);
        thread.onContextItemSelected(new RoboMenuItem(0));
        assertEquals("hello", shadowOf(thread).getNextStartedActivity().getStringExtra("sms_body"));
        thread.onContextItemSelected(new RoboMenuItem(1));
        assertEquals("hello", ((SmsMessage2) thread.messages.get(2)).body);
        thread.onContextItemSelected(new RoboMenuItem(3));
        assertEquals("hello", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        thread.onContextItemSelected(new RoboMenuItem(2));
        // After the delete the store holds the sent message and the resent copy.
        assertEquals(2, PrivacySmsStore.getInstance(app).getSmsByAddress("13512345678").size());
        assertEquals("on my way", ((SmsMessage2) thread.messages.get(0)).body);
        // What the user wrote is read.
        VipSmsActivity tab = open(VipSmsActivity.class, new Intent());
        await(() -> tab.adapter != null);
        // The message the user sent and the resent copy are both read, so the conversation shows 0
        // unread.
        assertEquals("Alice (0/2)", rowText(tab.findViewById(R.id.vipsms_listview), 0, R.id.sms_name_tv));
    }

    @Test
    public void conversationMovesToThePhoneInboxOrIsDeleted() throws Exception {
        addContact("Alice", "13512345678");
        sms("13512345678", "hello", 2, 1);
        sms("13512345678", "hi there", 3, 1);
        Robolectric.buildService(ListenerService.class).create();
        SmsViewActivity thread = open(SmsViewActivity.class, new Intent().putExtra("phonenum", "13512345678"));
        await(() -> thread.adapter != null);
        // Item 2 of the title menu starts the move to the phone inbox and sets the recovering flag
        // while it runs.
        click(thread, R.id.smsview_titlebar_right_btn);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertTrue(AccountPrefs.getInstance(app).isSmsRecovering());
        Dialog moving = ShadowDialog.getLatestDialog();
        // Pressing the progress dialog's button during the move only toasts.
        moving.findViewById(R.id.backupdlg_btn).performClick();
        assertEquals(app.getString(R.string.toast_smsview_moving), toast());
        await(() -> !thread.moving);
        // Once moving ends the flag is cleared and both messages leave the private store for the
        // address, while getAllSms still counts 2.
        assertFalse(AccountPrefs.getInstance(app).isSmsRecovering());
        assertTrue(PrivacySmsStore.getInstance(app).getSmsByAddress("13512345678").isEmpty());
        assertEquals(2, PrivacySmsStore.getInstance(app).getAllSms().size());
        // A second press, after the move, lets the list refresh to empty.
        moving.findViewById(R.id.backupdlg_btn).performClick();
        await(() -> thread.adapter.getCount() == 0);
        // A message from Alice that the phone's SMS app writes afterwards is private again.
        TestSupport.phoneSms("13512345678", 1);
        assertEquals(2, PrivacySmsStore.getInstance(app).getAllSms().size());
        assertEquals(1, PrivacySmsStore.getInstance(app).getSmsByAddress("13512345678").size());

        // An emptied conversation still ends its move.
        click(thread, R.id.smsview_titlebar_right_btn);
        // The move on a conversation with no messages still ends and clears the recovering flag.
        chooseItem(2);
        await(() -> !thread.moving);
        assertFalse(AccountPrefs.getInstance(app).isSmsRecovering());

        sms("13600000000", "bye", 2, 1);
        SmsViewActivity other = open(SmsViewActivity.class, new Intent().putExtra("phonenum", "13600000000"));
        await(() -> other.adapter != null);
        click(other, R.id.smsview_titlebar_right_btn);
        // Item 1 deletes the whole conversation, sets RESULT_OK and finishes the screen.
        chooseItem(1);
        assertTrue(PrivacySmsStore.getInstance(app).getSmsByAddress("13600000000").isEmpty());
        assertEquals(Activity.RESULT_OK, shadowOf(other).getResultCode());
        assertTrue(other.isFinishing());
    }

    @Test
    public void conversationsAreDeletedInABatch() throws Exception {
        sms("13512345678", "hello", 2, 1);
        sms("13600000000", "bye", 2, 1);
        VipSmsActivity tab = open(VipSmsActivity.class, new Intent());
        await(() -> tab.adapter != null);
        VipTabHostActivity.batchButton.performClick();
        click(tab, R.id.vipsms_selectall_btn);
        // Cancel leaves batch mode after everything was selected.
        click(tab, R.id.vipsms_cancel_btn);
        // Back in batch mode nothing is selected, and select-all selects all again.
        VipTabHostActivity.batchButton.performClick();
        click(tab, R.id.vipsms_deleteall_btn);
        assertEquals(app.getString(R.string.toast_deletevipsms_noclick), toast());
        click(tab, R.id.vipsms_selectall_btn);
        click(tab, R.id.vipsms_deleteall_btn);
        // The delete's own message shows the hint; the list empties on the worker thread before it.
        await(() -> tab.findViewById(R.id.vipsms_nosms_hint_tv).getVisibility() == View.VISIBLE);
        assertEquals(0, tab.adapter.getCount());
        assertTrue(PrivacySmsStore.getInstance(app).getPrivacySmsList().isEmpty());
    }

    private void call(String number, int type, long date) {
        CallLogEntry call = new CallLogEntry();
        call.number = number;
        call.type = type;
        call.date = new Date(date);
        // The duration string is shown in the row as stored.
        call.duration = "42";
        CallLogManager.getInstance(app).addCall(call);
    }

    @Test
    public void callsAreListedCalledBackDeletedAndRefreshed() throws Exception {
        addContact("Alice", "13512345678");
        // Dates give the order newest first: 3,000,000 ms, then 2,000,000, then 1,000,000.
        call("13512345678", 1, 3_000_000L);
        call("13600000000", 2, 2_000_000L);
        call("13700000000", 3, 1_000_000L);
        VipCallRecordActivity tab = open(VipCallRecordActivity.class, new Intent());
        await(() -> tab.adapter != null);
        ListView list = tab.findViewById(R.id.vipcallrecord_listview);
        View row = list.getAdapter().getView(0, null, list);
        // A known number shows the contact's name; type 1 shows the incoming icon and type 3 the
        // missed icon.
        assertEquals("Alice", ((TextView) row.findViewById(R.id.callrecord_name_tv)).getText().toString());
        assertEquals("13512345678", ((TextView) row.findViewById(R.id.callrecord_tel_tv)).getText().toString());
        assertEquals("42", ((TextView) row.findViewById(R.id.callrecord_timelong_tv)).getText().toString());
        assertEquals(R.drawable.ic_list_incoming_call, rowImage(list, 0, R.id.callrecord_state_iv));
        assertEquals(R.drawable.ic_list_missed_call, rowImage(list, 2, R.id.callrecord_state_iv));
        assertFalse(((TextView) row.findViewById(R.id.callrecord_time_tv)).getText().toString().isEmpty());
        // The row's log icon dials the number.
        row.findViewById(R.id.callrecord_log_iv).performClick();
        assertEquals(Uri.parse("tel://13512345678"), shadowOf(tab).getNextStartedActivity().getData());

        // Item 1 of the row's menu deletes that call, leaving 2 stored.
        list.performItemClick(null, 1, 1);
        chooseItem(1);
        assertEquals(2, CallLogManager.getInstance(app).getPrivacyCalls().size());

        // A newer call followed by the call broadcast makes the tab reload; with no matching
        // contact the number fills the name field of the new top row.
        call("13800000000", 0, 4_000_000L);
        app.sendBroadcast(new Intent("com.galrovel.service.vip.call.action"));
        await(() -> tab.adapter.getCount() == 3);
        assertEquals("13800000000", rowText(list, 0, R.id.callrecord_name_tv));

        VipTabHostActivity.batchButton.performClick();
        click(tab, R.id.vipcallrecord_deleteall_btn);
        assertEquals(app.getString(R.string.toast_deletevipcall_noclick), toast());
        // Rows now hold the new call, the known contact's call and the oldest call; ticking rows 0
        // and 2 leaves only the known contact's call.
        list.getAdapter().getView(0, null, list).findViewById(R.id.callrecord_checkbox).performClick();
        list.getAdapter().getView(2, null, list).findViewById(R.id.callrecord_checkbox).performClick();
        click(tab, R.id.vipcallrecord_deleteall_btn);
        await(() -> tab.adapter.getCount() == 1);
        assertEquals("13512345678", CallLogManager.getInstance(app).getPrivacyCalls().get(0).number);
    }

    @Test
    public void settingsAreStoredAndShown() throws Exception {
        VipPrefs prefs = VipPrefs.getInstance(app);
        prefs.setVipPassword("123456");
        VipSettingActivity tab = open(VipSettingActivity.class, new Intent());
        ListView list = tab.findViewById(R.id.vipsetting_listview);
        // Settings rows 1, 2, 3, 6 and 7 open the password, email, name, notify-text and ring
        // screens; -1 means no request code extra was sent.
        int[] rows = {1, 2, 3, 6, 7};
        int[] requests = {5, 14, -1, -1, 0};
        String[] screens = {VipSettingPswdActivity.class.getName(), ModifyEmailActivity.class.getName(),
                VipSettingVipNameActivity.class.getName(), VipSettingNotifyTextActivity.class.getName(),
                ChooseRingActivity.class.getName()};
        Intent started = null;
        for (int i = 0; i < rows.length; i++) {
            list.performItemClick(null, rows[i], rows[i]);
            started = shadowOf(tab).getNextStartedActivity();
            assertEquals(screens[i], started.getComponent().getClassName());
            assertEquals(requests[i], started.getIntExtra("requestcode_id", -1));
        }

        VipSettingPswdActivity pswd = open(VipSettingPswdActivity.class,
                new Intent().putExtra("requestcode_id", 5));
        // Changing the password needs the stored old one; a wrong old password only toasts.
        type(pswd, R.id.vipsetting_oldpswd_et, "654321");
        type(pswd, R.id.vipsetting_pswd1_et, "abcdef");
        type(pswd, R.id.vipsetting_pswd2_et, "abcdef");
        click(pswd, R.id.vipsetting_pswd_add_btn);
        assertEquals(app.getString(R.string.toast_modifypswd_vipold_error), toast());
        type(pswd, R.id.vipsetting_oldpswd_et, "123456");
        click(pswd, R.id.vipsetting_pswd_add_btn);
        assertEquals("abcdef", prefs.getVipPassword());

        // The name and notify-text screens store their values directly; handing a result back to
        // the tab refreshes rows 3 and 6.
        VipSettingVipNameActivity name = open(VipSettingVipNameActivity.class, new Intent());
        type(name, R.id.vipsetting_vipname_et, "Vault");
        click(name, R.id.vipsetting_vipname_set_btn);
        VipSettingNotifyTextActivity text = open(VipSettingNotifyTextActivity.class, new Intent());
        type(text, R.id.vipsetting_notifytext_et, "Weather update");
        click(text, R.id.vipsetting_notifytext_save_btn);
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        shadowOf(tab).receiveResult(started, Activity.RESULT_OK, null);
        assertEquals("Vault", rowText(list, 3, R.id.twolineicon_listitem_tv2));
        assertEquals("Weather update", rowText(list, 6, R.id.twolineicon_listitem_tv2));

        // Row 8 stores the vibration choice and row 5 the notification mode; row 5 ends with that
        // mode's text.
        list.performItemClick(null, 8, 8);
        chooseItem(1);
        assertEquals(1, prefs.getVipNotifyVibration());
        list.performItemClick(null, 5, 5);
        chooseItem(1);
        assertEquals(1, prefs.getVipNotifyMode());
        String[] modes = app.getResources().getStringArray(R.array.vipnotifymodearray);
        assertTrue(rowText(list, 5, R.id.twolineicon_listitem_tv2).endsWith(modes[1]));
        // With notifications off their text, ring and vibration rows do nothing.
        list.performItemClick(null, 6, 6);
        assertNull(shadowOf(tab).getNextStartedActivity());
    }

    /** An SMS-DELIVER PDU with UCS-2 text from an 11-digit number, as the radio hands it over. */
    private static byte[] pdu(String from, String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A fixed header, then the sender's digit count.
        out.writeBytes(new byte[] {0, 4, (byte) from.length(), (byte) 0x81});
        String digits = from + "F";
        for (int i = 0; i < digits.length(); i += 2)
            out.write(Character.digit(digits.charAt(i), 16) | Character.digit(digits.charAt(i + 1), 16) << 4);
        out.writeBytes(new byte[] {0, 8, 0x62, 0x10, 0x20, 0x30, 0x40, 0x50, 0});
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // The length byte is the UTF-16BE byte count ("hi" gives 4), so only bodies up to 127
        // characters fit.
        out.write(text.length);
        out.writeBytes(text);
        return out.toByteArray();
    }

    @Test
    public void newPrivateMessageIsNotifiedAsTheSettingsSay() {
        addContact("Alice", "13512345678");
        Robolectric.buildService(ListenerService.class).create();
        VipPrefs prefs = VipPrefs.getInstance(app);
        // With notification mode 1, an SMS from a private contact raises no notification.
        prefs.setVipNotifyMode(1);
        Intent received = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu("13512345678", "hi")});
        // The SMS-received broadcast is sent ordered, as the platform delivers it.
        app.sendOrderedBroadcast(received, null);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertEquals(0, shadowOf(notifications).size());

        // With mode 0 the notification carries the custom text instead of the message, and its
        // defaults include vibration.
        prefs.setVipNotifyMode(0);
        prefs.setVipNotifyText("Weather update");
        app.sendOrderedBroadcast(received, null);
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Weather update", shadowOf(shown).getContentText().toString());
        assertEquals(Notification.DEFAULT_VIBRATE, shown.defaults & Notification.DEFAULT_VIBRATE);
    }
}
