package com.jieli.bluetoothbox;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.jieli.bluetoothcontrol.BluetoothControl;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Predicate;

import standin.RemoteDeviceShadow;
import standin.SpeakerStandIn;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the screen tests: the app started as a user starts it, against the stand-in speaker. */
public abstract class ScreenRun {
    protected SpeakerStandIn speaker;
    protected BluetoothControl control;

    @Before
    public void plugIn() {
        speaker = BluetoothBoxStart.plugInSpeaker();
        control = ((MyApplication) RuntimeEnvironment.getApplication()).getBluetoothControl();
    }

    @After
    public void unplug() {
        // Released so the next test starts disconnected.
        control.release();
        // Nothing serves the SPP channel between tests.
        RemoteDeviceShadow.serve(SpeakerStandIn.SPP, null);
    }

    /** Launches the app and connects to the speaker from the devices screen; returns the main screen. */
    protected Activity connected() throws Exception {
        Activity devices = tap(BluetoothBoxStart.launch(), R.id.main_devices);
        tapItem((ListView) devices.findViewById(R.id.device_listview), 0);
        waitFor(front -> control.getPlayModeInfoList() != null, "no mode list from the speaker");
        BluetoothBoxStart.runFor(1000); // the user sees it connected
        // Back from the devices screen lands on the main screen.
        return tap(devices, R.id.head_left_icon);
    }

    /** Launches the app, connects, and picks a main-screen entry; returns the screen it opens. */
    protected Activity open(int entry, Class<? extends Activity> screen) throws Exception {
        tap(connected(), entry);
        // Waits for a screen of that class to come to the front.
        return waitFor(screen::isInstance, screen.getSimpleName() + " not opened");
    }

    /** Taps a view of the screen and returns the screen in front afterwards. */
    protected static Activity tap(Activity screen, int id) {
        atUsersPace();
        screen.findViewById(id).performClick();
        // 300 ms of app time for the tap to take effect.
        return BluetoothBoxStart.runFor(300);
    }

    /** Taps a row of a list or a cell of a grid and returns the screen in front afterwards. */
    protected static Activity tapItem(AdapterView<?> list, int position) {
        atUsersPace();
        // Child views are indexed from the first visible row, not from the top of the list.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        return BluetoothBoxStart.runFor(300);
    }

    /** Drags a seek bar to progress and lets go, at a user's pace. */
    protected static void drag(SeekBar bar, int progress) {
        atUsersPace();
        bar.setProgress(progress);
        // setProgress alone counts as a change from code; the release is what makes the app send
        // it.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /**
     * Lets the app run a while, then until a poll of the speaker has just been answered: the app holds back a
     * command sent while it waits on the speaker until a later poll's answer, and the next poll is then half a
     * second away.
     */
    protected static void atUsersPace() {
        BluetoothBoxStart.runFor(600);
        BluetoothControl control = ((MyApplication) RuntimeEnvironment.getApplication()).getBluetoothControl();
        // Waits out a poll already under way, for up to 5 s.
        BluetoothBoxStart.await(front -> control.getIdleCswState() != 1, 5000);
        boolean polled = false;
        // Spins for up to a second until a poll is seen waiting and then answered.
        for (long end = System.nanoTime() + 1000000000L; System.nanoTime() < end; Thread.yield()) {
            boolean waiting = control.getIdleCswState() == 1;
            if (polled && !waiting) break;
            polled |= waiting;
        }
    }

    /** Taps the yes button of the dialog in front. */
    protected static void confirm() {
        atUsersPace();
        // Fails when the button has no click listener.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick());
        BluetoothBoxStart.runFor(300);
    }

    /** Runs the app until the condition holds for the screen in front; fails after ten seconds. */
    protected static Activity waitFor(Predicate<Activity> condition, String failure) {
        Activity front = BluetoothBoxStart.await(condition, 10000);
        // Tested again, since await also returns when time runs out.
        if (!condition.test(front)) fail(failure);
        return front;
    }
}
