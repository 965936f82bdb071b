/*
 * Shows and drives phone-music playback through NatureService. onCreate registers the receiver and
 * then binds the service. Once the binder arrives, the play button is drawn and the service is
 * asked to broadcast its state. The receiver stores the song index, position and duration in
 * fields; showTime and the song name come from these. The play button later resumes from the same
 * stored song and position. Every click and every button refresh needs the binder, so nothing acts
 * before the connection is made.
 */
package com.jieli.bluetoothbox;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jieli.bluetoothbox.utils.FormatHelper;
import com.jieli.bluetoothbox.utils.MusicLoader;
import com.jieli.bluetoothbox.utils.NatureService;

import java.util.List;

/**
 * Now-playing page of phone music, opened from SPhoneMusicActivity's bottom bar with no extras. It
 * binds NatureService itself, shows the current song with its position and duration from the
 * service's broadcasts, and offers previous, play/pause and next.
 */
public class PhoneMusicDetailsActivity extends BaseActivity implements View.OnClickListener {
    private NatureService.NatureBinder natureBinder;
    private List<MusicLoader.MusicInfo> musicList;
    private TextView musicName, musicTime;
    private Button btnStartStop;
    private int currentMusic, currentPosition, currentMax;
    private ProgressReceiver progressReceiver = new ProgressReceiver();

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Until this assignment natureBinder is null, which is what onClick and onDestroy test
            // to tell whether the connection has been made.
            natureBinder = (NatureService.NatureBinder) service;
            // updatePlayButton reads natureBinder.isPlaying(), so it may only run once the binder
            // is set here or after onClick's null check.
            updatePlayButton();
            // The service answers with the current song, its duration and position.
            natureBinder.notifyActivity();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_music_details);
        musicName = (TextView) findViewById(R.id.details_music);
        musicTime = (TextView) findViewById(R.id.details_time);
        btnStartStop = (Button) findViewById(R.id.details_play);
        btnStartStop.setOnClickListener(this);
        findViewById(R.id.details_previous).setOnClickListener(this);
        findViewById(R.id.details_next).setOnClickListener(this);
        musicList = MusicLoader.instance(getContentResolver()).getMusicList();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.nature.UPDATE_PROGRESS");
        filter.addAction("com.example.nature.UPDATE_DURATION");
        filter.addAction("com.example.nature.UPDATE_CURRENT_MUSIC");
        // The receiver is registered before bindService, so it is already listening when
        // notifyActivity's answers arrive after the connection.
        registerReceiver(progressReceiver, filter);
        bindService(new Intent(this, NatureService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(progressReceiver);
        // The service is unbound only once the connection has delivered its binder.
        if (natureBinder != null) {
            unbindService(serviceConnection);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps before the service connects are dropped, which also keeps updatePlayButton below
        // from reading a null binder.
        if (natureBinder == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.details_previous:
                natureBinder.toPrevious();
                break;
            case R.id.details_next:
                natureBinder.toNext();
                break;
            case R.id.details_play:
                if (natureBinder.isPlaying()) {
                    natureBinder.stopPlay();
                } else if (musicList != null && musicList.size() > 0) {
                    // Resumes at the song and position last broadcast by the service, both 0 if
                    // nothing arrived yet. If the music list is null or empty, nothing starts.
                    natureBinder.startPlay(currentMusic, currentPosition, musicList);
                }
                break;
        }
        // The button is redrawn after every handled tap, from isPlaying as it reads right after
        // the command.
        updatePlayButton();
    }

    private void updatePlayButton() {
        btnStartStop.setBackgroundResource(natureBinder.isPlaying()
                ? R.drawable.pause_drawable : R.drawable.play_drawable);
    }

    private void showTime() {
        // Shown as "position / duration", each formatted by FormatHelper from the last values
        // broadcast.
        musicTime.setText(FormatHelper.formatDuration(currentPosition) + " / "
                + FormatHelper.formatDuration(currentMax));
    }

    private class ProgressReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.example.nature.UPDATE_PROGRESS".equals(action)) {
                // Each broadcast carries its value under an extra named after the action itself. A
                // missing extra reads as 0.
                currentPosition = intent.getIntExtra(action, 0);
                showTime();
            } else if ("com.example.nature.UPDATE_DURATION".equals(action)) {
                currentMax = intent.getIntExtra(action, 0);
                showTime();
            } else if ("com.example.nature.UPDATE_CURRENT_MUSIC".equals(action)) {
                currentMusic = intent.getIntExtra(action, 0);
                // An index outside the loaded list leaves the previous name on screen; only
                // currentMusic is updated.
                if (musicList != null && currentMusic >= 0 && currentMusic < musicList.size()) {
                    MusicLoader.MusicInfo info = musicList.get(currentMusic);
                    // Displayed as "artist-title" with no spaces, for example "Artist-Song".
                    musicName.setText(info.getArtist() + "-" + info.getTitle());
                }
            }
        }
    }
}
