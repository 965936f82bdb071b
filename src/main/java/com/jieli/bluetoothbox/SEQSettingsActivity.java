/*
 * Shows a six-style equalizer for a Bluetooth device and keeps it in step with the device's state.
 * Each onResume rebuilds the views in init, asks the device for band values through
 * sendEqualizerRequest, and starts a 500 ms timer. The timer's runnable redraws the grid mark from
 * the control's style bitmask. Replies arrive in mMsgHandler, which turns the bitmask into a style
 * index with getEQNum and fills five of the ten seek bars through receiveProgress. User changes go
 * the other way, through setEQNum and createProgress, into 0x88 control commands, while playback
 * broadcasts drive a bound music service.
 */
package com.jieli.bluetoothbox;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.jieli.bluetoothbox.adapter.EqualizerGridviewAdapter;
import com.jieli.bluetoothbox.lib.Constants;
import com.jieli.bluetoothbox.lib.EqualizerTopbar;
import com.jieli.bluetoothbox.lib.MarqueeTextView;
import com.jieli.bluetoothbox.utils.ConfirmDialog;
import com.jieli.bluetoothbox.utils.MusicLoader;
import com.jieli.bluetoothbox.utils.NatureService;
import com.jieli.bluetoothcontrol.BluetoothControl;
import com.jieli.bluetoothcontrol.DataTypeChangeHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SEQSettingsActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
    private static final String TAG = "SEQSettingsActivity";
    private static final String EQ_SETTING = "bar_eq_style_band";
    /**
     * Link taken from the application; every command sent and every piece of device state read in
     * this screen goes through it.
     */
    private BluetoothControl mBluetoothControl;

    private ImageView mLeftIcon;
    private MarqueeTextView mRightTextView;

    private MyApplication mApplication;
    private Context mContext;

    private SeekBar eq_band_1;
    private SeekBar eq_band_2;
    private SeekBar eq_band_3;
    private SeekBar eq_band_4;
    private SeekBar eq_band_5;
    private SeekBar eq_band_6;
    private SeekBar eq_band_7;
    private SeekBar eq_band_8;
    private SeekBar eq_band_9;
    private SeekBar eq_band_10;

    private ToggleButton eqSwitch;
    private GridView gridView;
    private EqualizerGridviewAdapter mAdapter;
    private ArrayList<String> styleNames;
    private ArrayList<Integer> styleIcons;
    private LinearLayout eqSettings;
    private LinearLayout eqProgress;

    /**
     * Style index 0 to 5 in grid order, written by the message handler, the timer runnable, init
     * and getEQNum itself; it keeps the raw bitmask value when getEQNum finds none of the six low
     * bits set.
     */
    private int currentEQ;
    /**
     * Index of the playing track as last broadcast, passed with currentPosition and musicList when
     * a play broadcast starts playback.
     */
    private int currentMusic;
    /**
     * Grid position of the last click, set together with currentChooseStyle and used only to
     * choose which stored values the bars show.
     */
    private int clickPostion;
    /**
     * Last positive playback position from an UPDATE_PROGRESS broadcast.
     */
    private int currentPosition;

    /**
     * Style the user picked last; the select, switch-on and reset commands carry its bitmask, and
     * onResume seeds it from currentEQ.
     */
    private int currentChooseStyle;
    /**
     * Bar value that stands for a gain of 0; receiveProgress and createProgress shift by it, so
     * bar 0 is gain -6 and bar 12 is gain 8.
     */
    private static final int GAIN_OFFSET = 6;
    private boolean user_exit = false;
    public static ConfirmDialog mDisconnectNoticeDialog;
    private NatureService.NatureBinder natureBinder;
    private List<MusicLoader.MusicInfo> musicList;
    private byte[] rock;
    private byte[] country;
    private byte[] populoar;
    private byte[] classical;
    private byte[] jazz;
    private byte[] custom;
    /**
     * Band values per style as the control holds them, one byte array per style index; readers
     * take bytes 0 to 4 of the array at the current index, so it needs six entries of at least
     * five bytes.
     */
    private List<byte[]> eqSeekbarValueList;
    /**
     * Intent extra read in onResume; sendEqualizerRequest turns 1, 2 and 3 into mode numbers 0, 1
     * and 3, and any other value into 0.
     */
    private int mode;
    private ProgressReceiver progressReceiver;
    /**
     * Made again by each onResume through Mytimer and cancelled in onPause, so ticks run only
     * while the screen is in front.
     */
    private Timer timer;

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the RFCOMM disconnect action is acted on; the flag moves from false to true
            // once and is never cleared here.
            if (BluetoothControl.ACTION_RFCOMM_DISCONNECTED.equals(action)) {
                if (!user_exit) {
                    user_exit = true;
                }
            }
        }
    };

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // natureBinder stays null until this runs, and onDestroy and ProgressReceiver check it
            // before any use.
            natureBinder = (NatureService.NatureBinder) service;
            if (natureBinder != null) {
                natureBinder.notifyActivity();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set here because init, run from onResume, looks up the bars, grid,
        // switch and top bar by id.
        setContentView(R.layout.equalizer);
        mApplication = (MyApplication) getApplication();
        mContext = mApplication.getApplicationContext();
        mBluetoothControl = mApplication.getBluetoothControl();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops ticks from posting the refresh runnable while paused; timer is set by the onResume
        // that always comes before this.
        timer.cancel();
        // The receiver is dropped here only when SH6_HOME is set; otherwise it stays registered,
        // and registerMyReceiver skips the next registration because the field is still non-null.
        if (Constants.SH6_HOME) {
            if (progressReceiver != null) {
                unregisterReceiver(progressReceiver);
                progressReceiver = null;
            }
        }
    }

    private void registerMyReceiver() {
        // The null check keeps repeated onResume calls from registering a second receiver; onPause
        // and onDestroy set the field back to null after unregistering.
        if (progressReceiver == null) {
            progressReceiver = new ProgressReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // The three progress actions update the tracked track and position; the five music
            // actions drive the bound service.
            intentFilter.addAction("com.example.nature.UPDATE_PROGRESS");
            intentFilter.addAction("com.example.nature.UPDATE_DURATION");
            intentFilter.addAction("com.example.nature.UPDATE_CURRENT_MUSIC");
            intentFilter.addAction("com.jieli.music.next");
            intentFilter.addAction("com.jieli.music.previous");
            intentFilter.addAction("com.jieli.music.pause");
            intentFilter.addAction("com.jieli.music.play");
            intentFilter.addAction("com.jieli.music.play_pause");
            // As in BaseActivity: only the app itself reaches this receiver.
            registerReceiver(progressReceiver, intentFilter, APP_BROADCAST, null);
        }
    }

    private void connectToNatureService() {
        // BIND_AUTO_CREATE creates the service if needed; the binder arrives later in
        // serviceConnection.onServiceConnected, not here.
        Intent intent = new Intent(this, NatureService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding happens only once onServiceConnected has stored a binder.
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
        // A missing extra gives mode 0, which sendEqualizerRequest sends as mode number 0.
        mode = getIntent().getIntExtra("mode", 0);
        mApplication = (MyApplication) getApplication();
        mContext = mApplication.getApplicationContext();
        mBluetoothControl = mApplication.getBluetoothControl();
        // Control messages now go to mMsgHandler, which passes each one on before handling its own
        // cases.
        mBluetoothControl.setMsgHandler(mMsgHandler);
        // Copied before init, because init sets currentEQ to 5 when the link is down.
        currentChooseStyle = currentEQ;

        // init must run first: the request reply and the timer ticks both write to the bars,
        // switch and adapter that it creates.
        init();
        sendEqualizerRequest();
        Mytimer();

        // The list is reloaded on every resume and is what ProgressReceiver hands to startPlay.
        MusicLoader musicLoader = MusicLoader.instance(getContentResolver());
        musicList = musicLoader.getMusicList();
        connectToNatureService();
        registerMyReceiver();
    }

    private Handler mMsgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message is passed on, with its what, arg1, arg2 and obj, to whichever handler
            // the application marks as current, even when a case below also handles it.
            Handler handler = mApplication.getCurrentActivityHandler();
            if (handler != null) {
                handler.obtainMessage(msg.what, msg.arg1, msg.arg2, msg.obj).sendToTarget();
            }
            switch (msg.what) {
                case 12354:
                    // The control reports a bitmask; the lowest of its six low bits that is set
                    // gives the index, so 0x24 gives 2.
                    currentEQ = mBluetoothControl.getCurrentEQ();
                    currentEQ = getEQNum((byte) currentEQ);
                    if (mBluetoothControl.isConnected()) {
                        // With the switch on, the grid marks the style in use; with it off, no
                        // item is marked and all bars return to 6, a gain of 0.
                        if (Constants.UPDATE_CHECKBOX) {
                            eqSwitch.setButtonDrawable(R.drawable.large_bt_on);
                            if (mAdapter != null) {
                                mAdapter.setCurrentEQ(currentEQ);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            mAdapter.setCurrentEQ(-1); // set current flag -1 in order not to show flag on grid view
                            mAdapter.notifyDataSetChanged();
                            reset();
                        }
                    }

                    break;
                case 12355:
                    // Read again on each reply so the bars show the control's latest values.
                    eqSeekbarValueList = mBluetoothControl.getEqSeekbarValueList();
                    if (eqSeekbarValueList != null) {
                        currentEQ = mBluetoothControl.getCurrentEQ();
                        currentEQ = getEQNum((byte) currentEQ);
                        // Only bars 2, 4, 5, 7 and 9 take device values, from bytes 0 to 4 of the
                        // style's array in that order, and an index outside 0 to 5 leaves them
                        // unchanged. For index 4, byte -3 gives bar 3 and byte 4 gives bar 9.
                        if (currentEQ == 0) {
                            eq_band_2.setProgress(receiveProgress(getRock(currentEQ)[0]));
                            eq_band_4.setProgress(receiveProgress(getRock(currentEQ)[1]));
                            eq_band_5.setProgress(receiveProgress(getRock(currentEQ)[2]));
                            eq_band_7.setProgress(receiveProgress(getRock(currentEQ)[3]));
                            eq_band_9.setProgress(receiveProgress(getRock(currentEQ)[4]));
                        } else if (currentEQ == 1) {
                            eq_band_2.setProgress(receiveProgress(getCountry(currentEQ)[0]));
                            eq_band_4.setProgress(receiveProgress(getCountry(currentEQ)[1]));
                            eq_band_5.setProgress(receiveProgress(getCountry(currentEQ)[2]));
                            eq_band_7.setProgress(receiveProgress(getCountry(currentEQ)[3]));
                            eq_band_9.setProgress(receiveProgress(getCountry(currentEQ)[4]));
                        } else if (currentEQ == 2) {
                            eq_band_2.setProgress(receiveProgress(getPopuloar(currentEQ)[0]));
                            eq_band_4.setProgress(receiveProgress(getPopuloar(currentEQ)[1]));
                            eq_band_5.setProgress(receiveProgress(getPopuloar(currentEQ)[2]));
                            eq_band_7.setProgress(receiveProgress(getPopuloar(currentEQ)[3]));
                            eq_band_9.setProgress(receiveProgress(getPopuloar(currentEQ)[4]));
                        } else if (currentEQ == 3) {
                            eq_band_2.setProgress(receiveProgress(getClassical(currentEQ)[0]));
                            eq_band_4.setProgress(receiveProgress(getClassical(currentEQ)[1]));
                            eq_band_5.setProgress(receiveProgress(getClassical(currentEQ)[2]));
                            eq_band_7.setProgress(receiveProgress(getClassical(currentEQ)[3]));
                            eq_band_9.setProgress(receiveProgress(getClassical(currentEQ)[4]));
                        } else if (currentEQ == 4) {
                            eq_band_2.setProgress(receiveProgress(getJazz(currentEQ)[0]));
                            eq_band_4.setProgress(receiveProgress(getJazz(currentEQ)[1]));
                            eq_band_5.setProgress(receiveProgress(getJazz(currentEQ)[2]));
                            eq_band_7.setProgress(receiveProgress(getJazz(currentEQ)[3]));
                            eq_band_9.setProgress(receiveProgress(getJazz(currentEQ)[4]));
                        } else if (currentEQ == 5) {
                            eq_band_2.setProgress(receiveProgress(getCustom(currentEQ)[0]));
                            eq_band_4.setProgress(receiveProgress(getCustom(currentEQ)[1]));
                            eq_band_5.setProgress(receiveProgress(getCustom(currentEQ)[2]));
                            eq_band_7.setProgress(receiveProgress(getCustom(currentEQ)[3]));
                            eq_band_9.setProgress(receiveProgress(getCustom(currentEQ)[4]));
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Polls every 500 ms after a 500 ms delay. The task runs on the Timer thread, so it posts to
     * mMsgHandler to touch views on the handler's thread. Each onResume starts a Timer, and onPause
     * cancels it.
     */
    private void Mytimer() {
        // A new Timer is built each time because a cancelled java.util.Timer cannot schedule tasks
        // again.
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                mMsgHandler.post(runnable);
            }
        };
        // First run after 500 ms, then every 500 ms; schedule with a period is fixed-delay, so a
        // late run pushes the later ones back.
        timer.schedule(timerTask, 500, 500);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Same refresh as message 12354, run on each tick whether or not a message arrived.
            currentEQ = mBluetoothControl.getCurrentEQ();
            currentEQ = getEQNum((byte) currentEQ);
            if (mBluetoothControl.isConnected()) {
                if (Constants.UPDATE_CHECKBOX) {
                    eqSwitch.setButtonDrawable(R.drawable.large_bt_on);
                    if (mAdapter != null) {
                        mAdapter.setCurrentEQ(currentEQ);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    mAdapter.setCurrentEQ(-1); // set current flag -1 in order not to show flag on grid view
                    mAdapter.notifyDataSetChanged();
                    reset();
                }
            }

            // With no link, every tick marks index 5 and puts the five device-driven bars at 6, so
            // any move of them while disconnected is undone within about 500 ms.
            if (!mBluetoothControl.isConnected()) {
                mAdapter.setCurrentEQ(5);
                eq_band_2.setProgress(6);
                eq_band_4.setProgress(6);
                eq_band_5.setProgress(6);
                eq_band_7.setProgress(6);
                eq_band_9.setProgress(6);
            }

            // Drops copies of this runnable still queued, so ticks that piled up while the thread
            // was busy run once instead of in a burst.
            mMsgHandler.removeCallbacks(runnable);
        }
    };

    /**
     * @fuc APP主动获取均衡器参数
     */
    private void sendEqualizerRequest() {
        // The packet is a 6-byte header followed by the 16-byte body built in allRealData: 6 + 16
        // = 22 bytes.
        byte[] allData = new byte[22];
        // Body layout: the bytes of JLID at 0 to 3, the value length at 4 to 7, and an 8-byte
        // value holding the EQVL and EQCU tags at 8 to 15.
        byte[] allRealData = new byte[16];
        byte[] jlid = DataTypeChangeHelper.StringToByte("JLID");
        System.arraycopy(jlid, 0, allRealData, 0, jlid.length);

        byte[] jlidValue = new byte[8];
        byte[] eqvl = DataTypeChangeHelper.StringToByte("EQVL");
        // These conversions only produce eqvlBigLength and eqcuBigLength, whose lengths serve as
        // the copy counts for the two tags.
        int myEqvlLength = DataTypeChangeHelper.byteArrayToInt(eqvl);
        byte[] eqvlBigLength = DataTypeChangeHelper.little_intToByte(myEqvlLength, 4);
        byte[] eqcu = DataTypeChangeHelper.StringToByte("EQCU");
        int myEqcuLength = DataTypeChangeHelper.byteArrayToInt(eqvl);
        byte[] eqcuBigLength = DataTypeChangeHelper.little_intToByte(myEqcuLength, 4);
        System.arraycopy(eqvl, 0, jlidValue, 0, eqvlBigLength.length);
        System.arraycopy(eqcu, 0, jlidValue, 4, eqcuBigLength.length);

        // The value length, 8, passes through the helper conversions and is written at offset 4
        // with jlid.length as the count.
        byte[] jlidLength = DataTypeChangeHelper.int2byte(jlidValue.length);
        int myJlidLength = DataTypeChangeHelper.byteArrayToInt(jlidLength);
        byte[] jlidBigLength = DataTypeChangeHelper.little_intToByte(myJlidLength, 4);
        System.arraycopy(jlidBigLength, 0, allRealData, 4, jlid.length);
        System.arraycopy(jlidValue, 0, allRealData, 8, jlidValue.length);

        // 分包信息属性
        byte[] packageFlag = new byte[2];
        // Both flag bytes are 0xFF; they go into header bytes 0 and 1.
        packageFlag[0] = -1;
        packageFlag[1] = -1;
        byte[] packageFLagBig = DataTypeChangeHelper.little_intToByte(DataTypeChangeHelper.toInt(packageFlag), 2);
        System.arraycopy(packageFLagBig, 0, allData, 0, packageFLagBig.length);

        // 分包的校验和
        byte[] crc = DataTypeChangeHelper.intToByte(DataTypeChangeHelper.CRC16_Check(allRealData, 2));
        // A CRC over the whole 16-byte body fills header bytes 2 and 3, the body length 16 fills
        // bytes 4 and 5, and the body follows from byte 6.
        byte[] crcBig = DataTypeChangeHelper.little_intToByte(DataTypeChangeHelper.toInt(crc), 2);
        System.arraycopy(crcBig, 0, allData, 2, crcBig.length);
        byte[] packageLengthBig = DataTypeChangeHelper.little_intToByte(allRealData.length, 2);
        System.arraycopy(packageLengthBig, 0, allData, 4, packageLengthBig.length);
        System.arraycopy(allRealData, 0, allData, 6, allRealData.length);

        byte[] param = {0};
        short modeNumber = 0;
        // Mode 3 maps to 3, not 2; mode 0 and any unlisted mode keep 0.
        if (mode == 1) {
            modeNumber = 0;
        } else if (mode == 2) {
            modeNumber = 1;
        } else if (mode == 3) {
            modeNumber = 3;
        }
        // Sent on each onResume, 500 ms after a grid click, and from runUpdate 500 ms after the
        // switch turns on.
        mBluetoothControl.tryToSendEQControlCmd((short) 1, modeNumber, (short) 1, param, allData);
    }

    /**
     * Keeps the track and position from the music service's broadcasts and maps music-control
     * broadcasts onto the bound service, doing nothing for them until natureBinder is set.
     */
    class ProgressReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.example.nature.UPDATE_PROGRESS".equals(action)) {
                int progress = intent.getIntExtra("com.example.nature.UPDATE_PROGRESS", 0);
                // An extra of 0, which is also the default when it is missing, keeps the last
                // position.
                if (progress > 0) {
                    currentPosition = progress;
                }
            } else if ("com.example.nature.UPDATE_CURRENT_MUSIC".equals(action)) {
                currentMusic = intent.getIntExtra("com.example.nature.UPDATE_CURRENT_MUSIC", 0);
            } else if ("com.example.nature.UPDATE_DURATION".equals(action)) {

            }
            // A separate chain from the one above; the two action groups share no names, so at
            // most one branch of each runs.
            if ("com.jieli.music.next".equals(action)) {
                if (natureBinder != null) {
                    natureBinder.toNext();
                }
            } else if ("com.jieli.music.previous".equals(action)) {
                if (natureBinder != null) {
                    natureBinder.toPrevious();
                }
            } else if ("com.jieli.music.play".equals(action)) {
                if (natureBinder != null) {
                    if (!natureBinder.isPlaying()) {
                        // Starts from the tracked track and position; a play broadcast while
                        // already playing does nothing.
                        natureBinder.startPlay(currentMusic, currentPosition, musicList);
                    }
                }
            } else if ("com.jieli.music.pause".equals(action)) {
                if (natureBinder != null) {
                    if (natureBinder.isPlaying()) {
                        natureBinder.stopPlay();
                    }
                }
            } else if ("com.jieli.music.play_pause".equals(action)) {
                if (natureBinder != null) {
                    // Toggles: stops if playing, otherwise starts from the tracked track and
                    // position.
                    if (natureBinder.isPlaying()) {
                        natureBinder.stopPlay();
                    } else {
                        if (!natureBinder.isPlaying()) {
                            natureBinder.startPlay(currentMusic, currentPosition, musicList);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns list element 0 only when asked for index 0, otherwise null; both callers pass 0
     * here, so null comes only from a missing list.
     */
    private byte[] getRock(int currentEQ) {
        byte[] bytes = null;
        if (currentEQ == 0) {
            if (eqSeekbarValueList != null) {
                bytes = eqSeekbarValueList.get(0);
            }
        }
        return bytes;
    }

    /**
     * Same rule as getRock with index 1; the getters below follow it for indices 2 to 5.
     */
    private byte[] getCountry(int currentEQ) {
        byte[] bytes = null;
        if (currentEQ == 1) {
            if (eqSeekbarValueList != null) {
                bytes = eqSeekbarValueList.get(1);
            }
        }
        return bytes;
    }

    private byte[] getPopuloar(int currentEQ) {
        byte[] bytes = null;
        if (currentEQ == 2) {
            if (eqSeekbarValueList != null) {
                bytes = eqSeekbarValueList.get(2);
            }
        }
        return bytes;
    }

    private byte[] getClassical(int currentEQ) {
        byte[] bytes = null;
        if (currentEQ == 3) {
            if (eqSeekbarValueList != null) {
                bytes = eqSeekbarValueList.get(3);
            }
        }
        return bytes;
    }

    private byte[] getJazz(int currentEQ) {
        byte[] bytes = null;
        if (currentEQ == 4) {
            if (eqSeekbarValueList != null) {
                bytes = eqSeekbarValueList.get(4);
            }
        }
        return bytes;
    }

    private byte[] getCustom(int currentEQ) {
        byte[] bytes = null;
        if (currentEQ == 5) {
            if (eqSeekbarValueList != null) {
                bytes = eqSeekbarValueList.get(5);
            }
        }
        return bytes;
    }

    /**
     * Checks bits 0 to 5 in turn and the first set bit wins, so 0x06 gives 1; with none set, it
     * returns currentEQ unchanged. It also stores its result in currentEQ.
     */
    private int getEQNum(byte data) {
        if ((data & 0x01) == 0x01) {
            currentEQ = 0;
        } else if (((data & 0x02) >> 1) == 0x01) {
            currentEQ = 1;
        } else if (((data & 0x04) >> 2) == 0x01) {
            currentEQ = 2;
        } else if (((data & 0x08) >> 3) == 0x01) {
            currentEQ = 3;
        } else if (((data & 0x10) >> 4) == 0x01) {
            currentEQ = 4;
        } else if (((data & 0x20) >> 5) == 0x01) {
            currentEQ = 5;
        }
        return currentEQ;
    }

    /**
     * Inverse of getEQNum for indices 0 to 5: index 3 gives 0x08, and getEQNum(0x08) gives 3 back.
     */
    private byte setEQNum(byte idx) {
        return (byte) (1 << idx);
    }

    /**
     * Maps a signed device gain to a bar value: -6 to 0 add 6 (-6 gives 0, 0 gives 6), 1 to 6 add
     * 5 (1 gives 6, 6 gives 11), 7 and 8 give 12, and anything above 8 gives 0.
     */
    private int receiveProgress(int progress) {
        int percent = 0;
        if (progress <= 0) {
            percent = progress + GAIN_OFFSET;
        } else if (progress <= 6) {
            percent = progress + (GAIN_OFFSET - 1);
        } else if (progress <= 8) {
            percent = 2 * GAIN_OFFSET;
        }
        return percent;
    }

    /**
     * setProgress does not call onStopTrackingTouch, so resetting the bars sends nothing to the
     * device.
     */
    public void reset() {
        eq_band_1.setProgress(6);
        eq_band_2.setProgress(6);
        eq_band_3.setProgress(6);
        eq_band_4.setProgress(6);
        eq_band_5.setProgress(6);
        eq_band_6.setProgress(6);
        eq_band_7.setProgress(6);
        eq_band_8.setProgress(6);
        eq_band_9.setProgress(6);
        eq_band_10.setProgress(6);
    }

    /**
     * @fuc SEQSettingsActivity init图
     */
    public void init() {

        // The adapter below is built from the lists this fills.
        prepareList();

        eq_band_1 = (SeekBar) findViewById(R.id.eq_band_1);
        eq_band_1.setOnSeekBarChangeListener(this);
        // Bars start at 6, gain 0, until a reply or tick sets them; init runs on every onResume,
        // so each resume also rebinds every view and listener.
        eq_band_1.setProgress(6);

        eq_band_2 = (SeekBar) findViewById(R.id.eq_band_2);
        eq_band_2.setOnSeekBarChangeListener(this);
        eq_band_2.setProgress(6);

        eq_band_3 = (SeekBar) findViewById(R.id.eq_band_3);
        eq_band_3.setOnSeekBarChangeListener(this);
        eq_band_3.setProgress(6);

        eq_band_4 = (SeekBar) findViewById(R.id.eq_band_4);
        eq_band_4.setOnSeekBarChangeListener(this);
        eq_band_4.setProgress(6);

        eq_band_5 = (SeekBar) findViewById(R.id.eq_band_5);
        eq_band_5.setOnSeekBarChangeListener(this);
        eq_band_5.setProgress(6);

        eq_band_6 = (SeekBar) findViewById(R.id.eq_band_6);
        eq_band_6.setOnSeekBarChangeListener(this);
        eq_band_6.setProgress(6);

        eq_band_7 = (SeekBar) findViewById(R.id.eq_band_7);
        eq_band_7.setOnSeekBarChangeListener(this);
        eq_band_7.setProgress(6);

        eq_band_8 = (SeekBar) findViewById(R.id.eq_band_8);
        eq_band_8.setOnSeekBarChangeListener(this);
        eq_band_8.setProgress(6);

        eq_band_9 = (SeekBar) findViewById(R.id.eq_band_9);
        eq_band_9.setOnSeekBarChangeListener(this);
        eq_band_9.setProgress(6);

        eq_band_10 = (SeekBar) findViewById(R.id.eq_band_10);
        eq_band_10.setOnSeekBarChangeListener(this);
        eq_band_10.setProgress(6);

        eqSettings = (LinearLayout) findViewById(R.id.eq_settings);
        eqProgress = (LinearLayout) findViewById(R.id.eq_progress);

        eqSwitch = (ToggleButton) findViewById(R.id.equalizer_switch);
        eqSwitch.setOnCheckedChangeListener(eq_switch_listener);
        // With no link the grid starts on index 5, the last style.
        if (!mBluetoothControl.isConnected()) {
            currentEQ = 5;
        }
        // A new adapter is made on every init, with currentEQ as the marked item.
        mAdapter = new EqualizerGridviewAdapter(this, styleNames, styleIcons, currentEQ);
        gridView = (GridView) findViewById(R.id.gridView1);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentChooseStyle = position;
                clickPostion = position;

                // Byte 0 is the sub-command of command 0x88: 0 here with the style bitmask, so
                // position 4 sends {0, 0x10}; setEQ uses 1, saveEQ 2 and resetEQ 3.
                byte[] param = {0, setEQNum((byte) currentChooseStyle)};
                // While the switch is off the choice is only recorded; turning the switch on sends
                // it.
                if (Constants.UPDATE_CHECKBOX) {
                    mBluetoothControl.tryToSendControlCmd((short) 0x88, param);
                }
                // The save command goes out whether or not the switch is on.
                saveEQ();
                // The fresh request waits 500 ms after the select and save commands.
                mMsgHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendEqualizerRequest();
                    }
                }, 500);

                // The bars use values the control already holds, before the delayed request
                // returns; a later 12355 message can overwrite them.
                eqSeekbarValueList = mBluetoothControl.getEqSeekbarValueList();
                if (Constants.UPDATE_CHECKBOX) {
                    if (eqSeekbarValueList != null) {
                        if (clickPostion == 0) {
                            eq_band_2.setProgress(receiveProgress(getRock(clickPostion)[0]));
                            eq_band_4.setProgress(receiveProgress(getRock(clickPostion)[1]));
                            eq_band_5.setProgress(receiveProgress(getRock(clickPostion)[2]));
                            eq_band_7.setProgress(receiveProgress(getRock(clickPostion)[3]));
                            eq_band_9.setProgress(receiveProgress(getRock(clickPostion)[4]));
                        } else if (clickPostion == 1) {
                            eq_band_2.setProgress(receiveProgress(getCountry(clickPostion)[0]));
                            eq_band_4.setProgress(receiveProgress(getCountry(clickPostion)[1]));
                            eq_band_5.setProgress(receiveProgress(getCountry(clickPostion)[2]));
                            eq_band_7.setProgress(receiveProgress(getCountry(clickPostion)[3]));
                            eq_band_9.setProgress(receiveProgress(getCountry(clickPostion)[4]));
                        } else if (clickPostion == 2) {
                            eq_band_2.setProgress(receiveProgress(getPopuloar(clickPostion)[0]));
                            eq_band_4.setProgress(receiveProgress(getPopuloar(clickPostion)[1]));
                            eq_band_5.setProgress(receiveProgress(getPopuloar(clickPostion)[2]));
                            eq_band_7.setProgress(receiveProgress(getPopuloar(clickPostion)[3]));
                            eq_band_9.setProgress(receiveProgress(getPopuloar(clickPostion)[4]));
                        } else if (clickPostion == 3) {
                            eq_band_2.setProgress(receiveProgress(getClassical(clickPostion)[0]));
                            eq_band_4.setProgress(receiveProgress(getClassical(clickPostion)[1]));
                            eq_band_5.setProgress(receiveProgress(getClassical(clickPostion)[2]));
                            eq_band_7.setProgress(receiveProgress(getClassical(clickPostion)[3]));
                            eq_band_9.setProgress(receiveProgress(getClassical(clickPostion)[4]));
                        } else if (clickPostion == 4) {
                            eq_band_2.setProgress(receiveProgress(getJazz(clickPostion)[0]));
                            eq_band_4.setProgress(receiveProgress(getJazz(clickPostion)[1]));
                            eq_band_5.setProgress(receiveProgress(getJazz(clickPostion)[2]));
                            eq_band_7.setProgress(receiveProgress(getJazz(clickPostion)[3]));
                            eq_band_9.setProgress(receiveProgress(getJazz(clickPostion)[4]));
                        } else if (clickPostion == 5) {
                            eq_band_2.setProgress(receiveProgress(getCustom(clickPostion)[0]));
                            eq_band_4.setProgress(receiveProgress(getCustom(clickPostion)[1]));
                            eq_band_5.setProgress(receiveProgress(getCustom(clickPostion)[2]));
                            eq_band_7.setProgress(receiveProgress(getCustom(clickPostion)[3]));
                            eq_band_9.setProgress(receiveProgress(getCustom(clickPostion)[4]));
                        }
                    }
                }
            }
        });

        EqualizerTopbar mEqualizerTopbar = (EqualizerTopbar) findViewById(R.id.top_bar);
        mEqualizerTopbar.setLeftIcon(R.drawable.back_drawable);
        mEqualizerTopbar.setTitle(R.string.s_eq_settings);
        mEqualizerTopbar.setRightText(R.string.reset);

        mLeftIcon = (ImageView) findViewById(R.id.head_left_icon);
        mLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves first, as onBackPressed does, then closes the screen.
                saveEQ();
                finish();
            }
        });

        mRightTextView = (MarqueeTextView) findViewById(R.id.head_right_textview);
        mRightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset command carries the bitmask of currentChooseStyle.
                resetEQ();
            }
        });

    }

    private CompoundButton.OnCheckedChangeListener eq_switch_listener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
            if (cb == eqSwitch) {
                if (isChecked) {
                    // UPDATE_CHECKBOX is a static field in Constants, so the switch state also
                    // governs the handler, the timer runnable and the grid click, and lasts beyond
                    // this activity.
                    Constants.UPDATE_CHECKBOX = true;
                    eqSwitch.setButtonDrawable(R.drawable.large_bt_on);
                    byte[] param = {0, setEQNum((byte) currentChooseStyle)};
                    mBluetoothControl.tryToSendControlCmd((short) 0x88, param);

                    // runUpdate asks for band values 500 ms after the select command.
                    mMsgHandler.postDelayed(runUpdate, 500);
                } else {
                    Constants.UPDATE_CHECKBOX = false;
                    eqSwitch.setButtonDrawable(R.drawable.large_bt_off);
                    // Bitmask 0 has none of the six style bits set.
                    byte[] param = {0, 0};
                    mBluetoothControl.tryToSendControlCmd((short) 0x88, param);
                    if (mAdapter != null) {
                        mAdapter.setCurrentEQ(-1); // set current flag -1 in order not to show flag on grid view
                        reset();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

    };

    /**
     * Sends the request, then removes queued copies of itself, so two switch-ons within 500 ms
     * produce one request.
     */
    private Runnable runUpdate = new Runnable() {
        @Override
        public void run() {
            sendEqualizerRequest();
            mMsgHandler.removeCallbacks(runUpdate);
        }
    };

    /**
     * The grid items are built from these two lists. Both follow the style indices that grid
     * positions are sent to the device as.
     */
    public void prepareList() {
        // Six entries, so grid positions run 0 to 5, the range getEQNum returns and
        // eqSeekbarValueList is indexed by.
        styleNames = new ArrayList<String>();
        styleNames.add(getResources().getString(R.string.eq_rock));
        styleNames.add(getResources().getString(R.string.eq_rural));
        styleNames.add(getResources().getString(R.string.eq_popular));
        styleNames.add(getResources().getString(R.string.eq_classical));
        styleNames.add(getResources().getString(R.string.eq_jazz));
        styleNames.add(getResources().getString(R.string.eq_customize));

        styleIcons = new ArrayList<Integer>();
        styleIcons.add(R.drawable.eq_rock_drawable);
        styleIcons.add(R.drawable.eq_rural_drawable);
        styleIcons.add(R.drawable.eq_popular_drawable);
        styleIcons.add(R.drawable.eq_classical_drawable);
        styleIcons.add(R.drawable.eq_jazz_drawable);
        styleIcons.add(R.drawable.eq_customize_drawable);
    }

    public void saveEQ() {
        // Sub-command 2 with no further bytes, sent on a grid click, the back icon and the back
        // key.
        byte[] param = {2};
        mBluetoothControl.tryToSendControlCmd((short) 0x88, param);
    }

    public void resetEQ() {
        // Sub-command 3 with the chosen style's bitmask; bytes 2 to 11 stay 0.
        byte[] param = new byte[12];
        param[0] = 3;
        param[1] = setEQNum((byte) currentChooseStyle);

        mBluetoothControl.tryToSendControlCmd((short) 0x88, param);
    }

    /**
     * Runs the other way from receiveProgress: bars 0 to 6 give -6 to 0, 7 to 11 give 2 to 6, 12
     * gives 8, and anything above 12 gives 0. Bar 9 gives 4, and receiveProgress(4) gives 9 back.
     */
    private int createProgress(int percent) {
        int progress = 0;
        if (percent <= GAIN_OFFSET) {
            progress = percent - GAIN_OFFSET;
        } else if (percent <= 2 * GAIN_OFFSET - 1) {
            progress = percent - (GAIN_OFFSET - 1);
        } else if (percent == 2 * GAIN_OFFSET) {
            progress = percent - (GAIN_OFFSET - 2);
        }
        return progress;
    }

    /**
     * Sends sub-command 1 with a style bitmask and the five device-driven bars as gains in bytes 2
     * to 6; bytes 7 to 11 are 0. Bars at 6, 9, 12, 0, 6 give gains 0, 4, 8, -6, 0.
     */
    public void setEQ() {
        byte[] param = new byte[12];
        param[0] = 1;
        // The bitmask follows currentEQ, the style last read from the device, not
        // currentChooseStyle.
        param[1] = setEQNum((byte) currentEQ);

        // Each branch writes the same bytes, so the chain only decides whether any are written; if
        // neither index is 0 to 5, bytes 2 to 6 keep 0.
        if (currentChooseStyle == 0 || currentEQ == 0) {
            param[2] = (byte) createProgress(eq_band_2.getProgress());
            param[3] = (byte) createProgress(eq_band_4.getProgress());
            param[4] = (byte) createProgress(eq_band_5.getProgress());
            param[5] = (byte) createProgress(eq_band_7.getProgress());
            param[6] = (byte) createProgress(eq_band_9.getProgress());
            param[7] = 0;
            param[8] = 0;
            param[9] = 0;
            param[10] = 0;
            param[11] = 0;
        } else if (currentChooseStyle == 1 || currentEQ == 1) {
            param[2] = (byte) createProgress(eq_band_2.getProgress());
            param[3] = (byte) createProgress(eq_band_4.getProgress());
            param[4] = (byte) createProgress(eq_band_5.getProgress());
            param[5] = (byte) createProgress(eq_band_7.getProgress());
            param[6] = (byte) createProgress(eq_band_9.getProgress());
            param[7] = 0;
            param[8] = 0;
            param[9] = 0;
            param[10] = 0;
            param[11] = 0;
        } else if (currentChooseStyle == 2 || currentEQ == 2) {
            param[2] = (byte) createProgress(eq_band_2.getProgress());
            param[3] = (byte) createProgress(eq_band_4.getProgress());
            param[4] = (byte) createProgress(eq_band_5.getProgress());
            param[5] = (byte) createProgress(eq_band_7.getProgress());
            param[6] = (byte) createProgress(eq_band_9.getProgress());
            param[7] = 0;
            param[8] = 0;
            param[9] = 0;
            param[10] = 0;
            param[11] = 0;
        } else if (currentChooseStyle == 3 || currentEQ == 3) {
            param[2] = (byte) createProgress(eq_band_2.getProgress());
            param[3] = (byte) createProgress(eq_band_4.getProgress());
            param[4] = (byte) createProgress(eq_band_5.getProgress());
            param[5] = (byte) createProgress(eq_band_7.getProgress());
            param[6] = (byte) createProgress(eq_band_9.getProgress());
            param[7] = 0;
            param[8] = 0;
            param[9] = 0;
            param[10] = 0;
            param[11] = 0;
        } else if (currentChooseStyle == 4 || currentEQ == 4) {
            param[2] = (byte) createProgress(eq_band_2.getProgress());
            param[3] = (byte) createProgress(eq_band_4.getProgress());
            param[4] = (byte) createProgress(eq_band_5.getProgress());
            param[5] = (byte) createProgress(eq_band_7.getProgress());
            param[6] = (byte) createProgress(eq_band_9.getProgress());
            param[7] = 0;
            param[8] = 0;
            param[9] = 0;
            param[10] = 0;
            param[11] = 0;
        } else if (currentChooseStyle == 5 || currentEQ == 5) {
            param[2] = (byte) createProgress(eq_band_2.getProgress());
            param[3] = (byte) createProgress(eq_band_4.getProgress());
            param[4] = (byte) createProgress(eq_band_5.getProgress());
            param[5] = (byte) createProgress(eq_band_7.getProgress());
            param[6] = (byte) createProgress(eq_band_9.getProgress());
            param[7] = 0;
            param[8] = 0;
            param[9] = 0;
            param[10] = 0;
            param[11] = 0;
        }

        mBluetoothControl.tryToSendControlCmd((short) 0x88, param);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Releasing any of the ten bars sends the five device-driven values through setEQ once per
        // drag; other views using this listener send nothing.
        switch (seekBar.getId()) {
            case R.id.eq_band_1:
            case R.id.eq_band_2:
            case R.id.eq_band_3:
            case R.id.eq_band_4:
            case R.id.eq_band_5:
            case R.id.eq_band_6:
            case R.id.eq_band_7:
            case R.id.eq_band_8:
            case R.id.eq_band_9:
            case R.id.eq_band_10:
                setEQ();
                break;
            default:
                break;
        }
    }

    /**
     * @fuc 返回时保存EQ参数
     */
    @Override
    public void onBackPressed() {
        // The save command goes out before super.onBackPressed finishes the activity.
        saveEQ();
        super.onBackPressed();
    }

}
