/*
 * Conversation screen for one phone number, backed by the private SMS store. initLayout reads the
 * contact name and number, records the number as the current VIP session, shows a loading dialog
 * and starts SmsLoadThread. initViews wires the list, buttons and a broadcast receiver whose state
 * changes reach onSmsStateChanged. Worker threads post to the handler: what 1 after the message
 * list changes and what 2 with move-progress bundles built by postMoveProgress. A static instance
 * lets only one such screen live, and the Back key clears the session number and the instance
 * together.
 */
package com.galrovel.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galrovel.R;
import com.galrovel.backup.PrivacySmsStore;
import com.galrovel.model.SmsMessage2;
import com.galrovel.util.AccountPrefs;
import com.galrovel.util.VipPrefs;

import java.util.ArrayList;
import java.util.List;

public class SmsViewActivity extends BaseActivity {

	/**
	 * Set in onCreate, where any earlier screen is finished first, and cleared in exitAndReset.
	 */
	private static SmsViewActivity instance = null;

	TextView moveStatusTv;
	TextView moveDetailTv;
	ListView listView = null;
	private EditText editText = null;
	private TextView titleTv = null;
	SmsViewAdapter adapter = null;
	ProgressDialog loadingDialog = null;
	PrivacySmsStore smsDb = null;
	/**
	 * Holds SmsMessage2 items; the context-menu actions check positions against adapter.getCount()
	 * but index this list, so the two must stay the same size.
	 */
	List messages = null;

	int selectedPos = 0;
	String contactName = "";

	String phoneNum = "";
	private String placeholder = "";
	Dialog movingDialog = null; 
	ProgressBar progressBar = null;
	boolean moving = false;
	/**
	 * Raised once per progress message in onMoveProgress and reported in the summary after the
	 * last item.
	 */
	int movedCount = 0;
	int failedCount = 0;
	
	
	String successText = "";
	String failureText = "";

    VipPrefs smsPrefs = null;
    private Button sendBtn = null;
	
	Handler handler = new SmsViewHandler(this);
	
	private BroadcastReceiver receiver = new SmsStateReceiver(this);
	
	
	/**
	 * Builds the adapter over this activity and binds it to the list.
	 */
	static void initAdapter(SmsViewActivity activity) {
		activity.adapter = new SmsViewAdapter(activity, activity);
		activity.listView.setAdapter(activity.adapter);
	}
	
	// Updates the state of a known message, or appends a new one for this conversation
	static void onSmsStateChanged(SmsViewActivity activity, int type, int id, String address, String body) {
		// Events for other numbers are ignored. A known id only gets its new type, while an
		// unknown id is appended as a new message. For an unknown id with type 2, the VIP unread
		// count drops by one and the store row is marked read before the append.
		boolean found = false;
		if(address != null && address.equals(activity.phoneNum)) {
			for(int i = 0; i < activity.messages.size(); i++) {
				SmsMessage2 smsMessage = (SmsMessage2)activity.messages.get(i);
				if(smsMessage.id == id) {
					smsMessage.type = type;
					// what 1 tells the handler that the message list has changed.
					activity.handler.sendEmptyMessage(1);
					found = true;
					break;
				}
			}
			
			if(!found) {
				if(type == 2) {
					int unreadCount = activity.smsPrefs.getVipSmsUnread();
					activity.smsPrefs.setVipSmsUnread(unreadCount - 1);
					activity.smsDb.updateReadState(id, 1);
				}
				SmsMessage2 smsMessage = new SmsMessage2();
				smsMessage.type = type;
				smsMessage.name = activity.contactName;
				smsMessage.address = activity.phoneNum;
				smsMessage.body = body;
				smsMessage.id = id;
				activity.messages.add(smsMessage);
				activity.handler.sendEmptyMessage(1);
			}
			return;
		}
	}
	
