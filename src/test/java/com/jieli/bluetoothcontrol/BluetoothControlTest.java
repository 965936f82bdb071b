package com.jieli.bluetoothcontrol;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.RemoteDeviceShadow;
import standin.SpeakerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** BluetoothControl as the screens drive it, against the stand-in speaker. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothControlTest {
    private final SpeakerStandIn speaker = new SpeakerStandIn();
    private final BlockingQueue<Message> messages = new LinkedBlockingQueue<Message>();
    private HandlerThread ui;
    private BluetoothControl control;
    private List<PlayModeInfo> modes;
    private Closeable[] link;

    @Before
    public void connectAndHandshake() throws Exception {
        RemoteDeviceShadow.serve(SpeakerStandIn.SPP, (device, fromApp, toApp) -> {
            link = new Closeable[]{fromApp, toApp};
            speaker.attach(device, fromApp, toApp);
        });
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ui = new HandlerThread("ui");
        ui.start();
        control = new BluetoothControl(RuntimeEnvironment.getApplication());
        control.setMsgHandler(new Handler(ui.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        });
        modes = connect();
    }

    @SuppressWarnings("unchecked")
    private List<PlayModeInfo> connect() throws Exception {
        control.tryToConnectBluetoothSocket("00:11:22:33:44:55", BluetoothAdapter.getDefaultAdapter());
        await(12308); // connected: SBTActivity then says hello,
        control.tryToSendControlCmd((short) 128);
        await(12339); // and asks for the mode list once the speaker has answered
        control.tryToSendControlCmd((short) 133);
        return (List<PlayModeInfo>) await(12322).obj;
    }

    @After
    public void release() {
        control.release();
        ui.quit();
        RemoteDeviceShadow.serve(SpeakerStandIn.SPP, null);
    }

    @Test
    public void handshakeBringsTheModeList() {
        List<String> names = new ArrayList<String>();
        for (PlayModeInfo mode : modes) names.add(mode.mModeName);
        assertEquals(Arrays.asList(SpeakerStandIn.MODES), names);
        assertEquals("radio", control.getPlayModeName(3));
    }

    @Test
    public void volumeChangeComesBack() throws Exception {
        control.tryToSendControlCmd((short) 131, new byte[]{7});
        waitFor(() -> control.getDevicePlayVolume() == 7, "volume not reported");
        assertEquals(7, speaker.volume);
    }

    @Test
    public void listsTheCardAndPlaysAFile() throws Exception {
        control.createBrowserBond();
        FilePathItem root = FilePathItem.getDefaultRootItem();
        root.request_paths_intArray.add(FilePathItem.ROOT_CLUSTER);
        root.request_paths_strArray.add(FilePathItem.ROOT_NAME);
        List<FilePathItem> top = list(root);
        assertEquals(Arrays.asList("Music", "Stories", "intro.mp3"), names(top));

        FilePathItem music = top.get(0);
        assertTrue(music.isPath());
        music.request_paths_intArray = new ArrayList<Integer>(music.paths_intArray);
        music.request_paths_intArray.add(music.cluster);
        music.request_paths_strArray = new ArrayList<String>(music.paths_stringArray);
        music.request_paths_strArray.add(music.mShowName);
        List<FilePathItem> songs = list(music);
        assertEquals(Arrays.asList("song1.mp3", "song2.mp3"), names(songs));

        FilePathItem song = songs.get(1);
        control.tryToPlayFile(song.mFileNumber, new byte[]{0, 0, 0, 0, 0, 0, 1, 0}, 0, null);
        waitFor(() -> control.getClusNum() == song.cluster, "play info not reported");
        assertEquals("song2.mp3", control.getPlayingName());
        assertEquals(0, control.getDevicePlayStatus()); // playing
        assertEquals("song2.mp3", speaker.playingFile.name);
    }

    @Test
    public void missingCardIsReportedAsMediaNotReady() throws Exception {
        speaker.card = null;
        control.createBrowserBond();
        FilePathItem root = FilePathItem.getDefaultRootItem();
        root.request_paths_intArray.add(FilePathItem.ROOT_CLUSTER);
        control.requestFileNames(root, root.request_paths_intArray, 10, 0, 1);
        await(12321);
        waitFor(() -> control.getChangeDeviceError() == 1, "no device error");
    }

    @Test
    public void pollsTheSpeakerAgainAfterAReconnect() throws Exception {
        for (Closeable end : link) end.close(); // the speaker goes out of range
        await(12309); // the next poll finds the link gone
        Thread.sleep(500); // the user taps the speaker again a moment later
        connect();
        messages.clear();
        await(12373); // a poll's answer
    }

    /** Requests a folder as STFActivity does and returns what is shown for it. */
    private List<FilePathItem> list(FilePathItem folder) throws Exception {
        // While the speaker is busy the request waits for the next poll's answer.
        control.requestFileNames(folder, folder.request_paths_intArray, 10, 0, folder.had_FileOrFolder_index + 1);
        FilePathItem listed = (FilePathItem) await(12306).obj;
        await(12339); // the next frame: the app is done with this listing, as when a user clicks on
        assertNotNull(listed);
        assertEquals(folder.cluster, listed.cluster);
        return control.requestShowFileList(listed);
    }

    private static List<String> names(List<FilePathItem> items) {
        List<String> names = new ArrayList<String>();
        for (FilePathItem item : items) names.add(item.mShowName);
        return names;
    }

    private static void waitFor(BooleanSupplier condition, String failure) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) fail(failure);
        }
    }

    private Message await(int what) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
            Message msg = messages.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            if (msg != null && msg.what == what) return msg;
        }
        throw new AssertionError("no message " + what);
    }
}
