/*
 * Shows the phone's local music list and plays it through a bound NatureService, while
 * BluetoothControl talks to the Bluetooth device. onCreate picks a layout from the exact screen
 * size and density. Each onResume reloads the list from MusicLoader, binds the service, builds the
 * views and adapter, registers ProgressReceiver and starts a timer that writes the adapter's list
 * back to MusicLoader; onPause cancels the timer. Playback state comes back as broadcasts, which
 * ProgressReceiver turns into the current index, position, duration and play/pause icon, and
 * mHandler handles device messages. musicList, currentMusic and currentPosition are shared by the
 * click handlers, the receiver and the bottom pop window.
 */
package com.jieli.bluetoothbox;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jieli.bluetoothbox.adapter.PhoneMusicAdapter;
import com.jieli.bluetoothbox.lib.Constants;
import com.jieli.bluetoothbox.lib.MyTopBar;
import com.jieli.bluetoothbox.lib.MyTopBarLarge;
import com.jieli.bluetoothbox.lib.MyWindowManager;
import com.jieli.bluetoothbox.popwindow.PhoneMusicPopWindow;
import com.jieli.bluetoothbox.utils.DeleteDialog;
import com.jieli.bluetoothbox.utils.MusicIntentReceiver;
import com.jieli.bluetoothbox.utils.MusicLoader;
import com.jieli.bluetoothbox.utils.NatureService;
import com.jieli.bluetoothbox.utils.SwipeListView;
import com.jieli.bluetoothcontrol.BluetoothControl;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One instance serves as the click listener for its own views, the adapter's state listener and
 * the search box listener, so all three kinds of callback arrive here.
 */
