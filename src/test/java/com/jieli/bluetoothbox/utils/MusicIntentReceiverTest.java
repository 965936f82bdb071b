/*
 * Sends media-button broadcasts carrying key events and checks which plain-action broadcasts come
 * out. Only the key-down presses of next, headset hook and previous are expected to produce one
 * each, in that order.
 */
package com.jieli.bluetoothbox.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicIntentReceiverTest {

    @Test
    public void mediaKeysBecomePlainBroadcastsOncePerPress() {
        Application app = RuntimeEnvironment.getApplication();
        int[][] presses = {{KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT},
                {KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT},
                {KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK},
                {KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS},
                {KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP}};
        // Each press is a separate broadcast, and the looper is idled after each one so any
        // resulting broadcast is recorded before the next press.
        for (int[] press : presses) {
            app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(press[0], press[1])));
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> sent = new ArrayList<String>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // The recorded list also holds the media-button intents this test sent, so those are
            // dropped before comparing.
            if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
                sent.add(intent.getAction());
            }
        }
        // The key-up of next and the volume key add nothing, so five presses give three actions.
        assertEquals(Arrays.asList("next", "play_pause", "previous"), sent);
    }
}
