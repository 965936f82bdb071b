/*
 * Drives a WheelView inflated from the customize layout through a touch sequence under Robolectric
 * and checks where it comes to rest. The test sets adapter, size, data and skin, then lets the
 * main looper lay the view out. It then feeds MotionEvents through dispatchTouchEvent and advances
 * the looper clock, so the wheel's motion ends before the listener's reports and the child
 * positions are read.
 */
package com.jieli.bluetoothbox.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.jieli.bluetoothbox.R;
import com.jieli.bluetoothbox.adapter.SimpleWheelAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    /**
     * Positions passed to the selection listener, in order; the assertion compares the whole
     * toString, so an extra or repeated report also fails the test.
     */
    private final List<Integer> reported = new ArrayList<Integer>();

    /** Set up as the light screen sets up its mode wheel; a drag of a little over two rows lands on the third mode. */
    @Test
    public void reportsTheRowTheDragSettlesOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.s_customize);
        WheelView wheel = (WheelView) activity.findViewById(R.id.simple_wheelview);
        wheel.setWheelAdapter(new SimpleWheelAdapter(activity));
        wheel.setSelection(0);
        wheel.setWheelSize(3);
        ArrayList<WheelData> datas = new ArrayList<WheelData>();
        for (String name : activity.getResources().getStringArray(R.array.light_mode_list)) {
            WheelData data = new WheelData();
            data.setId(R.drawable.customize_icon);
            data.setName(name);
            datas.add(data);
        }
        wheel.setWheelData(datas);
        wheel.setSkin(WheelView.Skin.Holo);
        wheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<WheelData>() {
            @Override
            public void onItemSelected(int position, WheelData data) {
                reported.add(position);
            }
        });
        // Runs the pending layout passes; without this getHeight and getWidth below would still be
        // zero.
        shadowOf(Looper.getMainLooper()).idle();

        // With three rows shown, a row is a third of the height; for example a 300-pixel wheel
        // gives 100-pixel rows.
        int row = wheel.getHeight() / 3;
        // The touch slop is added on top so that the movement beyond it is about two and a quarter
        // rows; with 100-pixel rows the drag is 225 plus the slop.
        int drag = 2 * row + row / 4 + ViewConfiguration.get(activity).getScaledTouchSlop();
        // The finger starts two pixels above the bottom edge and moves upward, so the list scrolls
        // toward later rows.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() - 2;
        long down = SystemClock.uptimeMillis();
        touch(wheel, down, down, MotionEvent.ACTION_DOWN, x, y);
        // Ten moves 20 ms apart, each a tenth of the drag further up.
        for (int step = 1; step <= 10; step++) {
            touch(wheel, down, down + step * 20, MotionEvent.ACTION_MOVE, x, y - drag * step / 10f);
        }
        // the finger rests, then lifts: no fling
        touch(wheel, down, down + 990, MotionEvent.ACTION_MOVE, x, y - drag);
        touch(wheel, down, down + 1000, MotionEvent.ACTION_UP, x, y - drag);
        // Advances the looper's clock by two seconds so the wheel's motion after the lift can
        // finish before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));

        assertEquals("[2]", reported.toString());
        assertEquals(2, wheel.getFirstVisiblePosition());
        // A top of zero means the first visible row sits flush with the wheel's top rather than
        // part-way scrolled.
        assertEquals(0, wheel.getChildAt(0).getTop());
    }

    /**
     * Wraps a single event with meta state 0 and recycles it after dispatch, since obtain takes
     * events from a shared pool.
     */
    private static void touch(WheelView wheel, long down, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        wheel.dispatchTouchEvent(event);
        event.recycle();
    }
}
