/*
 * Shows the anti-theft settings list and lets the user switch each feature on or off. Each
 * feature's state is held as an int, 0 for on and 1 for off, loaded from AntiTheftPrefs in
 * initLayout. Dialogs 0–4 are single-choice lists checked at the current value, and their
 * listeners call the static change methods. Those methods write the preference and update the
 * field and list only when the write succeeds. Dialog 5 is a reminder shown after the SIM lock is
 * turned on.
 */
package com.galrovel.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galrovel.R;
import com.galrovel.util.AntiTheftPrefs;

/**
 * 防盗保护Activity
 * 
 */
public class AntitheftActivity extends BaseActivity {
	AntiTheftPrefs antitheftManager = null;
	private ListView listView = null;
	int functionMode = 0;//防盗功能运行模式
	int remoteBackupMode = 0;
	int remoteLockMode = 0;
	int remoteRingMode = 0;
	int simLockMode = 0;
	String nowModeText = "";//显示当前模式
	/**
	 * Labels from the same array the dialogs list, where the checked index equals the mode value.
	 */
	String[] onOffOptions = null;
	private String alreadyText = "";
	/** 通用的防盗功能Adapter */
	AntitheftListAdapter adapter = null;

	// 以下模式值中0表示开启,1表示关闭
	static void changeFunctionMode(AntitheftActivity activity, int mode) {
		// For example, with functionMode 1 and mode 0, setSafeOn(true) is called and functionMode
		// becomes 0 only if it returns true. Picking the mode already in place writes nothing,
		// because the first test short-circuits.
		if (activity.functionMode != mode
				&& activity.antitheftManager.setSafeOn(mode == 0)) {
			activity.functionMode = mode;
			activity.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Same rule as changeFunctionMode, applied to remote backup.
	 */
	static void changeRemoteBackupMode(AntitheftActivity activity, int mode) {
		if (activity.remoteBackupMode != mode
				&& activity.antitheftManager.setRemoteBackup(mode == 0)) {
			activity.remoteBackupMode = mode;
			activity.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Same rule as changeFunctionMode, applied to remote lock.
	 */
	static void changeRemoteLockMode(AntitheftActivity activity, int mode) {
		if (activity.remoteLockMode != mode
				&& activity.antitheftManager.setRemoteLock(mode == 0)) {
			activity.remoteLockMode = mode;
			activity.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Same rule as changeFunctionMode, applied to remote ring.
	 */
	static void changeRemoteRingMode(AntitheftActivity activity, int mode) {
		if (activity.remoteRingMode != mode
				&& activity.antitheftManager.setRemoteRing(mode == 0)) {
			activity.remoteRingMode = mode;
			activity.adapter.notifyDataSetChanged();
		}
	}

	static void changeSimLockMode(AntitheftActivity activity, int mode) {
		if (activity.simLockMode != mode
				&& activity.antitheftManager.setSimLock(mode == 0)) {
			activity.simLockMode = mode;
			// 开启SIM卡锁时提醒用户记住防盗密码
			if (mode == 0) {
				// Asks for the reminder dialog only on a successful switch to on; turning the lock
				// off shows nothing.
				activity.showDialog(5);
			}
			activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected final void initLayout() {
		super.pushActivity(this);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// 设置布局文件
		setContentView(R.layout.antitheftactivity);
		setupTitleBar(R.drawable.ic_tb_button_back, R.string.title_antitheft, 0);
		antitheftManager = AntiTheftPrefs.getInstance(this);
		// A true preference maps to 0 and false to 1. The SIM line below writes the test the other
		// way round but gives the same mapping.
		functionMode = antitheftManager.isSafeOn() ? 0 : 1;
		remoteBackupMode = antitheftManager.isRemoteBackup() ? 0
				: 1;
		remoteLockMode = antitheftManager.isRemoteLock() ? 0 : 1;
		remoteRingMode = antitheftManager.isRemoteRing() ? 0 : 1;
		simLockMode = !antitheftManager.isSimLock() ? 1 : 0;
		nowModeText = getResources().getString(R.string.antitheft_nowmode);
		onOffOptions = getResources().getStringArray(
				R.array.antitheftonarray);
		alreadyText = getResources().getString(R.string.antitheft_already);
	}

	@Override
	protected final void initViews() {
		listView = (ListView) findViewById(R.id.antitheft_listview);
		listView.setOnItemClickListener(new AntitheftItemClickListener(this));
		// The adapter receives this activity so it can draw rows from its state; every change
		// method calls notifyDataSetChanged on it.
		adapter = new AntitheftListAdapter(this, this);
		listView.setAdapter(adapter);
		super.initViews();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with request code 3 only redraws the list from the current fields.
		if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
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
		// The checked item is the stored mode, so the current setting is preselected.
		case 0: {
			// 防盗功能设置
			dialog = new AlertDialog.Builder(this).setTitle(
					R.string.antitheft_function)
					.setSingleChoiceItems(R.array.antitheftonarray, functionMode,
							new AntitheftFunctionModeListener(this)).create();
		}
			break;
		case 1:
			// 远程备份
			dialog = new AlertDialog.Builder(this).setTitle(
					R.string.antitheft_remotebackup).setSingleChoiceItems(
					R.array.antitheftonarray, remoteBackupMode,
					new AntitheftRemoteBackupModeListener(this)).create();
			break;
		case 2:
			// 远程锁机
			dialog = new AlertDialog.Builder(this).setTitle(
					R.string.antitheft_remotelock).setSingleChoiceItems(
					R.array.antitheftonarray, remoteLockMode,
					new AntitheftRemoteLockModeListener(this)).create();
			break;
		case 3:
			// 远程响铃
			dialog = new AlertDialog.Builder(this).setTitle(
					R.string.antitheft_remotering).setSingleChoiceItems(
					R.array.antitheftonarray, remoteRingMode,
					new AntitheftRemoteRingModeListener(this)).create();
			break;
		case 4:
			dialog = new AlertDialog.Builder(this).setTitle(
					R.string.antitheft_simlock).setSingleChoiceItems(
					R.array.antitheftonarray, simLockMode,
					new AntitheftSimLockModeListener(this)).create();
			break;
		case 5: {
			// A custom text dialog with a single button; its listener gets the dialog so it can
			// close it.
			String text = getString(R.string.remember_antitheft_password);
			dialog = new Dialog(this, R.style.mydialog2);
			View view = View.inflate(this, R.layout.textdlg, null);
			dialog.setContentView(view);
			Button btn = (Button) view.findViewById(R.id.textdlg_btn);
			btn.setOnClickListener(new AntitheftDialogDismissListener(this,
					dialog));
			TextView textView = (TextView) view.findViewById(R.id.textdlg_tv);
			textView.setText(text);
			WindowManager.LayoutParams lp = buildDialogParams(dialog);
			dialog.getWindow().setAttributes(lp);
			break;
		}
		default:
			break;
		}
		return dialog;
	}
}
