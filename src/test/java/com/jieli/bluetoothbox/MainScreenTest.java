/*
 * Drives the app through Robolectric as a user would: from the splash, through the devices list,
 * to the main screen, with the speaker that ScreenRun plugs in before each test and releases
 * after. Each test acts through the ScreenRun helpers, which let the app run at a user's pace
 * between actions. It then checks the UI together with the speaker's recorded state or the
 * BluetoothControl's connection. A connection counts as complete once the control holds a
 * play-mode list, and tests wait for that before acting on the speaker.
 */
package com.jieli.bluetoothbox;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jieli.bluetoothbox.utils.UpgradeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash, the devices screen, and what the main screen does with the speaker. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends ScreenRun {

    @Test
    public void splashOpensTheMainScreen() throws Exception {
        // With no setup beyond ScreenRun's, launch() must end with the main screen in front, not
        // the splash.
        Activity front = BluetoothBoxStart.launch();
        assertEquals(MyTaskMainActivity.class, front.getClass());
    }

    @Test
    public void splashAsksToTurnBluetoothOnThenOpensTheMainScreen() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth is switched off in the shadow adapter first, so the splash must request
        // enabling instead of moving on.
        shadowOf(adapter).setEnabled(false);
        Activity splash = BluetoothBoxStart.launch();
        ShadowActivity.IntentForResult asked = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, asked.intent.getAction());
        shadowOf(splash).receiveResult(asked.intent, Activity.RESULT_CANCELED, null); // the user declines
        // After a decline, the splash must still be in front after 300 ms of running, and must not
        // have issued a second enable request on its own.
        assertEquals(splash, BluetoothBoxStart.runFor(300));
        ShadowActivity.IntentForResult again = shadowOf(splash).getNextStartedActivityForResult();
        assertTrue(again == null || !BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(again.intent.getAction())); // not asked again
        splash.findViewById(R.id.btlogo).performClick(); // until a tap on the logo
        asked = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, asked.intent.getAction());
        shadowOf(adapter).setEnabled(true); // the user turns it on
        shadowOf(splash).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertEquals(MyTaskMainActivity.class, BluetoothBoxStart.runFor(300).getClass());
        assertTrue(adapter.isDiscovering()); // the app looks for speakers
    }

    @Test
    public void backAsksThenReleasesTheSpeakerAndLeaves() throws Exception {
        Activity main = connected();
        // Back is delivered as a key-down straight to the activity; the first press only opens a
        // confirmation dialog, so the screen must not be finishing yet.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        confirm();
        // Confirming must both destroy the main screen and drop the Bluetooth connection.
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
        // The speaker's mode list must name index 3 radio; the radio entry later in this class
        // expects the speaker to switch to that same mode 3.
        assertEquals("radio", control.getPlayModeName(3));

        tap(devices, R.id.bluetooth_icon); // the connected row's icon asks to disconnect
        confirm();
        assertFalse(control.isConnected());
    }

    @Test
    public void disconnectLeavesTheOtherPairedDeviceAlone() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice headphones = adapter.getRemoteDevice("00:11:22:33:44:77");
        shadowOf(headphones).setName("Headphones");
        shadowOf(headphones).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(headphones).setCreatedBond(true); // so that it can be unpaired, as on a phone
        // The headphones are added after the bonded speaker and LinkedHashSet keeps insertion
        // order, so the speaker stays on row 0 and the headphones take row 1.
        Set<BluetoothDevice> bonded = new LinkedHashSet<>(adapter.getBondedDevices());
        bonded.add(headphones);
        shadowOf(adapter).setBondedDevices(bonded); // the speaker's row, then the headphones'

        Activity devices = tap(BluetoothBoxStart.launch(), R.id.main_devices);
        ListView list = (ListView) devices.findViewById(R.id.device_listview);
        tapItem(list, 0);
        waitFor(front -> control.getPlayModeInfoList() != null, "no mode list from the speaker");
        atUsersPace();
        // The icon of row 0, the speaker's row, is clicked directly, and the app runs before the
        // dialog is confirmed.
        list.getChildAt(0).findViewById(R.id.bluetooth_icon).performClick();
        BluetoothBoxStart.runFor(300);
        confirm();
        assertFalse(control.isConnected());
        // The headphones must still be bonded, so the disconnect touches only the speaker's
        // device.
        assertEquals(BluetoothDevice.BOND_BONDED, headphones.getBondState());
    }

    @Test
    public void refreshListsTheBondedSpeakerAgain() throws Exception {
        Activity devices = tap(BluetoothBoxStart.launch(), R.id.main_devices);
        tap(devices, R.id.head_right_icon); // a tap stops a scan,
        tap(devices, R.id.head_right_icon); // or lists the bonded devices and scans
        ListView list = (ListView) devices.findViewById(R.id.device_listview);
        // After the refresh only bonded devices are listed, and here that is the speaker alone, so
        // exactly one row.
        assertEquals(1, list.getCount());
    }

    @Test
    public void speakerFoundByAScanConnectsThoughTheListIsRefreshedMeanwhile() throws Exception {
        Activity devices = tap(BluetoothBoxStart.launch(), R.id.main_devices);
        BluetoothDevice found = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66");
        shadowOf(found).setName("Party Speaker");
        // A scan result arrives as an ACTION_FOUND broadcast carrying a new device, which the list
        // must add as a second row after the bonded speaker.
        devices.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        BluetoothBoxStart.runFor(300);
        ListView list = (ListView) devices.findViewById(R.id.device_listview);
        assertEquals(2, list.getCount());
        atUsersPace();
        list.performItemClick(list.getChildAt(1), 1, 1); // connects to it (it stands in for the speaker)
        devices.findViewById(R.id.head_right_icon).performClick(); // before it answers: the bonded devices only
        // The connect started before the refresh must still complete; rebuilding the list must not
        // cancel or lose it.
        waitFor(front -> control.getPlayModeInfoList() != null, "no mode list from the speaker");
        assertTrue(control.isConnected());
    }

    @Test
    public void devicesScreenDestroyedBeforeItShowsClosesQuietly() {
        // Creating and then destroying the screen without starting it must not throw; the test
        // passes simply by completing.
        Robolectric.buildActivity(SBTActivity.class).create().destroy();
    }

    @Test
    public void upgradeTheSpeakerAsksForRunsFromItsDialogOnTheNextConnect() throws Exception {
        speaker.outdated = true;
        // External storage must report mounted for the app to read the file. Fixed seed 1 gives
        // the same 500 bytes on every run. They are written as BT_mate.bfu at the storage root.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] firmware = new byte[500]; // each part sent then fits the test socket's 1 KB pipe, which holds up larger writes
        new Random(1).nextBytes(firmware);
        Files.write(new File(Environment.getExternalStorageDirectory(), "BT_mate.bfu").toPath(), firmware);
        Activity devices = tap(BluetoothBoxStart.launch(), R.id.main_devices);
        ListView list = (ListView) devices.findViewById(R.id.device_listview);
        tapItem(list, 0);
        waitFor(front -> control.getPlayModeInfoList() != null, "no mode list from the speaker");
        BluetoothBoxStart.runFor(1000); // the app polls the speaker, which says it wants new firmware
        // Disconnecting and reconnecting is the trigger: the upgrade dialog is expected on the
        // next connect after the speaker asked, not in the session where it asked.
        tap(devices, R.id.bluetooth_icon);
        confirm();

        tapItem(list, 0);
        waitFor(front -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog, "no upgrade dialog");
        Dialog upgrade = ShadowDialog.getLatestDialog();
        atUsersPace();
        upgrade.findViewById(R.id.update_btn).performClick();
        TextView result = (TextView) upgrade.findViewById(R.id.update_txt);
        waitFor(front -> result.getText().toString().equals(devices.getString(R.string.upgrade_successed)),
                "no success message");
        // Every byte the speaker received must match the file, in order and with the same length.
        assertArrayEquals(firmware, speaker.firmware);
    }

    @Test
    public void modeEntryOpensItsScreenWhenTheSpeakerSwitches() throws Exception {
        open(R.id.main_radio, SRadioActivity.class);
        // open() returns only once the radio screen is in front, so by then the speaker must
        // already be in mode 3.
        assertEquals(3, speaker.mode);
    }

    @Test
    public void speakersModeButtonOpensTheModeScreenOverTheEqualizer() throws Exception {
        Activity eq = tap(connected(), R.id.main_eq);
        assertEquals(SEQSettingsActivity.class, eq.getClass());
        // Mode 4 is set as if by the speaker's own mode key; the app must switch to the line-in
        // screen even though the equaliser screen is in front.
        speaker.modeButton = 4;
        waitFor(front -> front instanceof SLineInActivity, "line-in screen not opened");
    }

    @Test
    public void playbackBarSetsAndFollowsTheSpeaker() throws Exception {
        Activity main = connected();
        SeekBar bar = (SeekBar) main.findViewById(R.id.volume_seekBar);
        assertTrue(bar.isEnabled());
        // Right after connecting, the bar must be enabled and already at 15.
        assertEquals(15, bar.getProgress());

        tap(main, R.id.btn_playing_vol_inc);
        // Both the speaker and the bar must reach 16, one step above 15, so the command is sent
        // and its result shown.
        waitFor(front -> speaker.volume == 16 && bar.getProgress() == 16, "volume bar not raised");
        View playPause = main.findViewById(R.id.btn_playing_playpause);
        tap(main, R.id.btn_playing_playpause);
        // The play/pause button's background resource shows the state: the pause drawable while
        // playing, the play drawable while paused.
        waitFor(front -> speaker.playing
                && shadowOf(playPause.getBackground()).getCreatedFromResId() == R.drawable.button_playing_pause, "not playing");
        tap(main, R.id.btn_playing_playpause);
        waitFor(front -> !speaker.playing
                && shadowOf(playPause.getBackground()).getCreatedFromResId() == R.drawable.button_playing_play, "not paused");

        // drag() sets the bar and then calls onStopTrackingTouch, so the value is sent on release
        // as after a real drag.
        drag(bar, 1);
        waitFor(front -> speaker.volume == 1, "volume bar not sent");
        tap(main, R.id.iv_playing_vol); // mute
        // Muting sets the speaker to 0 and shows the silent icon; tapping that icon must restore
        // 1, the volume before muting, not the 15 the test began with.
        waitFor(front -> speaker.volume == 0 && main.findViewById(R.id.iv_playing_vol_silent).isShown(), "no unmute");
        tap(main, R.id.iv_playing_vol_silent);
        waitFor(front -> speaker.volume == 1, "volume not restored");
    }

    @Test
    public void speakerSwitchedOffShowsTheDisconnectNotice() throws Exception {
        connected();
        // Switching the speaker off must make the app show a dialog with the please-connect
        // message and leave the control disconnected.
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
