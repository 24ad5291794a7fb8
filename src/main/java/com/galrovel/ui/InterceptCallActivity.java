/*
 * Lists intercepted calls in a tab, with a batch mode for deleting several at once. onCreate
 * starts InterceptCallRefreshThread, callRecordDao is the data source, and records is the list
 * that the adapter and the dialog handler use. loadData, initAdapter and refreshViews are
 * package-visible steps for the helper classes to drive. Batch deletion runs on
 * InterceptCallDeleteThread behind progressDialog. While the tab is resumed, a broadcast receiver
 * is registered and the host's batch button belongs to this tab.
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
import com.galrovel.backup.InterceptCallLogManager;
import com.galrovel.model.CallLogEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab 0 of InterceptTabHostActivity: the intercepted calls, newest first. The host owns the title
 * bar; its batch button is pointed at this tab on every resume.
 */
public class InterceptCallActivity extends BaseActivity {
	/**
	 * loadData swaps in a new list rather than clearing this one, so a reference taken before a
	 * reload keeps the old rows.
	 */
	List<InterceptCallHolder> records = new ArrayList<InterceptCallHolder>();
	/**
	 * Null until initAdapter runs. setBatchMode, toggleSelectAll and onDialogChoice call it, so
	 * none of them may run before that.
	 */
	InterceptCallRecordAdapter adapter = null;
	ListView listView = null;
	/**
	 * Stops deleteSelected from starting a second delete while the first one's dialog is still
	 * showing.
	 */
	ProgressDialog progressDialog = null;
	/**
	 * setBatchMode does not change this flag, so only exitBatchMode and outside callers set it.
	 */
	boolean batchMode = false;
	LinearLayout batchLayout = null;
	/**
	 * The row that dialog 0 acts on.
	 */
	int selectedIndex = 0;
	InterceptCallLogManager callRecordDao = null;
	Handler handler = new InterceptCallHandler(this);

	private TextView emptyHint = null;
	private Button selectAllButton = null;
	private boolean allSelected = false;
	/**
	 * Registered in onResume and unregistered in onPause, so broadcasts sent while the tab is
	 * paused are not received.
	 */
	private BroadcastReceiver receiver = new InterceptCallReceiver(this);

	@Override
	protected final void initLayout() {
		setContentView(R.layout.interceptlist);
		callRecordDao = InterceptCallLogManager.getInstance(this);
	}

