/*
 * Lets the user pick a ringtone, preview it, and save it either as the VIP ring or as the
 * anti-theft remote ring, depending on the request code in the starting intent. onCreate shows a
 * loading dialog and starts ChooseRingLoadThread. loadRingtones builds ringtones as a "none"
 * entry, then the system ringtones, then music files from external storage, and bindAdapter
 * attaches RingListAdapter. playRing previews one entry with a single reused MediaPlayer, whose
 * playing flag guards stop calls. saveSelection writes the entry at selectedPosition into
 * preferences, while the back key and onCancel release the player and finish.
 */
package com.galrovel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.galrovel.R;
import com.galrovel.util.AntiTheftPrefs;
import com.galrovel.util.VipPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 类功能描述：选择设置铃声 。
 * 其中设置VIP号码的铃声，防盗界面的遥控铃声。
 * 
 */
public class ChooseRingActivity extends BaseActivity{

	ListView listView =null;
	ProgressDialog progressDialog = null;
	/**
	 * RingItem list built by loadRingtones: a type 2 "none" entry with an empty path, then type 0
	 * system ringtones, then type 1 music files.
	 */
	List ringtones = null;
	RingListAdapter adapter = null;
	/**
	 * -1 means nothing is chosen; saveSelection then only shows the choose-ring toast.
	 */
	int selectedPosition = -1;	//选择的铃声位置
	CheckBox checkBox = null;
	private int requestCode = 0;

	MediaPlayer mediaPlayer = null;	//铃声播放
	/**
	 * Set true after a successful prepare in playRing and cleared by clearPlaying or stopPlayback;
	 * it guards stop calls, which are invalid on a freshly reset player.
	 */
	boolean playing = false;
	
	private Button addButton = null;
	private Button cancelButton = null;

    Handler handler = new ChooseRingHandler(this); 
	
	static void bindAdapter(ChooseRingActivity activity) {
		activity.adapter = new RingListAdapter(activity, activity);
		activity.listView.setAdapter(activity.adapter);
	}
	
