/*
 * Shows the conversations from PrivacySmsStore as a list with a batch mode for selecting and
 * deleting them. onCreate starts VipSmsLoadThread for the first load. loadSms rebuilds items and
 * records the total unread count in VipPrefs, and bindAdapter or the handler refreshes the list.
 * Batch mode uses the title-bar batch button that VipTabHostActivity shares statically; onResume
 * points that button at this tab. The static reloadPending flag asks for a reload on the next
 * resume. The broadcast receiver is registered in onResume and unregistered in onStop.
 */
package com.galrovel.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrovel.R;
import com.galrovel.backup.PrivacySmsStore;
import com.galrovel.model.SmsConversation;
import com.galrovel.util.VipPrefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * SMS tab of VipTabHostActivity. items holds one VipSmsHolder per conversation from smsStore, each with
 * its own selection flag for batch mode.
 */
public class VipSmsActivity extends BaseActivity {
	VipSmsAdapter adapter = null;
	ListView listView = null;
	TextView emptyHint = null;						// "当前没有短信"提示 
	PrivacySmsStore smsStore = null;						// 短信存储容器 
	/**
	 * Cleared by exitBatchMode when batch mode ends.
	 */
	boolean deleting = false;							// 删除标记 
	List<VipSmsHolder> items = null;					// 短信列表 
	LinearLayout batchLayout = null;//批量管理布局	
	/**
	 * Drives the select-all button; entering batch mode resets it to false.
	 */
	private boolean allSelected = false;			// 全选标志 
	private Button deleteAllButton = null;			//删除选中按钮 
	private Button selectAllButton = null;			//全选按钮 
	private Button cancelButton = null;				//取消按钮 
	VipPrefs settings = null;						// 全局设置
	ProgressDialog progressDialog;
	private boolean loaded = false;
	
	/**
	 * Bound to this activity; onResume sends it message 0 after reloading items.
	 */
	Handler handler = new VipSmsHandler(this);
	
