/*
 * Shows a five-row account screen: register, log in or out, change password, recover password, and
 * set the bound email. Each row is a map in `listItems`, shown through a SimpleAdapter. Row 1 and
 * row 4 are rebuilt in place from AccountPrefs and the adapter is then notified. The `loggedIn`
 * flag is set by buildAccountItem, markLoggedIn and logout, and the static handleItemClick uses it
 * to pick the login dialog (id 0) or the logout dialog (id 1). startLogin shows a shared progress
 * dialog and starts the login thread. saveUserInfo writes the queried user id and email back into
 * the same AccountPrefs.
 */
package com.galrovel.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galrovel.R;
import com.galrovel.backup.ServerApi;
import com.galrovel.model.UserInfoItem;
import com.galrovel.util.AccountPrefs;
import com.galrovel.util.SmsHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账户管理Activity
 * 
 */
public class AccountManagerActivity extends BaseActivity {
	/** 显示子项的SimpleAdapter */
	SimpleAdapter adapter = null;
	/** 显示子项的ListView */
	private ListView listView = null;
	/** 用来控制账户子项显示的List */
	private List listItems;
	/** 是否登录的标记 */
	boolean loggedIn = false;
	/** 全局的进度对话框 */
	ProgressDialog progressDialog = null;
	/** 全局的登录用户名输入框 */
	EditText userEdit = null;
	/** 全局的登录密码输入框 */
	EditText pswdEdit = null;
	/** 全局的AccountPrefs对象 */
	AccountPrefs accountPrefs;
	/** The list row clicked last */
	int clickedPosition = 0;
	// 声明一个Handler对象,用来处理消息
	Handler handler = new AccountLoginHandler(this);

	/**
	 * 提交账户请求，成功时保存返回的用户信息
	 */
	static void saveUserInfo(AccountManagerActivity activity,
			ServerApi api, String softId, String sessionId, String userId) {
		// Stores the user id and the bound email only when the query returns status exactly
		// "success" with non-null data and userId. Any other result, including a null result,
		// leaves the saved values unchanged.
		UserInfoItem result = api.queryUserInfo(softId, sessionId, userId);
		if (result != null && result.status != null
				&& result.status.equals("success") && result.userInfo != null
				&& result.userInfo.userId != null) {
			activity.accountPrefs.setUserId(result.userInfo.userId);
			activity.accountPrefs.setUserEmail(result.userInfo.email);
		}
	}

	/**
	 * 显示进度对话框并启动登录线程
	 */
	static void startLogin(AccountManagerActivity activity, String user,
			String pswd) {
		String title = activity.getResources().getString(R.string.title_load);
		String message = activity.getResources().getString(
				R.string.dlg_loading);
		// 进度对话框正在显示时不重复登录
		if (activity.progressDialog == null
				|| !activity.progressDialog.isShowing()) {
			// The dialog goes into the shared field so a second tap while it is still showing sees
			// it and starts no second thread; the thread starts only after the field is set.
			activity.progressDialog = ProgressDialog.show(activity, title,
					message);
			new AccountLoginThread(activity, user, pswd).start();
		}
	}

	/**
	 * 处理列表子项的点击
	 */
	static void handleItemClick(AccountManagerActivity activity, int position) {
		// Positions follow the order in which initViews adds the rows. For example, tapping row 2
		// while needsLogin() is true opens the login dialog instead of the change-password screen.
		switch (position) {
		case 0: {
			// 注册账号
			Intent intent = new Intent(activity, RegisterAccountActivity.class);
			// This screen is opened with startActivity, so no result comes back to
			// onActivityResult; only openModifyEmail asks for a result.
			intent.putExtra("requestcode_id", 8);
			activity.startActivity(intent);
			break;
		}
		case 1:
			// 已登录时弹出注销对话框，否则弹出登录对话框
			if (activity.loggedIn) {
				activity.showDialog(1);
				break;
			}
			activity.showDialog(0);
			break;
		case 2:
			// 修改密码
			if (activity.needsLogin()) {
				activity.showDialog(0);
				break;
			}
			activity.openModifyPswd();
			break;
		case 3: {
			// 找回密码
			Intent intent = new Intent(activity, GetPswdActivity.class);
			intent.putExtra("requestcode_id", 18);
			activity.startActivity(intent);
			break;
		}
		case 4:
			// 设置绑定邮箱
			if (activity.needsLogin()) {
				activity.showDialog(0);
				break;
			}
			activity.openModifyEmail();
			break;
		default:
			break;
		}
	}

