/*
 * Lets the user pick data categories and then runs one backup or restore job, network or local, as
 * chosen by the launching intent's type extra, with its progress shown in a dialog. A start method
 * sets running, builds the dialog and launches a worker thread. Progress travels as messages
 * posted to uiHandler, and the static on… methods read bundles of that shape and write text into
 * the dialog's two text views. Those methods share logText, an accumulating summary, and eight
 * three-slot counter arrays, so resetCounts and showProgressDialog must run before any report is
 * applied. onFinished records a completion time, and markStopped clears running so Back closes the
 * page again.
 */
package com.galrovel.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galrovel.R;
import com.galrovel.backup.BackupManager;
import com.galrovel.backup.ServerApi;
import com.galrovel.backup.CallLogManager;
import com.galrovel.backup.ContactBackup;
import com.galrovel.backup.PrivacySmsStore;
import com.galrovel.backup.PrivacyStore;
import com.galrovel.model.BackupFileInfo;
import com.galrovel.model.GroupItem;
import com.galrovel.provider.PrivacyDataManager;
import com.galrovel.util.AccountPrefs;
import com.galrovel.util.SmsHelper;

import java.util.Date;

/**
 * Handles one job at a time: running blocks a second start and keeps the page open while a job is
 * busy.
 */
public class ChooseBackUpItemActivity extends BaseActivity
{

	private BackUpItemAdapter listAdapter = null;
	private ListView listView = null;
	
	/**
	 * Mode read from the intent's "type" extra. 0 and 2 take the backup wording and toasts, and 1
	 * and 3 the restore wording. Each of the four writes a different time stamp in onFinished.
	 * When the extra is absent the value is -1, which sets no title and no button text.
	 */
	int backupType = 0;
	/**
	 * Three choice flags, all set true in initLayout. hasSelection needs at least one set, and
	 * onUploadResult names the next upload only when slot 0 or 1 is set.
	 */
	boolean[] selected = null;
	
	/**
	 * Set true by each start method before its thread begins and cleared by markStopped. While
	 * true, onStartClick and handleBack show a toast instead of starting a job or finishing.
	 */
	boolean running = false;
	
	/**
	 * Indexed by the "ret" code of a progress bundle, as filled in onCreate: 0 success, 1 failure,
	 * 2 same.
	 */
	String[] resultLabels = null;
	/**
	 * Indexed by the "type" code of a contact report, 0 to 3. The call record and sms arrays below
	 * cover types 0 and 1 only.
	 */
	String[] contactLabels = null;
	String[] callRecordLabels = null;
	String[] smsLabels = null;
	
	private ContactBackup contactBackup = null;
	PrivacyStore contactManager = null;
	CallLogManager callRecordManager = null;
	PrivacySmsStore smsManager = null;
	PrivacyDataManager listManager = null;
	
	/**
	 * Summary shown in infoText. showProgressDialog resets it to a header ending in ":", and the
	 * progress, upload and download handlers append to it, each new line starting with a newline.
	 */
	String logText = "";
	
	/**
	 * Rebuilt on each showProgressDialog, and infoText and statusText point into its layout. They
	 * stay null until a job first starts, which is why the UI helpers check them before writing.
	 */
	Dialog progressDialog = null;
	ProgressBar loadingBar = null;
	TextView infoText;
	TextView statusText;
	
	/**
	 * Upload kind read by the byte-progress handlers instead of the bundle, using the codes of
	 * downloadBackupFiles: 3 contacts, 2 call records, 1 sms. downloadType plays the same role for
	 * onDownloadSuccess.
	 */
	int netOpType = 0;
	int downloadType = 0;
	private BackupManager backupManager = null;
	private AccountPrefs userInfo = null;
	String softId = "";
	String userId = "";
	String sessionId = "";
	/**
	 * Incremented once for each upload that onUploadResult sees reported as result 1.
	 */
	int successCount = 0;
	
	private Button backupButton = null;
	private Button backButton = null;
	
	/**
	 * Each counter array has three slots indexed by the ret code: slot 0 counts successes, 1
	 * failures and 2 items reported as the same. resetCounts creates and zeroes them.
	 */
	int[] systemContactCounts = null;
	int[] systemCallCounts = null;
	int[] systemSmsCounts = null;
	
	int[] vipContactCounts = null;
	int[] vipCallCounts = null;
	int[] vipSmsCounts = null;
	
	int[] whiteListCounts = null;
	int[] blackListCounts = null;
	
	/**
	 * Receives every message built by the send helpers below. Sending only queues a message, so
	 * those helpers can be called from worker threads.
	 */
	Handler uiHandler = new BackUpMessageHandler(this);
	
	// Flag indicating that the progress dialog was hidden while pausing
	private boolean dialogHidden = false;
	
	/**
	 * Builds a bundle in the shape the progress handlers read, with count and index both zero and
	 * ret 1. Because index equals count, a handler reading it takes its summary branch. Because
	 * count is 0, nothing is counted, and only a "no data" line (backupType 2) or a "no backup"
	 * line (backupType 3) is added.
	 */
	static void sendEmptyResult(Handler handler, int what, int type)
	{
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putInt("count", 0);
		bundle.putInt("index", 0);
		bundle.putInt("ret", 1);
		bundle.putString("name", "");
		message.setData(bundle);
		message.what = what;
		handler.sendMessage(message);
	}
	
