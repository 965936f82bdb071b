/*
 * Connects a BluetoothControl to a SpeakerStandIn over the shadowed Bluetooth adapter, then checks
 * that PhoneMusicPopWindow shows its time text and passes a volume change on to the speaker. The
 * control's handler messages arrive on a separate HandlerThread and are queued by their what code.
 * The test thread can therefore block in await for each handshake step in turn. The finally block
 * tears down the control, the thread and the served speaker whatever the outcome.
 */
package com.jieli.bluetoothbox.popwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jieli.bluetoothbox.R;
import com.jieli.bluetoothcontrol.BluetoothControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.RemoteDeviceShadow;
import standin.SpeakerStandIn;

@RunWith(RobolectricTestRunner.class)
public class PhoneMusicPopWindowTest {
    /**
     * Filled on the "ui" thread and drained by the test thread, hence a thread-safe queue; only
     * the what codes are kept.
     */
    private final BlockingQueue<Integer> messages = new LinkedBlockingQueue<Integer>();

    @Test
    public void volumeChangeReachesTheSpeaker() throws Exception {
        SpeakerStandIn speaker = new SpeakerStandIn();
        // Registers the speaker to answer connections on its SPP channel; the finally block
        // unregisters it by serving null.
        RemoteDeviceShadow.serve(SpeakerStandIn.SPP, speaker);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // The control's handler runs on its own looper, so messages arrive while the test thread
        // waits, with no main-looper idling needed.
        HandlerThread ui = new HandlerThread("ui");
        ui.start();
        BluetoothControl control = new BluetoothControl(RuntimeEnvironment.getApplication());
        control.setMsgHandler(new Handler(ui.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        });
        try {
            // Connected and greeted as SBTActivity does it.
            control.tryToConnectBluetoothSocket("00:11:22:33:44:55", adapter);
            await(12308);
            control.tryToSendControlCmd((short) 128);
            await(12339);
            control.tryToSendControlCmd((short) 133);
            await(12322);

            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // 61000 and 215000 render as 01:01 and 03:35, that is 61 and 215 seconds written as
            // minutes and seconds.
            PhoneMusicPopWindow pop = new PhoneMusicPopWindow(activity, control, null, 0, 61000, 215000);
            pop.updateUI();
            TextView time = (TextView) pop.getContentView().findViewById(R.id.pop_music_time);
            assertEquals("01:01/03:35", time.getText().toString());

            SeekBar volume = (SeekBar) pop.getContentView().findViewById(R.id.pop_volume_seekbar);
            volume.setProgress(22);
            // setProgress alone does not end a touch, so the listener's stop-tracking callback is
            // called directly to make the pop window send the value.
            shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
            // Polls every 10 ms for up to five seconds, since the volume reaches the speaker on
            // another thread.
            for (long end = System.currentTimeMillis() + 5000; speaker.volume != 22; Thread.sleep(10)) {
                if (System.currentTimeMillis() > end) fail("volume not sent");
            }
        } finally {
            control.release();
            ui.quit();
            RemoteDeviceShadow.serve(SpeakerStandIn.SPP, null);
        }
    }

    /**
     * Discards messages with other codes and returns on the first match; the deadline counts from
     * the call, so each step gets its own five seconds.
     */
    private void await(int what) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
            Integer got = messages.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            if (got != null && got == what) return;
        }
        throw new AssertionError("no message " + what);
    }
}
