/*
 * Lists the phone's SMS conversations so the user can tick some and add them as entries to one of
 * three stores, chosen by the request code in the launching intent. onCreate shows a loading
 * progress dialog and starts ChooseSmsLoadThread. loadSmsItems fills smsItems with unselected
 * ChooseSmsState wrappers, and setupAdapter binds them to the list. The add button path runs
 * confirmSelection, which opens dialog 0 to pick a category. startAdding records a category index
 * in safeType and starts ChooseSmsAddThread. addSelectedSms builds a ContactEntry per selected
 * item, tallies the store's result codes and posts a summary to resultHandler as message what=1.
 */
package com.galrovel.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.galrovel.R;
import com.galrovel.backup.PrivacySmsStore;
import com.galrovel.backup.PrivacyStore;
import com.galrovel.model.ReportEntry;
import com.galrovel.model.ContactEntry;
import com.galrovel.provider.PrivacyDataManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//导入黑白名单里的短信列表
public class ChooseSmsActivity extends BaseActivity
{	
	//初始化数据
	ListView listView = null;     //列表框
	/**
	 * Shared by the loading and adding steps; startAdding checks isShowing so a second add cannot
	 * start while this dialog is up.
	 */
	ProgressDialog progressDialog = null;  //进度框
	
	/**
	 * Created in initLayout and refilled by loadSmsItems; each element's selected flag is what
	 * addSelectedSms and confirmSelection read.
	 */
	List<ChooseSmsState> smsItems = null;   //短信项数组
	ChooseSmsAdapter adapter = null;
	
	private Button addButton = null;    //添加按钮
	private Button selectAllButton = null;  //全选
	
	/**
	 * Flipped only by toggleSelectAll, so it records what the last toggle applied rather than the
	 * items' current flags.
	 */
	private boolean allSelected = false;
	/**
	 * Index into safeinfoarray, used as the preselected choice in dialog 0 and copied into each
	 * new entry's usedFlag.
	 */
	int safeType = 0;
	
	
	/**
	 * request type, -1:illegal, 0:safe, 1:white, 2:black
	 */
	private int requestType = 0;
	
	/**
	 * 选定信息类型后，开始添加选中的短信
	 */
	final void startAdding(int type)
	{
		// A missing array or an index at or past its length makes the call do nothing, with no
		// progress dialog and no thread.
		String[] types = this.getResources().getStringArray(R.array.safeinfoarray);
		
		if (types != null && type < types.length)
		{
			this.safeType = type;
			
			// Skipped while a progress dialog is still showing, so repeated taps do not launch a
			// second add thread.
			if (this.progressDialog == null || !this.progressDialog.isShowing())
			{
				this.progressDialog = ProgressDialog.show(this, 
						this.getResources().getString(R.string.title_add),
						this.getResources().getString(R.string.dlg_adding));
				new ChooseSmsAddThread(this).start();
			}
		}
	}
	
	/**
	 * 为列表框设置适配器
	 */
	final void setupAdapter()
	{
		this.adapter = new ChooseSmsAdapter(this, this);
		this.listView.setAdapter(this.adapter);
	}
	
	/**
	 * 读取短信记录，生成未选中的短信项
	 */
	final void loadSmsItems()
	{
		// Cleared first so that a reload replaces the items instead of appending duplicates.
		this.smsItems.clear();
		
		// Every element is cast to ReportEntry below. A null or empty result leaves the list
		// empty.
		List list = PrivacySmsStore.getInstance(this).getConversations();
		if (list != null && list.size() > 0)
		{
			for (Object obj: list)
			{
				ChooseSmsState state = new ChooseSmsState(this);
				state.entry = (ReportEntry)obj;
				state.selected = false;
				this.smsItems.add(state);
			}
		}
	}
	
	@Override
	protected final void initLayout()
	{
		this.pushActivity(this);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.choosesms);
		
		// Defaults to -1 when the extra is absent; addSelectedSms then matches no store and counts
		// every selected item as a failure.
		this.requestType = getIntent().getIntExtra("requestcode_id", -1);
		this.setupTitleBar(R.drawable.ic_tb_button_back, R.string.title_smslog, 0);
		