	/**
	 * Posts what 101 with the result in arg1 and the data kind in "type". onUploadResult takes the
	 * same two values and treats a result of 1 as success.
	 */
	static void sendUploadResult(ChooseBackUpItemActivity activity, int arg1, int type)
	{
		Message message = new Message();
		message.what = 101;
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		message.arg1 = arg1;
		message.setData(bundle);
		activity.uiHandler.sendMessage(message);
	}
	
	/**
	 * Applies one contact report. It bumps the counter for the type and result, shows
	 * "label:(index/count) name [result]" in statusText, and on the last item writes that type's
	 * summary into logText.
	 */
	static void onContactProgress(ChooseBackUpItemActivity activity, Bundle bundle)
	{
		int type = bundle.getInt("type");
		int count = bundle.getInt("count");
		int index = bundle.getInt("index");
		int ret = bundle.getInt("ret");
		String name = bundle.getString("name");
		String label = "";
		// Counting requires count > 0, so empty reports such as those from sendEmptyResult stay
		// out of the totals. A type outside 0 to 3 is neither counted nor labelled, and its label
		// stays empty.
		if (ret >= 0 && ret <= 2 && count > 0)
		{
			if (type == 0)
				activity.systemContactCounts[ret]++;
			else if (type == 1)
				activity.vipContactCounts[ret]++;
			else if (type == 2)
				activity.whiteListCounts[ret]++;
			else if (type == 3)
				activity.blackListCounts[ret]++;
		}
		if (type <= 3 && type >= 0)
		{
			label = activity.contactLabels[type];
		}
		if (activity.statusText != null)
		{
			String text = label + ":" + "(" + index + "/" + count + ") " + name;
			if (ret >= 0 && ret < activity.resultLabels.length)
			{
				text = text + " [" + activity.resultLabels[ret] + "]";
			}
			activity.statusText.setText(text);
		}
		// index == count marks the last item, or an empty category when both are zero. For
		// example, count 5, index 5 and systemContactCounts {3,1,1} append a newline, the system
		// label, "5", the R.string.a text and ":", then the success label with "[3]" and the same
		// label with "[1]". Failures are counted but never listed.
		if (index == count && activity.infoText != null)
		{
			if (count == 0)
			{
				if (activity.backupType == 2)
				{
					activity.logText += "\n" + activity.getResources().getString(R.string.backup_nodata) + label;
				}
				else if (activity.backupType == 3)
				{
					activity.logText += "\n" + label + activity.getResources().getString(R.string.backup_nobackup);
				}
			}
			else
			{
				activity.logText += "\n" + label + count;
				activity.logText += activity.getResources().getString(R.string.a) + ":";
				if (type == 0)
				{
					if (activity.systemContactCounts[0] > 0)
						activity.logText += activity.resultLabels[0] + "[" + activity.systemContactCounts[0] + "]";
					if (activity.systemContactCounts[2] > 0)
						activity.logText += activity.resultLabels[2] + "[" + activity.systemContactCounts[2] + "]";
				}
				else if (type == 1)
				{
					if (activity.vipContactCounts[0] > 0)
						activity.logText += activity.resultLabels[0] + "[" + activity.vipContactCounts[0] + "]";
					if (activity.vipContactCounts[2] > 0)
						activity.logText += activity.resultLabels[2] + "[" + activity.vipContactCounts[2] + "]";
				}
				else if (type == 2)
				{
					if (activity.whiteListCounts[0] > 0)
						activity.logText += activity.resultLabels[0] + "[" + activity.whiteListCounts[0] + "]";
					if (activity.whiteListCounts[2] > 0)
						activity.logText += activity.resultLabels[2] + "[" + activity.whiteListCounts[2] + "]";
				}
				else if (type == 3)
				{
					if (activity.blackListCounts[0] > 0)
						activity.logText += activity.resultLabels[0] + "[" + activity.blackListCounts[0] + "]";
					if (activity.blackListCounts[2] > 0)
						activity.logText += activity.resultLabels[2] + "[" + activity.blackListCounts[2] + "]";
				}
			}
			// Once system contacts (type 0) are done, the call record phase is announced.
			// Restoring wording is used unless backupType is 0 or 2, which get the reading
			// wording.
			if (type == 0)
			{
				String next = activity.backupType != 0 && activity.backupType != 2
						? "\n" + activity.getResources().getString(R.string.backup_restoringcallrecord)
						: "\n" + activity.getResources().getString(R.string.backup_readcallrecord);
				activity.infoText.setText(activity.logText + next);
				activity.statusText.setText(R.string.backup_wait);
			}
			else
			{
				activity.infoText.setText(activity.logText);
			}
		}
	}
	
