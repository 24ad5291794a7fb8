/*
 * Runs account login on a background thread and reports the outcome to the activity's handler:
 * message 0 on success, 1 when login fails and 2 when the preliminary registration fails. If no
 * soft id is stored yet, it first calls requestVersion with empty arguments and stores the
 * returned softId, and login then uses that id. On success it saves the user id, session id,
 * account, password and login time in AccountPrefs before calling saveUserInfo.
 */
package com.galrovel.ui;

import android.os.Bundle;
import android.os.Message;

import com.galrovel.backup.ServerApi;
import com.galrovel.model.ServerResponse;
import com.galrovel.util.AccountPrefs;

import java.util.Date;

/**
 * 使用线程进行账号登录操作 使用账号和密码进行登录操作
 */
final class AccountLoginThread extends Thread {

    // 接受主Activity对象的引用
    private AccountManagerActivity activity;

    // 账号和密码属性
    private final String account, password;

    AccountLoginThread(AccountManagerActivity act, String account, String password) {
	this.activity = act;
	this.account = account;
	this.password = password;
    }

    public final void run() {
	// 获取ServerApi对象
	ServerApi api = ServerApi.getInstance();

	// 获取AccountPrefs对象，用于本机保存账号信息
	AccountPrefs settings = AccountPrefs.getInstance(this.activity.getApplicationContext());

	// 获取软件的id（AccountPrefs处理类中的方法）
	String softId = AccountPrefs.getInstance(this.activity.getApplicationContext()).getSoftId();

	// 利用Handler机制定义多线程处理中的Message对象
	Message msg = new Message();

	// 软件编号为空时，先注册获取一个softId
	if (softId == null || softId.equals("")) {
	    // 注册用户，获取softId
	    ServerResponse resp = api.requestVersion("", "", "");

	    // Registration counts as failed when the response is null, has no status, or has any
	    // status other than "success"; the thread then stops without attempting login.
	    if (resp == null || resp.status == null || !resp.status.equals("success")) {
		// 注册失败，通知界面
		msg.what = 2;

		Bundle errData = new Bundle();
		if (resp == null || resp.statMsg == null) {
		    errData.putString("stat_msg", "");
		} else {
		    errData.putString("stat_msg", resp.statMsg);
		}

		msg.setData(errData);

		this.activity.handler.sendMessage(msg);

		return;
	    }

	    // The soft id is stored before login, so it is kept even if the login below fails.
	    settings.setSoftId(resp.softId);
	    softId = resp.softId;
	}

	// 请求登录账号
	ServerResponse resp = api.login(account, password, softId);

	// 登陆用户验证成功时执行以下代码
	if (resp != null && resp.status != null && resp.status.equals("success")) {
	    String userId = "";
	    // An empty userId or sessionId from the server keeps the stored value. saveUserInfo receives
	    // the stored session id and an empty userId when none came back.
	    if (resp.userId != null && !resp.userId.equals("")) {
		settings.setUserId(resp.userId);
		userId = resp.userId;
	    }
	    if (resp.sessionId != null && !resp.sessionId.equals("")) {
		settings.setSessionId(resp.sessionId);
	    }
	    settings.setAccount(account);
	    settings.setUserPassword(password);
	    settings.setLoginTime(new Date().getTime());

	    String sessionId = settings.getSessionId();

	    // 登录成功后的后续处理
	    AccountManagerActivity.saveUserInfo(activity, api, softId, sessionId, userId);
	    // 刷新界面提示
	    this.activity.handler.sendEmptyMessage(0);
	} else {
	    msg.what = 1;

	    Bundle errData = new Bundle();
	    if (resp == null || resp.statMsg == null) {
		errData.putString("stat_msg", "");
	    } else {
		errData.putString("stat_msg", resp.statMsg);
	    }

	    msg.setData(errData);

	    this.activity.handler.sendMessage(msg);
	}
    }
}