	/**
	 * Only the flag changes; row 1 keeps its old text until refreshAccountItem rebuilds it. After
	 * this call, a tap on row 1 opens the logout dialog.
	 */
	static void markLoggedIn(AccountManagerActivity activity) {
		activity.loggedIn = true;
	}

	/**
	 * Builds the map for row 1 and, as a side effect, sets `loggedIn` from whether a non-empty
	 * account is saved. Both refreshAccountItem and initViews depend on that flag being reset
	 * here.
	 */
	private Map buildAccountItem() {
		Map map = new HashMap();
		String account = accountPrefs.getAccount();
		// 若当前已登录
		if (account != null && !account.equals("")) {
			// 添加账号注销项
			map.put("icon", R.drawable.list_logout);
			map.put("tv1", account);
			loggedIn = true;
		} else {
			map.put("icon", R.drawable.list_account);
			map.put("tv1", getResources().getString(
					R.string.accountmanager_login));
			loggedIn = false;
		}
		// A login time of 0 means none was ever saved. Any other value becomes the label, a colon
		// and the smart-formatted date, e.g. "label:" followed by today's time.
		long loginTime = accountPrefs.getLoginTime();
		if (loginTime != 0) {
			StringBuffer buffer = new StringBuffer(getResources().getString(
					R.string.backup_logintime));
			buffer.append(":");
			buffer
					.append(SmsHelper.formatDateSmart(new Date(loginTime)));
			map.put("tv2", buffer.toString());
		} else {
			map.put("tv2", getResources().getString(
					R.string.accountmanager_neverlogin));
		}
		return map;
	}

	/**
	 * 启动“修改邮箱”Activity
	 */
	final void openModifyEmail() {
		Intent intent = new Intent(this, ModifyEmailActivity.class);
		intent.putExtra("requestcode_id", 19);
		// Request code 19 is the value onActivityResult checks before refreshing the email row.
		startActivityForResult(intent, 19);
	}

	/**
	 * 启动“修改密码”Activity
	 */
	final void openModifyPswd() {
		startActivity(new Intent(AccountManagerActivity.this,
				ModifyUserPswdActivity.class));
	}

	/**
	 * 注销当前账号并刷新列表
	 */
	static void logout(AccountManagerActivity activity) {
		// Saving an empty account is what buildAccountItem reads as logged out, so the refresh
		// that follows sets `loggedIn` back to false and shows the login row.
		activity.accountPrefs.setAccount("");
		activity.showShortToast(R.string.toast_accountmanager_logout);
		activity.refreshAccountItem();
		activity.adapter.notifyDataSetChanged();
		// RESULT_OK goes to whichever activity started this one for a result.
		activity.setResult(Activity.RESULT_OK);
	}

	/**
	 * 刷新账户相关的Item
	 */
	final void refreshAccountItem() {
		// Index 1 must already exist, so initViews has to have filled the list first; otherwise
		// set throws IndexOutOfBoundsException. The adapter holds this same list, so callers
		// notify it afterwards.
		Map map = buildAccountItem();
		listItems.set(1, map);
	}

	/**
	 * 刷新修改绑定邮箱的Item
	 */
	final void refreshEmailItem() {
		// The map at index 4 is changed in place, so putting it back is a set of the same object.
		// The text depends only on whether the saved email passes the format check.
		Map map = (Map) listItems.get(4);
		if (SmsHelper.isValidEmailFormat(accountPrefs.getUserEmail())) {
			map.put("tv1", getResources()
					.getString(R.string.system_changgeemail));
			map.put("tv2", getResources().getString(
					R.string.system_changgeemail_hint));
		} else {
			map.put("tv1", getResources().getString(R.string.system_setemail));
			map.put("tv2", getResources().getString(
					R.string.system_setemail_hint));
		}
		listItems.set(4, map);
	}

	@Override
	protected final void initLayout() {
		super.pushActivity(this);
		// 设置窗口特征,使用自定义标题栏
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// 设置布局文件
		setContentView(R.layout.accountmanager);
		// 设置标题栏
		setupTitleBar(R.drawable.ic_tb_button_back,
				R.string.main_pop_account, 0);
		// initViews reads accountPrefs for the account row and the email check, so this must be
		// assigned before initViews runs.
		accountPrefs = AccountPrefs.getInstance(this);
	}