	/**
	 * Shows an encoding phase for kind 0 contacts, 1 call records or 2 sms. Kind 0 replaces
	 * infoText outright, while kinds 1 and 2 show logText plus a phase line without storing that
	 * line. In statusText, contacts steps 1 to 3 encode the system, vip and white/black data, step
	 * 4 gets the upload file and step 5 zips. Call records and sms have only steps 1 and 2 to
	 * encode, then 3 and 4. Any other step leaves statusText empty.
	 */
	static void onEncodeStep(ChooseBackUpItemActivity activity, Bundle bundle, int kind)
	{
		bundle.getInt("type");
		int step = bundle.getInt("step");
		if (kind == 0)
		{
			if (activity.infoText != null)
			{
				activity.infoText.setText(activity.getResources().getString(R.string.backup_contactsing));
			}
		}
		else if (kind == 1)
		{
			String text = activity.logText + "\n" + activity.getResources().getString(R.string.backup_callrecording);
			if (activity.infoText != null)
			{
				activity.infoText.setText(text);
			}
		}
		else if (kind == 2)
		{
			String text = activity.logText + "\n" + activity.getResources().getString(R.string.backup_smsing);
			if (activity.infoText != null)
			{
				activity.infoText.setText(text);
			}
		}
		if (activity.statusText != null)
		{
			TextView status = activity.statusText;
			String text = "";
			String encode = activity.getResources().getString(R.string.backup_encode);
			if (kind == 0)
			{
				if (step == 1)
					text = activity.getResources().getString(R.string.contact_system) + encode;
				else if (step == 2)
					text = activity.getResources().getString(R.string.contact_vip) + encode;
				else if (step == 3)
					text = activity.getResources().getString(R.string.whiteandback) + encode;
				else if (step == 4)
					text = activity.getResources().getString(R.string.backup_getuploadfile);
				else if (step == 5)
					text = activity.getResources().getString(R.string.backup_zip);
			}
			else if (kind == 1)
			{
				if (step == 1)
					text = activity.getResources().getString(R.string.callrecord_system) + encode;
				else if (step == 2)
					text = activity.getResources().getString(R.string.callrecord_vip) + encode;
				else if (step == 3)
					text = activity.getResources().getString(R.string.backup_getuploadfile);
				else if (step == 4)
					text = activity.getResources().getString(R.string.backup_zip);
			}
			else if (kind == 2)
			{
				if (step == 1)
					text = activity.getResources().getString(R.string.sms_system) + encode;
				else if (step == 2)
					text = activity.getResources().getString(R.string.sms_vip) + encode;
				else if (step == 3)
					text = activity.getResources().getString(R.string.backup_getuploadfile);
				else if (step == 4)
					text = activity.getResources().getString(R.string.backup_zip);
			}
			status.setText(text);
		}
	}
	
	/**
	 * Posts what 4 carrying a free text and an "already" flag.
	 */
	static void sendTextMessage(ChooseBackUpItemActivity activity, String text, boolean already)
	{
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("text", text);
		bundle.putBoolean("already", already);
		message.what = 4;
		message.setData(bundle);
		activity.uiHandler.sendMessage(message);
	}
	
	/**
	 * Posts what 3 with "ret". onFinished reads "ret" with a default of true, so a bundle lacking
	 * it counts as success.
	 */
	static void sendFinishMessage(ChooseBackUpItemActivity activity, boolean ret)
	{
		Message message = new Message();
		message.what = 3;
		Bundle bundle = new Bundle();
		bundle.putBoolean("ret", ret);
		message.setData(bundle);
		activity.uiHandler.sendMessage(message);
	}
	
	/**
	 * Maps the type code "3", "2" or "1" to a local zip name. Any other code returns 0 without
	 * querying the server. The backup list is queried with the account ids read in onCreate, and
	 * each non-null entry is downloaded with progress posted to uiHandler. A null or empty list
	 * yields 0.
	 */
	static int downloadBackupFiles(ChooseBackUpItemActivity activity, String type)
	{
		int result = 0;
		String path;
		if (type.equals("3"))
		{
			path = SmsHelper.getInstance().getDownloadPath("contacts.zip");
		}
		else if (type.equals("2"))
		{
			path = SmsHelper.getInstance().getDownloadPath("call.zip");
		}
		else
		{
			if (!type.equals("1"))
			{
				return result;
			}
			path = SmsHelper.getInstance().getDownloadPath("sms.zip");
		}
		GroupItem list = ServerApi.getInstance().queryBackupList(
				activity.softId, activity.sessionId, activity.userId, type);
		if (list != null && list.members != null && list.members.size() > 0)
		{
			// Every entry uses the same path, and result is replaced on each pass, so the caller
			// receives the value from the last non-null entry.
			for (int i = 0; i < list.members.size(); ++i)
			{
				BackupFileInfo file = (BackupFileInfo)list.members.get(i);
				if (file != null)
				{
					result = ServerApi.getInstance().downloadFile(activity.uiHandler, file.url, path);
				}
			}
			return result;
		}
		return result;
	}
	
