package com.galrovel.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.galrovel.R;
import com.galrovel.model.ContactInfo;
import com.galrovel.service.RejectReason;
import com.galrovel.util.AccountPrefs;
import com.galrovel.util.PrefsManager;

/**
 * Tab 3 of InterceptTabHostActivity: the interception mode and the handling of intercepted calls.
 * Their names follow the order of the services' InterceptMode and RejectReason, whose indexes
 * PrefsManager keeps.
 */
public class InterceptSettingActivity extends BaseActivity {
	String modeLabel = "";
	String[] modeNames = null;
	int modeIndex = 0;
	String[] callModeNames = null;
	int callModeIndex = 0;

	private InterceptSettingAdapter adapter = null;

	@Override
	protected final void initLayout() {
		setContentView(R.layout.interceptsetting);
		modeLabel = getString(R.string.intercepsetting_current);
		modeNames = getResources().getStringArray(R.array.interceptmodes);
		callModeNames = getResources().getStringArray(R.array.interceptcallmodes);
		modeIndex = PrefsManager.getInstance(this).getInterceptMode();
		callModeIndex = PrefsManager.getInstance(this).getInterceptCallMode();
	}

	@Override
	protected final void initViews() {
		ListView listView = (ListView) findViewById(R.id.interceptsetting_listview);
		adapter = new InterceptSettingAdapter(this, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new InterceptSettingItemClickListener(this));
	}

	/**
	 * Stores the choice made in dialog `setting`: 0 the interception mode, 1 the call handling,
	 * 2 the one-ring setting, 3 the whitelist setting. Replying to callers as an empty, switched
	 * off or out-of-service number dials the matching call-forwarding code of the phone's network.
	 */
	static void applySetting(InterceptSettingActivity activity, int setting, int which) {
		PrefsManager prefs = PrefsManager.getInstance(activity);
		if (setting == 0) {
			activity.modeIndex = which;
			prefs.setInterceptMode(which);
		} else if (setting == 1) {
			activity.callModeIndex = which;
			prefs.setInterceptCallMode(which);
			ContactInfo numbers = AccountPrefs.getInstance(activity).getNumberSettings();
			boolean cdma = ((TelephonyManager) activity.getSystemService(TELEPHONY_SERVICE))
					.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA;
			String code = null;
			if (which == RejectReason.emptynumber.ordinal()) {
				code = cdma ? numbers.cEmptyNumber : numbers.gEmptyNumber;
			} else if (which == RejectReason.poweroffstate.ordinal()) {
				code = cdma ? numbers.cPowerOffNumber : numbers.gPowerOffNumber;
			} else if (which == RejectReason.stopstate.ordinal()) {
				code = cdma ? numbers.cServiceOffNumber : numbers.gServiceOffNumber;
			}
			if (code != null) {
				activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode(code))));
			}
		} else if (setting == 2) {
			prefs.setInterceptOneCall(which);
		} else if (setting == 3) {
			prefs.setInterceptAiWhite(which);
		}
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Built on the host, as a dialog of an embedded activity has to be.
		if (id == 0) {
			return new AlertDialog.Builder(getParent()).setTitle(R.string.intercepsetting_choosemode)
					.setSingleChoiceItems(modeNames, modeIndex, new InterceptModeDialogListener(this)).create();
		} else if (id == 1) {
			return new AlertDialog.Builder(getParent()).setTitle(R.string.intercepsetting_callmode)
					.setSingleChoiceItems(callModeNames, callModeIndex, new InterceptCallModeDialogListener(this)).create();
		}
		return null;
	}
}
