package com.jieli.bluetoothbox;

import android.app.Activity;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.jieli.bluetoothbox.utils.MusicLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Phone music: the list screen plays, and the details screen shows the song and moves on. */
@RunWith(RobolectricTestRunner.class)
public class PhoneMusicScreensTest extends ScreenRun {

    private static void addSong(String title, int durationMs) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, "Band");
        values.put(MediaStore.Audio.Media.DURATION, durationMs);
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Opens the list screen with two songs on the phone and plays the first. */
    private Activity playing() throws Exception {
        addSong("A song", 200000);
        addSong("B song", 180000);
        Activity music = open(R.id.main_phone_music, SPhoneMusicActivity.class);
        tap(music, R.id.head_right_icon); // rescan the phone's songs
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
        waitFor(front -> current.getText().toString().equals("Band-B song"), "next song not played");
        tap(music, R.id.previous);
        waitFor(front -> current.getText().toString().equals("Band-A song"), "previous song not played");

        Activity details = tap(music, R.id.bottom_state);
        assertEquals(PhoneMusicDetailsActivity.class, details.getClass());
        TextView song = (TextView) details.findViewById(R.id.details_music);
        TextView time = (TextView) details.findViewById(R.id.details_time);
        waitFor(front -> song.getText().toString().equals("Band-A song"), "song not shown");
        waitFor(front -> time.getText().toString().endsWith(" / 03:20"), "duration not shown");

        tap(details, R.id.details_next);
        waitFor(front -> song.getText().toString().equals("Band-B song"), "next song not shown");
        tap(details, R.id.details_play);
        assertEquals(R.drawable.play_drawable,
                shadowOf(details.findViewById(R.id.details_play).getBackground()).getCreatedFromResId());

        ((SearchView) music.findViewById(R.id.search_view)).setQuery("b", false);
        ListView songs = (ListView) music.findViewById(R.id.lvSongs);
        waitFor(front -> songs.getCount() == 1, "songs not searched");
    }
}