	/**
	 * type 0 counts into systemCallCounts, and every other type into
	 * vipCallCounts. Only types 0 and 1 get a label, taken from callRecordLabels.
	 */
	static void onCallRecordProgress(ChooseBackUpItemActivity activity, Bundle bundle)
	{
		int type = bundle.getInt("type");
		int count = bundle.getInt("count");
		int index = bundle.getInt("index");
		int ret = bundle.getInt("ret");
		if (ret >= 0 && ret <= 2 && count > 0)
		{
			if (type == 0)
				activity.systemCallCounts[ret]++;
			else
				activity.vipCallCounts[ret]++;
		}
		String name = bundle.getString("name");
		String label = "";
		if (type <= 1 && type >= 0)
		{
			label = activity.callRecordLabels[type];
		}
		if (activity.statusText != null)
		{
			String text = label + ":" + "(" + index + "/" + count + ") " + name;
			if (ret >= 0 && ret < activity.resultLabels.length)
			{
				text = text + " [" + activity.resultLabels[ret] + "]";
			}
			activity.statusText.setText(text);
		}
		// The summary has the same shape as for contacts, but with R.string.article after the
		// count. Once system call records (type 0) are done, the sms phase is announced, with
		// restoring or reading wording chosen by backupType as for contacts.
		if (index == count && activity.infoText != null)
		{
			if (count == 0)
			{
				if (activity.backupType == 2)
				{
					activity.logText += "\n" + activity.getResources().getString(R.string.backup_nodata) + label;
				}
				else if (activity.backupType == 3)
				{
					activity.logText += "\n" + label + activity.getResources().getString(R.string.backup_nobackup);
				}
			}
			else
			{
				activity.logText += "\n" + label + count;
				activity.logText += activity.getResources().getString(R.string.article) + ":";
				if (type == 0)
				{
					if (activity.systemCallCounts[0] > 0)
						activity.logText += activity.resultLabels[0] + "[" + activity.systemCallCounts[0] + "]";
					if (activity.systemCallCounts[2] > 0)
						activity.logText += activity.resultLabels[2] + "[" + activity.systemCallCounts[2] + "]";
				}
				else
				{
					if (activity.vipCallCounts[0] > 0)
						activity.logText += activity.resultLabels[0] + "[" + activity.vipCallCounts[0] + "]";
					if (activity.vipCallCounts[2] > 0)
						activity.logText += activity.resultLabels[2] + "[" + activity.vipCallCounts[2] + "]";
				}
			}
			if (type == 0)
			{
				String next = activity.backupType != 0 && activity.backupType != 2
						? "\n" + activity.getResources().getString(R.string.backup_restoringsms)
						: "\n" + activity.getResources().getString(R.string.backup_readsms);
				activity.infoText.setText(activity.logText + next);
				activity.statusText.setText(R.string.backup_wait);
			}
			else
			{
				activity.infoText.setText(activity.logText);
			}
		}
	}
	
	/**
	 * Appends a success or failure line for upload type 3, 2 or 1. After contacts it names the
	 * call record upload, and after call records the sms upload, in both cases only when
	 * selected[0] or selected[1] is set. After sms nothing further is named, and any other type
	 * changes nothing.
	 */
	static void onUploadResult(ChooseBackUpItemActivity activity, Bundle bundle, int result)
	{
		String next = "";
		int type = bundle.getInt("type");
		if (type == 3)
		{
			if (result == 1)
			{
				activity.logText += "\n" + activity.getResources().getString(R.string.backup_uploadcontactssucc);
				activity.successCount++;
			}
			else
			{
				activity.logText += "\n" + activity.getResources().getString(R.string.backup_uploadcontactsfail);
			}
			if (activity.selected[0] || activity.selected[1])
			{
				next = activity.getResources().getString(R.string.backup_uploadingcallrecord);
			}
			if (activity.infoText != null)
			{
				activity.infoText.setText(activity.logText + "\n" + next);
			}
		}
		else if (type == 2)
		{
			if (result == 1)
			{
				activity.logText += "\n" + activity.getResources().getString(R.string.backup_uploadcallrecordsucc);
				activity.successCount++;
			}
			else
			{
				activity.logText += "\n" + activity.getResources().getString(R.string.backup_uploadcallrecordfail);
			}
			if (activity.selected[0] || activity.selected[1])
			{
				next = activity.getResources().getString(R.string.backup_uploadingsms);
			}
			if (activity.infoText != null)
			{
				activity.infoText.setText(activity.logText + "\n" + next);
			}
		}
		else if (type == 1)
		{
			if (result == 1)
			{
				activity.logText += "\n" + activity.getResources().getString(R.string.backup_uploadsmssucc);
				activity.successCount++;
			}
			else
			{
				activity.logText += "\n" + activity.getResources().getString(R.string.backup_uploadsmsfail);
			}
			if (activity.infoText != null)
			{
				activity.infoText.setText(activity.logText);
			}
		}
	}
	