public class SPhoneMusicActivity extends BaseActivity implements View.OnClickListener,
        PhoneMusicAdapter.onUpdateStateListener, SearchView.OnQueryTextListener {
    public static final String TAG = "SPhoneMusicActivity";

    /**
     * Fetched from MyApplication in onCreate. onResume points its message handler at mHandler, so
     * device messages are handled on this activity's handler.
     */
    public BluetoothControl mBluetoothControl;
    private MyApplication mApplication;
    private PhoneMusicPopWindow phoneMusicPopWindow = null;

    private SwipeListView lvSongs;
    private SearchView searchView;
    private Button previousBtn, nextBtn, btnStartStop;
    private ImageView mLeftIcon, mRightIcon;
    private TextView more_icon, tvCurrentMusic, musicName, singerName;
    private SeekBar pbDuration;
    private MyTopBar topBar;
    private MyTopBarLarge topBarLarge;
    private RelativeLayout bottomState;
    private PhoneMusicAdapter adapter;
    /**
     * Track list shared with the adapter, the service calls and the delete dialog. It is reloaded
     * from MusicLoader on each onResume and replaced by the refresh button and by runUpdate.
     */
    private List<MusicLoader.MusicInfo> musicList;
    /**
     * currentMusic is the list index of the track in use. currentPosition is the last positive
     * progress from the service and is used to resume. currentMax is the last duration reported.
     * currentProgress is the device volume, masked to its low 8 bits in onResume.
     */
    private int currentMusic, currentPosition, currentMax, currentProgress;

    private String artist, title;
    /**
     * Null until onServiceConnected runs, so the click and broadcast paths test it before use.
     */
    private NatureService.NatureBinder natureBinder;


    private int screenWidth;
    private int screenHeight;
    float density;

    private final long DELAY_TIME = 300;
    private final int MSG_UPDATE_VOLUME = 0xc1;
    private final int MAX_VOLUME = 30;
    private final int PLAY_PAUSE = 0xe3;

    /**
     * Non-null exactly while registered; registerMyReceiver, onPause and onDestroy rely on this so
     * the receiver is registered and unregistered only once.
     */
    private ProgressReceiver progressReceiver;

    private AudioManager audioManager;
    private ComponentName mRemoteControlClientReceiverComponent;
    /**
     * Row of the last swipe-delete request, kept so the list can scroll back to it after the
     * delete broadcast rebuilds the adapter.
     */
    private int rightClickPosition;
    private DeleteDialog deleteDialog = null;
    private Timer timer;

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Runs after each bind and syncs the play button icon to the service's current state
            // before calling notifyActivity.
            natureBinder = (NatureService.NatureBinder) service;
            if (natureBinder != null) {
                if (natureBinder.isPlaying()) {
                    btnStartStop
                            .setBackgroundResource(R.drawable.pause_drawable);
                } else {
                    btnStartStop
                            .setBackgroundResource(R.drawable.play_drawable);
                }

                natureBinder.notifyActivity();
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Raw pixel size and density choose the layout, and only the three exact triples below
        // select the large one. For example, 720×1372 at density 2.25 matches, while 720×1280 at
        // 2.25 or 720×1372 at 2.0 fall back to the normal layout.
        WindowManager wm = getWindow().getWindowManager();
        screenHeight = wm.getDefaultDisplay().getHeight();
        screenWidth = wm.getDefaultDisplay().getWidth();
        DisplayMetrics metrics = new DisplayMetrics();
        density = getResources().getDisplayMetrics().density;
        Log.i(TAG, "---screenWidth:"+screenWidth+"---screenHeight:"+screenHeight+"---density:"+density);
        if ((1372 == screenHeight && 720 == screenWidth && 2.25 == density) ||
                (2058 == screenHeight && 1080 == screenWidth && 3.375 == density) ||
                (2744 == screenHeight && 1440 == screenWidth && 4.5 == density)) {
            setContentView(R.layout.sh6_phone_music_large);

        } else {
            setContentView(R.layout.sh6_phone_music);
        }


        // The shared BluetoothControl is fetched once here, and onResume and mHandler rely on it
        // being set.
        mApplication = (MyApplication) getApplication();
        mBluetoothControl = mApplication.getBluetoothControl();

    }

    /**
     * Registers MusicIntentReceiver with AudioManager as the receiver of media-button events.
     */
    private void registerAudioService() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mRemoteControlClientReceiverComponent = new ComponentName(this.getPackageName(),
                MusicIntentReceiver.class.getName());
        audioManager.registerMediaButtonEventReceiver(mRemoteControlClientReceiverComponent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume and cleared when the play button is pressed.
        Constants.UPDATE_BTN = true;
        MyWindowManager.showSmallWindow(this);
        mBluetoothControl.setMsgHandler(mHandler);
        // The list must be loaded before initComponents, because initAdapter hands musicList to
        // the adapter and row positions index into it.
        MusicLoader mLoader = MusicLoader.instance(getContentResolver());
        musicList = mLoader.getMusicList();
        // Binding is asynchronous, so natureBinder is still null on the first resume. The block
        // below only takes effect on later resumes, and onServiceConnected covers the first one.
        connectToNatureService();
        initComponents();
        // Guarded by progressReceiver == null, so a receiver that onPause left registered is not
        // added a second time.
        registerMyReceiver();
        // Masking keeps the low 8 bits, so a reading of -1 becomes 255.
        currentProgress = mBluetoothControl.getDevicePlayVolume() & 0xff;
        if (natureBinder != null) {

            if (natureBinder.isPlaying()) {
                btnStartStop
                        .setBackgroundResource(R.drawable.pause_drawable);
            } else {
                btnStartStop
                        .setBackgroundResource(R.drawable.play_drawable);
            }
            natureBinder.notifyActivity();
        }
        // A fresh Timer is needed each time, because onPause cancels the previous one and a
        // cancelled Timer cannot be scheduled again.
        Mytimer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onPause() {
        super.onPause();
        // timer is set in onResume, and onResume always runs before onPause.
        timer.cancel();
        // The receiver is removed here only when Constants.SH6_HOME is set. Otherwise it stays
        // registered and keeps handling broadcasts until onDestroy.
        if (Constants.SH6_HOME) {
            if (progressReceiver != null) {
                unregisterReceiver(progressReceiver);
                progressReceiver = null;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // natureBinder is set only once the connection has been reported, so unbinding is skipped
        // if the service never connected.
        if (null != natureBinder) {
            unbindService(serviceConnection);
        }
        // Still registered if the last pause came from the Home key.
        if (progressReceiver != null) {
            unregisterReceiver(progressReceiver);
            progressReceiver = null;
        }
    }

    private void connectToNatureService() {
        Intent intent = new Intent(this, NatureService.class);
        // BIND_AUTO_CREATE starts NatureService if it is not running. The binder arrives later, in
        // serviceConnection.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void initComponents() {
        tvCurrentMusic = (TextView) findViewById(R.id.current_music);

        btnStartStop = (Button) findViewById(R.id.btnStartStop);
        btnStartStop.setOnClickListener(this);
        bottomState = (RelativeLayout) findViewById(R.id.bottom_state);
        bottomState.setOnClickListener(this);
        more_icon = (TextView) findViewById(R.id.more_icon);
        more_icon.setOnClickListener(this);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(this);
        initAdapter();

        // Uses the same test as onCreate so that top_bar is cast to the class the chosen layout
        // contains. The two checks must change together, or the cast fails.
        if ((1372 == screenHeight && 720 == screenWidth && 2.25 == density) ||
                (2058 == screenHeight && 1080 == screenWidth && 3.375 == density) ||
                (2744 == screenHeight && 1440 == screenWidth && 4.5 == density)) {
            topBarLarge = (MyTopBarLarge) findViewById(R.id.top_bar);
            topBarLarge.setLeftIcon(R.drawable.back_drawable);
            topBarLarge.setTitle(R.string.s_phone_music);
            topBarLarge.setRightIcon(R.drawable.sh6_refresh_drawable);
        } else {
            topBar = (MyTopBar) findViewById(R.id.top_bar);
            topBar.setLeftIcon(R.drawable.back_drawable);
            topBar.setTitle(R.string.s_phone_music);
            topBar.setRightIcon(R.drawable.sh6_refresh_drawable);
        }

        mLeftIcon = (ImageView) this.findViewById(R.id.head_left_icon);
        mLeftIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SPhoneMusicActivity.this.finish();
            }
        });
        mRightIcon = (ImageView) this.findViewById(R.id.head_right_icon);
        // Rescans for music, rebuilds the adapter on the new list and restores the highlight to
        // currentMusic. currentMusic keeps its old index.
        mRightIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                musicList.clear();
                MusicLoader mLoader = MusicLoader.instance(getContentResolver());
                musicList = mLoader.getMusicScanList();
                initAdapter();
                if (adapter != null) {
                    adapter.setClickPosition(currentMusic);
                    adapter.notifyDataSetChanged();
                }
                Toast.makeText(SPhoneMusicActivity.this, R.string.scan_success,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each tick posts runUpdate to the main-thread handler, since the Timer thread must not touch
     * the adapter. A new Timer is created on every onResume and cancelled on pause.
     */
    private void Mytimer() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Each post waits another 500 ms, so runUpdate first runs about one second after
                // onResume. Any copy still queued when runUpdate runs is removed by runUpdate
                // itself.
                mHandler.postDelayed(runUpdate, 500);
            }
        }, 500, 500);
    }

    public void initAdapter() {
        lvSongs = (SwipeListView) findViewById(R.id.lvSongs);
        // Builds a new adapter on every call, taking the swipe width from the list view. Callers
        // must reapply the highlight with setClickPosition afterwards.
        adapter = new PhoneMusicAdapter(this, musicList,
                lvSongs.getRightViewWidth(), new PhoneMusicAdapter.IOnItemRightClickListener() {

            @Override
            public void onRightClick(View v, int position) {
                rightClickPosition = position;
                // Each swipe builds its own dialog with notify text, an info icon and no/yes
                // buttons. After showing it, the code passes it the shared list and the chosen
                // entry.
                deleteDialog = new DeleteDialog(SPhoneMusicActivity.this, getString(R.string.dialog_delete_info));
                if (deleteDialog != null && deleteDialog.isShowing()) {
                    deleteDialog.dismiss();
                }
                deleteDialog.setNotifyVisibility(View.VISIBLE);
                deleteDialog.setNotify(getString(R.string.dialog_notify));
                deleteDialog.setNotifyIcon(android.R.drawable.ic_dialog_info);

                deleteDialog.setDialogOkAndCancelVisibility(View.VISIBLE);
                deleteDialog.setLeft(R.string.dialog_notify_btn_no);
                deleteDialog.setRight(R.string.dialog_notify_btn_yes);
                if (!deleteDialog.isShowing()) {
                    deleteDialog.show();
                }
                deleteDialog.setMedia(musicList, musicList.get(position));
            }
        });
        lvSongs.setAdapter(adapter);
        lvSongs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The play button is set to pause only if playback has actually started; a tap
                // before the service is connected does nothing.
                if (natureBinder == null) {
                    return;
                }
                // Tapping a row starts that track from offset 0, while the play button resumes at
                // currentPosition.
                currentMusic = position;
                natureBinder.startPlay(currentMusic, 0, musicList);
                if (natureBinder.isPlaying()) {
                    btnStartStop
                            .setBackgroundResource(R.drawable.pause_drawable);
                }
            }
        });
    }

    /**
     * 注册广播接收器
     */
    private void registerMyReceiver() {
        if (progressReceiver == null) {
            progressReceiver = new ProgressReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // The first four actions carry progress, duration, track index and a list reload, and
            // the rest are control commands. The keycode and volume actions match no branch in
            // ProgressReceiver, so they are received and ignored.
            intentFilter.addAction("com.example.nature.UPDATE_PROGRESS");
            intentFilter.addAction("com.example.nature.UPDATE_DURATION");
            intentFilter.addAction("com.example.nature.UPDATE_CURRENT_MUSIC");
            intentFilter.addAction("com.example.nature.activity_initlist");
            intentFilter.addAction("com.jieli.phone.music.playandpaused");
            intentFilter.addAction("com.jieli.keycode");
            intentFilter.addAction("com.jieli.bluetooth.action_volume_up");
            intentFilter.addAction("com.jieli.bluetooth.action_volume_down");
            intentFilter.addAction("com.jieli.music.next");
            intentFilter.addAction("com.jieli.music.previous");
            intentFilter.addAction("com.jieli.music.pause");
            intentFilter.addAction("com.jieli.music.play");
            intentFilter.addAction("com.jieli.music.play_pause");
            // As in BaseActivity: only the app itself reaches this receiver.
            registerReceiver(progressReceiver, intentFilter, APP_BROADCAST, null);
        }
    }

    private void updateUI() {
        // Device status 2 shows the pause icon and 3 the play icon. Any other value leaves the
        // button as it is.
        playStatus = mBluetoothControl.getDevicePlayStatus();
        switch (playStatus) {
            case 2:
                btnStartStop.setBackgroundResource(R.drawable.pause_drawable);

                btnStartStop.setEnabled(true);
                break;
            case 3:
                btnStartStop.setBackgroundResource(R.drawable.play_drawable);
                btnStartStop.setEnabled(true);
                break;
        }
    }

    private Runnable runUpdate = new Runnable() {
        @Override
        public void run() {
            // Copies the adapter's list into musicList and into the MusicLoader singleton, so the
            // next onResume reads the same list. It then removes any queued copies of itself.
            musicList = adapter.getMusicList();
            MusicLoader mLoader = MusicLoader.instance(getContentResolver());
            mLoader.setMusicList(musicList);
            mHandler.removeCallbacks(runUpdate);
        }
    };

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            byte[] volume = null;
            switch (msg.what) {

                // Sends device command 131 with one volume byte, and values at or below 0 are sent
                // as 0. For example, currentProgress 20 gives {20}, -3 gives {0}, and 200 is sent
                // as the byte 0xC8.
                case MSG_UPDATE_VOLUME:
                    volume = new byte[] { (byte) (currentProgress & 0xFF) };
                    if (currentProgress > 0) {
                        mBluetoothControl.tryToSendControlCmd((short) 131, volume);
                    } else if (currentProgress <= 0) {

                        volume = new byte[] { 0 };
                        mBluetoothControl.tryToSendControlCmd((short) 131, volume);
                    }
                    break;
                // This branch can only stop playback and never starts it. volume ends up holding 3
                // after a stop and 2 otherwise.
                case PLAY_PAUSE:
                    if (natureBinder.isPlaying()) {
                        natureBinder.stopPlay();
                        volume = new byte[] { 3 };
                    } else {
                        volume = new byte[] { 2 };
                    }
                    break;

                // Re-reads the play mode and volume from the device. The pop window's volume is
                // updated only when the value changed and the window is showing.
                case 12312:
                    byte pmode = mBluetoothControl.getDevicePlayMode();
                    mBluetoothControl.getPlayModeName(pmode);
                    int vol = mBluetoothControl.getDevicePlayVolume();
                    if (currentProgress != vol) {
                        currentProgress = vol;
                        if (phoneMusicPopWindow != null
                                && phoneMusicPopWindow.isShowing()) {
                            phoneMusicPopWindow
                                    .changeVolume(currentProgress & 0xFF);
                        }
                    }
                    break;

                // Forwarded as a broadcast with no extras.
                case 12321:
                    Intent i = new Intent("com.jieli.phone.music.device.media.no.ready");
                    sendBroadcast(i);
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Callback required by PhoneMusicAdapter's listener; it does nothing here.
     */
    @Override
    public void set(ImageView selected) {

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Filtering goes through the adapter's Filter, which runs asynchronously. Returning false
        // lets SearchView apply its default handling too.
        adapter.getFilter().filter(query.toString());
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        adapter.getFilter().filter(newText.toString());
        return false;
    }

    /**
     * 底部弹出的更多功能的pop
     */
    public void showPopFormBottom(View v) {
        // A single pop window is kept and refreshed with the current binder, track index, position
        // and duration, so it shows the state at the moment it opens. It is shown at the bottom
        // centre only if it is not already visible.
        if (phoneMusicPopWindow == null) {
            phoneMusicPopWindow = new PhoneMusicPopWindow(this, mBluetoothControl, natureBinder, currentMusic, currentPosition, currentMax);
            phoneMusicPopWindow.updateUI();
        } else {
            phoneMusicPopWindow.setPhoneMusicPopWindow(this, mBluetoothControl, natureBinder, currentMusic, currentPosition, currentMax);
            phoneMusicPopWindow.updateUI();
        }
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        phoneMusicPopWindow.getWidth();
        phoneMusicPopWindow.getHeight();

        v.getLocationOnScreen(location);
        if (phoneMusicPopWindow != null && !phoneMusicPopWindow.isShowing()) {
            phoneMusicPopWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Only action 0 does something: it opens a delete dialog for list entry position.
     */
    public class myonclick implements View.OnClickListener {

        int action, position;

        public myonclick(int action, int position) {
            this.action = action;
            this.position = position;

        }

        @Override
        public void onClick(View v) {
            switch (action) {
                case 0:
                    DeleteDialog dialog = new DeleteDialog(SPhoneMusicActivity.this);
                    dialog.show();
                    dialog.setMedia(musicList, musicList.get(position));
                    break;

                default:
                    break;
            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.previous:
                if (natureBinder != null) {
                    natureBinder.toPrevious();
                }
                break;

            case R.id.next:
                if (natureBinder != null) {
                    natureBinder.toNext();
                }
                break;

            // Tapping the now-playing bar opens PhoneMusicDetailsActivity.
            case R.id.bottom_state:
                Intent intent = new Intent(this, PhoneMusicDetailsActivity.class);
                startActivity(intent);
                break;

            case R.id.btnStartStop:
                Constants.UPDATE_BTN = false;
                // With an empty or null list, or before the service is connected, the button does
                // nothing, so play() never indexes an empty list.
                if (natureBinder != null && musicList != null && musicList.size() > 0) {
                    play(currentMusic, R.id.btnStartStop);
                }
                break;

            case R.id.more_icon:
                // The pop window is anchored to main_view, not to the tapped icon.
                showPopFormBottom(findViewById(R.id.main_view));
                break;

            default:
                break;
        }

    }

    /**
     * Last status read from the device in updateUI.
     */
    private byte playStatus;

    /**
     * Toggles playback. If the service is playing it stops; otherwise it starts currentItem at
     * currentPosition. The button icon is set to match. Callers must make sure natureBinder is set
     * and the list is not empty, as onClick does.
     */
    private void play(int currentItem, int currentAction) {
        if (natureBinder.isPlaying()) {
            natureBinder.stopPlay();
            btnStartStop.setBackgroundResource(R.drawable.play_drawable);
        } else {
            natureBinder.startPlay(currentItem, currentPosition, musicList);
            btnStartStop.setBackgroundResource(R.drawable.pause_drawable);
        }
    }

    /**
     * 广播接收器
     **/
    public class ProgressReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only positive progress is kept, so a broadcast without the extra (default 0) does
            // not reset the resume point.
            if ("com.example.nature.UPDATE_PROGRESS".equals(action)) {
                int progress = intent.getIntExtra(
                        "com.example.nature.UPDATE_PROGRESS", 0);
                if (progress > 0) {
                    currentPosition = progress;
                }
            } else if ("com.example.nature.UPDATE_CURRENT_MUSIC".equals(action)) {
                int index = intent.getIntExtra(
                        "com.example.nature.UPDATE_CURRENT_MUSIC", 0);
                // An index outside the list is ignored when the list has items, for example index
                // 5 on a 5-item list. With an empty or null list the index is still stored, but
                // the text is not rebuilt, so artist and title keep their old values.
                if (musicList != null && musicList.size() > 0
                        && (index < 0 || index >= musicList.size())) {
                    return;
                }
                currentMusic = index;
                if (adapter != null) {
                    adapter.setClickPosition(currentMusic);
                    adapter.notifyDataSetChanged();
                }
                if (musicList != null && musicList.size() > 0) {
                    // Names of 15 or more characters are cut to their first 10 plus "...", so a
                    // 20-character title shows as 13 characters and a 14-character one is shown
                    // whole. A null artist stays null and prints as "null" in the label.
                    if (musicList.get(currentMusic).getArtist() != null
                            && musicList.get(currentMusic).getArtist().length() >= 15) {
                        artist = musicList.get(currentMusic).getArtist().substring(0, 10) + "...";
                    } else {
                        artist = musicList.get(currentMusic).getArtist();
                    }
                    if (musicList.get(currentMusic).getTitle().length() >= 15) {
                        title = musicList.get(currentMusic).getTitle().substring(0, 10) + "...";
                    } else {
                        title = musicList.get(currentMusic).getTitle();
                    }
                }
                tvCurrentMusic.setText(artist + "-" + title);
                adapter.notifyDataSetChanged();
            } else if ("com.example.nature.UPDATE_DURATION".equals(action)) {
                // The duration is stored so that showPopFormBottom can pass it to the pop window
                // as currentMax.
                currentMax = intent.getIntExtra("com.example.nature.UPDATE_DURATION", 0);
                int max = currentMax / 1000;
            } else if ("com.example.nature.activity_initlist".equals(intent
                    .getAction())) {
                // Only a delete reload rebuilds the adapter. The list then scrolls back to the
                // swiped row, and setClickPosition(-1) clears the highlight.
                boolean isDelete = intent.getBooleanExtra("isDelete", false);
                if (isDelete) {
                    initAdapter();
                    if (adapter != null) {
                        lvSongs.setSelection(rightClickPosition);
                        adapter.setClickPosition(-1);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if ("com.jieli.phone.music.playandpaused".equals(action)) {
                // Before the service connects there is no state to show.
                if (natureBinder == null) {
                    return;
                }
                if (natureBinder.isPlaying()) {
                    btnStartStop
                            .setBackgroundResource(R.drawable.pause_drawable);
                } else {
                    btnStartStop
                            .setBackgroundResource(R.drawable.play_drawable);
                }
            } else if ("com.jieli.music.next".equals(action)) {
                // Dropped while the service is not connected yet.
                if (natureBinder != null) {
                    natureBinder.toNext();
                    if (natureBinder.isPlaying()) {
                        btnStartStop
                                .setBackgroundResource(R.drawable.pause_drawable);
                    } else {
                        btnStartStop
                                .setBackgroundResource(R.drawable.play_drawable);
                    }
                }
            } else if ("com.jieli.music.previous".equals(action)) {
                // Dropped while the service is not connected yet, as in the "next" branch.
                if (natureBinder != null) {
                    natureBinder.toPrevious();
                    if (natureBinder.isPlaying()) {
                        btnStartStop
                                .setBackgroundResource(R.drawable.pause_drawable);
                    } else {
                        btnStartStop
                                .setBackgroundResource(R.drawable.play_drawable);
                    }
                }

            } else if ("com.jieli.music.play".equals(action)) {
                // "play" starts only when playback is stopped, resuming the current track at
                // currentPosition. "pause" below acts only while playing, and "play_pause"
                // switches between the two.
                if (natureBinder != null) {
                    if (!natureBinder.isPlaying()) {
                        natureBinder.startPlay(currentMusic, currentPosition, musicList);
                        btnStartStop.setBackgroundResource(R.drawable.pause_drawable);
                    }
                }
            } else if ("com.jieli.music.pause".equals(action)) {
                if (natureBinder != null) {
                    if (natureBinder.isPlaying()) {
                        natureBinder.stopPlay();
                        btnStartStop.setBackgroundResource(R.drawable.play_drawable);
                    }
                }
            } else if ("com.jieli.music.play_pause".equals(action)) {
                if (natureBinder != null) {
                    if (natureBinder.isPlaying()) {
                        natureBinder.stopPlay();
                        btnStartStop.setBackgroundResource(R.drawable.play_drawable);
                    } else if (!natureBinder.isPlaying()) {
                        natureBinder.startPlay(currentMusic, currentPosition, musicList);
                        btnStartStop.setBackgroundResource(R.drawable.pause_drawable);
                    }
                }
            }
        }
    }

}
