package com.galrovel.ui;

import com.galrovel.model.SmsMessage2;

import java.util.List;

/**
 * Copies each message into the phone's SMS store, deletes the private copy of each one copied and
 * reports progress with count running from 1 to total.
 */
final class SmsViewMoveThread extends Thread {
  private SmsViewActivity activity;
	
	SmsViewMoveThread(SmsViewActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void run(){
		int total = activity.messages.size();
		int count = 0;
		boolean inserted = false;
		String body = "";
		// An empty conversation still reports its end, so the move completes.
		if (total == 0)
			SmsViewActivity.postMoveProgress(activity, true, body, 0, 0);

    	for (SmsMessage2 message : (List<SmsMessage2>) activity.messages) {
    		count++;

    		inserted = activity.smsDb.insertSms(message);
    		if (inserted) {
    			activity.smsDb.deleteById(message.id);
    		}

    		// A body longer than 10 chars is cut to its first 9. For example, 15 chars gives 9,
    		// while exactly 10 chars is kept whole.
    		body = (message.body.length() > 10) ? message.body.substring(0,9) : message.body;

			SmsViewActivity.postMoveProgress(activity, inserted, body, total, count);
    	}
    }
}
