/*
 * Shows a full-screen password lock with the system keyguard turned off while the activity lives.
 * On create it stores the locked flag in AccountPrefs, sends a delayed message to a handler and
 * schedules a timer task. Each resume posts a window-type runnable. dispatchKeyEvent swallows Home
 * and Menu, and every other key is consumed on down and up. retrievePassword sends a mail thread
 * off behind a progress dialog, using the stored safe address.
 */
package com.galrovel.ui;

import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.galrovel.R;
import com.galrovel.util.AccountPrefs;
import com.galrovel.util.AntiTheftPrefs;

import java.util.Date;
import java.util.Timer;

/**
 * Full-screen lock screen for anti-theft. The system keyguard is disabled while it is shown, and key
 * input is consumed so the screen cannot be left with keys.
 */
public class LockScreen extends BaseActivity {
	private final String lockTag = "VON";
	EditText passwordEdit = null;
	ProgressDialog progressDialog = null;
	private KeyguardManager.KeyguardLock keyguardLock;
	private KeyguardManager keyguardManager;
	private final int lockFlag = 1;
	/**
	 * Starts empty; showRetrieveResult stores this value as the new anti-theft password.
	 */
	String password = "";
	Timer timer = null;
	private Button passwordButton = null;
	Handler messageHandler = new LockScreenResultHandler(this);

	// shows the result of the password retrieval
	static void showRetrieveResult(LockScreen screen) {
		// The mailed password becomes the anti-theft password; the toast tells whether it was stored.
		if (AntiTheftPrefs.getInstance(screen).setSafePassword(screen.password)) {
			screen.showLongToast(R.string.toast_getpswd_succ_antitheft);
		} else {
			screen.showShortToast(R.string.toast_getpswd_fail);
		}
	}

	@Override
	protected final void initLayout() {
		setFullScreen();
		setContentView(R.layout.lock_screen);
		keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// The lock obtained here is the one onDestroy re-enables, so the keyguard stays off
		// between the two calls.
		keyguardLock = keyguardManager.newKeyguardLock(lockTag);
		keyguardLock.disableKeyguard();
	}

	@Override
	protected final void initViews() {
		passwordEdit = (EditText) findViewById(R.id.lockdlg_et);
		Button confirmButton = (Button) findViewById(R.id.lockdlg_ok_btn);

		confirmButton.setOnClickListener(new LockScreenConfirmClickListener(this));

		passwordButton = (Button) findViewById(R.id.lockdlg_getpswd_btn);

		passwordButton.setOnClickListener(new LockScreenGetPswdClickListener(this));

		handler = new LockScreenWindowHandler(this);
	}
	
	/**
	 * Assigned only in initViews, but onCreate posts to it right after super.onCreate, so it is
	 * null there unless initViews has run by then.
	 */
	Handler handler;
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Message 1 reaches the window handler after 600 ms.
		handler.sendEmptyMessageDelayed(1, 600);

		// Stores the locked state in AccountPrefs each time the screen is created.
		AccountPrefs.getInstance(getApplicationContext()).setLocked(true);

		timer = new Timer();

		// The task first runs about 200 ms from now; onDestroy cancels the timer.
		timer.schedule(new LockScreenTimerTask(this), new Date(System
				.currentTimeMillis() + 200));
	}

	@Override
	protected void onDestroy() {
		// The system keyguard comes back and the repeating window task ends with the screen.
		keyguardLock.reenableKeyguard();
		timer.cancel();
		super.onDestroy();
	}

	@Override
	protected final void bindClickListeners() {
		
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Home and Menu are consumed here, before normal key dispatch; other keys go on to
		// onKeyDown and onKeyUp, which consume them too.
		if (event.getKeyCode() == KeyEvent.KEYCODE_HOME
				|| event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Posted on every resume, not only the first.
		handler.post(new LockScreenWindowTypeRunnable(this));
	}

	public final void retrievePassword() {
		AntiTheftPrefs localPrefs = AntiTheftPrefs.getInstance(this);
		String to = localPrefs.getAntiTheftSafeEmail();
		// Without a safe e-mail address nothing is sent and no dialog is shown.
		if(to == null || to.equals("")){
			showShortToast(R.string.email_getpswd_no_antitheft);
			return;
		}

		// A dialog that is still showing means a request is in progress, so a second press starts
		// no second thread.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = ProgressDialog
					.show(this, getResources().getString(R.string.title_load),
							getResources().getString(R.string.dlg_uploading));
			// Keeps the dialog's window full-screen, like the lock screen beneath it.
			progressDialog.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			new PasswordEmailThread(this, to).start();
		}
	}


	


}
