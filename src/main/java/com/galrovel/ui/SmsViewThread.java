package com.galrovel.ui;

import com.galrovel.model.SmsMessage2;

import java.util.List;

/**
 * Checks each message against smsDb, deletes duplicates and reports progress with count running
 * from 1 to total.
 */
final class SmsViewThread extends Thread {
  private SmsViewActivity activity;
	
	SmsViewThread(SmsViewActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void run(){
		int total = activity.messages.size();
		int count = 0;
		boolean duplicate = false;
		String body = "";

    	for (SmsMessage2 message : (List<SmsMessage2>) activity.messages) {
    		count++;

    		duplicate = activity.smsDb.contains(message);
    		if (duplicate) {
    			activity.smsDb.delete(message.id);
    		}

    		// A body longer than 10 chars is cut to its first 9. For example, 15 chars gives 9,
    		// while exactly 10 chars is kept whole.
    		body = (message.body.length() > 10) ? message.body.substring(0,9) : message.body;

			SmsViewActivity.updateProgress(activity, duplicate, body, total, count);
    	}
    }
}
