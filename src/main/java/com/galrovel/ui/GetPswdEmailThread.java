package com.galrovel.ui;

import android.os.Bundle;
import android.os.Message;

import com.galrovel.R;
import com.galrovel.model.ServerResponse;
import com.galrovel.backup.ServerApi;
import com.galrovel.util.AccountPrefs;

/**
 * Worker that sends the account, stored password and new email. It reports 3 on success, 4 on failure
 * and 2 when no soft ID could be obtained.
 */
final class GetPswdEmailThread extends Thread {
    private GetPswdActivity activity;
    private final String newEmail;
    
    GetPswdEmailThread(GetPswdActivity activity, String newEmail) {
        this.activity = activity;
        this.newEmail = newEmail;
    }
    
    public final void run() {
        ServerApi api = ServerApi.getInstance();
        AccountPrefs prefs = AccountPrefs.getInstance(this.activity.getApplicationContext());
        String softId = prefs.getSoftId();
        String sessionId = prefs.getSessionId();
        String userId = prefs.getUserId();
        String account = prefs.getAccount();
        String password = prefs.getUserPassword();
        
        // A string resource stands in for a missing account.
        if (account == null || account.equals("")) {
            account = activity.getString(R.string.email_getpswd_to_label);
        }
        
        Message msg = new Message();
        
        // A soft ID is fetched and saved first when none is stored; if that fails, the worker
        // stops with code 2.
        if ((softId == null) || (softId.equals(""))) {
            ServerResponse response = api.requestVersion("", "", "");
            if (response == null || response.status == null || !response.status.equals("success")) {
                msg.what = 2;
                Bundle bundle = new Bundle();
                if (response != null && response.statMsg != null) {
                    bundle.putString("stat_msg", response.statMsg);
                } else {
                    bundle.putString("stat_msg", "");
                }
                
                msg.setData(bundle);
                activity.resultHandler.sendMessage(msg);
                return;
            }
            
            prefs.setSoftId(response.softId);
            softId = response.softId;
        }
        
        ServerResponse response = api.modifyEmail(softId, sessionId, userId, account, password, this.newEmail);
        
        // On success, non-empty user and session IDs replace the stored ones. Empty ones keep the
        // old values.
        if ((response != null) && (response.status != null) && (response.status.equals("success"))) {
            if (response.userId != null && !response.userId.equals("")) {
                prefs.setUserId(response.userId);
            }
            
            if (response.sessionId != null && !response.sessionId.equals("")) {
                prefs.setSessionId(response.sessionId);
            }
            
            this.activity.resultHandler.sendEmptyMessage(3);
        }
        else {
            msg.what = 4;
            Bundle bundle = new Bundle();
            // stat_msg is always set, empty when the response gave no detail.
            if (response != null && response.statMsg != null) {
                bundle.putString("stat_msg", response.statMsg);
            } else {
                bundle.putString("stat_msg", "");
            }
            msg.setData(bundle);
            activity.resultHandler.sendMessage(msg);
        }
    }
}
