package com.galrovel.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galrovel.backup.ServerApi;

/**
 * Turns the worker threads' messages into the job dialog's text. 0, 1 and 2 are contacts, call
 * records and SMS: with a "step" they report building a backup file, without one the progress of
 * an item. 3 ends the job, 4 carries a line of text and 101 an upload's result; the ServerApi codes
 * carry transfer progress.
 */
final class BackUpMessageHandler extends Handler {
	private ChooseBackUpItemActivity activity;

	BackUpMessageHandler(ChooseBackUpItemActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		switch (msg.what) {
		case 0:
		case 1:
		case 2:
			if (bundle.containsKey("step")) {
				ChooseBackUpItemActivity.onEncodeStep(activity, bundle, msg.what);
			} else if (msg.what == 0) {
				ChooseBackUpItemActivity.onContactProgress(activity, bundle);
			} else if (msg.what == 1) {
				ChooseBackUpItemActivity.onCallRecordProgress(activity, bundle);
			} else {
				ChooseBackUpItemActivity.onSmsProgress(activity, bundle);
			}
			break;
		case 3:
			ChooseBackUpItemActivity.markStopped(activity);
			ChooseBackUpItemActivity.onFinished(activity, bundle);
			break;
		case 4:
			// A line marked "already" reports a finished step and stays in the log; any other line
			// shows under the log until the next one.
			String text = bundle.getString("text");
			if (bundle.getBoolean("already")) {
				activity.logText += "\n" + text;
				text = activity.logText;
			} else {
				text = activity.logText + "\n" + text;
			}
			if (activity.infoText != null) {
				activity.infoText.setText(text);
			}
			break;
		case 101:
			ChooseBackUpItemActivity.onUploadResult(activity, bundle, msg.arg1);
			break;
		case ServerApi.MSG_UPLOAD_PROGRESS:
			ChooseBackUpItemActivity.onUploadProgress(activity, bundle);
			break;
		case ServerApi.MSG_DOWNLOAD_PROGRESS:
			ChooseBackUpItemActivity.onTransferProgress(activity, bundle);
			break;
		case ServerApi.MSG_DOWNLOAD_DONE:
			ChooseBackUpItemActivity.onDownloadSuccess(activity);
			break;
		default:
			break;
		}
	}
}