	/**
	 * type 0 counts into systemSmsCounts, and every other type into vipSmsCounts.
	 * Only types 0 and 1 get a label, from smsLabels. No next phase is announced.
	 */
	static void onSmsProgress(ChooseBackUpItemActivity activity, Bundle bundle)
	{
		int type = bundle.getInt("type");
		int count = bundle.getInt("count");
		int index = bundle.getInt("index");
		int ret = bundle.getInt("ret");
		String name = bundle.getString("name");
		String label = "";
		if (ret >= 0 && ret <= 2 && count > 0)
		{
			if (type == 0)
				activity.systemSmsCounts[ret]++;
			else
				activity.vipSmsCounts[ret]++;
		}
		if (type <= 1 && type >= 0)
		{
			label = activity.smsLabels[type];
		}
		if (activity.statusText != null)
		{
			String text = label + ":" + "(" + index + "/" + count + ") " + name;
			if (ret >= 0 && ret < activity.resultLabels.length)
			{
				text = text + " [" + activity.resultLabels[ret] + "]";
			}
			activity.statusText.setText(text);
		}
		// Unlike the contact and call record handlers, statusText keeps the last item line here
		// instead of being reset to the wait text.
		if (index == count && activity.infoText != null)
		{
			if (count == 0)
			{
				if (activity.backupType == 2)
				{
					activity.logText += "\n" + activity.getResources().getString(R.string.backup_nodata) + label;
				}
				else if (activity.backupType == 3)
				{
					activity.logText += "\n" + label + activity.getResources().getString(R.string.backup_nobackup);
				}
			}
			else
			{
				activity.logText += "\n" + label + count;
				activity.logText += activity.getResources().getString(R.string.article) + ":";
				if (type == 0)
				{
					if (activity.systemSmsCounts[0] > 0)
						activity.logText += activity.resultLabels[0] + "[" + activity.systemSmsCounts[0] + "]";
					if (activity.systemSmsCounts[2] > 0)
						activity.logText += activity.resultLabels[2] + "[" + activity.systemSmsCounts[2] + "]";
				}
				else
				{
					if (activity.vipSmsCounts[0] > 0)
						activity.logText += activity.resultLabels[0] + "[" + activity.vipSmsCounts[0] + "]";
					if (activity.vipSmsCounts[2] > 0)
						activity.logText += activity.resultLabels[2] + "[" + activity.vipSmsCounts[2] + "]";
				}
			}
			activity.infoText.setText(activity.logText);
		}
	}
	
	/**
	 * Only clears the flag and leaves the dialog up. After this, Back finishes the activity and
	 * onStartClick accepts a new job.
	 */
	static void markStopped(ChooseBackUpItemActivity activity)
	{
		activity.running = false;
	}
	
	/**
	 * Shows a complete or fail text and, on success, stores the current time in the preference
	 * that matches backupType: 0 backup, 2 local backup, 1 restore, 3 local restore. Any other
	 * backupType only reaches the result step at the end.
	 */
	static void onFinished(ChooseBackUpItemActivity activity, Bundle bundle)
	{
		AccountPrefs prefs = AccountPrefs.getInstance(activity);
		long time = new Date().getTime();
		boolean ok = bundle.getBoolean("ret", true);
		if (activity.backupType == 0)
		{
			if (ok)
			{
				if (activity.statusText != null)
				{
					activity.statusText.setText(R.string.backup_backupcomplete);
				}
				prefs.setBackupTime(time);
			}
			else
			{
				activity.statusText.setText(activity.getResources().getString(R.string.backup_backup_fail));
			}
		}
		else if (activity.backupType == 2)
		{
			if (ok)
			{
				if (activity.statusText != null)
				{
					activity.statusText.setText(R.string.backup_backupcomplete);
				}
				prefs.setLocalBackupTime(time);
			}
			else
			{
				activity.statusText.setText(activity.getResources().getString(R.string.backup_backup_fail));
			}
		}
		else if (activity.backupType == 1)
		{
			if (ok)
			{
				if (activity.statusText != null)
				{
					activity.statusText.setText(R.string.backup_restorecomplete);
				}
				prefs.setRestoreTime(time);
			}
			else
			{
				activity.statusText.setText(activity.getResources().getString(R.string.backup_restore_fail));
			}
		}
		else if (activity.backupType == 3)
		{
			if (ok)
			{
				if (activity.statusText != null)
				{
					activity.statusText.setText(R.string.backup_restorecomplete);
				}
				prefs.setLocalRestoreTime(time);
			}
			else
			{
				activity.statusText.setText(activity.getResources().getString(R.string.backup_restore_fail));
			}
		}
		if (ok)
		{
			// A failed run leaves the result set when the job started.
			activity.setResult(RESULT_OK);
		}
	}
	
	/**
	 * Takes the kind from downloadType, not from a message. Kinds 3 and 2 show logText with a
	 * trailing newline, kind 1 shows it without one, and other kinds change nothing.
	 */
	static void onDownloadSuccess(ChooseBackUpItemActivity activity)
	{
		int type = activity.downloadType;
		if (type == 3)
		{
			activity.logText += "\n" + activity.getResources().getString(R.string.backup_downloadcontactssucc);
			if (activity.infoText != null)
			{
				activity.infoText.setText(activity.logText + "\n");
			}
		}
		else if (type == 2)
		{
			activity.logText += "\n" + activity.getResources().getString(R.string.backup_downloadcallrecordsucc);
			if (activity.infoText != null)
			{
				activity.infoText.setText(activity.logText + "\n");
			}
		}
		else if (type == 1)
		{
			activity.logText += "\n" + activity.getResources().getString(R.string.backup_downloadsmssucc);
			if (activity.infoText != null)
			{
				activity.infoText.setText(activity.logText);
			}
		}
	}
	
	/**
	 * Shows "label:(current/total byte)" from "netProgressCur" and "netProgressTotal", with the
	 * label chosen by netOpType. For example, netOpType 2, total 2048 and current 512 give the
	 * call record label followed by ":(512/2048 byte)". A code other than 3, 2 or 1 returns with
	 * statusText unchanged.
	 */
	static void onUploadProgress(ChooseBackUpItemActivity activity, Bundle bundle)
	{
		int type = activity.netOpType;
		int total = bundle.getInt("netProgressTotal");
		int current = bundle.getInt("netProgressCur");
		String label;
		if (type == 3)
		{
			label = activity.getResources().getString(R.string.backup_uploadcontactssize);
		}
		else if (type == 2)
		{
			label = activity.getResources().getString(R.string.backup_uploadcallrecordsize);
		}
		else
		{
			if (type != 1)
			{
				return;
			}
			label = activity.getResources().getString(R.string.backup_uploadsmssize);
		}
		String text = label + ":(" + current + "/" + total + " byte)";
		if (activity.statusText != null)
		{
			activity.statusText.setText(text);
		}
	}
	
