package com.jieli.bluetoothbox;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.jieli.bluetoothbox.utils.ConfirmDialog;
import com.jieli.bluetoothcontrol.BluetoothControl;

/**
 * Main screen, the root of the task after the splash. It opens the devices, EQ and light screens,
 * asks the speaker to change mode (the speaker's answer, 12343, opens the mode's screen through
 * BaseActivity's handler, also while another screen forwards it here), and holds the playback bar
 * that BaseContainerFragment wires; while in front it hands the speaker's status (12312) and volume
 * to the bar.
 */
public class MyTaskMainActivity extends BaseActivity implements View.OnClickListener {
    private MyApplication mApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_task_main);
        mApplication = (MyApplication) getApplication();
        // Before the fragment below is made, so the bar it wires finds the volume bar setting.
        mApplication.setVolumeSeekbar(true);
        // Added with no container id, so it is placed in no view group of this layout. It is
        // stored on the application before the commit so that mBarHandler and mVolumeReceiver
        // reach it.
        BaseContainerFragment fragment = new BaseContainerFragment();
        mApplication.setCurrentActivityFragment(fragment);
        getSupportFragmentManager().beginTransaction().add(fragment, "playback_bar").commit();

        // Every id here must exist in my_task_main, or findViewById gives null and the loop
        // throws.
        int[] entries = {R.id.main_devices, R.id.main_phone_music, R.id.main_device_music,
                R.id.main_radio, R.id.main_line_in, R.id.main_eq, R.id.main_scene_light,
                R.id.main_customize};
        for (int id : entries) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * A status message (12312) first goes to the bar. Every message, that one included, then goes
     * on to BaseActivity's handler, which opens a mode's screen on 12343.
     */
    private final Handler mBarHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 12312) {
                mApplication.getCurrentActivityFragment().updatePlayingInfo(msg);
            }
            mMsgHandler.handleMessage(msg);
        }
    };

    /**
     * Live only between onResume and onPause, so the bar gets volume changes only while this
     * screen is in front.
     */
    private final BroadcastReceiver mVolumeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mApplication.getCurrentActivityFragment().updatePlayingInfo(intent);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The speaker's messages come here while the main screen is in front, and the screens
        // that forward every message pass them to mMsgHandler while they are in front.
        mBluetoothControl.setMsgHandler(mBarHandler);
        mApplication.setActivityHandler(mMsgHandler);
        // Registered on every resume and unregistered on every pause, so each registration has
        // exactly one matching unregister.
        registerReceiver(mVolumeReceiver, new IntentFilter(BluetoothControl.ACTION_RFCOMM_VOLUME));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mVolumeReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_devices:
                startActivity(new Intent(this, SBTActivity.class));
                break;
            case R.id.main_eq:
                // SEQSettingsActivity maps the extra back: 1 to device mode 0, 2 to 1, 3 to 3.
                int mode = mBluetoothControl.getDevicePlayMode();
                Intent intent = new Intent(this, SEQSettingsActivity.class);
                // Example: device mode 1 sends 2. Mode 4 (line in), or any other mode, sends 0,
                // which the map above does not cover.
                intent.putExtra("mode", mode == 0 ? 1 : mode == 1 ? 2 : mode == 3 ? 3 : 0);
                startActivity(intent);
                break;
            case R.id.main_scene_light:
                startActivity(new Intent(this, SceneLightActivity.class));
                break;
            case R.id.main_customize:
                startActivity(new Intent(this, SCustomizeActivity.class));
                break;
            case R.id.main_phone_music:
                switchMode(0);
                break;
            case R.id.main_device_music:
                switchMode(1);
                break;
            case R.id.main_radio:
                switchMode(3);
                break;
            case R.id.main_line_in:
                switchMode(4);
                break;
        }
    }

    /**
     * Sends command 132 with the mode as its argument (0 phone music, 1 device music, 3 radio, 4
     * line in). Nothing opens until the speaker answers.
     */
    private void switchMode(int mode) {
        mBluetoothControl.tryToSendControlCmd((short) 132, (short) mode, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back is taken over. Every other key keeps its default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Back asks first; yes releases the speaker and leaves, as on the splash.
        ConfirmDialog exitDialog = new ConfirmDialog(this, R.string.exit_title,
                new ConfirmDialog.OnDialogClickListener() {
                    @Override
                    public void onDialogClick(Dialog dialog, int which) {
                        // Only the yes button acts. Any other button keeps the connection and this
                        // screen as they are.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            mBluetoothControl.release();
                            finish();
                        }
                    }
                });
        exitDialog.setNotifyVisibility(View.VISIBLE);
        exitDialog.setNotify(getString(R.string.dialog_notify));
        exitDialog.setLeft(R.string.dialog_notify_btn_no);
        exitDialog.setRight(R.string.dialog_notify_btn_yes);
        exitDialog.show();
        // Consumes Back, so the screen does not also finish on its own.
        return true;
    }
}
