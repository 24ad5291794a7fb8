/*
 * Acts only when the phone starts ringing with a non-empty number. A private contact set to hang
 * up is rejected as busy, and nothing is logged or counted for that call. Otherwise, if the stored
 * intercept mode says the number is to be intercepted for calls, the call is handled by the stored
 * reject reason and logged as a missed, zero-length intercepted call. The unread count is then
 * raised, a broadcast tells the UI and the call notification is updated.
 */
package com.galrovel.service;

import android.content.Context;
import android.content.Intent;
import android.provider.CallLog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.galrovel.backup.InterceptCallLogManager;
import com.galrovel.backup.PrivacyStore;
import com.galrovel.model.CallLogEntry;
import com.galrovel.provider.PrivacyDataManager;
import com.galrovel.util.PrefsManager;
import com.galrovel.util.SmsHelper;

/**
 * 说明：来电状态监听。设为挂断的私密联系人来电挂断；按拦截模式应拦截的来电，按设置的处理方式处理，并记入拦截通话记录。
 */
final class PhoneCallStateListener extends PhoneStateListener {
	private PsCallService service;

	PhoneCallStateListener(PsCallService service) {
		this.service = service;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		if (state != TelephonyManager.CALL_STATE_RINGING || incomingNumber == null || incomingNumber.length() == 0)
			return;
		Context context = service.getApplicationContext();
		// 设为挂断的私密联系人：按拦截的方式挂断，其通话记录由SmsCallHandler移入私密空间
		if (PrivacyStore.getInstance(context).hangsUp(incomingNumber)) {
			service.handleCallPolicy(RejectReason.busy);
			return;
		}
		PrefsManager prefs = PrefsManager.getInstance(context);
		// The last argument, 2, asks about calls, where SmsReceiver passes 1 for messages.
		if (!PsCallService.shouldIntercept(context, incomingNumber, InterceptMode.values()[prefs.getInterceptMode()], 2))
			return;
		service.handleCallPolicy(RejectReason.values()[prefs.getInterceptCallMode()]);
		CallLogEntry call = new CallLogEntry();
		call.number = incomingNumber;
		// The blacklist name is looked up with the China country code stripped, but the logged
		// number keeps the number as it rang.
		call.name = PrivacyDataManager.getInstance(context).getBlackNameByNumber(SmsHelper.stripChinaCountryCode(incomingNumber));
		call.type = CallLog.Calls.MISSED_TYPE;
		call.duration = "0";
		InterceptCallLogManager.getInstance(context).insertCallLog(call);
		prefs.setInterceptCallUnread(prefs.getInterceptCallUnread() + 1);
		context.sendBroadcast(new Intent("com.galrovel.service.intercept.call.action"));
		InterceptNotifier.getInstance().notifyIntercepted(context, 2);
	}
}
