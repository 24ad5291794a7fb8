/*
 * Logs in to the account server off the UI thread and reports to the activity's handler: what 0 on
 * success, 1 when login fails and 2 when no soft id could be obtained. With no soft id stored, it
 * first calls requestVersion and saves the id returned, because login needs it. On success it
 * stores the user id, session id, account, password and login time, then queries the user's info
 * and saves the e-mail address if one comes back; a failed query still counts as success. Failures
 * carry the server's statMsg, or an empty string, under "stat_msg".
 */
package com.galrovel.ui;

import android.os.Bundle;
import android.os.Message;

import com.galrovel.backup.ServerApi;
import com.galrovel.model.UserInfoItem;
import com.galrovel.model.ServerResponse;
import com.galrovel.util.AccountPrefs;

import java.util.Date;

final class BackupLoginThread extends Thread
{
  private final String username;
  private final String password;
  private BackupActivity activity;
  
  BackupLoginThread(BackupActivity paramBackupActivity, String paramString1, String paramString2)
  {
    this.activity = paramBackupActivity;
    this.username = paramString1;
    this.password = paramString2;
  }
  
  public final void run()
  {
    ServerApi api = ServerApi.getInstance();
    AccountPrefs prefs = AccountPrefs.getInstance(this.activity.getApplicationContext());
    String softId = AccountPrefs.getInstance(this.activity.getApplicationContext()).getSoftId();
    // Built ahead of time but sent by at most one failure path; the success path sends an empty
    // message instead.
    Message localMessage = new Message();
    // no soft id stored yet: request one before logging in
    if ((softId == null) || (softId.equals("")))
    {
      ServerResponse ver_resp = api.requestVersion("", "", "");
      if ((ver_resp == null) || (ver_resp.status == null) || (!ver_resp.status.equals("success")))
      {
        localMessage.what = 2;
        Bundle localBundle2 = new Bundle();
        if ((ver_resp != null) && (ver_resp.statMsg != null))
          localBundle2.putString("stat_msg", ver_resp.statMsg);
        else
          localBundle2.putString("stat_msg", "");
        localMessage.setData(localBundle2);
        this.activity.handler.sendMessage(localMessage);
        return;
      }
      prefs.setSoftId(ver_resp.softId);
      softId = ver_resp.softId;
    }
    ServerResponse user_resp = api.login(this.username, this.password, softId);
    if ((user_resp != null) && (user_resp.status != null) && (user_resp.status.equals("success")))
    {
      // Stays empty when the reply has no user id; an id stored by an earlier login is then kept
      // in prefs, but the empty one is what the query gets.
      String userId = "";
      if ((user_resp.userId != null) && (!user_resp.userId.equals("")))
      {
        prefs.setUserId(user_resp.userId);
        userId = user_resp.userId;
      }
      if ((user_resp.sessionId != null) && (!user_resp.sessionId.equals("")))
        prefs.setSessionId(user_resp.sessionId);
      prefs.setAccount(this.username);
      prefs.setUserPassword(this.password);
      prefs.setLoginTime(new Date().getTime());
      // Read back from prefs, so a session id from an earlier login is used when this reply
      // carries none.
      String sessionId = prefs.getSessionId();
      UserInfoItem userInfoResponse = api.queryUserInfo(softId, sessionId, userId);
      if ((userInfoResponse != null) && (userInfoResponse.status != null) && (userInfoResponse.status.equals("success")) && (userInfoResponse.userInfo != null) && (userInfoResponse.userInfo.email != null))
      	AccountPrefs.getInstance(this.activity.getApplicationContext()).setUserEmail(userInfoResponse.userInfo.email);
      // Sent only after the e-mail address has been saved, so the handler can read it at once.
      this.activity.handler.sendEmptyMessage(0);
    }
    else
    {
      localMessage.what = 1;
      Bundle localBundle1 = new Bundle();
      if ((user_resp != null) && (user_resp.statMsg != null))
        localBundle1.putString("stat_msg", user_resp.statMsg);
      else
        localBundle1.putString("stat_msg", "");
      localMessage.setData(localBundle1);
      this.activity.handler.sendMessage(localMessage);
    }
  }
}
