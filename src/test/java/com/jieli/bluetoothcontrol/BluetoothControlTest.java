/*
 * Runs BluetoothControl against a SpeakerStandIn reached through RemoteDeviceShadow, calling it as
 * the app's screens do. Each test starts connected: connectAndHandshake serves the speaker, starts
 * a HandlerThread whose handler copies every message into a queue, and runs the connect and
 * two-command handshake. The connection tests then send commands and either await message codes
 * from the queue in order or poll a getter or speaker field with waitFor; both give up after five
 * seconds. release tears everything down. The last tests check frame parsing, DataTools and the
 * card tree directly.
 */
package com.jieli.bluetoothcontrol;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.RemoteDeviceShadow;
import standin.SpeakerStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** BluetoothControl as the screens drive it, against the stand-in speaker. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothControlTest {
    private static final String ADDRESS = "00:11:22:33:44:55";
    private final SpeakerStandIn speaker = new SpeakerStandIn();
    /**
     * Filled on the "ui" thread and drained by the test thread, so it must be a thread-safe queue.
     */
    private final BlockingQueue<Message> messages = new LinkedBlockingQueue<Message>();
    private HandlerThread ui;
    private BluetoothControl control;
    private List<PlayModeInfo> modes;
    /**
     * The speaker's two streams for the current connection, replaced on each connect; closing them
     * cuts the link from the speaker's side.
     */
    private Closeable[] link;

    @Before
    public void connectAndHandshake() throws Exception {
        // The served callback records the streams before handing them to the speaker, so tests can
        // close them later.
        RemoteDeviceShadow.serve(SpeakerStandIn.SPP, (device, fromApp, toApp, appSide) -> {
            link = new Closeable[]{fromApp, toApp};
            speaker.attach(device, fromApp, toApp, appSide);
        });
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ui = new HandlerThread("ui");
        ui.start();
        control = new BluetoothControl(RuntimeEnvironment.getApplication());
        control.setMsgHandler(new Handler(ui.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles a message once handleMessage returns, so a copy is queued;
                // otherwise what and obj could be cleared before await reads them.
                messages.add(Message.obtain(msg));
            }
        });
        modes = connect();
    }

    @SuppressWarnings("unchecked")
    private List<PlayModeInfo> connect() throws Exception {
        control.tryToConnectBluetoothSocket(ADDRESS, BluetoothAdapter.getDefaultAdapter());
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
        // The names must match SpeakerStandIn.MODES one for one and in order.
        assertEquals(Arrays.asList(SpeakerStandIn.MODES), names);
        assertEquals("radio", control.getPlayModeName(3));
    }

    @Test
    public void volumeAndASeekRightAfterBothReachTheSpeaker() throws Exception {
        // Volume 7, then a seek sent at once without waiting for the volume's answer; both must
        // still arrive.
        control.tryToSendControlCmd((short) 131, new byte[]{7});
        control.tryToSendControlCmd((short) 1, (short) 3, (short) 3, new byte[]{1}); // seek up, before the volume's answer
        // The control's volume changes only when the speaker's report is read on another thread,
        // hence the polling.
        waitFor(() -> control.getDevicePlayVolume() == 7, "volume not reported");
        assertEquals(7, speaker.volume);
        // 876 is the frequency the speaker is expected to hold after the seek.
        waitFor(() -> speaker.frequency == 876, "seek never sent");
    }

    @Test
    public void theModeListIsAskedForWhileTheSpeakerIsMarkedBusy() throws Exception {
        // A second connect and handshake on top of the one from setUp.
        control.tryToConnectBluetoothSocket(ADDRESS, BluetoothAdapter.getDefaultAdapter());
        await(12308);
        control.tryToSendControlCmd((short) 128);
        await(12339);
        Thread.sleep(300); // the answer, read on the socket's thread, marks the speaker busy; no poll clears it yet
        // Sends the mode-list command with a null payload; the test passes if the mode-list
        // message still comes while the speaker is marked busy.
        control.tryToSendControlCmd((short) 133, null); // the ask, had the mark come after its own idle mark
        await(12322);
    }

    @Test
    public void aFramePushedInPiecesIsAcknowledged() throws Exception {
        // Waits until a poll has been answered, so the frame below is not held back behind one.
        waitFor(() -> control.getIdleCswState() != 1, "no poll answered");
        int acknowledged = speaker.acknowledged;
        // 256 bytes at an MTU of 100 arrive as pieces of 100, 100 and 56.
        speaker.mtu = 100; // the play info (256 bytes) comes in three pieces
        control.tryToPlayFile(5, new byte[]{0, 0, 0, 0, 0, 0, 1, 0}, 0, null); // intro.mp3
        // Compared with the count taken before, so acknowledgements of earlier frames don't count.
        waitFor(() -> speaker.acknowledged > acknowledged, "play info not acknowledged");
    }

    @Test
    public void listsTheCardAndPlaysAFile() throws Exception {
        control.createBrowserBond();
        // The root has to be given its own cluster and name as its request path before it can be
        // listed.
        FilePathItem root = FilePathItem.getDefaultRootItem();
        root.request_paths_intArray.add(FilePathItem.ROOT_CLUSTER);
        root.request_paths_strArray.add(FilePathItem.ROOT_NAME);
        List<FilePathItem> top = list(root);
        assertEquals(Arrays.asList("Music", "Stories", "intro.mp3"), names(top));

        FilePathItem music = top.get(0);
        assertTrue(music.isPath());
        // A folder's request path is its own path plus its cluster and name; copying keeps
        // paths_intArray and paths_stringArray unchanged.
        music.request_paths_intArray = new ArrayList<Integer>(music.paths_intArray);
        music.request_paths_intArray.add(music.cluster);
        music.request_paths_strArray = new ArrayList<String>(music.paths_stringArray);
        music.request_paths_strArray.add(music.mShowName);
        List<FilePathItem> songs = list(music);
        assertEquals(Arrays.asList("song1.mp3", "song2.mp3"), names(songs));

        FilePathItem song = songs.get(1);
        control.tryToPlayFile(song.mFileNumber, new byte[]{0, 0, 0, 0, 0, 0, 1, 0}, 0, null);
        // The play-info report is read on another thread, so the cluster is polled until it
        // matches the song's.
        waitFor(() -> control.getClusNum() == song.cluster, "play info not reported");
        assertEquals("song2.mp3", control.getPlayingName());
        assertEquals(0, control.getDevicePlayStatus()); // playing
        assertEquals("song2.mp3", speaker.playingFile.name);
    }

    @Test
    public void missingCardIsReportedAsMediaNotReady() throws Exception {
        // With no card, a listing must end in message 12321 and a device error of 1.
        speaker.card = null;
        control.createBrowserBond();
        FilePathItem root = FilePathItem.getDefaultRootItem();
        root.request_paths_intArray.add(FilePathItem.ROOT_CLUSTER);
        control.requestFileNames(root, root.request_paths_intArray, 10, 0, 1);
        await(12321);
        waitFor(() -> control.getChangeDeviceError() == 1, "no device error");

        // Waits out the earlier request, then clears the queue so the next 12321 can come only
        // from the direct list request.
        waitFor(() -> control.getIdleCswState() != 1, "no poll answered"); // the older request, sent at once
        messages.clear();
        // A direct list request with a four-byte zero path must also end in 12321.
        control.tryToGetFileNamesList(new byte[4], 0, true, new byte[]{0, 0, 10, 0, 0, 0, 1, 0}, 1);
        await(12321);
    }

    @Test
    public void aFolderListedBeforeTheRootLeavesTheRootsListingWhole() throws Exception {
        control.createBrowserBond();
        FilePathItem root = FilePathItem.getDefaultRootItem();
        root.request_paths_intArray.add(FilePathItem.ROOT_CLUSTER);
        // Music is requested first without awaiting it; the root listing that follows must still
        // hold all three entries.
        control.requestFileNames(root, Arrays.asList(FilePathItem.ROOT_CLUSTER, 1), 10, 0, 1); // Music
        assertEquals(Arrays.asList("Music", "Stories", "intro.mp3"), names(list(root)));
    }

    @Test
    public void pollsTheSpeakerAgainAfterAReconnect() throws Exception {
        // Closing both streams ends the connection from the speaker's end.
        for (Closeable end : link) end.close(); // the speaker goes out of range
        await(12309); // the next poll finds the link gone
        // The pause separates the reconnect from the drop.
        Thread.sleep(500); // the user taps the speaker again a moment later
        connect();
        // Cleared so the 12373 awaited next comes from the new connection.
        messages.clear();
        await(12373); // a poll's answer
    }

    @Test
    public void connectsOnTheSpeakersChannelOrTellsItCannot() throws Exception {
        for (Closeable end : link) end.close();
        await(12309);
        Thread.sleep(500);
        // With two refusals the connect ends in the 12309 failure message; with one, the following
        // connect still ends in 12308.
        RemoteDeviceShadow.refuse(2); // the speaker is out of reach
        control.tryToConnectBluetoothSocket(ADDRESS, BluetoothAdapter.getDefaultAdapter());
        await(12309);
        RemoteDeviceShadow.refuse(1); // only the socket found by the service record fails
        control.tryToConnectBluetoothSocket(ADDRESS, BluetoothAdapter.getDefaultAdapter());
        await(12308);
    }

    @Test
    public void connectsAndDisconnectsTheHeadsetProfile() {
        // The headset proxy is registered with the shadow adapter so the control can obtain it.
        BluetoothHeadset headset = Shadow.newInstanceOf(BluetoothHeadset.class);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.HEADSET, headset);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        control.initBluetoothDevice(); // as the devices screen does: the connected speaker's profiles are connected
        // The connection state is read back from the shadowed headset after each call.
        assertEquals(BluetoothProfile.STATE_CONNECTED, headset.getConnectionState(device));
        control.disConnect(device);
        assertEquals(BluetoothProfile.STATE_DISCONNECTED, headset.getConnectionState(device));
        control.connect(device);
        assertEquals(BluetoothProfile.STATE_CONNECTED, headset.getConnectionState(device));
    }

    @Test
    public void parsesTheSpeakersFrames() {
        BTCFrameAdapter frames = new BTCFrameAdapter(RuntimeEnvironment.getApplication());
        // cbw wraps the seven payload bytes in a 38-byte frame; the second station is expected to
        // read back as 1000.
        byte[] stations = cbw(1, 3, 1, new byte[]{2, 1, 0x03, 0x6B, 2, 0x03, (byte) 0xE8}); // 87.5 and 100.0 MHz
        assertEquals(BTCBW.BTCBW_signature, BTCBW.createFromBuf(stations).BTCBW_sign);
        assertTrue(frames.isRightBTCBWFrameFromDevice(stations));
        assertEquals(1000, (int) frames.getRadioStationListFromBTCBWFrame(stations).get(1).get("station_frequency"));
        // The 6-byte header holds 0xFFFF, 0 and 54; the 54 matches the six 9-byte tags that
        // follow, for 60 bytes in all.
        ByteBuffer music = ByteBuffer.allocate(60).putShort((short) -1).putShort((short) 0).putShort((short) 54);
        for (String tag : new String[]{"MVOL", "CVOL", "EQCU", "PLCU", "CDEV", "LCRU"}) music.put(ascii(tag)).putInt(1).put((byte) 1);
        byte[] report = cbw(1, 1, 1, music.array()); // a music-mode report of 91 bytes
        // Passes if parsing the 91-byte report does not throw; nothing is asserted about its
        // result.
        frames.getDevicePlayInfoFromBTCBW(BTCBW.createFromBuf(report), report);
    }

    @Test
    public void dataToolsReadTheModeListAndReportsWithoutChangingThem() {
        DataTools tools = new DataTools();
        // 31 bytes: a 6-byte header, MODN with a 4-byte length and one byte, MODI with length 5
        // and "music", then the start of the next tag; the header's 35 exceeds the 25 bytes that
        // follow it.
        byte[] modes = ByteBuffer.allocate(31).putShort((short) -1).putShort((short) 0).putShort((short) 35)
                .put(ascii("MODN")).putInt(14).put((byte) 1).put(ascii("MODI")).putInt(5).put(ascii("music"))
                .put(ascii("MOD")).array(); // the packet's first part ends within the next frame's header
        // The MODN value's first byte is the single byte written for it.
        assertEquals(1, ((byte[]) tools.parse_v3_frames(modes, 35, true).get("MODN"))[0]);
        // readBigU16 reads the two leading 0xFF bytes as 65535.
        assertEquals(0xFFFF, tools.readBigU16(modes, 0));
        // 270 bytes whose header length of 264 covers the rest; NAME's length of 256 exactly fills
        // the remaining zero bytes.
        byte[] report = ByteBuffer.allocate(270).putShort((short) -1).putShort((short) 0).putShort((short) 264)
                .put(ascii("NAME")).putInt(256).array();
        byte[] before = report.clone();
        // The report is compared with a clone taken before, so any write by the analysis fails the
        // test.
        tools.app_report_frame_analysis(0, report);
        assertArrayEquals(before, report);
    }

    @Test
    public void theCardTreeForgetsRemovedFilesAndANewDatabaseCanBeCleared() throws Exception {
        // Reads the private field by name through reflection; renaming that field breaks this
        // test.
        Field field = BluetoothControl.class.getDeclaredField("mAppDataAdapter");
        field.setAccessible(true);
        AppDataAdapter tree = (AppDataAdapter) field.get(control);
        tree.addReceivedFilePathItemList(0, files("a.mp3", "b.mp3", "c.mp3"));
        tree.updateReceivedData(0);
        // A second list for the same folder without c.mp3; the shown list must drop it rather than
        // keep the old entry.
        tree.addReceivedFilePathItemList(0, files("a.mp3", "b.mp3")); // c.mp3 was deleted from the card
        tree.updateReceivedData(0);
        assertEquals(Arrays.asList("a.mp3", "b.mp3"), names(tree.getShownFilePathItemList(0)));

        Context app = RuntimeEnvironment.getApplication();
        // Deleted first so MyDatabase starts from a new file, on which removeAll reports 0.
        app.deleteDatabase("remote_filenames.db");
        assertEquals(0, new MyDatabase(app).removeAll());
    }

    /**
     * Each item is a 6-byte head (1, 0 and its index as an int) followed by the name in UTF-16LE;
     * a.mp3 gives 16 bytes with index 0.
     */
    private static List<FilePathItem> files(String... names) {
        List<FilePathItem> files = new ArrayList<FilePathItem>();
        for (String name : names) {
            byte[] raw = ByteBuffer.allocate(6 + 2 * name.length()).put((byte) 1).put((byte) 0).putInt(files.size())
                    .put(name.getBytes(StandardCharsets.UTF_16LE)).array();
            files.add(FilePathItem.create(raw));
        }
        return files;
    }

    /**
     * A 31-byte header: JLBT, the int 7, the payload length, 0x10 at offset 14, then op, num and
     * cmd at offsets 15 to 17. The absolute puts leave the position at 12, so position(31) places
     * the payload after the header.
     */
    private static byte[] cbw(int op, int num, int cmd, byte[] payload) {
        return ByteBuffer.allocate(31 + payload.length).put(ascii("JLBT")).putInt(7).putInt(payload.length)
                .put(14, (byte) 0x10).put(15, (byte) op).put(16, (byte) num).put(17, (byte) cmd)
                .position(31).put(payload).array();
    }

    /**
     * ISO_8859_1 maps each char to one byte, so tags keep their length.
     */
    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }

    /** Requests a folder as STFActivity does and returns what is shown for it. */
    private List<FilePathItem> list(FilePathItem folder) throws Exception {
        // While the speaker is busy the request waits for the next poll's answer.
        control.requestFileNames(folder, folder.request_paths_intArray, 10, 0, folder.had_FileOrFolder_index + 1);
        // The listed item arrives as the obj of 12306; the 12339 that follows shows the app is
        // done with it.
        FilePathItem listed = (FilePathItem) await(12306).obj;
        await(12339); // the next frame: the app is done with this listing, as when a user clicks on
        assertNotNull(listed);
        // The reply must be for the folder asked for, matched by cluster.
        assertEquals(folder.cluster, listed.cluster);
        // The tests compare the shown list, not the raw reply.
        return control.requestShowFileList(listed);
    }

    private static List<String> names(List<FilePathItem> items) {
        List<String> names = new ArrayList<String>();
        for (FilePathItem item : items) names.add(item.mShowName);
        return names;
    }

    private static void waitFor(BooleanSupplier condition, String failure) throws InterruptedException {
        // Re-checks every 10 ms and fails after five seconds.
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) fail(failure);
        }
    }

    /**
     * Messages with other codes are dropped while waiting, so a code whose message an earlier
     * await already discarded will time out.
     */
    private Message await(int what) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
            Message msg = messages.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            if (msg != null && msg.what == what) return msg;
        }
        throw new AssertionError("no message " + what);
    }
}