	// Shows the progress of moving messages and the summary once all are done
	static void onMoveProgress(SmsViewActivity activity, Bundle bundle) {
		// The keys match those written by postMoveProgress.
		boolean ret = bundle.getBoolean("ret");
		String hint = bundle.getString("hint");
		int count = bundle.getInt("count");
		int index = bundle.getInt("index");
		// Example: index 3 of count 10 with ret true and hint "h" gives "(3/10)h" followed by
		// successText.
		String text = "(" + index + "/" + count + ")";
		
		if(ret) {
			text = text + hint + activity.successText;
			activity.movedCount++;
		}
		else {
			text = text + hint + activity.failureText;
			activity.failedCount++;
		}
		
		// The last item (index equal to count) switches to a summary. With no failures it reads
		// the complete text plus "(10" and the article; otherwise it gives one line each for the
		// success and failure counts. It also hides the bar, clears moving and ends the recovering
		// flag set in onMoreItemSelected.
		if(count == index) {
			String complete = activity.getResources().getString(R.string.smsview_movecomplete);
			if(activity.failedCount == 0) {
				text = complete + "(" + count + activity.getResources().getString(R.string.article) + ")";
			}
			else {
				text = complete + "\n";
				text += activity.successText + ":" + activity.movedCount + activity.getResources().getString(R.string.article) + "\n";
				text += activity.failureText + ":" + activity.failedCount + activity.getResources().getString(R.string.article);
			}
			activity.progressBar.setVisibility(View.GONE);
			activity.moving = false;
			// These views exist only after option 2 of onMoreItemSelected has built the moving
			// dialog.
			if(activity.moveStatusTv != null) {
				activity.moveStatusTv.setText(text);
			}
			AccountPrefs.getInstance(activity).setSmsRecovering(false);
		}
		
		if(activity.moveDetailTv != null) {
			activity.moveDetailTv.setText(text);
		}
	}
	
	/**
	 * Packs one result into a what-2 message, so worker threads can report progress while the
	 * handler applies it.
	 */
	static void postMoveProgress(SmsViewActivity activity, boolean ret, String hint, int count, int index) {
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putBoolean("ret", ret);
		bundle.putString("hint", hint);
		bundle.putInt("count", count);
		bundle.putInt("index", index);
		message.setData(bundle);
		message.what = 2;
		activity.handler.sendMessage(message);
	}
	
	/**
	 * 0 dials the number. 1 deletes the whole conversation from the store, returns RESULT_OK and
	 * closes. 2 opens the moving dialog and starts the move.
	 */
	static void onMoreItemSelected(SmsViewActivity activity, int which) {
		if(which == 0) {
			activity.dialPhone(activity.phoneNum);
		}
		else if(which == 1) {
			activity.smsDb.deleteByAddress(activity.phoneNum);
			activity.setResult(RESULT_OK);
			activity.finish();
		}
		else if(which == 2) {
			String title = activity.getResources().getString(R.string.prompt);
			activity.movingDialog = new Dialog(activity, R.style.mydialog2);
			View layout = View.inflate(activity, R.layout.backupdlg, null);
			activity.movingDialog.setContentView(layout);
			((Button)layout.findViewById(R.id.backupdlg_btn)).setOnClickListener(new SmsViewMoveListener(activity));
			activity.movingDialog.setOnKeyListener(new SmsViewKeyListener(activity));
			((TextView)layout.findViewById(R.id.backupdlg_title_tv)).setText(title);
			
			activity.moveStatusTv = (TextView)layout.findViewById(R.id.backupdlg_tv1);
			activity.moveDetailTv = (TextView)layout.findViewById(R.id.backupdlg_tv2);
			activity.moveStatusTv.setText(R.string.smsview_moving);
			activity.moveDetailTv.setText(R.string.wait);
			
			activity.progressBar = (ProgressBar)layout.findViewById(R.id.backupdlg_loading_pb);
			Drawable drawable = activity.getResources().getDrawable(R.drawable.progressbar_loading);
			activity.progressBar.setIndeterminateDrawable(drawable);
			activity.progressBar.setIndeterminate(true);
			
			WindowManager.LayoutParams layoutParams = activity.buildDialogParams(activity.movingDialog);
			activity.movingDialog.getWindow().setAttributes(layoutParams);
			layout.setFocusable(true);
			activity.movingDialog.show();
			
			// moving and the recovering flag are set before the thread starts, and the final
			// progress message in onMoveProgress resets them.
			activity.moving = true;
			AccountPrefs.getInstance(activity).setSmsRecovering(true);
			new SmsViewMoveThread(activity).start();
		}
	}
	
