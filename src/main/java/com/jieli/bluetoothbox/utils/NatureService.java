/*
 * Screens bind and steer playback through NatureBinder. Each play call drops the old MediaPlayer,
 * creates one for the chosen song's Uri, seeks, starts, and announces the index, the duration and
 * PLAY_AND_PAUSED. While a song runs, updateProgress broadcasts the position every second, and it
 * is removed before any pause, switch or release. The index wraps modulo the list size, so next
 * and previous go round the list.
 */
package com.jieli.bluetoothbox.utils;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the phone's songs for the screens that bind it, and tells them by broadcast which song
 * plays, how long it is and how far it has got. At the end of a song the next one starts.
 */
public class NatureService extends Service {
    public static final String TAG = "NatureService";
    public static final String UPDATE_PROGRESS = "com.example.nature.UPDATE_PROGRESS";
    public static final String UPDATE_DURATION = "com.example.nature.UPDATE_DURATION";
    public static final String UPDATE_CURRENT_MUSIC = "com.example.nature.UPDATE_CURRENT_MUSIC";
    public static final String PLAY_AND_PAUSED = "com.jieli.phone.music.playandpaused";
    private static final long PROGRESS_INTERVAL = 1000;

    private final NatureBinder natureBinder = new NatureBinder();
    private final Handler handler = new Handler();
    private MediaPlayer mediaPlayer;
    private List<MusicLoader.MusicInfo> musicList;
    private int currentMusic;

    /**
     * Reposts itself every PROGRESS_INTERVAL (1000 ms) until it is removed, so it must stop before
     * mediaPlayer is released or replaced.
     */
    private final Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            sendIntent(UPDATE_PROGRESS, mediaPlayer.getCurrentPosition());
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return natureBinder;
    }

    @Override
    public void onDestroy() {
        // Stopped first, so that a pending tick never reads a released player.
        handler.removeCallbacks(updateProgress);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    private void play(int index, int position) {
        if (musicList == null || musicList.isEmpty()) {
            return;
        }
        // Wraps the index: with 5 songs, index 5 plays song 0.
        currentMusic = index % musicList.size();
        handler.removeCallbacks(updateProgress);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(this, musicList.get(currentMusic).getUri());
        // MediaPlayer.create gave null because the song could not be opened; screens then get only
        // PLAY_AND_PAUSED, and mediaPlayer stays null, which isPlaying reads as not playing.
        if (mediaPlayer == null) {
            Log.e(TAG, "cannot play " + musicList.get(currentMusic).getTitle());
            sendBroadcast(new Intent(PLAY_AND_PAUSED));
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Starts the next song at 0; after the last song, the modulo in play wraps to the
                // first.
                play(currentMusic + 1, 0);
            }
        });
        // Seeks before start, so a resumed song goes on from position ms.
        mediaPlayer.seekTo(position);
        mediaPlayer.start();
        sendIntent(UPDATE_CURRENT_MUSIC, currentMusic);
        sendIntent(UPDATE_DURATION, mediaPlayer.getDuration());
        sendBroadcast(new Intent(PLAY_AND_PAUSED));
        handler.post(updateProgress);
    }

    private void sendIntent(String action, int value) {
        Intent intent = new Intent(action);
        // The value rides under an extra named the same as the action.
        intent.putExtra(action, value);
        sendBroadcast(intent);
    }

    public class NatureBinder extends Binder {

        public void startPlay(int index, int position, List<MusicLoader.MusicInfo> list) {
            // A copy of its own: the screen clears its list on a rescan.
            musicList = list == null ? null : new ArrayList<MusicLoader.MusicInfo>(list);
            play(index, position);
        }

        /** Pauses; startPlay with the last position goes on from there. */
        public void stopPlay() {
            // Only a playing player is paused; otherwise nothing happens and no broadcast is sent.
            if (isPlaying()) {
                mediaPlayer.pause();
                handler.removeCallbacks(updateProgress);
                sendBroadcast(new Intent(PLAY_AND_PAUSED));
            }
        }

        public void toNext() {
            play(currentMusic + 1, 0);
        }

        public void toPrevious() {
            if (musicList != null) {
                // Adds size - 1 instead of subtracting 1, so the sum stays non-negative: at song 0
                // of 5, 0 + 4 = 4, the last song.
                play(currentMusic + musicList.size() - 1, 0);
            }
        }

        public boolean isPlaying() {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        }

        /** Sends the current song, its duration and the position at once. */
        public void notifyActivity() {
            sendIntent(UPDATE_CURRENT_MUSIC, currentMusic);
            // With no player yet, only the index is sent.
            if (mediaPlayer != null) {
                sendIntent(UPDATE_DURATION, mediaPlayer.getDuration());
                sendIntent(UPDATE_PROGRESS, mediaPlayer.getCurrentPosition());
            }
        }
    }
}
