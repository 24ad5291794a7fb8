/*
 * Receives the send result of a private SMS: RESULT_OK gives state 3 and any other result gives 7.
 * The row named by the "id" extra is set to that state, and a broadcast carries the id, state,
 * number and body to the UI.
 */
package com.galrovel.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrovel.backup.PrivacySmsStore;

/**
 * 说明：短信发送结果的动态广播接收者。私密短信的状态改为已发送（3）或发送失败（7），并通知界面。
 */
final class SmsSentReceiver extends BroadcastReceiver {
	private ListenerService service;

	SmsSentReceiver(ListenerService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Is -1 when the intent has no id extra; that value is still passed to updateSmsType and
		// to the broadcast.
		int id = intent.getIntExtra("id", -1);
		int state = getResultCode() == Activity.RESULT_OK ? 3 : 7;
		PrivacySmsStore.getInstance(service.getApplicationContext()).updateSmsType(id, state);
		Intent result = new Intent("com.galrovel.service.vip.sms.action");
		result.putExtra("sms_id", id);
		result.putExtra("sms_state", state);
		result.putExtra("sms_phonenum", intent.getStringExtra("phonenum"));
		result.putExtra("sms_body", intent.getStringExtra("sms"));
		service.sendBroadcast(result);
	}
}