	/**
	 * Undoes initLayout's session number and releases the single-instance slot before closing.
	 */
	final void exitAndReset() {
		
		smsPrefs.setVipSessionPhoneNum("");

		instance = null;
		finish();
	}
	
    /**
     * Saves a sent record (type 6, read 1) and reuses its store id when handing it to the service.
     * Appending before notifyDataSetChanged keeps the list and adapter in step, and RESULT_OK
     * reports the change to the calling screen.
     */
    private void sendText(String body)
    {
    	SmsMessage2 smsMessage = new SmsMessage2();
    	smsMessage.type = 6;
    	smsMessage.name = contactName;
    	smsMessage.address = phoneNum;
    	smsMessage.body = body;
    	smsMessage.read = 1;
    	smsMessage.id = saveSmsRecord(smsMessage);
    	
    	messages.add(smsMessage);
    	adapter.notifyDataSetChanged();
    	
    	sendSmsToService(smsMessage, smsMessage.id);

    	setResult(RESULT_OK);
    }
    
    static void dismissMovingDialog(SmsViewActivity activity) {
    	if(activity.movingDialog != null) {
    		activity.movingDialog.dismiss();
    	}
    }
	
	@Override
	protected final void initLayout() {
		
		// smsPrefs must exist before setVipSessionPhoneNum below, and before any receiver or
		// handler work that reads it.
		smsPrefs = VipPrefs.getInstance(this);
		
		pushActivity(this);
		
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.smsview);
		
		// A custom title layout can only be set after requestWindowFeature and setContentView, so
		// this order must hold.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.smsview_titlebar);
		
		contactName = getIntent().getStringExtra("name");
		phoneNum = getIntent().getStringExtra("phonenum");

		smsPrefs.setVipSessionPhoneNum(phoneNum);

		smsDb = PrivacySmsStore.getInstance(this);
		messages = new ArrayList();
		

		// The loading dialog is shown before the load thread starts.
		loadingDialog = ProgressDialog.show(this, 
											getResources().getString(R.string.title_load), 
											getResources().getString(R.string.dlg_loading));
		
		new SmsLoadThread(this, phoneNum).start();
		