	@Override
	protected final void initViews() {
		listView = (ListView) findViewById(R.id.accountmanager_listview);
		listView.setOnItemClickListener(new AccountManagerItemClickListener(
				this));
		// Row order here fixes the indexes used by handleItemClick (0–4), refreshAccountItem (1)
		// and refreshEmailItem (4).
		listItems = new ArrayList();
		Map map = new HashMap();
		map.put("icon", R.drawable.list_register);
		map.put("tv1", getResources().getString(R.string.system_register));
		map
				.put("tv2", getResources().getString(
						R.string.system_register_hint));
		listItems.add(map);
		listItems.add(buildAccountItem());
		map = new HashMap();
		map.put("icon", R.drawable.list_changepswd);
		map.put("tv1", getResources().getString(R.string.list_changepswd));
		map
				.put("tv2", getResources().getString(
						R.string.list_changepswd_hint));
		listItems.add(map);
		map = new HashMap();
		map.put("icon", R.drawable.list_getpswd);
		map.put("tv1", getResources().getString(R.string.system_getpswd));
		map.put("tv2", getResources().getString(R.string.system_getpswd_hint));
		listItems.add(map);
		map = new HashMap();
		map.put("icon", R.drawable.list_email_setting);
		if (SmsHelper.isValidEmailFormat(accountPrefs
				.getUserEmail())) {
			map.put("tv1", getResources().getString(
					R.string.system_changgeemail));
			map.put("tv2", getResources().getString(
					R.string.system_changgeemail_hint));
		} else {
			map
					.put("tv1", getResources()
							.getString(R.string.system_setemail));
			map.put("tv2", getResources().getString(
					R.string.system_setemail_hint));
		}
		listItems.add(map);
		// Each key in the String array feeds the view id at the same position in the int array:
		// icon to the image, tv1 and tv2 to the two text lines.
		adapter = new SimpleAdapter(this, listItems,
				R.layout.twoline_lefticon_listitem, new String[] { "icon",
						"tv1", "tv2" }, new int[] {
						R.id.twolineicon_left_listitem_iv,
						R.id.twolineicon_left_listitem_tv1,
						R.id.twolineicon_left_listitem_tv2 });
		listView.setAdapter(adapter);
		super.initViews();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 处理修改绑定邮箱后的事件
		if (requestCode == 19 && resultCode == Activity.RESULT_OK) {
			// Only an OK result from the email screen redraws row 4; a cancelled edit leaves it as
			// it was.
			refreshEmailItem();
			adapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:// 登录对话框
		{
			// Android keeps managed dialogs, so this branch runs on the first showDialog(0), and
			// the account name is filled into the user field at that time.
			dialog = new Dialog(this, R.style.mydialog2);
			View view = View.inflate(this, R.layout.logindlg, null);
			dialog.setContentView(view);
			// The two inputs are kept in fields so that code outside this method can read the
			// typed user name and password.
			userEdit = (EditText) view.findViewById(R.id.logindlg_user_et);
			pswdEdit = (EditText) view.findViewById(R.id.logindlg_pswd_et);
			userEdit
					.setText(AccountPrefs.getInstance(this).getAccount());

			CheckBox checkBox = (CheckBox) view
					.findViewById(R.id.logindlg_checkbox);
			checkBox
					.setOnClickListener(new AccountPswdVisibilityListener(this,
							checkBox));

			Button btn = (Button) view.findViewById(R.id.logindlg_ok_btn);
			btn.setOnClickListener(new AccountLoginClickListener(this, dialog));

			btn = (Button) view.findViewById(R.id.logindlg_register_btn);
			// The layout's register button is reused here as a cancel button.
			btn.setText(R.string.cancel);
			btn.setOnClickListener(new AccountCancelListener(this, dialog));

			TextView textView = (TextView) view
					.findViewById(R.id.logindlg_title_tv);
			textView.setText(R.string.login);
			textView = (TextView) view.findViewById(R.id.logindlg_getpswd_tv);
			textView.setOnClickListener(new AccountGetPswdClickListener(this,
					dialog));

			WindowManager.LayoutParams lp = buildDialogParams(dialog);
			dialog.getWindow().setAttributes(lp);
		}
			break;
		case 1:// 登出对话框
			// Confirming runs AccountLogoutConfirmListener; the negative button gets its own
			// listener.
			dialog = new AlertDialog.Builder(this).setTitle(R.string.prompt)
					.setMessage(R.string.accountmanager_dlg_logout)
					.setPositiveButton(R.string.ok,
							new AccountLogoutConfirmListener(this))
					.setNegativeButton(R.string.cancel,
							new AccountNoOpDialogListener(this)).create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
}
