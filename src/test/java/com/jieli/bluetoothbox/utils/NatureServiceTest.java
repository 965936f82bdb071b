/*
 * Plays songs loaded through MusicLoader from the shadowed MediaStore in NatureService, driven
 * through its binder. The service's state is read by scanning the broadcasts it sent. setUp
 * inserts two songs and registers their durations with ShadowMediaPlayer so players for their URIs
 * can prepare. It then binds a freshly created service. Time moves only with the main looper's
 * clock, so playback progress and the move to the next song happen inside idleFor calls.
 */
package com.jieli.bluetoothbox.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NatureServiceTest {
    private Application app;
    private NatureService.NatureBinder binder;
    private List<MusicLoader.MusicInfo> songs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        insertSong("A song", 3000);
        insertSong("B song", 5000);
        // Read back through the resolver so the songs carry the URIs and durations the service
        // will use; the assertions expect A before B.
        songs = MusicLoader.instance(app.getContentResolver()).getMusicScanList();
        for (MusicLoader.MusicInfo song : songs) {
            // Registers each song's URI with its duration and no preparation delay; without it the
            // shadow player has no media for that source.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, song.getUri()),
                    new ShadowMediaPlayer.MediaInfo(song.getDuration(), 0));
        }
        binder = (NatureService.NatureBinder) Robolectric.buildService(NatureService.class)
                .create().get().onBind(new Intent(app, NatureService.class));
    }

    private void insertSong(String title, int durationMs) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, title + ".mp3");
        values.put(MediaStore.Audio.Media.DURATION, durationMs);
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Returns the int extra, stored under the action string itself, of the last broadcast with
     * that action, or -1 if none was sent.
     */
    private int lastExtra(String action) {
        int value = -1;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                value = intent.getIntExtra(action, -1);
            }
        }
        return value;
    }

    @Test
    public void playsTheLoadedSongsOneAfterAnother() {
        assertEquals(2, songs.size());
        assertEquals("B song", songs.get(1).getTitle());
        binder.startPlay(0, 0, songs);
        assertTrue(binder.isPlaying());
        assertEquals(0, lastExtra(NatureService.UPDATE_CURRENT_MUSIC));
        assertEquals(3000, lastExtra(NatureService.UPDATE_DURATION));

        // Two of song A's three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Within a few frames: the looper's clock also moves a frame on when a screen of an earlier test draws.
        assertEquals(2000, lastExtra(NatureService.UPDATE_PROGRESS), 100);

        // 3.5 seconds in total passes A's 3000 ms, so the service has moved on to index 1, with
        // B's 5000 ms duration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(binder.isPlaying());
        assertEquals(1, lastExtra(NatureService.UPDATE_CURRENT_MUSIC));
        assertEquals(5000, lastExtra(NatureService.UPDATE_DURATION));
    }

    @Test
    public void pauseThenResumeAtThePosition() {
        binder.startPlay(1, 0, songs);
        // Cleared so the first broadcast left is the one stopPlay sends.
        shadowOf(app).clearBroadcastIntents();
        binder.stopPlay();
        assertFalse(binder.isPlaying());
        assertEquals(NatureService.PLAY_AND_PAUSED, shadowOf(app).getBroadcastIntents().get(0).getAction());

        // Resumes song 1 at 4000 ms; notifyActivity then reports that position.
        binder.startPlay(1, 4000, songs);
        shadowOf(Looper.getMainLooper()).idle();
        binder.notifyActivity();
        assertEquals(4000, lastExtra(NatureService.UPDATE_PROGRESS), 100);
        // With two songs, stepping back twice from index 1 ends on index 1 again.
        binder.toPrevious();
        binder.toPrevious();
        assertEquals(1, lastExtra(NatureService.UPDATE_CURRENT_MUSIC));
    }

    @Test
    public void emptyListPlaysNothing() {
        binder.startPlay(0, 0, new ArrayList<MusicLoader.MusicInfo>());
        // toNext on an empty list must not start playback.
        binder.toNext();
        assertFalse(binder.isPlaying());
    }
}
