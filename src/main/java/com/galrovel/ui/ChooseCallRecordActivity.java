/*
 * Lets the user pick entries from the system call log and add their numbers to one of three lists,
 * chosen by the request code in the starting intent. onCreate shows a loading dialog and starts
 * CallRecordLoadThread. The static helpers loadCallRecords and bindAdapter take the activity, fill
 * items and attach CallRecordAdapter, and CallRecordHandler is created with the field. Pressing
 * add checks that at least one row is selected, then opens dialog 0, a single-choice list whose
 * listener hands the picked index to addSelectedRecords. That method saves each selected number,
 * shows a summary toast, and finishes unless every save failed.
 */
package com.galrovel.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.galrovel.R;
import com.galrovel.backup.CallLogManager;
import com.galrovel.backup.PrivacyStore;
import com.galrovel.model.CallLogEntry;
import com.galrovel.model.ContactEntry;
import com.galrovel.provider.PrivacyDataManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 类功能描述：选择通话记录 黑名单白名单
 */
public class ChooseCallRecordActivity extends BaseActivity{

	ListView listView =null;
	ProgressDialog progressDialog = null;
	/**
	 * One CallRecordSelection per call log record, in the order getSystemCalls returns them, each
	 * holding the record and its selected flag; it is null until initLayout creates it.
	 */
	List<CallRecordSelection> items = null;
	CallRecordAdapter adapter = null;
	
	
	private Button addButton = null;
	private Button cancelButton = null;
	
	private boolean selectAllFlag = false;	//已经全选，可以去消勾选
	/**
	 * Index into R.array.safeinfoarray; it is stored as usedFlag on every entry saved in one run
	 * and passed to dialog 0 as its preselected row.
	 */
	int selectedIndex = 0; 
	
	/**
	 * Read from the requestcode_id intent extra in initLayout, with -1 when the extra is absent;
	 * it picks the target list and the dialog title.
	 */
	int requestCode = 0;
	
	Handler handler = new CallRecordHandler(this);
	
