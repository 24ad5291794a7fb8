/*
 * Receives SMS state broadcasts and passes the new state, message id, phone number and body to the
 * activity's onSmsStateChanged.
 */
package com.galrovel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galrovel.util.SmsHelper;

final class SmsStateReceiver extends BroadcastReceiver {
	private SmsViewActivity activity;

	SmsStateReceiver(SmsViewActivity activity) {
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();

		if (extras != null) {
			int smsId = intent.getIntExtra("sms_id",
					-1);

			// Intents without extras, or without an sms_id, are ignored; a missing sms_state is
			// passed on as -1.
			if (smsId != -1) {
				int newState = intent.getIntExtra("sms_state",
						-1);
				String phoneNum = intent
						.getStringExtra("sms_phonenum");
				// The phone number goes through stripChinaCountryCode before it is handed on.
				phoneNum = SmsHelper.getInstance(activity).stripChinaCountryCode(
						phoneNum);
				String smsBody = intent
						.getStringExtra("sms_body");

				SmsViewActivity.onSmsStateChanged(activity,
						newState, smsId, phoneNum, smsBody);
			}
		}
	}
}
