/*
 * Lets the user pick a light mode from a wheel and a light speed from a seek bar, sending each
 * choice as a one-byte command over the inherited Bluetooth control. It refreshes both controls
 * when the control reports the current mode and speed. On resume it installs its message handler,
 * sends command 139, reloads the music list, binds the music service and registers a broadcast
 * receiver. That receiver turns next, previous, play, pause and play/pause broadcasts into calls
 * on the service binder, using the track index and position taken from progress broadcasts.
 * onPause and onDestroy unregister the receiver, and onDestroy unbinds the service.
 */
package com.jieli.bluetoothbox;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.jieli.bluetoothbox.adapter.SimpleWheelAdapter;
import com.jieli.bluetoothbox.lib.Constants;
import com.jieli.bluetoothbox.lib.MyTopBar;
import com.jieli.bluetoothbox.lib.WheelData;
import com.jieli.bluetoothbox.lib.WheelView;
import com.jieli.bluetoothbox.utils.MusicLoader;
import com.jieli.bluetoothbox.utils.NatureService;
import com.jieli.bluetoothcontrol.DataTypeChangeHelper;

import java.util.ArrayList;
import java.util.List;

public class SCustomizeActivity extends BaseActivity {
    private final String TAG = getClass().getSimpleName();

    private WheelView simpleWheelView;
    private SeekBar lightSpeed;
    private MyApplication mApplication;

    private MyTopBar topBar;

