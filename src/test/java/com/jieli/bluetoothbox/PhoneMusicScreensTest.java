package com.jieli.bluetoothbox;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.jieli.bluetoothbox.utils.MusicLoader;
import com.jieli.bluetoothbox.utils.NatureService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone music: the list screen plays, and the details screen shows the song and moves on. */
@RunWith(RobolectricTestRunner.class)
public class PhoneMusicScreensTest extends ScreenRun {

    /**
     * Adds a row to the media store, which the app's loader reads.
     */
    private static void addSong(String title, int durationMs) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, "Band");
        values.put(MediaStore.Audio.Media.DURATION, durationMs);
        // 1 marks it as music rather than another kind of audio.
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Opens the list screen with two songs on the phone and plays the first. */
    private Activity playing() throws Exception {
        // 200000 ms is 03:20, the duration checked on the details screen.
        addSong("A song", 200000);
        addSong("B song", 180000);
        Activity music = open(R.id.main_phone_music, SPhoneMusicActivity.class);
        tap(music, R.id.head_right_icon); // rescan the phone's songs
        // The shadow player can prepare only sources with media info registered.
        for (MusicLoader.MusicInfo song : MusicLoader.instance(music.getContentResolver()).getMusicList()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music, song.getUri()),
                    new ShadowMediaPlayer.MediaInfo(song.getDuration(), 0));
        }
        tap(music, R.id.btnStartStop);
        return music;
    }

    @Test
    public void playsSkipsShowsDetailsAndSearches() throws Exception {
        Activity music = playing();
        TextView current = (TextView) music.findViewById(R.id.current_music);
        tap(music, R.id.head_right_icon); // a rescan while playing
        tap(music, R.id.next);
        // Shown as artist, a dash, then title.
        waitFor(front -> current.getText().toString().equals("Band-B song"), "next song not played");
        tap(music, R.id.previous);
        waitFor(front -> current.getText().toString().equals("Band-A song"), "previous song not played");

        Activity details = tap(music, R.id.bottom_state);
        assertEquals(PhoneMusicDetailsActivity.class, details.getClass());
        TextView song = (TextView) details.findViewById(R.id.details_music);
        TextView time = (TextView) details.findViewById(R.id.details_time);
        waitFor(front -> song.getText().toString().equals("Band-A song"), "song not shown");
        // Elapsed time, then the 200000 ms duration.
        waitFor(front -> time.getText().toString().endsWith(" / 03:20"), "duration not shown");

        tap(details, R.id.details_next);
        waitFor(front -> song.getText().toString().equals("Band-B song"), "next song not shown");
        tap(details, R.id.details_play);
        // After the tap the button offers play again.
        assertEquals(R.drawable.play_drawable,
                shadowOf(details.findViewById(R.id.details_play).getBackground()).getCreatedFromResId());

        ((SearchView) music.findViewById(R.id.search_view)).setQuery("b", false);
        ListView songs = (ListView) music.findViewById(R.id.lvSongs);
        // Both artists are Band, so a single match shows the query matches titles only.
        waitFor(front -> songs.getCount() == 1, "songs not searched");
    }

    @Test
    public void tapsAndKeysBeforeTheMusicServiceConnectsDoNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, NatureService.class)); // not yet connected
        addSong("A song", 200000);
        Activity music = open(R.id.main_phone_music, SPhoneMusicActivity.class);
        tap(music, R.id.head_right_icon); // rescan the phone's songs
        // Picks and plays before the service is bound.
        tapItem((ListView) music.findViewById(R.id.lvSongs), 0);
        tap(music, R.id.btnStartStop);
        // Each key the screen listens for.
        for (String key : new String[] {"next", "previous", NatureService.PLAY_AND_PAUSED}) {
            music.sendBroadcast(new Intent(key));
        }
        // Nothing opens: the same screen stays in front.
        assertSame(music, BluetoothBoxStart.runFor(300));
        tap(music, R.id.head_left_icon); // the next test's screens share its song list
    }

    @Test
    public void screenLeftAfterHomeKeyLetsGoOfListAndKeys() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        addSong("A song", 200000);
        Activity music = open(R.id.main_phone_music, SPhoneMusicActivity.class);
        tap(music, R.id.head_right_icon); // rescan the phone's songs
        // The broadcast the system sends when the home key is pressed.
        music.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        BluetoothBoxStart.runFor(300);
        music.finish(); // closed before the user comes back to it
        BluetoothBoxStart.runFor(1000); // a copy posted before the screen was left
        MusicLoader loader = MusicLoader.instance(music.getContentResolver());
        // Emptied, so a late copy from the left screen would refill it.
        loader.setMusicList(new ArrayList<>());
        BluetoothBoxStart.runFor(1500);
        assertTrue("song list still copied by the screen left", loader.getMusicList().isEmpty());
        // The left screen's progress receiver must be unregistered.
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            assertFalse("receiver of the screen left still registered",
                    receiver.broadcastReceiver instanceof SPhoneMusicActivity.ProgressReceiver);
        }
    }
}
