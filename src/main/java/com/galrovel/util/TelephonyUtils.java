package com.galrovel.util;

import android.content.Context;
import android.telecom.TelecomManager;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

public final class TelephonyUtils {
	/**
	 * The phone calls the services make, through the public TelecomManager and TelephonyManager.
	 */
	public static final class Telephony {
		private final TelecomManager telecom;
		private final TelephonyManager telephony;

		Telephony(TelecomManager telecom, TelephonyManager telephony) {
			this.telecom = telecom;
			this.telephony = telephony;
		}

		public boolean endCall() {
			return telecom.endCall();
		}

		public void silenceRinger() {
			telecom.silenceRinger();
		}

		public void cancelMissedCallsNotification() {
			telecom.cancelMissedCallsNotification();
		}

		public boolean isRinging() {
			return telecom.isRinging();
		}

		// Unknown service state counts as on.
		public boolean isRadioOn() {
			ServiceState state = telephony.getServiceState();
			return state == null || state.getState() != ServiceState.STATE_POWER_OFF;
		}
	}

	public static Telephony getTelephonyService(TelephonyManager tm) {
		Context context = SmsHelper.getInstance().getContext();
		return new Telephony((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE), tm);
	}
}
