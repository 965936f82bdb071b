package com.jieli.bluetoothbox;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The splash, the devices screen, and what the main screen does with the speaker. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends ScreenRun {

    @Test
    public void splashOpensTheMainScreen() throws Exception {
        Activity front = BluetoothBoxStart.launch();
        assertEquals(MyTaskMainActivity.class, front.getClass());
    }

    @Test
    public void backAsksThenReleasesTheSpeakerAndLeaves() throws Exception {
        Activity main = connected();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        confirm();
        assertTrue(main.isDestroyed());
        assertFalse(control.isConnected());
    }

    @Test
    public void devicesListTheSpeakerAndConnectToIt() throws Exception {
        Activity devices = tap(BluetoothBoxStart.launch(), R.id.main_devices);
        assertEquals(SBTActivity.class, devices.getClass());
        ListView list = (ListView) devices.findViewById(R.id.device_listview);
        TextView name = (TextView) list.getChildAt(0).findViewById(R.id.device_select_name);
        assertEquals(BluetoothBoxStart.SPEAKER_NAME, name.getText().toString());

        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(front -> control.getPlayModeInfoList() != null, "no mode list from the speaker");
        assertTrue(control.isConnected());
        assertEquals("radio", control.getPlayModeName(3));
    }

    @Test
    public void modeEntryOpensItsScreenWhenTheSpeakerSwitches() throws Exception {
        open(R.id.main_radio, SRadioActivity.class);
        assertEquals(3, speaker.mode);
    }

    @Test
    public void speakersModeButtonOpensTheModeScreenOverTheEqualizer() throws Exception {
        Activity eq = tap(connected(), R.id.main_eq);
        assertEquals(SEQSettingsActivity.class, eq.getClass());
        speaker.modeButton = 4;
        waitFor(front -> front instanceof SLineInActivity, "line-in screen not opened");
    }

    @Test
    public void playbackBarShowsAndSetsTheSpeakersVolume() throws Exception {
        Activity main = connected();
        SeekBar bar = (SeekBar) main.findViewById(R.id.volume_seekBar);
        assertTrue(bar.isEnabled());
        assertEquals(15, bar.getProgress());

        tap(main, R.id.btn_playing_vol_inc);
        waitFor(front -> speaker.volume == 16, "volume not raised");
        drag(bar, 22);
        waitFor(front -> speaker.volume == 22, "volume bar not sent");
    }

    @Test
    public void speakerSwitchedOffShowsTheDisconnectNotice() throws Exception {
        connected();
        speaker.off = true;
        waitFor(front -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(),
                "no disconnect notice");
        Dialog notice = ShadowDialog.getLatestDialog();
        TextView message = (TextView) notice.findViewById(R.id.dialog_message);
        assertEquals(notice.getContext().getString(R.string.No_bluetooth_please_connect_with_the_device),
                message.getText().toString());
        assertFalse(control.isConnected());
    }
}
