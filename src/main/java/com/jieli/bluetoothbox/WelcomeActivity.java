/*
 * Splash screen that decides where the app goes next, either 500 ms after creation or as soon as
 * the logo is tapped or long-pressed. Without a Bluetooth adapter it shows a notice dialog. With
 * the adapter off, it shows a toast and asks the system to enable it. With the adapter on, it
 * opens MyTaskMainActivity and closes itself. The Bluetooth control is initialised in onCreate if
 * the adapter is already on, or after the enable request succeeds. The back key opens an exit
 * confirmation, which releases the control before finishing.
 */
package com.jieli.bluetoothbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.jieli.bluetoothbox.utils.ConfirmDialog;
import com.jieli.bluetoothcontrol.BluetoothControl;

import java.io.File;

@SuppressLint("HandlerLeak")
public class WelcomeActivity extends Activity {
	private static final String TAG = "WelcomeActivity";
	public final static boolean DBG = false;
	private Context mContext;
	private int sdk;

	private MyApplication myApplication;
	private BluetoothAdapter mBluetoothAdapter = null;
	private BluetoothControl mBluetoothControl = null;
	private Toast mToast = null;
	private int sdkver;
	private Intent verIntent;
	/**
	 * Request code for the system enable-Bluetooth dialog; onActivityResult acts only on this
	 * code.
	 */
	private static final int CODE_REQUEST_ENABLE_BLUETOOTH = 0x6688;
	private ConfirmDialog noticeDialog;
	private boolean mOpenningSelectDevice = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome_layout);
		myApplication = (MyApplication) getApplication();
		mContext = myApplication.getApplicationContext();
		mBluetoothControl = myApplication.getBluetoothControl();
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// With no adapter a toast shows at once, and the delayed clickLogo later opens the notice
		// dialog as well.
		if (mBluetoothAdapter == null) {
			showToast(R.string.mBluetoothAdapter_info);
		} else if (mBluetoothAdapter.isEnabled()) {
			mBluetoothControl.init();
		}

		initUiAndListener();
	}

	/**
	 * 初始化界面，注册事件
	 */
	private void initUiAndListener() {

		ImageView btLogo = (ImageView) findViewById(R.id.btlogo);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale);

		// Both branches post the same delayed call, so the automatic step runs after 500 ms
		// whether or not an adapter exists.
		if (mBluetoothAdapter == null) {
			mHandler.postDelayed(clickLogoRunnable, 500);
		} else {
			mHandler.postDelayed(clickLogoRunnable, 500);
		}
		btLogo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickLogo();
			}
		});



		btLogo.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				clickLogo();
				// Consumed, so the click listener does not run as well.
				return true;
			}

		});
	}

	/**
	 * Each call removes any pending clickLogoRunnable first, so the automatic and manual paths
	 * never run one after the other.
	 */
	private void clickLogo() {
		// A tap before the automatic step replaces it.
		mHandler.removeCallbacks(clickLogoRunnable);
		if (mBluetoothAdapter == null) {
			String info = getResources().getString(
					R.string.mBluetoothAdapter_info);
			showNoticeDialog(info);
		} else if (!mBluetoothAdapter.isEnabled()) {
			showToast(R.string.btlogo_showToast);
			enableBluetoothAdapter();
		} else {
			Intent intent = new Intent();
			intent.setClass(WelcomeActivity.this, MyTaskMainActivity.class);
			startActivity(intent);
			finish();
		}
	}

	Runnable clickLogoRunnable = new Runnable() {

		@Override
		public void run() {
			clickLogo();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intentData) {
		switch (requestCode) {
		case CODE_REQUEST_ENABLE_BLUETOOTH:
			// The result code is not checked: the adapter is looked at again. If the user declined,
			// the splash stays, and a tap on the logo asks again.
			if (mBluetoothAdapter.isEnabled()) {
				mBluetoothControl.init();
				clickLogo();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Back is always consumed and only opens the exit dialog; every other key takes the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handled = true;
			showExitDialog(R.string.exit_title);
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Cancels any toast still showing when the splash leaves the foreground.
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Bluetooth control messages come here while the splash is in front; every message goes to
		// the default Handler handling.
		mBluetoothControl.setMsgHandler(mHandler);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	/**
	 * Sends the launcher install-shortcut broadcast with the app's label, a MAIN/LAUNCHER intent
	 * for this activity, and the launcher icon; "duplicate" is false.
	 */
	private void createShortcut() {
		Intent intent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		// 图标的标题
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				getString(R.string.app_launcher_name));
		intent.putExtra("duplicate", false); // 不允许重复创建
		// 设置点击后的动作
		Intent mainIntent = new Intent(Intent.ACTION_MAIN);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		mainIntent.setComponent(new ComponentName(getPackageName(),
				getPackageName() + "." + getLocalClassName()));
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, mainIntent);
		// 图标的图案
		Parcelable icon = Intent.ShortcutIconResource.fromContext(
				WelcomeActivity.this, R.drawable.ic_launcher);
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		sendBroadcast(intent);
	}

	private void removeShortcurt() {
		Intent intent = new Intent(
				"com.android.launcher.action.UNINSTALL_SHORTCUT");
		String appClass = "xx.xx.xx.XxActivity";
		String appName = "xx.xx.xx";
		String packageName = "xx.xx.xx";
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
		String action = "android.intent.action.MAIN";
		intent.putExtra(
				Intent.EXTRA_SHORTCUT_INTENT,
				new Intent().setComponent(new ComponentName(packageName,
						appClass)).setAction(action));
		sendBroadcast(intent);
	}

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			default:
				super.handleMessage(msg);
				break;
			}
		}
	};
	/**
	 * A file with this name in the app's private files directory marks that the app has been
	 * opened before.
	 */
	private String mLockFile = "app_has_opened_lock.txt";

	/**
	 * Scans the names from Context.fileList for an exact match; it returns false if the directory
	 * lists no files.
	 */
	private boolean isPrivateFileExist(String filename) {
		boolean found = false;
		Context ctx = getApplicationContext();
		String[] filenames = ctx.fileList();
		for (String curfile : filenames) {
			if (curfile.equals(filename)) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * Runs only when the lock file is missing. It tries to create the file and then sends the
	 * shortcut broadcast. A failure to create the file is only printed, so the shortcut is still
	 * sent and the check runs again on the next call.
	 */
	private void checkAppFirstOpen() {
		Context ctx = getApplicationContext();
		if (!isPrivateFileExist(mLockFile)) {
			try {
				File file = new File(ctx.getFilesDir().getAbsolutePath()
						+ File.separator + mLockFile);
				file.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}

			createShortcut();
		}
	}

	/**
	 * The reply comes back to onActivityResult under CODE_REQUEST_ENABLE_BLUETOOTH.
	 */
	private void enableBluetoothAdapter() {
		Intent bluetoothIntent = new Intent(
				BluetoothAdapter.ACTION_REQUEST_ENABLE);
		startActivityForResult(bluetoothIntent, CODE_REQUEST_ENABLE_BLUETOOTH);
	}

	/**
	 * The dialog is built once, with the info from the first call, and reused on later calls. Only
	 * the positive button has an action, which dismisses it.
	 */
	private void showNoticeDialog(String info) {
		if (noticeDialog == null) {
			noticeDialog = new ConfirmDialog(this, info);
		}
		if (noticeDialog != null && noticeDialog.isShowing()) {
			noticeDialog.dismiss();
		}

		noticeDialog.setNotifyVisibility(View.VISIBLE);
		noticeDialog.setNotify(getString(R.string.dialog_notify));
		noticeDialog.setNotifyIcon(android.R.drawable.ic_dialog_info);
		noticeDialog.setDialogOkAndCancelVisibility(View.VISIBLE);
		noticeDialog.setLeft(R.string.dialog_notify_btn_no);
		noticeDialog.setRight(R.string.dialog_notify_btn_yes);

		if (!noticeDialog.isShowing()) {
			noticeDialog.show();
		}

		noticeDialog.setOnClickListener(new ConfirmDialog.OnDialogClickListener() {

			@Override
			public void onDialogClick(Dialog dialog, int which) {
				switch (which) {
				// 点击确定
				case DialogInterface.BUTTON_POSITIVE:
					noticeDialog.dismiss();
					break;
				default:
					break;
				}

			}
		});
	}

	/**
	 * A new dialog is built on every back press.
	 */
	private void showExitDialog(int title) {
		ConfirmDialog mExitDialog = new ConfirmDialog(this, title);
		if (mExitDialog != null && mExitDialog.isShowing()) {
			mExitDialog.dismiss();
		}

		mExitDialog.setNotifyVisibility(View.VISIBLE);
		mExitDialog.setNotify(getString(R.string.dialog_notify));
		mExitDialog.setNotifyIcon(android.R.drawable.ic_dialog_info);
		mExitDialog.setDialogOkAndCancelVisibility(View.VISIBLE);
		mExitDialog.setLeft(R.string.dialog_notify_btn_no);
		mExitDialog.setRight(R.string.dialog_notify_btn_yes);

		if (!mExitDialog.isShowing()) {
			mExitDialog.show();
		}

		mExitDialog.setOnClickListener(new ConfirmDialog.OnDialogClickListener() {

			@Override
			public void onDialogClick(Dialog dialog, int which) {
				switch (which) {
				// 点击确定
				case DialogInterface.BUTTON_POSITIVE:
					// The Bluetooth control is released before the app closes.
					mBluetoothControl.release();
					// Removes the pending automatic step so it cannot open the main screen after
					// the exit.
					mHandler.removeCallbacks(clickLogoRunnable);
					finish();
					break;
				default:
					break;
				}

			}
		});
	}

	/**
	 * 显示文本
	 * 
	 * @param info
	 */
	private void showToast(int info) {
		// Any earlier toast is cancelled first, so only one message is on screen at a time.
		if (null != mToast) {
			mToast.cancel();
		}
		mToast = Toast.makeText(this, info, Toast.LENGTH_LONG);
		mToast.show();
	}
}