	/**
	 * Arrays are created once and reused. initLayout calls this so the handlers never meet a null
	 * array, and the local start methods call it before their thread runs. startNetBackup and
	 * startNetRestore do not call it, so their counts add to what is already held.
	 */
	final void resetCounts()
	{
		// Create the per-result counters if needed and set them to zero
		if (systemContactCounts == null)
			systemContactCounts = new int[3];
		for (int i = 0; i < systemContactCounts.length; ++i)
		{
			systemContactCounts[i] = 0;
		}
		if (systemCallCounts == null)
			systemCallCounts = new int[3];
		for (int i = 0; i < systemCallCounts.length; ++i)
		{
			systemCallCounts[i] = 0;
		}
		if (systemSmsCounts == null)
			systemSmsCounts = new int[3];
		for (int i = 0; i < systemSmsCounts.length; ++i)
		{
			systemSmsCounts[i] = 0;
		}
		
		if (vipContactCounts == null)
			vipContactCounts = new int[3];
		for (int i = 0; i < vipContactCounts.length; ++i)
		{
			vipContactCounts[i] = 0;
		}
		if (vipCallCounts == null)
			vipCallCounts = new int[3];
		for (int i = 0; i < vipCallCounts.length; ++i)
		{
			vipCallCounts[i] = 0;
		}
		if (vipSmsCounts == null)
			vipSmsCounts = new int[3];
		for (int i = 0; i < vipSmsCounts.length; ++i)
		{
			vipSmsCounts[i] = 0;
		}
		
		if (whiteListCounts == null)
			whiteListCounts = new int[3];
		for (int i = 0; i < whiteListCounts.length; ++i)
		{
			whiteListCounts[i] = 0;
		}
		if (blackListCounts == null)
			blackListCounts = new int[3];
		for (int i = 0; i < blackListCounts.length; ++i)
		{
			blackListCounts[i] = 0;
		}
	}
	
	/**
	 * Picks its label the same way as onUploadProgress but prints the numbers with no " byte"
	 * unit. For example, current 3 and total 10 give ":(3/10)".
	 */
	static void onTransferProgress(ChooseBackUpItemActivity activity, Bundle bundle)
	{
		int type = activity.netOpType;
		int total = bundle.getInt("netProgressTotal");
		int current = bundle.getInt("netProgressCur");
		String label;
		if (type == 3)
		{
			label = activity.getResources().getString(R.string.backup_uploadcontactssize);
		}
		else if (type == 2)
		{
			label = activity.getResources().getString(R.string.backup_uploadcallrecordsize);
		}
		else
		{
			if (type != 1)
			{
				return;
			}
			label = activity.getResources().getString(R.string.backup_uploadsmssize);
		}
		String text = label + ":(" + current + "/" + total + ")";
		if (activity.statusText != null)
		{
			activity.statusText.setText(text);
		}
	}
	
