/*
 * Checks the equaliser and light screens opened from the main screen, each after
 * ScreenRun.connected(). The tests act on grids, seek bars and a wheel list, then wait for the
 * speaker's recorded state.
 */
package com.jieli.bluetoothbox;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.jieli.bluetoothbox.utils.NatureService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The equaliser and light screens that the main screen opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest extends ScreenRun {

    /**
     * down is the gesture's start time and time this event's, both in uptime milliseconds, so
     * every event of one gesture passes the same down; each event is recycled once dispatched.
     */
    private static void touch(View view, long down, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void equalizerPicksAPresetAndSetsABand() throws Exception {
        Activity eq = tap(connected(), R.id.main_eq);
        // The equaliser switch is tapped before any preset is picked.
        tap(eq, R.id.equalizer_switch);
        GridView presets = (GridView) eq.findViewById(R.id.gridView1);
        assertEquals(eq.getString(R.string.eq_rural), presets.getItemAtPosition(1)); // named as the style it sends
        tapItem(presets, 1);
        // The speaker keeps the picked preset as a bit mask, so position 1 is expected as bit 1,
        // value 2.
        waitFor(front -> speaker.eqMask == 1 << 1, "preset not picked");

        BluetoothBoxStart.runFor(400); // the screen asks for the preset's gains 500 ms after the pick
        drag((SeekBar) eq.findViewById(R.id.eq_band_2), 9);
        // Band 2's bar dragged to 9 must store 4 at speaker.eq[1][0], so bar positions and stored
        // gains differ.
        waitFor(front -> speaker.eq[1][0] == 4, "band not set");

        ToggleButton toggle = (ToggleButton) eq.findViewById(R.id.equalizer_switch);
        tap(eq, R.id.head_left_icon);
        BluetoothBoxStart.runFor(1000); // an update posted before the screen was left
        // The drawable is cleared after the screen was left; a later refresh would set one again
        // and fail the null check.
        toggle.setButtonDrawable(null);
        BluetoothBoxStart.runFor(2000);
        assertNull("equalizer left still refreshed", toggle.getButtonDrawable());
    }

    @Test
    public void lightScenePicked() throws Exception {
        Activity light = tap(connected(), R.id.main_scene_light);
        // Grid position 5 must reach the speaker as scene 5.
        tapItem((GridView) light.findViewById(R.id.gridView1), 5);
        waitFor(front -> speaker.lightScene == 5, "scene not sent");
    }

    @Test
    public void lightModeAndSpeedSet() throws Exception {
        Activity custom = tap(connected(), R.id.main_customize);
        ListView wheel = (ListView) custom.findViewById(R.id.simple_wheelview);
        // Lets the wheel lay out, so that getWidth and getHeight are non-zero before the touch
        // coordinates are derived from them.
        BluetoothBoxStart.runFor(600);
        // a finger drags the wheel up by a little over one row, rests, and lifts
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() - 2, row = wheel.getHeight() / 3f;
        // The finger goes down 2 px above the bottom and moves up 1.2 rows, a row being a third of
        // the height, in ten 20 ms steps. It holds still until 990 ms and lifts at 1000 ms; the
        // speaker must then receive mode 1.
        long down = SystemClock.uptimeMillis();
        touch(wheel, down, down, MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step <= 10; step++) {
            touch(wheel, down, down + 20 * step, MotionEvent.ACTION_MOVE, x, y - row * 1.2f * step / 10);
        }
        touch(wheel, down, down + 990, MotionEvent.ACTION_MOVE, x, y - row * 1.2f);
        touch(wheel, down, down + 1000, MotionEvent.ACTION_UP, x, y - row * 1.2f);
        waitFor(front -> speaker.lightMode == 1, "mode not sent");

        drag((SeekBar) custom.findViewById(R.id.light_speed), 7);
        waitFor(front -> speaker.lightSpeed == 7, "speed not sent");
    }

    @Test
    public void lightScreenTakesHeadsetKeysBeforeTheMusicServiceConnects() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Making NatureService unbindable keeps its connection from being made, so the screen runs
        // without the music service.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, NatureService.class)); // not yet connected
        Activity custom = tap(connected(), R.id.main_customize);
        custom.sendBroadcast(new Intent("next"));
        custom.sendBroadcast(new Intent("previous"));
        // Both headset-key broadcasts are handled with no service connected, and the screen must
        // still be in front afterwards.
        assertSame(custom, BluetoothBoxStart.runFor(300));
    }
}
