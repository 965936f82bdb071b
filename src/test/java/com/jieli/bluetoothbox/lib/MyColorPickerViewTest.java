/*
 * Checks MyColorPickerView's touch handling on a picker built directly on the test application. It
 * records every colour passed to the colour listener and counts calls to the xy listener, then
 * dispatches a down and an up at one point. The same picker is built for several screen sizes, and
 * the tap points differ with them, so its hit areas depend on the size passed to init.
 */
package com.jieli.bluetoothbox.lib;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyColorPickerViewTest {

    private final List<Integer> colors = new ArrayList<Integer>();
    private int centerTaps;

    /** A picker 1000 px wide and high (ring radius 300) on a phone of this screen size. */
    private MyColorPickerView picker(int screenWidth, int screenHeight) {
        Context context = RuntimeEnvironment.getApplication();
        MyColorPickerView picker = new MyColorPickerView(context);
        // init takes the screen height before the width, the reverse of this helper's parameter
        // order.
        picker.init(context, 1036, 1000, screenHeight, screenWidth);
        picker.setmListener(new MyColorPickerView.OnColorChangedListener() {
            @Override
            public void colorChanged(int color) {
                colors.add(color);
            }
        });
        picker.setXyListener(new MyColorPickerView.OnXyChangedListener() {
            @Override
            public void xyChanged(float x, float y, float eyeColor) {
                // Any xy callback counts as a centre tap; its arguments are ignored.
                centerTaps++;
            }
        });
        return picker;
    }

    private static void tap(MyColorPickerView picker, float x, float y) {
        // Down and up go to the same point at time 0, a tap with no movement.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
            picker.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void tapOnTheRingCenterReportsIt() {
        tap(picker(720, 1280), 630, 350);
        tap(picker(480, 800), 660, 350);
        // The centre is hit at x 630 on 720x1280 and at x 660 on 480x800; both taps must report,
        // two calls in all.
        assertEquals(2, centerTaps);
    }

    /** Just inside the ring's left edge, as drawn on a 1080x1920 screen: cyan. */
    @Test
    public void ringTouchPicksTheHueDrawnThere() {
        tap(picker(1080, 1920), 610 - 285, 350);
        // Exactly one colour must be reported; the list's text is compared with the ARGB value
        // printed as a signed int.
        assertEquals("[" + 0xFF00FFFF + "]", colors.toString());
    }

    @Test
    public void blockTapPicksItsColor() {
        tap(picker(720, 1280), 545, 800); // the green block
        assertEquals("[" + 0xFF00FF00 + "]", colors.toString());
    }
}
