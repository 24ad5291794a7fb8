/*
 * Shows the private call log as VipCallRecordHolder rows and lets the user call a number back,
 * delete one call, or select rows in batch mode and delete them together. The listeners, handler
 * and threads it creates share its package fields: records, adapter, selectedIndex, inBatchMode
 * and progressDialog. onCreate starts VipCallRecordLoadThread, and adapter stays null until
 * initAdapter runs, which the select methods allow for. recordStore is set in initLayout, and
 * getRecords and deletes need it. A receiver for the VIP call action is registered in initViews
 * and unregistered in onDestroy.
 */
package com.galrovel.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrovel.R;
import com.galrovel.backup.CallLogManager;
import com.galrovel.model.CallLogEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Call tab of VipTabHostActivity: the private call log, one VipCallRecordHolder per call.
 */
public class VipCallRecordActivity extends BaseActivity {
	/**
	 * Rows in list order; selectedIndex indexes into it, and each removal here is followed by
	 * notifyDataSetChanged.
	 */
	List<VipCallRecordHolder> records = new ArrayList<VipCallRecordHolder>();
	Handler handler = new VipCallRecordHandler(this);
	ProgressDialog progressDialog = null;
	VipCallRecordAdapter adapter = null;
	/**
	 * Whether batch mode is on; the batch listener flips it and exitBatchMode clears it, while
	 * setBatchMode only changes views and flags.
	 */
	boolean inBatchMode = false;
	LinearLayout batchLayout = null;
	ListView listView = null;
	/**
	 * Row that a dialog 0 choice acts on.
	 */
	int selectedIndex = 0;
	CallLogManager recordStore = null;
	private TextView emptyHint = null;
	private Button selectAllButton = null;
	/**
	 * State of the select-all toggle; it is reset to false each time batch mode is entered.
	 */
	private boolean allSelected = false;
	private BroadcastReceiver receiver = new VipCallRecordReceiver(this);

	static List<VipCallRecordHolder> reloadRecords(VipCallRecordActivity activity) {
		return activity.getRecords();
	}

	// Dialog 0 of a tapped row: 0 calls the number back, 1 deletes the call.
	static void onDialogChoice(VipCallRecordActivity activity, int which) {
		// A stale or unset index, for instance after the list shrank, makes the choice do nothing.
		if (activity.selectedIndex < 0 || activity.selectedIndex >= activity.records.size())
			return;
		CallLogEntry record = activity.records.get(activity.selectedIndex).record;
		if (which == 0) {
			activity.dialPhone(record.number);
		} else if (which == 1) {
			// The call leaves the store first, then the in-memory row, then the view is refreshed.
			activity.recordStore.deleteById(record.id);
			activity.records.remove(activity.selectedIndex);
			activity.adapter.notifyDataSetChanged();
			activity.refreshEmptyHint();
			activity.showShortToast(R.string.toast_deletesucc);
		}
	}

	/**
	 * Builds a new list with one holder per entry of getPrivacyCalls, in that order; records
	 * itself is not changed here.
	 */
	final List<VipCallRecordHolder> getRecords() {
		List<VipCallRecordHolder> list = new ArrayList<VipCallRecordHolder>();
		for (CallLogEntry entry : recordStore.getPrivacyCalls()) {
			VipCallRecordHolder holder = new VipCallRecordHolder(this);
			holder.record = entry;
			list.add(holder);
		}
		return list;
	}

	final void initAdapter() {
		adapter = new VipCallRecordAdapter(this, this);
		listView.setAdapter(adapter);
	}

	// Shows the hint in place of an empty list.
	final void refreshEmptyHint() {
		if (records.size() > 0) {
			emptyHint.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			emptyHint.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	/**
	 * Entering batch mode starts with nothing selected.
	 */
	final void setBatchMode(boolean value) {
		// Leaving batch mode only hides the bar and keeps each holder's selected flag; the flags
		// are cleared on the next entry.
		if (value) {
			batchLayout.setVisibility(View.VISIBLE);
			allSelected = false;
			selectAllButton.setText(R.string.selectall);
			for (VipCallRecordHolder holder : records)
				holder.selected = false;
		} else {
			batchLayout.setVisibility(View.GONE);
		}
		// adapter is null until initAdapter runs, so before loading ends only the views and flags
		// change.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	final void toggleSelectAll() {
		// Example: from false, one tap marks every row selected and relabels the button; a second
		// tap clears all rows, including ones picked one by one.
		allSelected = !allSelected;
		for (VipCallRecordHolder holder : records)
			holder.selected = allSelected;
		selectAllButton.setText(allSelected ? R.string.selectnothing : R.string.selectall);
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	final void exitBatchMode() {
		inBatchMode = false;
		setBatchMode(false);
	}

	final void deleteSelected() {
		boolean selected = false;
		for (VipCallRecordHolder holder : records) {
			if (holder.selected) {
				selected = true;
				break;
			}
		}
		// With no row selected only a toast appears and no thread starts.
		if (!selected) {
			showShortToast(R.string.toast_deletevipcall_noclick);
			return;
		}
		// A showing dialog means a delete is running.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = ProgressDialog.show(this, getResources().getString(R.string.delete),
					getResources().getString(R.string.dlg_deleting));
			// Until progressDialog is dismissed, further calls start no new delete thread.
			new VipCallRecordDeleteThread(this).start();
		}
	}

	@Override
	protected final void initLayout() {
		// getRecords, onDialogChoice and deletes use recordStore, so they need this to have run.
		recordStore = CallLogManager.getInstance(this);
		setContentView(R.layout.vipcallrecord);
	}

	@Override
	protected final void initViews() {
		emptyHint = (TextView) findViewById(R.id.vipcallrecord_nocall_hint_tv);
		listView = (ListView) findViewById(R.id.vipcallrecord_listview);
		listView.setOnItemClickListener(new VipCallRecordItemClickListener(this));
		listView.setOnItemLongClickListener(new VipCallRecordLongClickListener(this));
		batchLayout = (LinearLayout) findViewById(R.id.vipcallrecord_batch_ll);
		batchLayout.setVisibility(View.GONE);
		selectAllButton = (Button) findViewById(R.id.vipcallrecord_selectall_btn);
		selectAllButton.setOnClickListener(new VipCallRecordSelectAllListener(this));
		Button deleteButton = (Button) findViewById(R.id.vipcallrecord_deleteall_btn);
		deleteButton.setOnClickListener(new VipCallRecordDeleteListener(this));
		Button cancelButton = (Button) findViewById(R.id.vipcallrecord_cancel_btn);
		cancelButton.setOnClickListener(new VipCallRecordCancelListener(this));
		// Registered here and released in onDestroy, so broadcasts reach VipCallRecordReceiver
		// only while this activity exists.
		registerReceiver(receiver, new IntentFilter("com.galrovel.service.vip.call.action"));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The load runs off the UI thread after super.onCreate.
		new VipCallRecordLoadThread(this).start();
	}

	@Override
	protected void onResume() {
		// The title bar's batch button is shared by the tabs, so each resume points it here.
		VipTabHostActivity.batchButton.setOnClickListener(new VipCallRecordBatchListener(this));
		super.onResume();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 0 is built: the row dialog whose item index onDialogChoice maps.
		if (id != 0)
			return null;
		return new AlertDialog.Builder(this).setTitle(R.string.prompt)
				.setItems(R.array.vipcallrecordclickarray, new VipCallRecordDialogListener(this)).create();
	}

	@Override
	protected void onDestroy() {
		// Matches the registerReceiver in initViews; skipping it would leak the receiver past this
		// activity.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