	@Override
	protected final void initViews() {
		emptyHint = (TextView) findViewById(R.id.interceptlist_empty_tv);
		emptyHint.setText(R.string.interceptcall_empty_hint);
		listView = (ListView) findViewById(R.id.interceptlist_listview);
		listView.setOnItemClickListener(new InterceptCallItemClickListener(this));
		batchLayout = (LinearLayout) findViewById(R.id.interceptlist_batch_ll);
		// The batch bar starts hidden, and setBatchMode shows it.
		batchLayout.setVisibility(View.GONE);
		((Button) findViewById(R.id.interceptlist_deleteall_btn)).setOnClickListener(new InterceptCallDeleteListener(this));
		selectAllButton = (Button) findViewById(R.id.interceptlist_selectall_btn);
		selectAllButton.setOnClickListener(new InterceptCallSelectAllListener(this));
		((Button) findViewById(R.id.interceptlist_cancel_btn)).setOnClickListener(new InterceptCallCancelListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loading runs off the UI thread. View updates such as initAdapter and refreshViews still
		// have to happen on the UI thread.
		new InterceptCallRefreshThread(this).start();
	}

	/**
	 * Reads the intercepted calls into a new list, then swaps it in, so the list being shown is
	 * never half filled.
	 */
	final void loadData() {
		List<InterceptCallHolder> list = new ArrayList<InterceptCallHolder>();
		// Each element is cast to CallLogEntry, and an element of any other type throws
		// ClassCastException.
		for (Object call : callRecordDao.queryCallLogs()) {
			InterceptCallHolder holder = new InterceptCallHolder();
			holder.info = (CallLogEntry) call;
			list.add(holder);
		}
		records = list;
	}

	final void initAdapter() {
		adapter = new InterceptCallRecordAdapter(this, this);
		listView.setAdapter(adapter);
	}

	// Shows the hint in place of an empty list.
	final void refreshViews() {
		boolean empty = records.isEmpty();
		emptyHint.setVisibility(empty ? View.VISIBLE : View.GONE);
		listView.setVisibility(empty ? View.GONE : View.VISIBLE);
	}

	/**
	 * Entering batch mode starts with nothing selected.
	 */
	final void setBatchMode(boolean on) {
		if (on) {
			// Clears flags left over from an earlier batch or select-all pass.
			for (InterceptCallHolder holder : records) {
				holder.checked = false;
			}
			allSelected = false;
			selectAllButton.setText(R.string.selectall);
		}
		batchLayout.setVisibility(on ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	final void exitBatchMode() {
		// batchMode is reset here because setBatchMode does not change it.
		batchMode = false;
		setBatchMode(false);
	}

	final void toggleSelectAll() {
		// The toggle follows allSelected, not the rows' flags. If every row was checked by hand,
		// the first press still selects all and the second clears them.
		allSelected = !allSelected;
		for (InterceptCallHolder holder : records) {
			holder.checked = allSelected;
		}
		selectAllButton.setText(allSelected ? R.string.selectnothing : R.string.selectall);
		adapter.notifyDataSetChanged();
	}

	final void deleteSelected() {
		// ORs all the flags together. With an empty list, selected stays false and only the toast
		// shows.
		boolean selected = false;
		for (InterceptCallHolder holder : records) {
			selected |= holder.checked;
		}
		if (!selected) {
			showShortToast(R.string.toast_delete_noselect);
		} else if (progressDialog == null || !progressDialog.isShowing()) {
			// Shown on the host activity's window through getParent, because this activity is
			// embedded in a tab.
			progressDialog = ProgressDialog.show(getParent(), getString(R.string.delete), getString(R.string.dlg_deleting));
			new InterceptCallDeleteThread(this).start();
		}
	}

	/**
	 * Dialog 0 on the call at selectedIndex: 0 calls back, 1 sends an SMS, 2 deletes it.
	 */
	static void onDialogChoice(InterceptCallActivity activity, int which) {
		// selectedIndex must still be in range of records when the choice arrives, or get throws
		// IndexOutOfBoundsException.
		CallLogEntry call = activity.records.get(activity.selectedIndex).info;
		if (which == 0) {
			activity.dialPhone(call.number);
		} else if (which == 1) {
			activity.sendSmsTo(call.number);
		} else if (which == 2) {
			// The stored row and the in-memory row are removed together, so no reload is needed.
			// refreshViews then shows the hint if this was the last call.
			activity.callRecordDao.deleteById(call.id);
			activity.records.remove(activity.selectedIndex);
			activity.adapter.notifyDataSetChanged();
			activity.refreshViews();
			activity.showShortToast(R.string.toast_deletesucc);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id != 0) {
			return null;
		}
		// Built on the host, as a dialog of an embedded activity has to be.
		return new AlertDialog.Builder(getParent())
				.setTitle(R.string.prompt)
				.setItems(R.array.interceptrecordclickarray, new InterceptCallDialogListener(this))
				.create();
	}

	@Override
	protected void onResume() {
		// A new listener is made on each resume and replaces the one another tab left on the
		// shared button.
		InterceptTabHostActivity.batchButton.setOnClickListener(new InterceptCallToggleListener(this));
		// Only intents with exactly this action reach the receiver.
		registerReceiver(receiver, new IntentFilter("com.galrovel.service.intercept.call.action"));
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Stays paired with registerReceiver in onResume, because unregistering a receiver that is
		// not registered throws.
		unregisterReceiver(receiver);
		super.onPause();
	}
}
