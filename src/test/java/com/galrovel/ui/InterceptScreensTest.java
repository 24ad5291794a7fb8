/*
 * Drives the interception screens under Robolectric: the tabbed host with its call, SMS, list and
 * settings tabs, the pickers that add numbers to the black and white lists, and the ring chooser.
 * Robolectric runs no LocalActivityManager, so embed and tab build each embedded activity by hand
 * with its parent set, and list builds a list inside a lists screen that is never created.
 * Intercepted data comes in two ways: written straight into the intercept log, or through the
 * app's own receiver and call service via receiveSms and ringFrom, which build a real SMS PDU and
 * a phone-state change. Most steps drain the main looper or await a condition before asserting,
 * because the screens load and refresh asynchronously.
 */
package com.galrovel.ui;

import static com.galrovel.DataLayerTest.entry;
import static com.galrovel.TestSupport.put;
import static com.galrovel.ui.PrivateSpaceScreensTest.await;
import static com.galrovel.ui.PrivateSpaceScreensTest.chooseItem;
import static com.galrovel.ui.PrivateSpaceScreensTest.click;
import static com.galrovel.ui.PrivateSpaceScreensTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrovel.R;
import com.galrovel.TestSupport;
import com.galrovel.backup.InterceptCallLogManager;
import com.galrovel.backup.PrivacyStore;
import com.galrovel.backup.SmsDao;
import com.galrovel.model.CallLogEntry;
import com.galrovel.model.RuleSet;
import com.galrovel.model.SmsMessage2;
import com.galrovel.model.ContactEntry;
import com.galrovel.provider.PhoneDataAccess;
import com.galrovel.provider.PrivacyDataManager;
import com.galrovel.service.ListenerService;
import com.galrovel.service.PsCallService;
import com.galrovel.stubs.PhoneStoresProvider;
import com.galrovel.util.AntiTheftPrefs;
import com.galrovel.util.PrefsManager;
import com.galrovel.util.VipPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterceptScreensTest {
    private Application app;

    @Before
    public void setUp() {
        app = (Application) TestSupport.app();
        PhoneStoresProvider.register();
    }

    /**
     * Runs the tasks queued on the main looper, so posted list updates and dialog results happen
     * before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Robolectric runs no LocalActivityManager: an embedded screen is built with its parent set, as that manager would. */
    private static <T extends Activity> T embed(Activity parent, Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        // The parent is set before setup, so onCreate already finds it through getParent; setting
        // it afterwards would come too late for code run at creation.
        shadowOf(controller.get()).setParent(parent);
        return controller.setup().get();
    }

    /** A tab's activity embedded in the host; Robolectric's TabHost shows no content, so the tab gets a plain view. */
    private <T extends Activity> T tab(InterceptTabHostActivity host, int index, Class<T> cls) {
        // Tabs are looked up by tag, and the host tags them with their index as a string, e.g. "1"
        // for the SMS tab.
        Object spec = ((ShadowTabHost) Shadow.extract(host.tabHost)).getSpecByTag("" + index);
        ReflectionHelpers.setField(Shadow.extract(spec), "contentView", new View(app));
        return embed(host, cls, new Intent(app, cls));
    }

    private InterceptTabHostActivity host(Intent intent) {
        return Robolectric.buildActivity(InterceptTabHostActivity.class, intent).setup().get();
    }

    /** A black (0) or white (1) list inside the lists screen (not created: it would run a LocalActivityManager). */
    private WhiteContactsActivity list(int type) throws InterruptedException {
        // A host is created first: addFrom and the batch step reach its add and batch buttons as
        // static fields of InterceptTabHostActivity.
        host(null);
        InterceptWhiteActivity lists = Robolectric.buildActivity(InterceptWhiteActivity.class).get();
        WhiteContactsActivity list = embed(lists, WhiteContactsActivity.class,
                new Intent(app, WhiteContactsActivity.class).putExtra("type", type));
        // Loading ends either with an adapter or, for an empty list, with the no-contact hint
        // shown, so the wait covers both.
        await(() -> list.adapter != null || list.noContactHint.getVisibility() == View.VISIBLE);
        return list;
    }

    private static void clickRow(ListView listView, int position) {
        // Idling before the click lets a pending adapter refresh lay out the rows, and idling
        // after lets the click's dialog or update run.
        idle();
        shadowOf(listView).performItemClick(position);
        idle();
    }

    /**
     * Joins the first number of each entry in sorted order, so a list compares equal whatever
     * order the store returns; e.g. entries 555 and 119 give "119 555".
     */
    private static String numbers(List<?> entries) {
        List<String> numbers = new ArrayList<>();
        for (Object entry : entries) numbers.add(((ContactEntry) entry).numbers[0]);
        numbers.sort(null);
        return String.join(" ", numbers);
    }

    /**
     * Writes a missed call of zero length straight into the intercept log, without going through
     * the call service.
     */
    private void interceptedCall(String number, String name, long date) {
        CallLogEntry call = new CallLogEntry();
        call.number = number;
        call.name = name;
        call.type = CallLog.Calls.MISSED_TYPE;
        call.duration = "0";
        call.date = new Date(date);
        InterceptCallLogManager.getInstance(app).insertCallLog(call);
    }

    /**
     * Counts the SMS sent in a test; it sets each message's seconds, so later messages are newer
     * and sort to the top of the list.
     */
    private int smsSecond = 0;

    /** An SMS as the radio hands it over (GSM SMS-DELIVER, UCS-2; each one a second later), through the app's own receiver. */
    private void receiveSms(String from, String body) {
        smsSecond++;
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // A zero SMSC length, first octet 4, the sender's length in digits and type of address
        // 0x81 start the PDU, as GSM 03.40 lays it out.
        pdu.writeBytes(new byte[] {0, 4, (byte) from.length(), (byte) 0x81});
        // Digits go in pairs, so an odd-length number is padded with F, e.g. "135" becomes "135F".
        String digits = from.length() % 2 == 1 ? from + "F" : from;
        for (int i = 0; i < digits.length(); i += 2) {
            // Each pair is written as one byte with its digits swapped: "13" becomes 0x31 and "5F"
            // becomes 0xF5.
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        // Protocol id 0 and coding scheme 8 (UCS-2) come next, then the seven-byte timestamp,
        // whose seconds byte is smsSecond with its digits swapped: the 12th message gives (2 << 4)
        // | 1 = 0x21.
        pdu.writeBytes(new byte[] {0, 8, 0x62, 0x10, 0x20, 0x30, 0x40, (byte) (smsSecond % 10 << 4 | smsSecond / 10), 0});
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // The UCS-2 length byte counts octets, two per character, so "hello" gives 10.
        pdu.write(text.length);
        pdu.writeBytes(text);
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] {pdu.toByteArray()});
        // Sent as an ordered broadcast, as the platform sends SMS_RECEIVED, then the looper is
        // drained so the receiver has run before the test goes on.
        app.sendOrderedBroadcast(intent, null);
        idle();
    }

    private void ringFrom(String number) {
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        // Resetting to idle first makes each ring a fresh change from idle, even right after
        // another ring.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        idle();
    }

    /**
     * Two logged calls are shown newest first, and a call without a name shows its number in the
     * name field.
     */
    @Test
    public void interceptedCallsAreListedRefreshedAndDeleted() throws Exception {
        interceptedCall("13800000001", "", 1_000L);
        interceptedCall("13800000002", "Spam", 2_000L);
        InterceptTabHostActivity host = host(null);
        InterceptCallActivity calls = tab(host, 0, InterceptCallActivity.class);
        await(() -> calls.adapter != null);
        assertEquals("Spam", rowText(calls.listView, 0, R.id.interceptcallrecord_name_tv));
        assertEquals("13800000002", rowText(calls.listView, 0, R.id.interceptcallrecord_tel_tv));
        assertEquals("13800000001", rowText(calls.listView, 1, R.id.interceptcallrecord_name_tv));
        assertFalse(rowText(calls.listView, 1, R.id.interceptcallrecord_time_tv).isEmpty());

        // A call the service intercepts shows up at once, and its unread count is cleared.
        PrivacyDataManager.getInstance(app).addBlackEntry(entry("Ads", "13900000003", 0));
        // With these two modes set, the call service is expected to intercept the ring from the
        // blacklisted number.
        PrefsManager.getInstance(app).setInterceptMode(3);
        PrefsManager.getInstance(app).setInterceptCallMode(4);
        Robolectric.buildService(PsCallService.class).create();
        ringFrom("13900000003");
        // Three rows without any manual refresh: the new call arrives while the screen is open and
        // goes to the top.
        assertEquals(3, calls.listView.getCount());
        assertEquals("Ads", rowText(calls.listView, 0, R.id.interceptcallrecord_name_tv));
        // The call arrived while its tab was open, so its unread count stays 0.
        assertEquals(0, PrefsManager.getInstance(app).getInterceptCallUnread());

        // Row 1 is now the Spam call; item 2 of its menu deletes it, leaving two calls, and the
        // unnamed call moves up to row 1.
        clickRow(calls.listView, 1);
        chooseItem(2);
        assertEquals(2, InterceptCallLogManager.getInstance(app).queryCallLogs().size());
        assertEquals("13800000001", rowText(calls.listView, 1, R.id.interceptcallrecord_name_tv));

        host.batchButton.performClick();
        assertEquals(View.VISIBLE, calls.batchLayout.getVisibility());
        // Deleting in batch mode with nothing selected gives the no-selection toast.
        calls.findViewById(R.id.interceptlist_deleteall_btn).performClick();
        assertEquals(app.getString(R.string.toast_delete_noselect), ShadowToast.getTextOfLatestToast());
        click(calls, R.id.interceptlist_selectall_btn);
        calls.findViewById(R.id.interceptlist_deleteall_btn).performClick();
        // Batch deletion finishes asynchronously, so the test waits for its completion toast
        // before checking the log, the hidden batch bar and the empty text.
        await(() -> app.getString(R.string.toast_delete_complete).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, InterceptCallLogManager.getInstance(app).queryCallLogs().size());
        assertEquals(View.GONE, calls.batchLayout.getVisibility());
        assertEquals(View.VISIBLE, calls.findViewById(R.id.interceptlist_empty_tv).getVisibility());
    }

    /**
     * The SMS from the blacklisted number is intercepted and counted while the other one goes
     * through, so the unread count is 1.
     */
    @Test
    public void interceptedSmsAreListedRefreshedAndDeletedAndOpeningATabClearsItsCount() throws Exception {
        PrivacyDataManager.getInstance(app).addBlackEntry(entry("Spam", "13800000001", 0));
        PrefsManager prefs = PrefsManager.getInstance(app);
        prefs.setInterceptMode(3);
        Robolectric.buildService(ListenerService.class).create();
        receiveSms("13800000001", "buy now");
        receiveSms("13900000002", "hello");
        assertEquals(1, prefs.getInterceptSmsUnread());
        prefs.setInterceptCallUnread(2);

        InterceptTabHostActivity host = host(null);
        // Creating the host clears the call count, since it opens on the call tab.
        assertEquals(0, prefs.getInterceptCallUnread());
        tab(host, 0, InterceptCallActivity.class);
        InterceptSmsActivity sms = tab(host, 1, InterceptSmsActivity.class);
        ListView rows = sms.findViewById(R.id.interceptlist_listview);
        assertEquals(1, rows.getCount());
        assertEquals("Spam", rowText(rows, 0, R.id.interceptsms_name_tv));
        assertEquals("buy now", rowText(rows, 0, R.id.interceptsms_sms_tv));

        host.tabHost.setCurrentTab(1);
        // With the SMS tab shown and mode 1, the message from the unlisted 13900000002 is also
        // intercepted, shows as a second row with its number as name, and adds nothing to the
        // unread count.
        prefs.setInterceptMode(1);
        receiveSms("13900000002", "later");
        assertEquals(2, rows.getCount());
        assertEquals("13900000002", rowText(rows, 0, R.id.interceptsms_name_tv));
        assertEquals(0, prefs.getInterceptSmsUnread());

        // Row 0 is the newest message; item 2 of its menu deletes it, leaving one in the store.
        clickRow(rows, 0);
        chooseItem(2);
        assertEquals(1, SmsDao.getInstance(app).listInterceptedSms().size());
        receiveSms("13900000002", "again");
        host.batchButton.performClick();
        // After "again" arrives it is row 0 and "buy now" row 1, so selecting row 1 in batch mode
        // and deleting leaves only "again".
        clickRow(rows, 1);
        sms.findViewById(R.id.interceptlist_deleteall_btn).performClick();
        assertEquals("again", ((SmsMessage2) SmsDao.getInstance(app).listInterceptedSms().get(0)).body);
        assertEquals(1, rows.getCount());

        // Switching from the SMS tab to the settings tab clears the SMS count.
        prefs.setInterceptSmsUnread(4);
        tab(host, 3, InterceptSettingActivity.class);
        host.tabHost.setCurrentTab(3);
        assertEquals(0, prefs.getInterceptSmsUnread());
    }

    /**
     * A touch moving right from x 50 to 300 within 20 ms is a fling to the tab on the left, from
     * tab 1 to tab 0; the SMS count of the tab left is cleared, and the call count stays 2.
     */
    @Test
    public void flingingToAnotherTabClearsTheCountOfTheTabLeft() {
        InterceptTabHostActivity host = host(null);
        tab(host, 0, InterceptCallActivity.class);
        tab(host, 1, InterceptSmsActivity.class);
        host.tabHost.setCurrentTab(1);
        PrefsManager prefs = PrefsManager.getInstance(app);
        prefs.setInterceptCallUnread(2);
        prefs.setInterceptSmsUnread(3);
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 50, 0}, {MotionEvent.ACTION_MOVE, 150, 10}, {MotionEvent.ACTION_UP, 300, 20}}) {
            // MotionEvent.obtain takes down time, event time, action, x, y and meta state; y stays
            // 100, so the move is horizontal.
            host.dispatchTouchEvent(MotionEvent.obtain(t, t + e[2], e[0], e[1], 100, 0));
        }
        assertEquals(0, host.tabHost.getCurrentTab());
        assertEquals(0, prefs.getInterceptSmsUnread());
        assertEquals(2, prefs.getInterceptCallUnread());
    }

    /**
     * The notification's saved intent opens the host on tab 1, the SMS tab, with its title, and
     * clears the SMS count.
     */
    @Test
    public void interceptNotificationOpensTheTabOfWhatWasIntercepted() {
        PrivacyDataManager.getInstance(app).addBlackEntry(entry("Spam", "13800000001", 0));
        PrefsManager.getInstance(app).setInterceptMode(3);
        Robolectric.buildService(ListenerService.class).create();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        receiveSms("13800000001", "buy now");
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        InterceptTabHostActivity host = host(shadowOf(posted.contentIntent).getSavedIntent());
        assertEquals(1, host.tabHost.getCurrentTab());
        assertEquals(0, PrefsManager.getInstance(app).getInterceptSmsUnread());
        assertEquals(app.getString(R.string.interceptsms), ((TextView) host.findViewById(R.id.vip_titlebar_text_tv)).getText());

        // Opening it dropped the notification's record: the next one counts from one again.
        receiveSms("13800000001", "buy more");
        posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.notify_intercepted_sms, 1), shadowOf(posted).getContentText());
    }

    /** Opens the add dialog of a list and picks a source; returns the picker's intent. */
    private Intent addFrom(WhiteContactsActivity list, int source) {
        InterceptTabHostActivity.addButton.performClick();
        chooseItem(source);
        // The picker is started for a result by the lists screen, the embedded list's parent, so
        // the intent is read from there.
        return shadowOf(list.getParent()).getNextStartedActivityForResult().intent;
    }

    /**
     * Sources 0 to 2 of the add dialog open the contact, call log and SMS pickers; numbers land in
     * the list they were added from, black for type 0 and privacy for type 1.
     */
    @Test
    public void numbersAreAddedFromContactsCallLogAndSmsToTheListTheyWereAddedTo() throws Exception {
        long contact = ContentUris.parseId(put(RawContacts.CONTENT_URI));
        put(Data.CONTENT_URI, Data.RAW_CONTACT_ID, contact, Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE, StructuredName.GIVEN_NAME, "Ann");
        put(Data.CONTENT_URI, Data.RAW_CONTACT_ID, contact, Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "13500000001", Phone.TYPE, Phone.TYPE_MOBILE);
        // The call picker shows this 125-second call as 02:05.
        put(CallLog.Calls.CONTENT_URI, CallLog.Calls.NUMBER, "13500000002", CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE,
                CallLog.Calls.DATE, 1_000L, CallLog.Calls.DURATION, 125);
        put(Uri.parse("content://sms"), "address", "13500000003", "body", "hi", "date", 2_000L, "type", 1, "read", 1);
        PrivacyDataManager lists = PrivacyDataManager.getInstance(app);

        WhiteContactsActivity black = list(0);
        Intent pick = addFrom(black, 0);
        ChooseContactsActivity contacts = Robolectric.buildActivity(ChooseContactsActivity.class, pick).setup().get();
        await(() -> contacts.adapter != null);
        clickRow(contacts.listView, 0);
        contacts.findViewById(R.id.choosecontacts_add_btn).performClick();
        // The item chosen here, 1, is stored as the entry's usedFlag.
        chooseItem(1);
        await(contacts::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(contacts).getResultCode());
        assertEquals("13500000001", numbers(lists.getBlackList()));
        assertEquals(1, ((ContactEntry) lists.getBlackList().get(0)).usedFlag);
        // The lists screen passes the result on and the list reloads.
        shadowOf(black.getParent()).receiveResult(pick, Activity.RESULT_OK, null);
        await(() -> black.listView.getCount() == 1);
        assertEquals("Ann", rowText(black.listView, 0, R.id.interceptcontacts_name_tv));

        // A number already listed is not added twice.
        ChooseContactsActivity again = Robolectric.buildActivity(ChooseContactsActivity.class, addFrom(black, 0)).setup().get();
        await(() -> again.adapter != null);
        // Selecting all and adding again finds the one number already listed: the toast reports
        // one already there, and the list keeps a single entry.
        again.findViewById(R.id.choosecontacts_addall_btn).performClick();
        again.findViewById(R.id.choosecontacts_add_btn).performClick();
        chooseItem(0);
        await(again::isFinishing);
        assertEquals(app.getString(R.string.alreadyexists) + ":1" + app.getString(R.string.a) + " ", ShadowToast.getTextOfLatestToast());
        assertEquals(1, lists.getBlackList().size());

        WhiteContactsActivity white = list(1);
        ChooseCallRecordActivity calls = Robolectric.buildActivity(ChooseCallRecordActivity.class, addFrom(white, 1)).setup().get();
        await(() -> calls.adapter != null);
        assertEquals("02:05", rowText(calls.listView, 0, R.id.choosecallrecord_timelong_tv));
        clickRow(calls.listView, 0);
        calls.findViewById(R.id.choosecallrecord_add_btn).performClick();
        chooseItem(0);
        assertTrue(calls.isFinishing());
        ChooseSmsActivity sms = Robolectric.buildActivity(ChooseSmsActivity.class, addFrom(white, 2)).setup().get();
        await(() -> sms.adapter != null);
        clickRow(sms.listView, 0);
        sms.findViewById(R.id.choosesms_add_btn).performClick();
        chooseItem(2);
        await(sms::isFinishing);
        // The call and SMS numbers went to the white list; the black list still holds just the
        // contact added first.
        assertEquals("13500000002 13500000003", numbers(lists.getPrivacyList()));
        assertEquals("13500000001", numbers(lists.getBlackList()));
    }

    /**
     * An empty number is refused with a toast. A name, number and use chosen in the form are saved
     * to the privacy list with usedFlag 2, and the same number with a +86 prefix counts as already
     * listed, so that form toasts and stays open.
     */
    @Test
    public void aTypedNumberIsAddedUnlessEmptyOrAlreadyListed() throws Exception {
        WhiteContactsActivity white = list(1);
        Intent input = addFrom(white, 3);
        InputInterceptContactActivity form = Robolectric.buildActivity(InputInterceptContactActivity.class, input).setup().get();
        form.findViewById(R.id.inputintercep_add_btn).performClick();
        assertEquals(app.getString(R.string.toast_nophonenum), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.inputintercep_name_et)).setText("Bob");
        ((EditText) form.findViewById(R.id.inputintercep_phonenum_et)).setText("13600000001");
        form.findViewById(R.id.inputintercep_useto_ll).performClick();
        chooseItem(2);
        assertEquals(app.getResources().getStringArray(R.array.addinterceptuseto)[2],
                ((TextView) form.findViewById(R.id.inputintercep_useto_tv)).getText().toString());
        form.findViewById(R.id.inputintercep_add_btn).performClick();
        assertTrue(form.isFinishing());
        ContactEntry added = (ContactEntry) PrivacyDataManager.getInstance(app).getPrivacyList().get(0);
        assertEquals("Bob", added.name);
        assertEquals("13600000001", added.numbers[0]);
        assertEquals(2, added.usedFlag);
        assertEquals(0, PrivacyDataManager.getInstance(app).getBlackList().size());

        // The same input intent is reused, so the second form targets the same list.
        InputInterceptContactActivity twice = Robolectric.buildActivity(InputInterceptContactActivity.class, input).setup().get();
        ((EditText) twice.findViewById(R.id.inputintercep_phonenum_et)).setText("+8613600000001");
        twice.findViewById(R.id.inputintercep_add_btn).performClick();
        assertEquals(app.getString(R.string.toast_error_add_2), ShadowToast.getTextOfLatestToast());
        assertFalse(twice.isFinishing());
        assertEquals(1, PrivacyDataManager.getInstance(app).getPrivacyList().size());
    }

    /**
     * Long-clicking records which row the menu is for before the menu item, chosen by id, is
     * handled; in these tests 0 edits, 1 deletes and 2 moves the entry to the phone's contacts.
     */
    private static void contextItem(WhiteContactsActivity list, int row, int item) {
        list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null, row, row);
        list.onContextItemSelected(new RoboMenuItem(item));
        idle();
    }

    @Test
    public void entriesAreEditedDeletedMovedCalledTextedAndBatchDeleted() throws Exception {
        PrivacyDataManager lists = PrivacyDataManager.getInstance(app);
        for (String[] e : new String[][] {{"A", "111"}, {"B", "222"}, {"C", "333"}, {"D", "444"}, {"E", "555"}}) {
            lists.addPrivacyEntry(entry(e[0], e[1], 0));
        }
        WhiteContactsActivity white = list(1);
        assertEquals(5, white.listView.getCount());

        contextItem(white, 0, 0);
        Intent edit = shadowOf(white.getParent()).getNextStartedActivityForResult().intent;
        InputInterceptContactActivity form = Robolectric.buildActivity(InputInterceptContactActivity.class, edit).setup().get();
        EditText number = form.findViewById(R.id.inputintercep_phonenum_et);
        assertEquals("111", number.getText().toString());
        number.setText("119");
        form.findViewById(R.id.inputintercep_add_btn).performClick();
        assertEquals(app.getString(R.string.toast_editsucc), ShadowToast.getTextOfLatestToast());
        assertEquals("119 222 333 444 555", numbers(lists.getPrivacyList()));
        shadowOf(white.getParent()).receiveResult(edit, Activity.RESULT_OK, null);
        await(() -> "119".equals(rowText(white.listView, 0, R.id.interceptcontacts_tel_tv)));
        // Without the list it is in, the entry is not changed: the form says so and stays open.
        Intent noList = new Intent(edit);
        // Removing requestcode_id leaves the form without the list the entry belongs to.
        noList.removeExtra("requestcode_id");
        InputInterceptContactActivity gone = Robolectric.buildActivity(InputInterceptContactActivity.class, noList).setup().get();
        ((EditText) gone.findViewById(R.id.inputintercep_phonenum_et)).setText("120");
        gone.findViewById(R.id.inputintercep_add_btn).performClick();
        assertEquals(app.getString(R.string.toast_error_unkown), ShadowToast.getTextOfLatestToast());
        assertFalse(gone.isFinishing());

        contextItem(white, 1, 1);
        assertEquals("119 333 444 555", numbers(lists.getPrivacyList()));
        assertEquals(4, white.listView.getCount());

        contextItem(white, 1, 2);
        assertEquals("119 444 555", numbers(lists.getPrivacyList()));
        // The moved entry comes back as a RuleSet in the phone's contacts, with its number under
        // group 102.
        RuleSet moved = (RuleSet) PhoneDataAccess.getInstance().getNamesAndMobileNumbers().get(0);
        assertEquals("C", moved.summary);
        assertEquals(List.of("333"), moved.itemsByGroup.get(102));

        clickRow(white.listView, 0);
        chooseItem(0);
        // Item 0 of a row's menu dials its number, and item 1 opens an SMS to it.
        assertEquals(Uri.parse("tel://119"), shadowOf(white).getNextStartedActivity().getData());
        clickRow(white.listView, 2);
        chooseItem(1);
        Intent text = shadowOf(white).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, text.getAction());
        assertEquals(Uri.parse("sms:555"), text.getData());

        InterceptTabHostActivity.batchButton.performClick();
        // Rows 0 and 2 are now 119 and 555.
        clickRow(white.listView, 0);
        clickRow(white.listView, 2);
        white.findViewById(R.id.whitecontacts_deleteall_btn).performClick();
        await(() -> app.getString(R.string.toast_delete_complete).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("444", numbers(lists.getPrivacyList()));
        assertEquals(1, white.listView.getCount());
    }

    /**
     * Row 1 chooses the intercept mode and row 3 the reply to calls; picking item 3 and item 1
     * stores modes 3 and 1, and the current mode is shown under its row.
     */
    @Test
    public void chosenModesAreKeptShownAndTheForwardingCodeDialled() {
        InterceptTabHostActivity host = host(null);
        InterceptSettingActivity settings = tab(host, 3, InterceptSettingActivity.class);
        ListView rows = settings.findViewById(R.id.interceptsetting_listview);
        clickRow(rows, 1);
        chooseItem(3);
        clickRow(rows, 3);
        chooseItem(1);
        assertEquals(3, PrefsManager.getInstance(app).getInterceptMode());
        assertEquals(1, PrefsManager.getInstance(app).getInterceptCallMode());
        assertEquals(app.getString(R.string.intercepsetting_current) + "Intercept the blacklist",
                rowText(rows, 1, R.id.twolineicon_listitem_tv2));
        // Replying as an empty number sets the phone's call forwarding to the empty-number service.
        Intent dial = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals(app.getString(R.string.gemptynumber), dial.getData().getSchemeSpecificPart());
    }

    /**
     * requestcode_id 0 saves the ring to VipPrefs and 3 saves it to AntiTheftPrefs; the list holds
     * a none row plus the ringtone and the music track, three rows here.
     */
    @Test
    public void aRingIsChosenAndSavedForThePrivateSpaceAndForAntiTheft() throws Exception {
        Uri bell = put(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "title", "Bell", "_data", "/system/media/bell.ogg",
                "mime_type", "audio/ogg", "is_ringtone", 1);
        put(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "title", "Song", "_data", "/sdcard/song.mp3",
                "mime_type", "audio/mpeg", "is_music", 1);
        // Each MediaInfo gives a 1000 ms length and no preparation delay, so ShadowMediaPlayer can
        // play these sources when the chooser previews them.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, bell), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/song.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));

        ChooseRingActivity vip = Robolectric.buildActivity(ChooseRingActivity.class,
                new Intent(app, ChooseRingActivity.class).putExtra("requestcode_id", 0)).setup().get();
        await(() -> vip.adapter != null);
        assertEquals(3, vip.listView.getCount());
        assertEquals(app.getString(R.string.none), rowText(vip.listView, 0, R.id.choosering_listitem_name_tv));
        // Adding with no ring chosen gives the choose-a-ring toast.
        vip.findViewById(R.id.choosering_add_btn).performClick();
        assertEquals(app.getString(R.string.toast_choose_ring), ShadowToast.getTextOfLatestToast());
        // Row 2 is the music track; clicking it starts a preview, and saving stores its path, name
        // and type 1.
        clickRow(vip.listView, 2);
        assertTrue(vip.mediaPlayer.isPlaying());
        vip.findViewById(R.id.choosering_add_btn).performClick();
        assertTrue(vip.isFinishing());
        VipPrefs vipPrefs = VipPrefs.getInstance(app);
        assertEquals("/sdcard/song.mp3", vipPrefs.getVipRingUri());
        assertEquals("Song", vipPrefs.getVipRingName());
        assertEquals(1, vipPrefs.getVipRingType());

        ChooseRingActivity thief = Robolectric.buildActivity(ChooseRingActivity.class,
                new Intent(app, ChooseRingActivity.class).putExtra("requestcode_id", 3)).setup().get();
        await(() -> thief.adapter != null);
        // A phone requeries the managed cursors when the chooser is come back to; none may be closed.
        for (Cursor cursor : shadowOf(thief).getManagedCursors()) assertFalse(cursor.isClosed());
        clickRow(thief.listView, 2);
        // Choosing row 1 after row 2 clears row 2's check, so one ring is chosen at a time; the
        // ringtone is then saved with type 0.
        clickRow(thief.listView, 1);
        assertFalse(((CheckBox) thief.listView.getChildAt(2).findViewById(R.id.choosering_listitem_checkbox)).isChecked());
        thief.findViewById(R.id.choosering_add_btn).performClick();
        assertEquals(bell.toString(), AntiTheftPrefs.getInstance(app).getRemoteRingUri());
        assertEquals(0, AntiTheftPrefs.getInstance(app).getRemoteRingType());
        assertEquals(Activity.RESULT_OK, shadowOf(thief).getResultCode());
    }

    /**
     * With requestcode_id 0 the picked contact goes into the private space and into neither list;
     * with 3 the add bar is hidden, and one click returns the number in the phonenum extra.
     */
    @Test
    public void pickersAddToThePrivateSpaceOrHandANumberToAntiTheft() throws Exception {
        long contact = ContentUris.parseId(put(RawContacts.CONTENT_URI));
        put(Data.CONTENT_URI, Data.RAW_CONTACT_ID, contact, Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE, StructuredName.GIVEN_NAME, "Ann");
        put(Data.CONTENT_URI, Data.RAW_CONTACT_ID, contact, Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "13500000001", Phone.TYPE, Phone.TYPE_MOBILE);
        ChooseContactsActivity vip = Robolectric.buildActivity(ChooseContactsActivity.class,
                new Intent(app, ChooseContactsActivity.class).putExtra("requestcode_id", 0)).setup().get();
        await(() -> vip.adapter != null);
        clickRow(vip.listView, 0);
        vip.findViewById(R.id.choosecontacts_add_btn).performClick();
        chooseItem(0);
        await(vip::isFinishing);
        assertTrue(PrivacyStore.getInstance(app).containsNumber("13500000001"));
        assertEquals(0, PrivacyDataManager.getInstance(app).getBlackList().size() + PrivacyDataManager.getInstance(app).getPrivacyList().size());

        ChooseContactsActivity thief = Robolectric.buildActivity(ChooseContactsActivity.class,
                new Intent(app, ChooseContactsActivity.class).putExtra("requestcode_id", 3)).setup().get();
        await(() -> thief.adapter != null);
        assertEquals(View.GONE, thief.findViewById(R.id.choosecontacts_ll).getVisibility());
        clickRow(thief.listView, 0);
        assertTrue(thief.isFinishing());
        assertEquals("13500000001", shadowOf(thief).getResultIntent().getStringExtra("phonenum"));
    }
}
