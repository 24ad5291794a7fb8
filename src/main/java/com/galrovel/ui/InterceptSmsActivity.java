/*
 * Lists intercepted SMS in a tab, with batch deletion, and uses no worker thread. initViews builds
 * the adapter and anonymous listeners, then calls loadData, which refills records from SmsDao and
 * refreshes the views. A row click either toggles that row's selected flag in batch mode or opens
 * dialog 0 for selectedIndex. deleteSelected deletes each selected SMS, reloads, and reapplies
 * batch mode, which turns off once the list is empty.
 */
package com.galrovel.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrovel.R;
import com.galrovel.backup.SmsDao;
import com.galrovel.model.SmsMessage2;
import com.galrovel.util.PrefsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab 1 of InterceptTabHostActivity: the intercepted SMS, newest first. The host owns the title
 * bar; its batch button is pointed at this tab on every resume.
 */
public class InterceptSmsActivity extends BaseActivity {
	/**
	 * Cleared and refilled in place by loadData, so the same list object stays in use.
	 */
	List<InterceptSmsState> records = new ArrayList<InterceptSmsState>();
	/**
	 * True only if records was non-empty when batch mode was entered.
	 */
	boolean batchMode = false;

	private InterceptSmsAdapter adapter = null;
	private ListView listView = null;
	private TextView emptyHint = null;
	private LinearLayout batchLayout = null;
	private Button selectAllButton = null;
	private boolean allSelected = false;
	/**
	 * Set on every row click, in batch mode too, and read by onDialogChoice.
	 */
	private int selectedIndex = 0;
	private SmsDao smsDao = null;

	// The services send this after storing an intercepted SMS; the shown list is read again.
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver is registered only while the tab is resumed, so the unread counter is
			// reset whenever a new SMS arrives with this list on screen.
			PrefsManager.getInstance(context).setInterceptSmsUnread(0);
			// Reloading builds new row states, so selections made in batch mode are lost while
			// batchMode stays on.
			loadData();
		}
	};

	@Override
	protected final void initLayout() {
		setContentView(R.layout.interceptlist);
		smsDao = SmsDao.getInstance(this);
	}

	@Override
	protected final void initViews() {
		emptyHint = (TextView) findViewById(R.id.interceptlist_empty_tv);
		emptyHint.setText(R.string.interceptsms_empty_hint);
		listView = (ListView) findViewById(R.id.interceptlist_listview);
		adapter = new InterceptSmsAdapter(this, this);
		// The adapter is attached before the first loadData, which notifies it.
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedIndex = position;
				if (batchMode) {
					// Only the flag and the tapped row's check box change, so no adapter refresh
					// is needed.
					InterceptSmsState state = records.get(position);
					state.selected = !state.selected;
					((InterceptSmsViewHolder) view.getTag()).checkBox.setChecked(state.selected);
				} else {
					showDialog(0);
				}
			}
		});
		batchLayout = (LinearLayout) findViewById(R.id.interceptlist_batch_ll);
		batchLayout.setVisibility(View.GONE);
		selectAllButton = (Button) findViewById(R.id.interceptlist_selectall_btn);
		selectAllButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Same toggle as the call tab: the button follows allSelected, not the rows'
				// current flags.
				allSelected = !allSelected;
				for (InterceptSmsState state : records) {
					state.selected = allSelected;
				}
				selectAllButton.setText(allSelected ? R.string.selectnothing : R.string.selectall);
				adapter.notifyDataSetChanged();
			}
		});
		((Button) findViewById(R.id.interceptlist_deleteall_btn)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				deleteSelected();
			}
		});
		((Button) findViewById(R.id.interceptlist_cancel_btn)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setBatchMode(false);
			}
		});
		// The first load runs synchronously on the UI thread during view setup.
		loadData();
	}

	final void loadData() {
		records.clear();
		for (Object sms : smsDao.listInterceptedSms()) {
			InterceptSmsState state = new InterceptSmsState(this);
			state.sms = (SmsMessage2) sms;
			records.add(state);
		}
		refreshViews();
	}

	private void refreshViews() {
		boolean empty = records.isEmpty();
		emptyHint.setVisibility(empty ? View.VISIBLE : View.GONE);
		listView.setVisibility(empty ? View.GONE : View.VISIBLE);
		// Also notifies the adapter, unlike the call tab's refreshViews.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Entering batch mode starts with nothing selected; an empty list stays out of it.
	 */
	private void setBatchMode(boolean on) {
		// Example: pressing the batch button on an empty list leaves batchMode false and the bar
		// hidden.
		batchMode = on && !records.isEmpty();
		if (batchMode) {
			for (InterceptSmsState state : records) {
				state.selected = false;
			}
			allSelected = false;
			selectAllButton.setText(R.string.selectall);
		}
		batchLayout.setVisibility(batchMode ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	private void deleteSelected() {
		boolean selected = false;
		for (InterceptSmsState state : records) {
			if (state.selected) {
				// Each selected SMS gets its own DAO call. records is not changed until loadData
				// below.
				smsDao.deleteSms(state.sms.id);
				selected = true;
			}
		}
		if (!selected) {
			showShortToast(R.string.toast_delete_noselect);
			return;
		}
		loadData();
		// Reapplying the current mode clears the new flags and resets the select-all label. If the
		// delete emptied the list, batch mode turns off.
		setBatchMode(batchMode);
		showShortToast(R.string.toast_delete_complete);
	}

	/**
	 * Dialog 0 on the SMS at selectedIndex: 0 calls back, 1 sends an SMS, 2 deletes it.
	 */
	static void onDialogChoice(InterceptSmsActivity activity, int which) {
		// A reload by the receiver between the click and the choice can shift or shrink records,
		// and then this index may point at another SMS or throw.
		SmsMessage2 sms = activity.records.get(activity.selectedIndex).sms;
		if (which == 0) {
			activity.dialPhone(sms.address);
		} else if (which == 1) {
			activity.sendSmsTo(sms.address);
		} else if (which == 2) {
			// Unlike the call tab, a single delete reloads the whole list from the store.
			activity.smsDao.deleteSms(sms.id);
			activity.loadData();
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
				.setItems(R.array.interceptrecordclickarray, new InterceptSmsDialogListener(this))
				.create();
	}

	@Override
	protected void onResume() {
		// A new anonymous listener is made on each resume and replaces the one another tab left on
		// the shared button.
		InterceptTabHostActivity.batchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setBatchMode(!batchMode);
			}
		});
		// Only intents with exactly this action reach the receiver.
		registerReceiver(receiver, new IntentFilter("com.galrovel.service.intercept.sms.action"));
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