	// 根据列表是否为空，切换空提示与列表的显示
	static void refreshEmptyHint(VipSmsActivity activity) {
		// A missing adapter counts as empty, so the hint shows until an adapter with rows is
		// bound.
		if (activity.adapter != null && activity.adapter.getCount() > 0) {
			activity.emptyHint.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
		} else {
			activity.emptyHint.setVisibility(View.VISIBLE);
			activity.listView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Builds a new adapter rather than notifying the old one, so the list restarts from the
	 * current items.
	 */
	final void bindAdapter() {
		// 绑定短信列表
		adapter = new VipSmsAdapter(this, this);
		listView.setAdapter(adapter);
	}
	
	final void loadSms() {
		// Clearing first keeps repeated loads from adding each conversation twice.
		items.clear();
		int unread = 0;
		// The list is untyped; any element that is not a SmsConversation makes the cast below
		// throw ClassCastException.
		ArrayList list = smsStore.getPrivacySmsShowList(); // 获取短信列表
		if (list != null) {
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				SmsConversation note = (SmsConversation) iterator.next();
				VipSmsHolder holder = new VipSmsHolder(this);
				holder.item = note;
				holder.selected = false;
				// The unread count is the sum of note.unreadCount; for example, three notes with counts
				// 1, 0, 1 give 2. It is still stored when the list is null, as 0.
				unread += note.unreadCount;
				items.add(holder);
			}
		}
		settings.setVipSmsUnread(unread);
	}
	
	/**
	 * Registered on every onResume and unregistered in onStop, so broadcasts on that action reach
	 * this tab only while it is started.
	 */
	private BroadcastReceiver receiver = new VipSmsReceiver(this);
	
	@Override
	protected final void initLayout() {
		settings = VipPrefs.getInstance(this);// 全局变量初始化
		// Created here, before initViews, loadSms or any listener can touch it.
		items = new ArrayList();
		setContentView(R.layout.vipsms);
		smsStore = PrivacySmsStore.getInstance(this);
	}
	
    @Override
	protected final void initViews(){
        emptyHint = (TextView)this.findViewById(R.id.vipsms_nosms_hint_tv);// "无短信提示"控制器 
        listView = (ListView)this.findViewById(R.id.vipsms_listview);// 短信列表控制器 
        listView.setOnItemClickListener(new VipSmsItemClickListener(this));

		batchLayout = (LinearLayout)this.findViewById(R.id.vipsms_batch_ll);
		// Batch controls start hidden until batch mode is switched on.
		batchLayout.setVisibility(View.GONE);
		// 删除选中按钮 
		deleteAllButton = (Button)this.findViewById(R.id.vipsms_deleteall_btn);
		deleteAllButton.setOnClickListener(new VipSmsDeleteListener(this));
		// 全选按钮 
		selectAllButton = (Button)this.findViewById(R.id.vipsms_selectall_btn);
		selectAllButton.setOnClickListener(new VipSmsSelectAllListener(this));
		// 取消按钮 
		cancelButton = (Button)this.findViewById(R.id.vipsms_cancel_btn);
		cancelButton.setOnClickListener(new VipSmsFooterListener(this));
	}

	/**
	 * Turning batch mode on clears every selection and resets the select-all label. Turning it off
	 * leaves the flags as they are, and entering batch mode again clears them.
	 */
	public final void setBatchVisible(boolean visible){
        if (visible) {
            batchLayout.setVisibility(View.VISIBLE);
            allSelected = false;
            selectAllButton.setText(R.string.selectall);
            for (int i = 0 ; i < items.size(); i++) {
            	VipSmsHolder holder = items.get(i);
            	holder.selected = false;
            }
        } else {
            batchLayout.setVisibility(View.GONE);
        }
        if (adapter != null){
        	adapter.notifyDataSetChanged();
        }
	}

	/**
	 * Does nothing but show a toast unless at least one holder is selected. The actual deletion
	 * runs on VipSmsDeleteThread behind a progress dialog.
	 */
	public final void deleteSelected() {
		boolean selected = false;
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			VipSmsHolder holder = (VipSmsHolder) iterator.next();
			if (holder.selected) {
				selected = true;
				break;
			}
		}
		if (selected == false) {
			// 请选择一个号码
			showShortToast(R.string.toast_deletevipsms_noclick);
			return;
		}
		// While a previous delete dialog is still showing, a second press starts no second thread.
		if (progressDialog == null || !progressDialog.isShowing()) {
            // 显示进度对话框 
			progressDialog = ProgressDialog.show(VipSmsActivity.this, this.getResources().getString(R.string.delete),
					this.getResources().getString(R.string.dlg_deleting));
            // 开启删除短信线程
			Thread thread = new VipSmsDeleteThread(this);
			thread.start();
		}
	}

	/**
	 * 全选回调方法
	 */
	public final void toggleSelectAll() {
		// Each press flips every holder to the same state: from false, all become selected and the
		// button reads "select nothing"; pressing again deselects all.
		allSelected = !allSelected;
		for (int i = 0; i < items.size(); i++) {
			items.get(i).selected = allSelected;
		}
		if (allSelected){
			selectAllButton.setText(R.string.selectnothing);
		}else{
			selectAllButton.setText(R.string.selectall);
		}
		if (adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
    
    /**
     * 退出批量模式
     */
    public final void exitBatchMode(){
        deleting = false;
        setBatchVisible(false);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 20 with RESULT_OK reloads. This reload runs on the UI thread and binds
		// a fresh adapter.
		if (requestCode == 20 && resultCode == RESULT_OK) {
			// 从详细信息界面返回，更新列表界面
			loadSms();
			bindAdapter();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) { // 界面生成方法
		super.onCreate(savedInstanceState);
		//初始化短信列表
		Thread thread = new VipSmsLoadThread(this);
		thread.start();
		loaded = true;
        VipTabHostActivity.reloadPending = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {							//回到此界面，重新加载列表
        // batchButton is static and shared by all tabs, so each resume re-points it at this tab's
        // toggle listener.
        VipTabHostActivity.batchButton.setOnClickListener(new VipSmsToggleListener(this));
		this.registerReceiver(receiver, new IntentFilter(
				"com.galrovel.service.vip.sms.action"));
		// When another part of the app has flagged new data, the list is rebuilt synchronously and
		// the handler is told to redraw.
		if (VipTabHostActivity.reloadPending) {
			loadSms();
			handler.sendEmptyMessage(0);
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		if (receiver != null)								//注销广播接收者
			this.unregisterReceiver(receiver);
		super.onStop();
	}
}