	/**
	 * 按选择的信息类型加入选中的通话记录号码
	 */
	static void addSelectedRecords(ChooseCallRecordActivity activity, int index) {
		String[] infoArray = activity.getResources().getStringArray(R.array.safeinfoarray);
		// An index past the end of the array returns before anything is saved, and the activity
		// stays open.
		if (infoArray == null || index >= infoArray.length) {
			return;
		}
		activity.selectedIndex = index;
		
		int existCount = 0;
		int failCount = 0;
		int succCount = 0;
		for (CallRecordSelection data : activity.items) {
			if (!data.selected) {
				continue;
			}
			ContactEntry entry = new ContactEntry();
			if (data.callRecord.name == null) {
				entry.name = activity.getResources().getString(R.string.unnamed);
			} else {
				entry.name = data.callRecord.name;
			}
			entry.numbers[0] = data.callRecord.number;
			entry.usedFlag = activity.selectedIndex;
			entry.dealMode = 0;
			entry.replySms = "";
			// Start and end time are both set to the moment of saving.
			entry.startTime = new Date();
			entry.endTime = new Date();
			
			int result;
			// Request code 0 adds to the VIP list, 1 to the whitelist and 2 to the blacklist. Any
			// other code, including -1 when the extra is absent, counts every selected record as a
			// failure.
			if (activity.requestCode == 0) {
				result = PrivacyStore.getInstance(activity).addItem(entry);
			} else if (activity.requestCode == 1) {
				result = PrivacyDataManager.getInstance(activity).addPrivacyEntry(entry);
			} else if (activity.requestCode == 2) {
				result = PrivacyDataManager.getInstance(activity).addBlackEntry(entry);
			} else {
				result = 0;
			}
			
			// 1:成功 2:已存在 其他:失败
			if (result == 1) {
				succCount++;
			} else if (result == 2) {
				existCount++;
			} else {
				failCount++;
			}
		}
		
		String unit = activity.getResources().getString(R.string.a);
		String succText = activity.getResources().getString(R.string.addsucc);
		String failText = activity.getResources().getString(R.string.failure);
		String existText = activity.getResources().getString(R.string.alreadyexists);
		
		String message = "";
		// Example: 2 saved, 1 already present and 0 failed gives "<addsucc>:2<a>
		// <alreadyexists>:1<a> ", with the unit string appended straight after each count.
		if (succCount > 0) {
			message = succText + ":" + succCount + unit + " ";
			// RESULT_OK is set only when at least one number was newly saved; otherwise the caller
			// gets Android's default RESULT_CANCELED unless something else set a result.
			activity.setResult(Activity.RESULT_OK);
		}
		if (existCount > 0) {
			message = message + existText + ":" + existCount + unit + " ";
		}
		if (failCount > 0) {
			message = message + failText + ":" + failCount + unit;
		}
		
		// When every selected record failed, only the generic failure toast shows and the activity
		// stays open for another try; any success or duplicate leads to the summary toast and
		// finish.
		if (succCount == 0 && existCount == 0 && failCount > 0) {
			Toast.makeText(activity, R.string.addfail, Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		activity.finish();
	}
	
	static void bindAdapter(ChooseCallRecordActivity activity) {
		activity.adapter = new CallRecordAdapter(activity, activity);
		activity.listView.setAdapter(activity.adapter);
	}
	
	/**
	 * 加载通话记录，并把通话时长（秒）格式化为 时:分:秒
	 */
	static void loadCallRecords(ChooseCallRecordActivity activity) {
		activity.items.clear();
		// The formatted text is written back into each record's duration field, replacing the raw
		// seconds string.
		for (CallLogEntry record : CallLogManager.getInstance(activity).getSystemCalls()) {
			CallRecordSelection data = new CallRecordSelection(activity);
			data.callRecord = record;
			
			// record.duration must hold a decimal integer string; anything else throws
			// NumberFormatException out of this method.
			int seconds = Integer.valueOf(record.duration);
			String duration = "";
			// Example: 3725 seconds gives hours 1 and rest 125, so "01:02:05"; 59 seconds skips
			// the hour part and gives "00:59"; 0 seconds leaves an empty string.
			if (seconds != 0) {
				int hours = seconds / 3600;
				int rest = seconds % 3600;
				if (hours > 0) {
					duration = padTwoDigits(hours) + ":";
				}
				duration = duration + padTwoDigits(rest / 60) + ":" + padTwoDigits(rest % 60);
			}
			record.duration = duration;
			
			data.selected = false;
			activity.items.add(data);
		}
	}
	
	@Override
	protected final void initLayout() {
		pushActivity(this);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); //添加自定义的标题栏
		setContentView(R.layout.choosecallrecord);
		
		
		requestCode = getIntent().getIntExtra("requestcode_id", -1);
		
		
		setupTitleBar(R.drawable.ic_tb_button_back, R.string.title_calllog, 0);
		
		items = new ArrayList();
	}
	
	@Override
	protected final void initViews() {
		listView = (ListView) this.findViewById(R.id.choosecallrecord_listview);
		listView.setOnItemClickListener(new CallRecordItemClickListener(this));
		
		addButton = (Button) this.findViewById(R.id.choosecallrecord_add_btn);
		addButton.setOnClickListener(new ChooseCallRecordAddListener(this));
		cancelButton = (Button) this.findViewById(R.id.choosecallrecord_addall_btn);
		cancelButton.setOnClickListener(new ChooseCallRecordCloseListener(this));
		
		super.initViews();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		progressDialog = ProgressDialog.show(this, getResources().getString(R.string.title_load), getResources().getString(R.string.dlg_loading));
		
		new CallRecordLoadThread(this).start();

	}
    
	/**
	 * 加入选择的联系人号码
	 */
	public final void addSelected(){
		boolean hasSelected = false;
		for (Iterator it = items.iterator();it.hasNext();){
			CallRecordSelection data = (CallRecordSelection)it.next();
			if(data.selected){
				hasSelected = true;
				// Stops at the first selected row; the dialog's listener performs the save, so
				// nothing is written here.
				showDialog(0);
				break;
			}
		}
		if(!hasSelected){
			Toast.makeText(this, R.string.addvipnoselect, Toast.LENGTH_SHORT).show();
			
		}
	}
	

	@Override
	protected Dialog onCreateDialog(int id) {


		// Android builds a managed dialog once per id and reuses it, so the title and preselected
		// row reflect requestCode and selectedIndex at first creation.
		switch(id){
			case 0:
				int info  = R.string.safeinfo;

				if(requestCode==0){
					info =  R.string.safeinfo;
				}else{
					info =  R.string.interceptinfo;
				}

			
				return new AlertDialog.Builder(ChooseCallRecordActivity.this)
							  .setTitle(info)
							  .setSingleChoiceItems(R.array.safeinfoarray, selectedIndex, new ChooseCallRecordDialogListener(this)) 
							  .create();
	
			default:
				break;
		}
		
		return null;
		
	}
	
	private static String padTwoDigits(int i) {
		// Pads 0 to 9 with a leading zero, so 5 becomes "05"; larger values pass through
		// unchanged.
		return i < 10 ? "0" + i : "" + i;
	}
}
