/*
 * Base for activities that share the app's Bluetooth session. On create it registers itself with
 * MyApplication and takes the shared BluetoothControl. On each resume it shows the small floating
 * window when the app is in the foreground, registers ProgressReceiver, and requests music audio
 * focus with the media-button receiver. ProgressReceiver relays remote play actions as
 * com.jieli.music.* broadcasts and clears Constants.SH6_HOME on the Home key. On the first RFCOMM
 * disconnect it shows a notice whose OK button ends the process. onPause and onDestroy undo the
 * receiver registration, and mMsgHandler opens a mode screen when a mode-switch message arrives.
 */
package com.jieli.bluetoothbox;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.jieli.bluetoothbox.lib.Constants;
import com.jieli.bluetoothbox.lib.MyWindowManager;
import com.jieli.bluetoothbox.utils.ConfirmDialog;
import com.jieli.bluetoothbox.utils.HidConncetUtil;
import com.jieli.bluetoothbox.utils.MusicIntentReceiver;
import com.jieli.bluetoothcontrol.BluetoothControl;

import java.util.List;

public class BaseActivity extends FragmentActivity {
    private final String TAG = BaseActivity.class.getSimpleName();
    /** Held by this app alone (see the manifest): a receiver registered with it hears only the app and the system. */
    protected static final String APP_BROADCAST = "com.jieli.bluetoothbox.permission.APP_BROADCAST";

    /**
     * Taken from MyApplication in onCreate, so every activity and fragment that reads it from the
     * application uses the same instance.
     */
    public BluetoothControl mBluetoothControl;

    /**
     * Mode number taken from arg1 of the last mode-switch message.
     */
    private int switchMode;
    /**
     * The two toasts are created once and reused, so a new message replaces the text of the toast
     * already on screen instead of queuing another.
     */
    private Toast mToastShort;
    private Toast mToastLong;
    private MyApplication mApplication;
    /**
     * Latch that makes the disconnect notice and release run once per activity instance; no shown
     * code resets it to false.
     */
    private boolean user_exit = false;
    private ProgressReceiver progressReceiver;
    public AudioManager audioManager;
    public ComponentName mRemoteControlClientReceiverComponent;
    /**
     * Static, so all BaseActivity instances share one reference, and each
     * showDisconnectNoticeDialog call replaces it with a new dialog.
     */
    private static ConfirmDialog mDisconnectNoticeDialog;
    /**
     * hidConncetUtil and device are both assigned in onResume, so a non-null hidConncetUtil also
     * means device holds Build.DEVICE.
     */
    private HidConncetUtil hidConncetUtil;
    private String device;

