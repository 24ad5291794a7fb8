package com.galrovel.ui;

import android.os.Bundle;
import android.os.Message;

import com.galrovel.R;
import com.galrovel.model.ServerResponse;
import com.galrovel.backup.ServerApi;
import com.galrovel.util.AccountPrefs;
import com.galrovel.util.SmsHelper;

/**
 * Worker for the retrieval request. It reports 0 on success, 1 when the request fails and 2 when
 * no soft ID could be obtained.
 */
final class GetPswdSendThread extends Thread {
    private GetPswdActivity activity;
    private final String type;
    private final String email;
    
    GetPswdSendThread(GetPswdActivity activity, String email) {
        this.type = null;
        this.activity = activity;
        this.email = email;
    }
    
    public final void run() {
        ServerApi api = ServerApi.getInstance();
        AccountPrefs prefs = AccountPrefs.getInstance(this.activity.getApplicationContext());
        String softId = prefs.getSoftId();
        String sessionId = prefs.getSessionId();
        String userId = prefs.getUserId();
        // One Message serves every failure path; each path sends it at most once.
        Message msg = new Message();
        
        // Without a stored soft ID, one is requested first and saved, so later runs
        // skip this step.
        if (softId == null || softId.equals("")) {
        	ServerResponse response = api.requestVersion("", "", "");
            if (response == null || response.status == null || !response.status.equals("success")) {
                msg.what = 2;
                Bundle bundle = new Bundle();
                if (response != null && response.statMsg != null) {
                    bundle.putString("stat_msg", response.statMsg);
                }
                else {
                    bundle.putString("stat_msg", "");
                }
                msg.setData(bundle);
                activity.resultHandler.sendMessage(msg);
                return;
            }
            
            prefs.setSoftId(response.softId);
            softId = response.softId;
        }
        
        ServerResponse response = null;
        
        if (activity.requestType == 18) {
            response = api.fetchPassword(softId, userId, type, email);
        }
        else {
            String account = prefs.getAccount();
            
            // With no saved account, a string resource is used in its place.
            if (account == null || account.equals("")) {
            	account = activity.getString(R.string.email_getpswd_to_label);
            }
            
            // The random code is stored on the activity before buildEmailContent reads it, so both
            // hold the same code.
            activity.password = SmsHelper.generateRandomDigits();
            response = api.sendMail(
            		softId, 
            		sessionId,
            		userId,
            		this.activity.buildEmailContent(this.activity.password), 
            		account, 
            		activity.getString(R.string.app_name),
            		this.activity.getEmailTitle(),
            		email);
        }
        
        // A returned user ID replaces the stored one only when it is non-empty.
        if ((response != null) && (response.status != null) && (response.status.equals("success"))) {
            if ((response.userId != null) && (!response.userId.equals(""))) {
                prefs.setUserId(response.userId);
            }

            activity.resultHandler.sendEmptyMessage(0);
        } else {
            msg.what = 1;
            Bundle bundle = new Bundle();
            // Failures always carry stat_msg, empty when the server gave none, so the key is
            // always present.
            if ((response != null) && (response.statMsg != null)) {
                bundle.putString("stat_msg", response.statMsg);
            } else {
                bundle.putString("stat_msg", "");
            }
            msg.setData(bundle);
            activity.resultHandler.sendMessage(msg);
        }
    }
}