    private String [] lightNameList;
    private ImageView mLeftIcon;
    private int lightMode;
    private int lightSpeedValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_customize);
        mApplication = (MyApplication) getApplication();

        topBar = (MyTopBar) findViewById(R.id.top_bar);
        topBar.setLeftTxt(R.string.s_light);
        topBar.setLeftIcon(R.drawable.back_drawable);
        topBar.setTitle(R.string.individualization_title);
        mLeftIcon = (ImageView) findViewById(R.id.head_left_icon);
        mLeftIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lightSpeed = (SeekBar) findViewById(R.id.light_speed);
        lightSpeed.setOnSeekBarChangeListener(sb_listener);

        // Must be loaded before setWheelData below, because createDatas reads this array and would
        // throw on null.
        lightNameList = getResources().getStringArray(R.array.light_mode_list);

        simpleWheelView = (WheelView) findViewById(R.id.simple_wheelview);
        simpleWheelView.setWheelAdapter(new SimpleWheelAdapter(this));
        simpleWheelView.setSelection(0);
        simpleWheelView.setWheelSize(3);
        simpleWheelView.setWheelData(createDatas());
        simpleWheelView.setSkin(WheelView.Skin.Holo);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.backgroundColor = Color.TRANSPARENT;
        style.holoBorderColor = getResources().getColor(R.color.holo_border_color);
        style.holoBorderWidth = 2;
        simpleWheelView.setStyle(style);
        simpleWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<WheelData>() {
            @Override
            public void onItemSelected(int position, WheelData data) {
                // Each wheel pick sends command 117 with the item's position as its only byte, the
                // first byte of little_intToByte(position, 1). The shared Constants flag is raised
                // first, as the seek bar path also does.
                Constants.SH6_OPEN_CLOSE_SWITCH = true;
                byte[] params = new byte[1];
                params[0] = DataTypeChangeHelper.little_intToByte(position,1)[0];
                mBluetoothControl.tryToSendControlCmd((short) 117, params);
            }
        });
    }

    /**
     * Nothing is sent while the thumb moves, so a drag produces exactly one command, on release.
     */
    private SeekBar.OnSeekBarChangeListener sb_listener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Progress is read from the bar at release and sent as command 118. A setProgress call
            // from updateUI does not end a touch, so refreshing the bar never sends a command
            // back.
            Constants.SH6_OPEN_CLOSE_SWITCH = true;
            int progress = seekBar.getProgress();
            byte[] progress_byte = DataTypeChangeHelper.little_intToByte(progress, 1);
            mBluetoothControl.tryToSendControlCmd((short) 118,
                    progress_byte);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // The receiver is released here only when Constants.SH6_HOME is true; otherwise it stays
        // registered across the pause.
        if(Constants.SH6_HOME) {
            if (progressReceiver != null) {
                unregisterReceiver(progressReceiver);
                progressReceiver = null;
            }
        }
    }

    private void registerMyReceiver() {
        // The null check means repeated resumes keep at most one receiver registered.
        if (progressReceiver == null) {
            progressReceiver = new ProgressReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ProgressReceiver.UPDATE_PROGRESS_ACTION);
            intentFilter.addAction(ProgressReceiver.UPDATE_DURATION_ACTION);
            intentFilter.addAction(ProgressReceiver.UPDATE_CURRENT_MUSIC_ACTION);
            intentFilter.addAction("com.jieli.music.next");
            intentFilter.addAction("com.jieli.music.previous");
            intentFilter.addAction("com.jieli.music.pause");
            intentFilter.addAction("com.jieli.music.play");
            intentFilter.addAction("com.jieli.music.play_pause");
            // As in BaseActivity: only the app itself reaches this receiver.
            registerReceiver(progressReceiver, intentFilter, APP_BROADCAST, null);
        }
    }

    /**
     * Called on every resume with BIND_AUTO_CREATE, which starts the service if needed; the binder
     * arrives later in onServiceConnected.
     */
    private void connectToNatureService() {
        Intent intent = new Intent(this, NatureService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

    }

    // 服务链接
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Stored for the receiver's playback calls and for onDestroy, which unbinds only once
            // this field is set.
            natureBinder = (NatureService.NatureBinder) service;
            if (natureBinder != null) {
                // 通知服务更新播放进度
                natureBinder.notifyActivity();
            }
        }
    };

    private NatureService.NatureBinder natureBinder;
    private int currentMusic;
    private int currentPosition;
    private ProgressReceiver progressReceiver;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A screen destroyed before the service connected has a null binder and skips unbinding.
        if (natureBinder != null) {
            unbindService(serviceConnection);
        }
        // Still registered if the last pause came from the Home key.
        if (progressReceiver != null) {
            unregisterReceiver(progressReceiver);
            progressReceiver = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is installed before command 139 is sent, so it is already in place when the
        // command goes out.
        mBluetoothControl.setMsgHandler(mMsgHandler);
        mBluetoothControl.tryToSendControlCmd((short) 139);
        // The list is reloaded on each resume and later passed to startPlay together with the
        // tracked track index and position.
        MusicLoader musicLoader = MusicLoader.instance(getContentResolver());
        musicList = musicLoader.getMusicList();
        connectToNatureService();
        registerMyReceiver();
    }

    /**
     * Created on the activity's thread, so updateUI runs on that thread and may touch views.
     */
    private Handler mMsgHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Each message is first copied to the handler stored in MyApplication, if any, with
            // the same what, arg1, arg2 and obj, and is then handled here as well. A fresh message
            // is obtained because the original is still being dispatched.
            Handler mCurrentActvityHandler = mApplication.getCurrentActivityHandler();
            if (mCurrentActvityHandler != null) {
                mCurrentActvityHandler.obtainMessage(msg.what, msg.arg1, msg.arg2, msg.obj).sendToTarget();
            }
            switch (msg.what) {
                // On message 197992 the current mode and speed are read from the control and
                // pushed into the wheel and the seek bar.
                case 197992:
                    lightMode = mBluetoothControl.getColorLightMode();
                    lightSpeedValue = mBluetoothControl.getColorLightSpeed();
                    updateUI();
                    break;

            }
        }

    };

    private List<MusicLoader.MusicInfo> musicList;

    /**
     * Mode is used as a wheel index and speed as the bar's progress; for example, mode 3 selects
     * the fourth name in light_mode_list.
     */
    private void updateUI(){
        lightSpeed.setProgress(lightSpeedValue);
        simpleWheelView.setSelection(lightMode);
    }

    /**
     * Builds one entry per name in light_mode_list, all with the same icon, so a wheel position
     * equals that name's index. An empty array gives an empty wheel.
     */
    private ArrayList<WheelData> createDatas() {
        ArrayList<WheelData> datas = new ArrayList<>();
        for (int i = 0; i < lightNameList.length; i++) {
            WheelData data = new WheelData();
            data.setId(R.drawable.customize_icon);
            data.setName(lightNameList[i]);
            datas.add(data);
        }
        return datas;
    }


    /**
     * Runs on the main thread, as receivers registered without a handler do, and writes the
     * activity's playback fields directly.
     */
    class ProgressReceiver extends BroadcastReceiver {

        public static final String UPDATE_PROGRESS_ACTION = "com.example.nature.UPDATE_PROGRESS";
        public static final String UPDATE_DURATION_ACTION = "com.example.nature.UPDATE_DURATION";
        public static final String UPDATE_CURRENT_MUSIC_ACTION = "com.example.nature.UPDATE_CURRENT_MUSIC";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (UPDATE_PROGRESS_ACTION.equals(action)) {
                int currentTime = intent.getIntExtra(UPDATE_PROGRESS_ACTION, 0);
                // Only positive times are kept, so a missing extra, which reads as 0, leaves the
                // last known position in place.
                if (currentTime > 0) {
                    currentPosition = currentTime;
                }
            } else if (UPDATE_CURRENT_MUSIC_ACTION.equals(action)) {
                // A missing extra resets the track index to 0.
                currentMusic = intent.getIntExtra(UPDATE_CURRENT_MUSIC_ACTION, 0);
            } else if (UPDATE_DURATION_ACTION.equals(action)) {
            }
            // Each command is dropped while the service is not connected yet.
            if ("com.jieli.music.next".equals(action)) {
                if (natureBinder != null)
                    natureBinder.toNext();
            } else if ("com.jieli.music.previous".equals(action)) {
                if (natureBinder != null)
                    natureBinder.toPrevious();
            } else if ("com.jieli.music.play".equals(action)) {
                // Play starts only when the service is not already playing, and resumes from the
                // tracked index and position with the current music list.
                if (natureBinder != null && !natureBinder.isPlaying())
                    natureBinder.startPlay(currentMusic, currentPosition, musicList);
            } else if ("com.jieli.music.pause".equals(action)) {
                if (natureBinder != null && natureBinder.isPlaying())
                    natureBinder.stopPlay();
            } else if ("com.jieli.music.play_pause".equals(action)) {
                // Toggles based on whether the service is playing at the moment the broadcast
                // arrives.
                if (natureBinder != null) {
                    if (natureBinder.isPlaying())
                        natureBinder.stopPlay();
                    else {
                        if (!natureBinder.isPlaying())
                            natureBinder.startPlay(currentMusic, currentPosition, musicList);
                    }
                }
            }
        }
    }
}