	/**
	 * 试听选择的铃声
	 */
	static void playRing(ChooseRingActivity activity, int position) {
		try {
			// Any failure here, including a bad position or a data source that cannot be opened,
			// is caught and printed.
			RingItem item = (RingItem) activity.ringtones.get(position);
			if (activity.mediaPlayer != null) {
				if (activity.playing) {
					activity.mediaPlayer.stop();
				}
				// reset returns the reused player to idle so a new data source can be set; stop
				// runs only when something was playing.
				activity.mediaPlayer.reset();
			} else {
				activity.mediaPlayer = new MediaPlayer();
			}
			
			// Type 0 paths are content URIs from RingtoneManager; other types are passed as plain
			// path strings.
			if (item.ringType == 0) {	//系统铃声
				activity.mediaPlayer.setDataSource(activity, Uri.parse(item.ringPath));
			} else {
				activity.mediaPlayer.setDataSource(item.ringPath);
			}
			activity.mediaPlayer.setOnPreparedListener(new ChooseRingPreparedListener(activity));
			activity.mediaPlayer.setOnCompletionListener(new ChooseRingCompletionListener(activity));
			activity.mediaPlayer.setOnErrorListener(new ChooseRingErrorListener(activity));
			// prepare is synchronous, so playing is set only after it returns without throwing.
			activity.mediaPlayer.prepare();
			activity.playing = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	static void clearPlaying(ChooseRingActivity activity) {
		// Only clears the flag; the player is kept for the next preview.
		activity.playing = false;
	}
	
	@Override
	protected final void initLayout() {
		pushActivity(this);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); //添加自定义的标题栏
		setContentView(R.layout.choosering);
		
		setupTitleBar(R.drawable.ic_tb_button_back, R.string.ring, 0);
		
		ringtones = new ArrayList();
		requestCode = getIntent().getIntExtra("requestcode_id", -1);
		
		
		selectedPosition = -1;
	}
	
	@Override
	protected final void initViews() {
		listView = (ListView) this.findViewById(R.id.choosering_listview);
		listView.setOnItemClickListener(new RingItemClickListener(this));
		
		addButton = (Button) this.findViewById(R.id.choosering_add_btn);
		addButton.setOnClickListener(new ChooseRingSaveListener(this));
		
		cancelButton = (Button) this.findViewById(R.id.choosering_cancel_btn);
		cancelButton.setOnClickListener(new ChooseRingCancelListener(this));
		

        
        
		super.initViews();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = ProgressDialog.show(this, getResources().getString(R.string.title_load), getResources().getString(R.string.dlg_loading));
		
		new ChooseRingLoadThread(this).start();
		// 侦测：标题栏左按钮
		leftButton.setOnClickListener(new ChooseRingCancelListener(this));
	}
    
    
    /**
     * 加载铃声
     */
    public final void loadRingtones(){
    	if(ringtones==null){
    		ringtones = new ArrayList();
    	}
    	
    	// The "none" entry is appended before the system and music entries.
    	RingItem item = new RingItem(this);
    	item.ringPath = "";
    	item.ringType = 2;	//无铃声
    	item.ringTitle = getString(R.string.none);
    	ringtones.add(item);
    	
    	RingtoneManager rm = new RingtoneManager(this);
    	rm.setType(RingtoneManager.TYPE_ALL);
    	
    	// Positions 0 to count-1 of the manager's cursor are used for both getRingtone and
    	// getRingtoneUri, so each title and URI stay paired.
    	int count = rm.getCursor().getCount();
    	for(int i=0;i < count;i++){
    		Ringtone rt = rm.getRingtone(i);
    		
    		RingItem r = new RingItem(this);
    		r.ringPath = rm.getRingtoneUri(i).toString();
    		r.ringType = 0;	//系统铃声
	    	r.ringTitle = rt.getTitle(this);
	
			ringtones.add(r);
    	}
    	loadAudioTracks();    	
     
    }
    
   
    /**
     * 装载音频
     */
    private void loadAudioTracks(){

    	String [] cols = new String [] {
			MediaStore.Audio.Media._ID,
			MediaStore.Audio.Media.ARTIST,
			MediaStore.Audio.Media.TITLE,
			MediaStore.Audio.Media.DATA,
			MediaStore.Audio.Media.DISPLAY_NAME,
			MediaStore.Audio.Media.DURATION
    	};
    	
    	ringtones = ringtones == null? new ArrayList(): ringtones;

		Cursor c = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
				cols,
				MediaStore.Audio.Media.IS_MUSIC + " != 0",
				null,
				null);

    	if (c != null) {
        	RingItem item = null;  
        	
    		while (c.moveToNext()) {
    			item = new RingItem(this);
    			// Columns are read by position in cols: 3 is DATA, the file path, and 2 is TITLE;
    			// reordering cols means updating these indexes.
    			item.ringPath = c.getString(3).toString();
    			item.ringType = 1;	//本地音乐
    			item.ringTitle = c.getString(2);
    			ringtones.add(item);
    			  		
    		}
    		c.close();
    	}
    }
    
    
    /**
     * 保存选择的铃声
     */
    public final void saveSelection(){
    	if(selectedPosition!=-1){	
    		RingItem item = (RingItem) ringtones.get(selectedPosition);
    		if(requestCode==0){
    			VipPrefs vipPrefs = VipPrefs.getInstance(this);
    			// The three setters run in order, and && stops at the first that returns false,
    			// leaving earlier values already written and showing the failure toast.
    			if(vipPrefs.setVipRingUri(item.ringPath) && vipPrefs.setVipRingName(item.ringTitle) && vipPrefs.setVipRingType(item.ringType)){
    				stopPlayback();
    				showShortToast(R.string.toast_save_succ);
    				setResult(Activity.RESULT_OK);
    				finish();
    			}else{
    				showShortToast(R.string.toast_save_fail);
    			}
    		}else if(requestCode==3){
    			AntiTheftPrefs thief = AntiTheftPrefs.getInstance(this);
    			if(thief.setRemoteRingUri(item.ringPath) && thief.setRemoteRingName(item.ringTitle) && thief.setRemoteRingType(item.ringType)){
    				showShortToast(R.string.toast_save_succ);
    				setResult(Activity.RESULT_OK);
    				stopPlayback();
    				finish();
    			}else{
    				showShortToast(R.string.toast_save_fail);
    			}
    		}
    	}else{
    		showShortToast(R.string.toast_choose_ring);
    	}
    }
    
    
    /**
     * 释放并销毁播放器
     */
    final void releasePlayerAndFinish(){
    	if(mediaPlayer != null){
    		if (playing) {
    			mediaPlayer.stop();
    		}
    		
			// release frees the player, and nulling the field makes a later playRing create a new
			// one.
			mediaPlayer.release();
    		mediaPlayer = null;
    	}
    	
		finish();
    }
    
    /**
     * 停止播放
     */
    final void stopPlayback(){
    	if(mediaPlayer!=null){
    		// stop is called whether or not playing is set, and the player stays allocated until
    		// releasePlayerAndFinish.
    		mediaPlayer.stop();
    		playing = false;
    	}
    }
    
    /**
     * 取消
     */
    public final void onCancel(){
    	releasePlayerAndFinish();
    }
    
    @Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 

        // Back is consumed so the default handling cannot finish the activity before the player is
        // released.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	releasePlayerAndFinish();
        	return true;
        }
        
		return super.onKeyDown(keyCode, event);
    }

    
}