    /**
     * The listener ignores focus changes, but the same instance must be passed to
     * requestAudioFocus and abandonAudioFocus so that the request can be withdrawn.
     */
    private final AudioManager.OnAudioFocusChangeListener mAfChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mApplication = (MyApplication) getApplication();
        mBluetoothControl = mApplication.getBluetoothControl();
        // Paired with popActivity in onDestroy, so the application's activity list holds only live
        // activities.
        this.mApplication.pushActivity(this);
    }

    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity.
     */
    protected Handler mMsgHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Every message is first forwarded unchanged to the handler of the application's
            // current activity (unless that is this handler), then handled here as well.
            final Handler mAcvHandler = mApplication.getCurrentActivityHandler();
            if (mAcvHandler != null && mAcvHandler != this) {
                mAcvHandler.obtainMessage(msg.what, msg.arg1, msg.arg2, msg.obj).sendToTarget();
            }
            switch (msg.what) {
                // Message code 12343 carries the mode in arg1: 0 opens SPhoneMusicActivity, 1
                // STFActivity, 3 SRadioActivity and 4 SLineInActivity. For example, arg1 = 3
                // starts the radio screen, while 2 or any other value starts nothing.
                case 12343: { // 模式切换
                    switchMode = msg.arg1;
                    if (switchMode == 0) {
                        Intent intent = new Intent(BaseActivity.this, SPhoneMusicActivity.class);
                        startActivity(intent);

                    } else if (switchMode == 1) {
                        Intent intent = new Intent(BaseActivity.this, STFActivity.class);
                        startActivity(intent);

                    } else if (switchMode == 2) {
                        // no activity to open for this mode
                    } else if (switchMode == 3) { //RDI

                        Intent intent = new Intent(BaseActivity.this, SRadioActivity.class);
                        startActivity(intent);

                    } else if ( switchMode == 4) {//AUX mode
                        Intent intent = new Intent(BaseActivity.this, SLineInActivity.class);
                        startActivity(intent);
                    }
                    break;
                }
            }
        }

        ;
    };

    /**
     * 注册一些广播
     */
    private void registerMyReceiver() {
        // The null check keeps the receiver from being registered twice, because after a Home-key
        // pause it is still registered when onResume runs again.
        if (progressReceiver == null) {
            progressReceiver = new ProgressReceiver();
            IntentFilter filter = new IntentFilter();
            // The actions covered are an RFCOMM disconnect, three progress updates, five playback
            // commands and the system-dialog close used to spot the Home key.
            filter.addAction(BluetoothControl.ACTION_RFCOMM_DISCONNECTED);
            filter.addAction("com.example.nature.UPDATE_PROGRESS");
            filter.addAction("com.example.nature.UPDATE_DURATION");
            filter.addAction("com.example.nature.UPDATE_CURRENT_MUSIC");
            filter.addAction("next");
            filter.addAction("previous");
            filter.addAction("pause");
            filter.addAction("play");
            filter.addAction("play_pause");
            filter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");

            // Only senders holding the app's own signature permission (the app itself, and the system
            // for CLOSE_SYSTEM_DIALOGS) reach this receiver.
            registerReceiver(progressReceiver, filter, APP_BROADCAST, null);
        }
    }

    /**
     * 注册音频广播
     */
    private void registerAudioService() {
        // The AudioManager and component are created once, but focus is requested and the
        // media-button receiver registered again on every resume.
        if (audioManager == null)
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        if (mRemoteControlClientReceiverComponent == null)
            mRemoteControlClientReceiverComponent = new ComponentName(
                    getPackageName(), MusicIntentReceiver.class.getName());

        if (audioManager != null
                && mRemoteControlClientReceiverComponent != null) {
            audioManager.requestAudioFocus(mAfChangeListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            audioManager.registerMediaButtonEventReceiver(mRemoteControlClientReceiverComponent);


        }
    }

    /**
     * Shows a notice that has only an OK button and cannot be cancelled; pressing OK closes the
     * app.
     */
    private void showDisconnectNoticeDialog(int info) {
        mDisconnectNoticeDialog = new ConfirmDialog(this, info);

        if ((mDisconnectNoticeDialog != null) && mDisconnectNoticeDialog.isShowing())
            mDisconnectNoticeDialog.dismiss();
        mDisconnectNoticeDialog
                .setNotifyVisibility(View.VISIBLE);
        mDisconnectNoticeDialog.setNotify(getString(R.string.dialog_notify));
        mDisconnectNoticeDialog
                .setNotifyIcon(android.R.drawable.ic_dialog_info);
        mDisconnectNoticeDialog
                .setDialogOkAndCancelVisibility(View.GONE);
        mDisconnectNoticeDialog
                .setDialogOkVisibility(View.VISIBLE);

        // With cancelable off, Back does not close the dialog, so the OK button is the only way
        // out.
        mDisconnectNoticeDialog.setCancelable(false);
        if (!mDisconnectNoticeDialog.isShowing())
            mDisconnectNoticeDialog.show();
        mDisconnectNoticeDialog
                .setOnClickListener(new ConfirmDialog.OnDialogClickListener() {
                    @Override
                    public void onDialogClick(Dialog dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE: {

                                // Only on a device whose Build.DEVICE is "HWPLK", Bluetooth is
                                // turned back on, undoing the turnOffBluetooth call made by the
                                // receiver on disconnect.
                                if (hidConncetUtil !=null && device.equals("HWPLK")){
                                    HidConncetUtil.turnOnBluetooth();
                                }
                                mDisconnectNoticeDialog.dismiss();
                                // All activities are cleared before System.exit(0) ends the
                                // process, so nothing of the app remains in the stack.
                                mApplication.clearAllActivity();
                                System.exit(0);
                                break;
                            }

                            default:
                                break;
                        }
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // audioManager and progressReceiver are released here because both can outlive onPause.
        mApplication.popActivity(this);
        // audioManager is only set in onResume through registerAudioService, so it is null when the
        // activity was destroyed before it was ever resumed.
        if (audioManager != null)
            audioManager.abandonAudioFocus(mAfChangeListener);
        // After a Home-key pause the receiver is still registered.
        if (progressReceiver != null) {
            unregisterReceiver(progressReceiver);
            progressReceiver = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The floating window is hidden on every pause and shown again in onResume only if the app
        // is in the foreground.
        MyWindowManager.hideSmallWindow(this);

        // SH6_HOME is set to true on each resume and cleared only when the Home key closes system
        // dialogs. An ordinary pause therefore unregisters the receiver, while a Home-key pause
        // keeps it, so RFCOMM disconnects are still heard in the background.
        if (Constants.SH6_HOME) {
            if (progressReceiver != null) {
                unregisterReceiver(progressReceiver);
                progressReceiver = null;
            }
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resetting the flag here means only a Home press after this resume can keep the receiver
        // registered.
        Constants.SH6_HOME = true;

        device = Build.DEVICE;
        // A new HidConncetUtil is made on each resume.
        hidConncetUtil = new HidConncetUtil(this);

        if (isAppOnForeground()) {
            MyWindowManager.showSmallWindow(this);
        }
        // 注册广播
        registerMyReceiver();
        // 蓝牙手机遥控
        registerAudioService();


    }

    /**
     * Scans the running processes for one whose name equals the package name and whose importance
     * is IMPORTANCE_FOREGROUND. A null list, or a match in another process name, gives false.
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }


    public void showToastShort(String val) {
        if (mToastShort != null) {
            mToastShort.setText(val);
        } else {
            mToastShort = Toast
                    .makeText(this, val, Toast.LENGTH_SHORT);
        }
        mToastShort.show();
    }

    /**
     * Looks up the string resource and goes through the reused-toast path above.
     */
    public void showToastShort(int resId) {
        showToastShort(getResources().getString(resId));
    }

    public void showToastLong(String val) {
        if (mToastLong != null) {
            mToastLong.setText(val);
        } else {
            mToastLong = Toast.makeText(this, val, Toast.LENGTH_LONG);
        }
        mToastLong.show();
    }

    public void showToastLong(int resid) {
        showToastLong(getResources().getString(resid));
    }

    // 监听Home键广播接收器
    class ProgressReceiver extends BroadcastReceiver {
        /**
         * Of these reasons only "homekey" changes state; the others are matched but do nothing.
         */
        String SYSTEM_DIALOG_REASON_KEY = "reason";
        String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        String SYSTEM_DIALOG_REASON_LOCK = "lock";
        String SYSTEM_DIALOG_REASON_ASSIST = "assist";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) { // Home健
                    // Clearing the flag makes the following onPause keep the receiver registered.
                    Constants.SH6_HOME = false;
                } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) { // 多任务健

                } else if (SYSTEM_DIALOG_REASON_LOCK.equals(reason)) {
                    // 锁屏

                } else if (SYSTEM_DIALOG_REASON_ASSIST.equals(reason)) {
                }
            } else if (BluetoothControl.ACTION_RFCOMM_DISCONNECTED.equals(action)) {
                Log.i(TAG, "BroadcastReceiver: ACTION_RFCOMM_DISCONNECTED");

                Log.d(TAG, "user_exit="+user_exit);

                // The first disconnect sets the latch, shows the notice, releases BluetoothControl
                // and, on "HWPLK", turns Bluetooth off. Later disconnects are only logged.
                if (!user_exit) {
                    user_exit = true;
                    showDisconnectNoticeDialog(R.string.No_bluetooth_please_connect_with_the_device);
                    mBluetoothControl.release();

                    if (hidConncetUtil !=null && device.equals("HWPLK")){
                        HidConncetUtil.turnOffBluetooth();
                    }
                }

            }
            else if ("next".equals(action)) {
                // Each short command is sent on as a broadcast with the "com.jieli.music." prefix,
                // for example "next" becomes "com.jieli.music.next"; these are sent without a
                // permission.
                Intent mIntent = new Intent("com.jieli.music.next");
                sendBroadcast(mIntent);
            }
            else if ("previous".equals(action)) {
                Intent mIntent = new Intent("com.jieli.music.previous");
                sendBroadcast(mIntent);
            }
            else if ("play".equals(action)) {
                Intent mIntent = new Intent("com.jieli.music.play");
                sendBroadcast(mIntent);
            }
            else if ("pause".equals(action)) {
                Intent mIntent = new Intent("com.jieli.music.pause");
                sendBroadcast(mIntent);
            }
            else if ("play_pause".equals(action)) {
                Intent mIntent = new Intent("com.jieli.music.play_pause");
                sendBroadcast(mIntent);
            }
        }
    }
}
