package com.galrovel.ui;

import android.os.Bundle;
import android.os.Message;

import com.galrovel.R;
import com.galrovel.model.ServerResponse;
import com.galrovel.model.TextItem;
import com.galrovel.backup.ServerApi;
import com.galrovel.util.AccountPrefs;

/**
 * Worker that verifies account and email, then mails the returned text. It reports 0 on success, 1 on
 * failure and 2 when no soft ID could be obtained.
 */
final class GetPswdVerifyThread extends Thread {
    private GetPswdActivity activity;
    private final String account;
    private final String email;
    
    GetPswdVerifyThread(GetPswdActivity activity, String account, String email) {
        this.activity = activity;
        this.account = account;
        this.email = email;
    }
    
    public final void run() {
        ServerApi api = ServerApi.getInstance();
        AccountPrefs prefs = AccountPrefs.getInstance(this.activity.getApplicationContext());
        String softId = prefs.getSoftId();
        String sessionId = prefs.getSessionId();
        String userId = prefs.getUserId();
        
        Message msg = new Message();
        
        // A soft ID is fetched and saved first when none is stored; if that fails, the worker
        // stops with code 2.
        if ((softId == null) || (softId.equals(""))) {
            ServerResponse response = api.requestVersion("", "", "");
            if ((response == null) || (response.status == null) || (!response.status.equals("success"))) {
                msg.what = 2;
                Bundle bundle = new Bundle();
                if ((response != null) && (response.statMsg != null)) {
                    bundle.putString("stat_msg", response.statMsg);
                } else {
                    bundle.putString("stat_msg", "");
                }
                msg.setData(bundle);
                this.activity.resultHandler.sendMessage(msg);
                return;
            }
            prefs.setSoftId(response.softId);
            softId = response.softId;
        }
        
        // First round trip: a failure here ends the worker with code 1 before any mail is sent.
        TextItem textitem = api.fetchPassword(softId, userId, this.account, this.email);
        
        if ((textitem == null) || (textitem.status == null) || (!textitem.status.equals("success"))) {
            msg.what = 1;
            Bundle bundle = new Bundle();
            if ((textitem != null) && (textitem.statMsg != null)) {
                bundle.putString("stat_msg", textitem.statMsg);
            } else {
                bundle.putString("stat_msg", "");
            }
            msg.setData(bundle);
            this.activity.resultHandler.sendMessage(msg);
        }
        else {
            if ((textitem.text != null) && (!textitem.text.equals(""))) {
                // The returned text is kept on the activity and built into the mail addressed to
                // account.
                this.activity.password = textitem.text;
                ServerResponse response = api.sendMail(
                        softId, 
                        sessionId,
                        userId,
                        this.activity.buildEmailContent(this.activity.password),
                        this.account, 
                        this.activity.getString(R.string.app_name), 
                        this.activity.getEmailTitle(), 
                        this.email);
                
                // Only this second request decides success. No user ID is stored from this
                // response, unlike the other workers.
                if ((response != null) && (response.status != null) && (response.status.equals("success"))) {
                    this.activity.resultHandler.sendEmptyMessage(0);
                }
                else {
                    msg.what = 1;
                    Bundle bundle = new Bundle();
                    if ((response != null) && (response.statMsg != null)) {
                        bundle.putString("stat_msg", response.statMsg);
                    } else {
                        bundle.putString("stat_msg", "");
                    }
                    msg.setData(bundle);
                    this.activity.resultHandler.sendMessage(msg);
                }
            }
            else {
                msg.what = 1;
                this.activity.resultHandler.sendMessage(msg);
            }
        }
    }
}