	/**
	 * Stops at the first set flag. It returns false when every flag is clear or the array is
	 * empty.
	 */
	private boolean hasSelection()
	{
		boolean result = false;
		for (int i = 0; i < selected.length; ++i)
		{
			if (selected[i])
			{
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * While busy this only shows a toast: restoring for types 1 and 3, backing up for 0 and 2, and
	 * nothing for any other type. The activity finishes only when idle.
	 */
	final void handleBack()
	{
		if (running)
		{
			// Cannot leave this page while backup or restoration is active
			if (backupType != 0 && backupType != 2)
			{
				if (backupType == 1 || backupType == 3)
				{
					showShortToast(R.string.toast_backup_restoring);
				}
			}
			else
			{
				showShortToast(R.string.toast_backup_backuping);
			}
		}
		else 
		{
			// Finish current activity
			finish();
		}
	}
	
	/**
	 * Builds a fresh dialog on each call, points infoText and statusText at it, starts the
	 * indeterminate loader and resets logText. The start methods call it before launching a
	 * thread, so the first report lands in this dialog. The title is copied from titleView as
	 * setupTitleBar left it.
	 */
	final void showProgressDialog()
	{
		String title = titleView.getText().toString();
		
		progressDialog = new Dialog(this, R.style.mydialog2);
		View v = View.inflate(this, R.layout.backupdlg, null);
		progressDialog.setContentView(v);
		
		Button button = (Button)v.findViewById(R.id.backupdlg_btn);
		button.setOnClickListener(new BackUpDialogCancelListener(this));
		
		progressDialog.setOnKeyListener(new ChooseBackUpKeyListener(this));
		
		TextView titleText = (TextView)v.findViewById(R.id.backupdlg_title_tv);
		titleText.setText(title);
		infoText = (TextView)v.findViewById(R.id.backupdlg_tv1);
		if (selected[0])
		{
			if (backupType != 0 && backupType != 2)
			{
				infoText.setText(R.string.backup_restoringcontacts);
			}
			else
			{
				infoText.setText(R.string.backup_readcontacts);
			}
		}
		else 
		{
			infoText.setText(R.string.backup_ready);
		}
		statusText = (TextView)v.findViewById(R.id.backupdlg_tv2);
		statusText.setText(R.string.backup_wait);
		
		loadingBar = (ProgressBar)v.findViewById(R.id.backupdlg_loading_pb);
		Drawable loadingDraw = getResources().getDrawable(R.drawable.progressbar_loading);
		loadingBar.setIndeterminateDrawable(loadingDraw);
		loadingBar.setIndeterminate(true);
		
		WindowManager.LayoutParams params = buildDialogParams(progressDialog);
		progressDialog.getWindow().setAttributes(params);
		v.setFocusable(true);
		
		// Sets the header that every later summary line is appended to. For a backupType outside 0
		// to 3, the previous logText is kept.
		if (backupType == 0)
		{
			logText = getResources().getString(R.string.backup_backup_already) + ":";
		}
		else if (backupType == 1)
		{
			logText = getResources().getString(R.string.backup_restore_already) + ":";
		}
		else if (backupType == 2)
		{
			logText = getResources().getString(R.string.backup_backup_already) + ":";
		}
		else if (backupType == 3)
		{
			logText = getResources().getString(R.string.backup_restore_already) + ":";
		}
		
		if (infoText != null)
		{
			if (selected[0])
			{
				if (backupType != 0 && backupType != 2)
				{
					infoText.setText(R.string.backup_restoringcontacts);
				}
				else
				{
					infoText.setText(R.string.backup_readcontacts);
				}
			}
			else 
			{
				infoText.setText(R.string.backup_ready);
			}
		}
		if (statusText != null)
		{
			statusText.setText(R.string.backup_wait);
		}
		
		progressDialog.show();
	}
	
	/**
	 * The order matters: running is set first so repeated taps are refused, then the dialog is
	 * built so its views exist, then the thread starts, and RESULT_OK is set at start.
	 */
	static void startNetBackup(ChooseBackUpItemActivity activity)
	{
		activity.running = true;
		activity.showProgressDialog();
		new BackupUploadThread(activity).start();
		activity.setResult(RESULT_OK);
	}
	
	/**
	 * The counters are zeroed after the dialog appears and before the thread starts, so the first
	 * report counts from zero.
	 */
	static void startLocalBackup(ChooseBackUpItemActivity activity)
	{
		activity.running = true;
		activity.showProgressDialog();
		activity.resetCounts();
		new LocalBackupThread(activity).start();
		activity.setResult(RESULT_OK);
	}
	
	static void startNetRestore(ChooseBackUpItemActivity activity)
	{
		activity.running = true;
		activity.showProgressDialog();
		new RestoreDataThread(activity).start();
		activity.setResult(RESULT_OK);
	}
	
	static void startLocalRestore(ChooseBackUpItemActivity activity)
	{
		activity.running = true;
		activity.showProgressDialog();
		activity.resetCounts();
		new LocalRestoreThread(activity).start();
		activity.setResult(RESULT_OK);
	}
	
	/**
	 * Guarded because the dialog exists only after a start method has run. dialogHidden is left
	 * alone, so a dialog dismissed here while in the foreground is not reshown by onResume.
	 */
	static void dismissProgressDialog(ChooseBackUpItemActivity activity)
	{
		if (activity.progressDialog != null)
		{
			activity.progressDialog.dismiss();
		}
	}
	
	@Override
	protected final void initLayout()
	{
		pushActivity(this);
		
		// Use a custom title bar
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		
		setContentView(R.layout.choosebackupitemactivity);
		
		// -1 when the extra is missing, which matches none of the four modes below.
		backupType = getIntent().getIntExtra("type", -1);
		if (backupType == 0)
			setupTitleBar(R.drawable.ic_tb_button_back, R.string.backup_backup, 0);
		else if (backupType == 1)
			setupTitleBar(R.drawable.ic_tb_button_back, R.string.backup_restore, 0);
		else if (backupType == 2)
			setupTitleBar(R.drawable.ic_tb_button_back, R.string.backup_localbackup, 0);
		else if (backupType == 3)
			setupTitleBar(R.drawable.ic_tb_button_back, R.string.backup_localrestore, 0);
		
		// All three categories start selected, so hasSelection is true until the user clears them.
		selected = new boolean[3];
		selected[0] = true;
		selected[1] = true;
		selected[2] = true;
		
		// Creates the counter arrays before any report can arrive.
		resetCounts();
	}
	
	@Override
	protected final void bindClickListeners()
	{
		// leftButton comes from the base title bar and may be absent, hence the check.
		if (leftButton != null)
		{
			leftButton.setOnClickListener(new BackUpCancelClickListener(this));
		}
	}
	
	@Override
	protected final void initViews()
	{
		// The list adapter and item click listener both hold this activity. The start button's
		// text follows backupType, and super.initViews runs only after the listeners are bound.
		listView = (ListView)findViewById(R.id.choosebackupitem_listview);
		listView.setOnItemClickListener(new BackUpItemClickListener(this));
		listAdapter  = new BackUpItemAdapter(this, this);
		listView.setAdapter(listAdapter);
		
		Button button = (Button)findViewById(R.id.choosebackupitem_backup_btn);
		if (backupType == 0) 
			button.setText(R.string.backup_backup);
		else if (backupType == 1)
			button.setText(R.string.backup_restore);
		else if (backupType == 2) 
			button.setText(R.string.backup_localbackup);
		else if (backupType == 3)
			button.setText(R.string.backup_localrestore);
		
		backupButton = (Button)findViewById(R.id.choosebackupitem_backup_btn);
		backupButton.setOnClickListener(new BackUpButtonListener(this));
		backButton = (Button)findViewById(R.id.choosebackupitem_back_btn);
		backButton.setOnClickListener(new BackUpBackClickListener(this));
		
		super.initViews();
	}
	
	/**
	 * Backups (0, 2) confirm through dialog 0 and restores (1, 3) through dialog 1. Either is
	 * refused with a toast when running or when nothing is selected, and any other backupType does
	 * nothing.
	 */
	public final void onStartClick()
	{
		if (backupType != 0 && backupType != 2)
		{
			if (backupType == 1 || backupType == 3)
			{
				if (running)
				{
					// Already running
					showShortToast(R.string.toast_backup_restoring);
				}
				else if (hasSelection())
				{
					// Show restoration confirmation dialog
					showDialog(1);
				}
				else
				{
					showShortToast(R.string.toast_backup_norestore);
				}
			}
		}
		else if (running)
		{
			// Already running
			showShortToast(R.string.toast_backup_backuping);
		}
		else if (hasSelection())
		{
			// Show backup confirmation dialog
			showDialog(0);
		}
		else
		{
			showShortToast(R.string.toast_backup_nobackup);
		}
	}
	
	public final void onBackClick()
	{
		handleBack();
	}
	
	/**
	 * Builds the label arrays the progress handlers index. Account ids are read once here, so
	 * downloadBackupFiles uses the values current at creation.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Create result labels
		resultLabels = new String[3];
		resultLabels[0] = getResources().getString(R.string.success);
		resultLabels[1] = getResources().getString(R.string.failure);
		resultLabels[2] = getResources().getString(R.string.same);
		
		// Create contact labels
		contactLabels = new String[4];
		contactLabels[0] = getResources().getString(R.string.contact_system);
		contactLabels[1] = getResources().getString(R.string.contact_vip);
		contactLabels[2] = getResources().getString(R.string.contact_white);
		contactLabels[3] = getResources().getString(R.string.contact_black);
		
		// Create call record labels
		callRecordLabels = new String[2];
		callRecordLabels[0] = getResources().getString(R.string.callrecord_system);
		callRecordLabels[1] = getResources().getString(R.string.callrecord_vip);
		
		// Create sms labels
		smsLabels = new String[2];
		smsLabels[0] = getResources().getString(R.string.sms_system);
		smsLabels[1] = getResources().getString(R.string.sms_vip);
		
		// Create data managers
		contactManager = PrivacyStore.getInstance(this);
		callRecordManager = CallLogManager.getInstance(this);
		smsManager = PrivacySmsStore.getInstance(this);
		listManager = PrivacyDataManager.getInstance(this);
		
		contactBackup = ContactBackup.getInstance();
		
		backupManager = BackupManager.getInstance();
		
		userInfo = AccountPrefs.getInstance(this);
		
		softId = userInfo.getSoftId();
		userId = userInfo.getUserId();
		sessionId = userInfo.getSessionId();
	}
	
	/**
	 * Ids 0 and 1 match the showDialog calls in onStartClick, each with its own confirm and cancel
	 * listeners. Any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		AlertDialog dlg = null;
		switch (id)
		{
		case 0:
			dlg = new AlertDialog.Builder(this)
			.setTitle(R.string.prompt)
			.setMessage(R.string.backup_ldg_backup)
			.setPositiveButton(R.string.ok, new ChooseBackUpConfirmListener(this))
			.setNegativeButton(R.string.cancel, new ChooseBackUpDismissListener(this))
			.create();
			break;

		case 1:
			dlg = new AlertDialog.Builder(this)
			.setTitle(R.string.prompt)
			.setMessage(R.string.backup_ldg_restore)
			.setPositiveButton(R.string.ok, new ChooseBackUpRestoreConfirmListener(this))
			.setNegativeButton(R.string.cancel, new ChooseBackUpIgnoreListener(this))
			.create();
			break;

		default:
			dlg = null;
			break;
		}

		return dlg;
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * Back is first passed to handleBack. Other keys only reach the superclass call.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			// Intercept BACK key
			handleBack();
			break;
		default:
			break;
		}
		
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * dialogHidden records that this method, not the job, closed the dialog.
	 */
	@Override
	protected void onPause()
	{
		// Hide progress dialog (if currently shown) when pausing the activity
		if (progressDialog != null && 
				progressDialog.isShowing() && 
				dialogHidden == false)
		{
			progressDialog.dismiss();
			dialogHidden = true;
		}
		
		super.onPause();
	}
	
	/**
	 * Only a dialog hidden by onPause is shown again, so one closed by dismissProgressDialog stays
	 * closed.
	 */
	@Override
	protected void onResume()
	{
		// Show progress dialog (if previously hidden) when resuming
		if (progressDialog != null &&
				progressDialog.isShowing() == false &&
				dialogHidden == true)
		{
			progressDialog.show();
			dialogHidden = false;
		}
		
		super.onResume();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}
}