		// These labels are read later by onMoveProgress for each line and for the summary.
		successText = getResources().getString(R.string.success);
		failureText = getResources().getString(R.string.failure);

	}

	@Override
	protected final void initViews() {
		String title = "";

		titleTv = (TextView)findViewById(R.id.smsview_titlebar_name_tv);
			
		// With no contact name the title is just the number; otherwise it reads "name (number)".
		if(contactName == null || contactName.equals("")) {
			title = phoneNum;
		}
		else {
			title = contactName + " (" + phoneNum + ")";
		}
		
		titleTv.setText(title);


		
		// initialize UI-related stuff, setup OnClickListeners
		
		editText = (EditText)findViewById(R.id.smsview_edit_et);
		listView = (ListView)this.findViewById(R.id.smsview_listview);
		listView.setOnItemLongClickListener(new SmsItemLongClickListener(this));
		
		Button delBtn = (Button)findViewById(R.id.smsview_titlebar_left_btn);
		delBtn.setOnClickListener(new SmsViewBackClickListener(this));
		
		Button moreBtn = (Button)findViewById(R.id.smsview_titlebar_right_btn);
		moreBtn.setOnClickListener(new SmsViewMoreClickListener(this));
		
		listView.setDivider(null);
		registerForContextMenu(listView);
		editText.setOnClickListener(new SmsViewRefreshClickListener(this));
		
		// Registered here and unregistered in onDestroy.
		registerReceiver(receiver, new IntentFilter("com.galrovel.service.vip.sms.action"));
		
		sendBtn = (Button)findViewById(R.id.smsview_send_btn);
		
		sendBtn.setOnClickListener(new SmsViewSendClickListener(this));
	
		
	}

	/**
	 * Empty input is ignored, and the field is cleared only after sendText has run.
	 */
	public final void sendInput() {
		String text = editText.getText().toString();
		
		if(text == null || text.equals("")) {
			return;
		}
		
		sendText(text);

		editText.setText("");
	}	

	public boolean onContextItemSelected(MenuItem item) {

		 // Item ids match those added in onCreateContextMenu: 0 forward, 1 resend, 2 delete, 3
		 // copy. Each one first checks selectedPos against the adapter's bounds.
		 switch(item.getItemId()) {
		 	case 0:
		 
		 		if(adapter == null || selectedPos >= adapter.getCount() || selectedPos < 0) {
		 			break;
		 		}
		 		// Forward
		 		shareSmsBody(((SmsMessage2)messages.get(selectedPos)).body);
		 		break;
		 	
		 	case 1:
		 	
		 		if(adapter == null || selectedPos >= adapter.getCount() || selectedPos < 0) {
		 			break;
		 		}
		 		
		 		// Resend
		 		sendText(((SmsMessage2)messages.get(selectedPos)).body);
		 		break;
		 	
		 	case 2:
		 
		 		if(adapter == null || selectedPos >= adapter.getCount() || selectedPos < 0) {
		 			break;
		 		}
		
		 		// Delete
		 		int delpos = selectedPos;
		 		int id = ((SmsMessage2)messages.get(delpos)).id;
		 		smsDb.deleteById(id);	
		 		this.showShortToast(R.string.toast_deletesucc);
		 		
		 		messages.remove(delpos);
		 		adapter.notifyDataSetChanged();
		 	
		 		this.setResult(RESULT_OK);
		 		break;
		 
		 	case 3: {
		 
		 		if(adapter == null || selectedPos >= adapter.getCount() || selectedPos < 0) {
		 			break;
		 		}
		
		 		// Copy Text
		 		ClipboardManager cmb = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE); 		
		 		cmb.setText(((SmsMessage2)messages.get(selectedPos)).body);	
		 		this.showShortToast(R.string.toast_copydone);
		 	}
		 	break;
		 	
		 }
		 
		 return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only one conversation screen stays open, because a new one finishes the previous
		// instance.
		if(instance != null) {
			instance.finish();
		}
		instance = this;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		menu.setHeaderTitle(R.string.prompt);
		menu.add(0, 0, 0, R.string.forward);
		menu.add(0, 1, 0, R.string.resend);
		menu.add(0, 2, 0, R.string.delete);
		menu.add(0, 3, 0, R.string.copy);

	}

	/**
	 * Only id 0 builds a dialog, a list of options from vipsmsviewmoredlgitem; any other id
	 * returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		
		switch(id) {
			case 0:
				dialog = new AlertDialog.Builder(this)
			       
			         .setTitle(R.string.prompt)
			         .setItems(R.array.vipsmsviewmoredlgitem, new SmsViewMoreDialogListener(this))
			         .create();
				break;
			       
		}
		return dialog;
		
	}

	@Override
	protected void onDestroy() {
		
		if(receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;

		switch(keyCode) {
		// Back is always consumed here and leaves through exitAndReset, so the session number is
		// cleared; other keys keep their default handling.
		case KeyEvent.KEYCODE_BACK: {
			exitAndReset();
			break;
		}
		default:
			handled = super.onKeyDown(keyCode, event);
		}
            
		return handled;

	}
	
	
}