		//短信项列表
		this.smsItems = new ArrayList();
		
	}
	
	@Override
	protected final void initViews()
	{
		//列表框
		this.listView = (ListView)this.findViewById(R.id.choosesms_listview);
		this.listView.setOnItemClickListener(new ChooseSmsItemClickListener(this));
		
		this.addButton = (Button)this.findViewById(R.id.choosesms_add_btn);
		this.addButton.setOnClickListener(new ChooseSmsAddListener(this));
		
		this.selectAllButton = (Button)this.findViewById(R.id.choosesms_addall_btn);
		this.selectAllButton.setOnClickListener(new ChooseSmsSelectAllListener(this));
		
		super.initViews();
	}
	
	/**
	 * 确认选择，提示区分安全短信/短信拦截 
	 */
	public final void confirmSelection()
	{
		// Stops at the first selected item. With nothing selected, a toast is shown instead of the
		// category dialog.
		boolean hasSelection = false;
		
		for (ChooseSmsState state: this.smsItems)
		{
			if (state.selected)
			{
				hasSelection = true;
				break;
			}
		}
		
		if (hasSelection)
		{
			// The Activity creates dialog 0 through onCreateDialog only on first use and reuses it
			// afterward, so its title and initial checked item come from the state at that moment.
			this.showDialog(0);
		}
		else
		{
			this.showShortToast(R.string.addvipnoselect);
		}
	}
	
	/**
	 * 添加选中的短信
	 */
	public final void addSelectedSms()
	{
		int addSuccess = 0;
		int addFailure = 0;
		int addExists = 0;
		
		for (ChooseSmsState state: this.smsItems)
		{
			if (state.selected)
			{
				ContactEntry item = new ContactEntry();
				// The entry's content becomes the contact name, with a fallback to the unnamed
				// string.
				if (state.entry.content == null)
				{
					item.name = this.getResources().getString(R.string.unnamed);
				}
				else
				{
					item.name = state.entry.content;
				}
				item.startTime = new Date();
				item.endTime = new Date();
				item.dealMode = 0;
				item.replySms = "";
				item.numbers[0] = state.entry.title;
				// usedFlag carries the index picked from safeinfoarray, and numbers[0] the entry
				// title.
				item.usedFlag = this.safeType;
				
				// Stores return 1 for added and 2 for already present; anything else, including
				// the 0 left when requestType is not 0, 1 or 2, counts as a failure.
				int result = 0;
				if (this.requestType == 0)
				{
					result = PrivacyStore.getInstance(this).addItem(item);
				}
				else if (this.requestType == 1)
				{
					result = PrivacyDataManager.getInstance(this).addPrivacyEntry(item);
				}
				else if (this.requestType == 2)
				{
					result = PrivacyDataManager.getInstance(this).addBlackEntry(item);
				}
				
				if (result == 1)
				{
					addSuccess ++;
				}
				else if (result == 2)
				{
					addExists ++;
				}
				else
				{
					addFailure ++;
				}
			}
		}
		
		// Example: 3 added and 1 existing gives "<addsucc>:3<a> <alreadyexists>:1<a> ". Parts with
		// a zero count are left out.
		String text = ""; 
		
		String unit = this.getResources().getString(R.string.a);
		String addSuccessDesc = this.getResources().getString(R.string.addsucc);
		String addFailureDesc = this.getResources().getString(R.string.failure);
		String addExistsDesc = this.getResources().getString(R.string.alreadyexists);
		
		String addSuccessDescNum = addSuccessDesc + ":" + addSuccess  + unit;
		String addExistsDescNum  = addExistsDesc  + ":" + addExists   + unit;
		String addFailureDescNum = addFailureDesc + ":" + addFailure  + unit;
		
		if (addSuccess > 0)
		{
			text = text + addSuccessDescNum + " ";
			// The caller sees RESULT_OK only if at least one entry was actually added.
			this.setResult(Activity.RESULT_OK);
		}
		if (addExists > 0)
		{
			text = text + addExistsDescNum + " ";
		}
		if (addFailure > 0)
		{
			text = text + addFailureDescNum;
		}
		
		Message msg = new Message();
		Bundle bundle = new Bundle();
		msg.what = 1;
		
		// When every attempt failed, the counted summary is replaced by the generic addfail text
		// with ret false. Selecting nothing at all yields an empty text with ret true.
		if (addSuccess == 0 && addExists == 0 && addFailure > 0)
		{
			bundle.putString("text", this.getString(R.string.addfail));
			bundle.putBoolean("ret", false);
		}
		else
		{
			bundle.putString("text", text);
			bundle.putBoolean("ret", true);
		}
		
		msg.setData(bundle);
		// The outcome is handed to resultHandler as a message rather than updating views from this
		// method.
		this.resultHandler.sendMessage(msg);
	}
	
	/**
	 * 切换全选/反选
	 */
	public final void toggleSelectAll()
	{
		// Every item receives the negation of allSelected. Starting from false, the first tap
		// selects all and the next clears all.
		for (int i = 0; i < this.smsItems.size(); i ++)
		{
			ChooseSmsState state = this.smsItems.get(i);
			state.selected = !this.allSelected;
		}
		
		this.allSelected = !this.allSelected;
		this.adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.progressDialog = ProgressDialog.show(this, 
				this.getResources().getString(R.string.title_load),
				this.getResources().getString(R.string.dlg_loading));
		new ChooseSmsLoadThread(this).start();
	}
	
	Handler resultHandler = new ChooseSmsHandler(this);
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		
		switch (id)
		{
			case 0:	//创建安全短信信息选择框
			{
				// Request type 0 titles the dialog as safe info; types 1 and 2 share the intercept
				// title.
				int title = (this.requestType == 0 ? R.string.safeinfo : R.string.interceptinfo);
				
				dialog = new AlertDialog.Builder(this)
					.setTitle(title)
					.setSingleChoiceItems(R.array.safeinfoarray, this.safeType, new ChooseSmsDialogListener(this))
					.create();
				break;
			}
		}
		
		return dialog;
	}
	
}
