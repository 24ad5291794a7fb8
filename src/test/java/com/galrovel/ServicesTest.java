/*
 * Drives ListenerService and PsCallService under Robolectric and checks what happens to SMS and
 * calls from blacklisted and private numbers. Incoming SMS arrive as ordered SMS_RECEIVED
 * broadcasts carrying PDUs built by deliverPdu. Calls arrive as call-state changes on the shadow
 * TelephonyManager, and call log and SMS rows are inserted through the content resolver. The main
 * looper is idled after each event, so the services' receivers and observers have run before the
 * checks. Tests then read the app's stores, the unread counters in the prefs classes, broadcast
 * counts from broadcastsOf and the last broadcast's extras.
 */
package com.galrovel;

import static com.galrovel.DataLayerTest.entry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.galrovel.backup.CallLogManager;
import com.galrovel.backup.InterceptCallLogManager;
import com.galrovel.backup.PrivacySmsStore;
import com.galrovel.backup.PrivacyStore;
import com.galrovel.backup.SmsDao;
import com.galrovel.model.CallLogEntry;
import com.galrovel.model.SmsMessage2;
import com.galrovel.model.ContactEntry;
import com.galrovel.provider.PrivacyDataManager;
import com.galrovel.service.ListenerService;
import com.galrovel.service.PsCallService;
import com.galrovel.stubs.PhoneStoresProvider;
import com.galrovel.util.AccountPrefs;
import com.galrovel.util.ModernSmsHelper;
import com.galrovel.util.PrefsManager;
import com.galrovel.util.SmsHelper;
import com.galrovel.util.VipPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelecomManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private Application app;
    /** What reaches the phone's own SMS app, which stands after the app's receiver. */
    private final List<String> inbox = new ArrayList<>();

    @Before
    public void setUp() {
        app = (Application) TestSupport.app();
        // Priority -1 places this receiver after receivers of default priority in the ordered
        // broadcast. It hears a message only if nothing earlier aborted the broadcast, so
        // inbox.size() counts the SMS let through.
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(-1);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                inbox.add(intent.getAction());
            }
        }, filter);
    }

    /** A GSM SMS-DELIVER PDU in UCS-2, as the radio hands it over. */
    static byte[] deliverPdu(String from, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0);
        pdu.write(4);
        pdu.write(from.length());
        pdu.write(0x81);
        // Digits are packed two per byte with each pair swapped, and an odd count is padded with
        // F. "13800138000" has 11 digits, becomes "13800138000F", and its first pair "13" is
        // written as 0x31. Integer.parseInt with radix 16 throws on anything but hex digits, so
        // from must hold digits only, with no leading +.
        String digits = from.length() % 2 == 1 ? from + "F" : from;
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0);
        pdu.write(8);
        pdu.writeBytes(new byte[] {0x62, 0x10, 0x20, 0x30, 0x40, 0x50, 0});
        // UTF-16BE gives two bytes per character for these bodies, so "buy now" writes a length
        // byte of 14. write keeps only the low eight bits, so a body must stay within 127
        // characters for its byte count to fit.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(text.length);
        pdu.writeBytes(text);
        return pdu.toByteArray();
    }

    /**
     * Sends the PDU as one ordered SMS_RECEIVED broadcast with a one-element pdus array. It then
     * idles the main looper so every receiver, the app's and the inbox one, has run before the
     * test checks.
     */
    private void receiveSms(String from, String body) {
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[] {deliverPdu(from, body)});
        app.sendOrderedBroadcast(intent, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts every broadcast the application has sent so far in this test with the given action;
     * it counts intents sent, not receivers reached.
     */
    private int broadcastsOf(String action) {
        int count = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) count++;
        }
        return count;
    }

    @Test
    public void blacklistedSmsIsInterceptedOnlyUnderAnInterceptingMode() {
        // On its own the blacklist entry blocks nothing: the first message passes to the inbox
        // receiver and nothing is stored as intercepted.
        PrivacyDataManager.getInstance(app).addBlackEntry(entry("Spam", "13800138000", 0));
        Robolectric.buildService(ListenerService.class).create();

        receiveSms("13800138000", "buy now");
        assertEquals(1, inbox.size());
        assertEquals(0, SmsDao.getInstance(app).listInterceptedSms().size());

        // Under mode 3 the same message is held, so inbox stays at 1. The stored copy takes the
        // entry's name "Spam", the unread count becomes 1 and exactly one intercept broadcast goes
        // out.
        PrefsManager.getInstance(app).setInterceptMode(3);
        receiveSms("13800138000", "buy now");
        assertEquals(1, inbox.size());
        SmsMessage2 stored = (SmsMessage2) SmsDao.getInstance(app).listInterceptedSms().get(0);
        assertEquals("Spam", stored.name);
        assertEquals("buy now", stored.body);
        assertEquals(1, PrefsManager.getInstance(app).getInterceptSmsUnread());
        assertEquals(1, broadcastsOf("com.galrovel.service.intercept.sms.action"));

        // A number not on the blacklist still passes under mode 3, raising inbox to 2.
        receiveSms("13900000000", "hello");
        assertEquals(2, inbox.size());
    }

    @Test
    public void smsFromPrivateContactGoesToThePrivateStore() {
        // No intercept mode is set; being in the private store is enough for the message to be
        // taken.
        PrivacyStore.getInstance(app).addItem(entry("Alice", "13512345678", 0));
        Robolectric.buildService(ListenerService.class).create();
        receiveSms("13512345678", "see you");

        // Empty means the app's receiver stopped the broadcast before it reached the priority -1
        // receiver.
        assertTrue(inbox.isEmpty());
        SmsMessage2 stored = (SmsMessage2) PrivacySmsStore.getInstance(app).getSmsByAddress("13512345678").get(0);
        assertEquals("see you", stored.body);
        assertEquals("Alice", stored.name);
        assertEquals(1, VipPrefs.getInstance(app).getVipSmsUnread());
        // The last broadcast is the private-SMS notice. It carries the stored row's id and state
        // 2, where the sent-message test below ends with 3.
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.galrovel.service.vip.sms.action", broadcast.getAction());
        assertEquals(stored.id, broadcast.getIntExtra("sms_id", -1));
        assertEquals(2, broadcast.getIntExtra("sms_state", -1));
    }

    @Test
    public void interceptedCallIsSilencedOrEndedLoggedAndCounted() {
        // Blacklist entry with 2 as its third argument, checked under intercept mode 3.
        PrivacyDataManager.getInstance(app).addBlackEntry(entry("Spam", "13800138000", 2));
        PrefsManager prefs = PrefsManager.getInstance(app);
        prefs.setInterceptMode(3);
        Robolectric.buildService(PsCallService.class).create();
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        TelecomManager telecom = app.getSystemService(TelecomManager.class);

        // A ringing call from an unlisted number logs nothing. No incoming call has been added to
        // telecom yet, so nothing rings at this point.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "13900000000");
        assertEquals(0, InterceptCallLogManager.getInstance(app).queryCallLogs().size());

        // addNewIncomingCall makes the shadow telecom report ringing, so the next step can show
        // that the app stopped it.
        telecom.addNewIncomingCall(new PhoneAccountHandle(new ComponentName(app, "sim"), "1"), new Bundle());
        assertTrue(telecom.isRinging());
        // Ringing from the listed number stops the ring and logs the call in the intercept log,
        // named "Spam" with type 0. It also raises the unread count to 1 and sends one intercept
        // broadcast.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800138000");
        assertFalse(telecom.isRinging());
        CallLogEntry logged = (CallLogEntry) InterceptCallLogManager.getInstance(app).queryCallLogs().get(0);
        assertEquals("Spam", logged.name);
        assertEquals(0, logged.type);
        assertEquals(1, prefs.getInterceptCallUnread());
        assertEquals(1, broadcastsOf("com.galrovel.service.intercept.call.action"));
    }

    @Test
    public void callsWithPrivateContactsMoveToThePrivateCallLog() {
        // Registered here because this test inserts call log rows through the resolver.
        PhoneStoresProvider.register();
        PrivacyStore.getInstance(app).addItem(entry("Alice", "13512345678", 0));
        Robolectric.buildService(ListenerService.class).create();
        ContentValues call = new ContentValues();
        // The call is logged with +86 in front while the private entry holds the bare number. The
        // call is still moved, so matching looks past that prefix.
        call.put(CallLog.Calls.NUMBER, "+8613512345678");
        call.put(CallLog.Calls.TYPE, CallLog.Calls.MISSED_TYPE);
        call.put(CallLog.Calls.DATE, 1_000_000L);
        call.put(CallLog.Calls.DURATION, 0);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
        // Same values with another number: this row is not private and stays in the system log.
        call.put(CallLog.Calls.NUMBER, "13900000000");
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
        shadowOf(Looper.getMainLooper()).idle();

        // One row is left in the system log, and the moved one is named Alice with type 0. The
        // move also raises the unread count to 1 and sends one notice broadcast.
        assertEquals(1, CallLogManager.getInstance(app).getSystemCalls().size());
        CallLogEntry moved = CallLogManager.getInstance(app).getPrivacyCalls().get(0);
        assertEquals("Alice", moved.name);
        assertEquals(0, moved.type);
        assertEquals(1, VipPrefs.getInstance(app).getVipCallUnread());
        assertEquals(1, broadcastsOf("com.galrovel.service.vip.call.action"));

        // An outgoing call to the private number, as the system announces it with
        // NEW_OUTGOING_CALL.
        Intent dial = new Intent(Intent.ACTION_NEW_OUTGOING_CALL);
        dial.putExtra(Intent.EXTRA_PHONE_NUMBER, "13512345678");
        app.sendOrderedBroadcast(dial, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The dial alone adds a second private call record straight away.
        assertEquals(2, CallLogManager.getInstance(app).getPrivacyCalls().size());
        // The call is not logged yet: the dial makes sure the service that moves it once logged runs.
        assertEquals(ListenerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The phone logs the finished call a few seconds later: it takes the dialled record's place.
        call.put(CallLog.Calls.NUMBER, "13512345678");
        call.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
        // The date comes from get(0), the newest private record, plus 3000 ms rather than from a
        // fixed time.
        call.put(CallLog.Calls.DATE, CallLogManager.getInstance(app).getPrivacyCalls().get(0).date.getTime() + 3000);
        call.put(CallLog.Calls.DURATION, 65);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
        shadowOf(Looper.getMainLooper()).idle();
        // After the move the counts stay the same: one call in the system log and two in the
        // private log. The newest private call now holds the logged duration as the string "65".
        assertEquals(1, CallLogManager.getInstance(app).getSystemCalls().size());
        assertEquals(2, CallLogManager.getInstance(app).getPrivacyCalls().size());
        assertEquals("65", CallLogManager.getInstance(app).getPrivacyCalls().get(0).duration);
    }

    /** Robolectric's telecom ends no call: this one counts the calls it is asked to end. */
    @Implements(TelecomManager.class)
    public static class CallEndingTelecom extends ShadowTelecomManager {
        /**
         * Static so the test can read it without reaching the shadow instance; the test that uses
         * it sets it back to 0 first.
         */
        static int ended;

        @Override
        @Implementation
        public boolean endCall() {
            // Counts the request instead of ending anything, and reports success.
            ended++;
            return true;
        }
    }

    @Test
    @Config(shadows = CallEndingTelecom.class)
    public void eachPrivateContactKeepsPrivateWhatItChose() {
        // Reset before use because the field is static and keeps its value between uses.
        CallEndingTelecom.ended = 0;
        PhoneStoresProvider.register();
        // Bob gets 1 and Carol 2 as the third argument, both with dealMode 1. The checks below
        // show Bob's SMS and Carol's calls taken private, and the other kind left alone.
        ContactEntry smsOnly = entry("Bob", "13600000000", 1);
        smsOnly.dealMode = 1;
        PrivacyStore.getInstance(app).addItem(smsOnly);
        ContactEntry callsOnly = entry("Carol", "13700000000", 2);
        callsOnly.dealMode = 1;
        PrivacyStore.getInstance(app).addItem(callsOnly);
        Robolectric.buildService(ListenerService.class).create();
        Robolectric.buildService(PsCallService.class).create();
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        TelecomManager telecom = app.getSystemService(TelecomManager.class);

        // Bob's message is stored privately; Carol's goes on to the inbox receiver, which
        // therefore counts one.
        receiveSms("13600000000", "sms only");
        receiveSms("13700000000", "calls only");
        assertEquals(1, inbox.size());
        assertEquals(1, PrivacySmsStore.getInstance(app).getSmsByAddress("13600000000").size());
        // A message from Carol put in the phone's SMS store stays there. getAllSms reads that
        // store, as the next test's checks show, and still counts one.
        TestSupport.phoneSms("13700000000", 2);
        assertEquals(1, PrivacySmsStore.getInstance(app).getAllSms().size());

        // Bob's ringing call keeps ringing and nothing is ended; Carol's ringing call makes the
        // service call endCall once.
        telecom.addNewIncomingCall(new PhoneAccountHandle(new ComponentName(app, "sim"), "1"), new Bundle());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "13600000000");
        assertTrue(telecom.isRinging());
        assertEquals(0, CallEndingTelecom.ended);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "13700000000");
        assertEquals(1, CallEndingTelecom.ended);
        // Missed calls from both numbers with the same date and no duration. Bob's stays in the
        // system log, and Carol's moves to the private log under her name.
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, "13600000000");
        call.put(CallLog.Calls.TYPE, CallLog.Calls.MISSED_TYPE);
        call.put(CallLog.Calls.DATE, 1_000_000L);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
        call.put(CallLog.Calls.NUMBER, "13700000000");
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("13600000000", CallLogManager.getInstance(app).getSystemCalls().get(0).number);
        assertEquals(1, CallLogManager.getInstance(app).getSystemCalls().size());
        assertEquals("Carol", CallLogManager.getInstance(app).getPrivacyCalls().get(0).name);
        // Bob's outgoing call adds no private record, unlike the dial to a fully private contact
        // in the test above.
        app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "13600000000"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, CallLogManager.getInstance(app).getPrivacyCalls().size());
    }

    @Test
    public void newPrivateSmsInThePhoneStoreMovesButNotWhileRecovering() {
        PhoneStoresProvider.register();
        PrivacyStore.getInstance(app).addItem(entry("Alice", "13512345678", 0));
        Robolectric.buildService(ListenerService.class).create();
        ContentValues sms = new ContentValues();
        sms.put("address", "13512345678");
        sms.put("body", "moved to the inbox");
        sms.put("type", 1);
        sms.put("date", 1_000_000L);
        // While recovery is flagged, a new inbox row from the private number is left in place.
        AccountPrefs.getInstance(app).setSmsRecovering(true);
        app.getContentResolver().insert(Uri.parse("content://sms"), sms);
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared before the second row. That row reuses the values with the date unchanged: a
        // sent message, type 2, to the number with +86 in front.
        AccountPrefs.getInstance(app).setSmsRecovering(false);
        sms.put("address", "+8613512345678");
        sms.put("body", "sent from the phone");
        sms.put("type", 2);
        app.getContentResolver().insert(Uri.parse("content://sms"), sms);
        shadowOf(Looper.getMainLooper()).idle();

        // The phone store keeps only the row written during recovery. The sent row was moved and
        // is stored privately with type 3.
        ArrayList<?> system = PrivacySmsStore.getInstance(app).getAllSms();
        assertEquals(1, system.size());
        assertEquals("moved to the inbox", ((SmsMessage2) system.get(0)).body);
        SmsMessage2 moved = (SmsMessage2) PrivacySmsStore.getInstance(app).getSmsByAddress("13512345678").get(0);
        assertEquals("sent from the phone", moved.body);
        assertEquals(3, moved.type);
    }

    @Test
    public void privateSmsIsSentAndItsResultStored() throws Exception {
        Robolectric.buildService(ListenerService.class).create();
        // Saved locally first with type 6, so the service has a row id to report on.
        SmsMessage2 sms = new SmsMessage2();
        sms.address = "13512345678";
        sms.body = "on my way";
        sms.type = 6;
        int id = PrivacySmsStore.getInstance(app).saveToLocalDb(sms);

        // Type 1 with the sms_ extras asks the service to send this message, and sms_id ties the
        // result to the saved row.
        Intent start = new Intent(app, ListenerService.class);
        start.putExtra("type", 1);
        start.putExtra("sms_phonenum", sms.address);
        start.putExtra("sms_body", sms.body);
        start.putExtra("sms_id", id);
        // The system starts it again later without an intent, as it restarts a killed service.
        Robolectric.buildService(ListenerService.class, start).create().startCommand(0, 1).get().onStartCommand(null, 0, 2);
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("13512345678", sent.getDestinationAddress());
        assertEquals("on my way", sent.getText());

        // Firing the sent PendingIntent with RESULT_OK plays the radio's report. After idling, the
        // row's type has gone from 6 to 3, and the last broadcast carries the row id with state 3.
        sent.getSentIntent().send(app, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((SmsMessage2) PrivacySmsStore.getInstance(app).getSmsByAddress("13512345678").get(0)).type);
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(id, broadcast.getIntExtra("sms_id", -1));
        assertEquals(3, broadcast.getIntExtra("sms_state", -1));
        // The shared SmsHelper instance is expected to be a ModernSmsHelper in this run.
        assertTrue(SmsHelper.getInstance() instanceof ModernSmsHelper);

        // A deleted last record's id is given to the next one; its report tells of the new message.
        PrivacySmsStore.getInstance(app).deleteById(id);
        // The same object is saved again with a new number and body, and the store hands back the
        // id just freed.
        sms.address = "13600000000";
        sms.body = "call me";
        assertEquals(id, PrivacySmsStore.getInstance(app).saveToLocalDb(sms));
        // The start intent is reused with only the number and body changed, so sms_id still holds
        // the reused id.
        start.putExtra("sms_phonenum", sms.address);
        start.putExtra("sms_body", sms.body);
        Robolectric.buildService(ListenerService.class, start).create().startCommand(0, 2);
        shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent().send(app, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        broadcast = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        // The result broadcast carries 13600000000 and "call me", not the deleted message's
        // values.
        assertEquals("13600000000", broadcast.getStringExtra("sms_phonenum"));
        assertEquals("call me", broadcast.getStringExtra("sms_body"));
    }
}
