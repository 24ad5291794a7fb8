/*
 * Drives the settings list: onItemClicked maps a row position either to a sub-screen opened with
 * request 3 or to dialog 0 (notify mode) or dialog 1 (vibration). Dialog picks go through
 * onDialogChoice, which writes VipPrefs before updating the cached notifyMode or vibrationMode.
 * Both cached values are read from VipPrefs in initLayout and preselect the dialogs. A sub-screen
 * returning RESULT_OK on request 3 redraws the list.
 */
package com.galrovel.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.galrovel.R;
import com.galrovel.util.VipPrefs;

/**
 * Settings tab of VipTabHostActivity, a fixed list drawn by VipSettingAdapter.
 */
public class VipSettingActivity extends BaseActivity {
	VipPrefs settings = null;
	String modeLabel = "";
	String[] notifyModes = null;
	int notifyMode = 0;
	String[] vibrationModes = null;
	int vibrationMode = 0;
	private VipSettingAdapter adapter = null;

	/**
	 * With notify mode 1, a tap on position 7 returns at the check below, so the ring picker never
	 * opens.
	 */
	final void onItemClicked(int position) {
		Intent intent = null;
		// Notify mode 1 turns notifications off, so their text, ring and vibration rows do nothing.
		if (notifyMode == 1 && position >= 6)
			return;
		// Positions 0, 4 and anything above 8 have no case and do nothing.
		switch (position) {
		case 1:
			intent = new Intent(this, VipSettingPswdActivity.class);
			intent.putExtra("requestcode_id", 5);
			break;
		case 2:
			intent = new Intent(this, ModifyEmailActivity.class);
			intent.putExtra("requestcode_id", 14);
			break;
		case 3:
			intent = new Intent(this, VipSettingVipNameActivity.class);
			break;
		case 5:
			showDialog(0);
			break;
		case 6:
			intent = new Intent(this, VipSettingNotifyTextActivity.class);
			break;
		case 7:
			intent = new Intent(this, ChooseRingActivity.class);
			intent.putExtra("requestcode_id", 0);
			break;
		case 8:
			showDialog(1);
			break;
		default:
			break;
		}
		// Request 3 is the only code onActivityResult redraws for.
		if (intent != null)
			startActivityForResult(intent, 3);
	}

	// Stores the choice of dialog 0 (notify mode) or 1 (vibration); the screen follows only a stored one.
	final void onDialogChoice(int dialogId, int which) {
		if (dialogId == 0 && settings.setVipNotifyMode(which))
			notifyMode = which;
		else if (dialogId == 1 && settings.setVipNotifyVibration(which))
			vibrationMode = which;
		// Redraws even when the store failed, so the rows show the value that is still stored.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected final void initLayout() {
		settings = VipPrefs.getInstance(this);
		modeLabel = getResources().getString(R.string.vipsetting_nowmode);
		notifyModes = getResources().getStringArray(R.array.vipnotifymodearray);
		vibrationModes = getResources().getStringArray(R.array.vipvibrationarray);
		// Read before any dialog exists, so dialogs 0 and 1 open with the stored choice checked.
		notifyMode = settings.getVipNotifyMode();
		vibrationMode = settings.getVipNotifyVibration();
		setContentView(R.layout.vipsetting);
	}

	@Override
	protected final void initViews() {
		ListView listView = (ListView) findViewById(R.id.vipsetting_listview);
		adapter = new VipSettingAdapter(this, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new VipSettingItemClickListener(this));
		listView.setOnItemLongClickListener(new VipSettingItemLongClickListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The rows read the settings when drawn.
		if (requestCode == 3 && resultCode == Activity.RESULT_OK)
			adapter.notifyDataSetChanged();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// showDialog reuses a dialog once it has been created, so notifyMode sets the checked item
		// only on the first showing.
		if (id == 0)
			return new AlertDialog.Builder(this).setTitle(R.string.vipsetting_notifysetting)
					.setSingleChoiceItems(R.array.vipnotifymodearray, notifyMode, new VipSettingModeDialogListener(this))
					.create();
		if (id == 1)
			return new AlertDialog.Builder(this).setTitle(R.string.vipsetting_vibrationsetting)
					.setSingleChoiceItems(R.array.vipvibrationarray, vibrationMode, new VipSettingVibrationDialogListener(this))
					.create();
		return null;
	}
}
