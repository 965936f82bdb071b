/*
 * Device stand-in, not part of the app: a sound bar at the far end of the GAIA RFCOMM socket. It
 * keeps its settings and answers the GAIA commands of com.xiaomi.mitv.soundbar from them, refuses
 * commands it does not know with NOT_SUPPORTED and a volume past its steps with INVALID_PARAMETER,
 * and takes a firmware update: the image streamed after DFU begin, its CRC checked as DfuCrc
 * computes it, the DFU states reported, then a reboot that drops the link.
 */
package standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import com.xiaomi.mitv.soundbar.gaia.DfuCrc;
import com.xiaomi.mitv.soundbar.gaia.GaiaHelper;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import static org.robolectric.Shadows.shadowOf;

public class SoundBarStandIn implements RemoteDeviceShadow.Peer {

    public static final UUID GAIA_UUID = UUID.fromString("00001107-D102-11E1-9B23-00025B00A5A5");
    public static final String ADDRESS = "00:02:5B:00:A5:A5";
    public static final String NAME = "Sound Bar";

    private static final int VENDOR = 0x000A;
    private static final int SUCCESS = 0, NOT_SUPPORTED = 1, INVALID_PARAMETER = 5;
    private static final int EVENT = 0x4003, DFU_STATE = 0x10;
    private static final long FLASH_MILLIS = 500;

    public final int steps = 16;
    public volatile int version;
    public volatile int volume, wooferVolume, eq;
    public volatile boolean wooferConnected, safetyMode, muteTone;
    private final Map<Integer, Integer> userEq = new HashMap<Integer, Integer>();
    /** The last image that passed its CRC check. */
    public volatile byte[] image;
    private final long bornAt = System.currentTimeMillis();

    public SoundBarStandIn(String version) {
        this.version = GaiaHelper.verCode(version);
        reset();
    }

    private void reset() {
        volume = 10;
        wooferVolume = 5;
        eq = 0;
        wooferConnected = false;
        safetyMode = false;
        muteTone = false;
        synchronized (userEq) {
            userEq.clear();
        }
    }

    /** Turns Bluetooth on, pairs the bar as {@code bonded} says, and lets it answer its GAIA socket. */
    public static SoundBarStandIn plugIn(String version, boolean bonded) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(NAME);
        shadowOf(device).setBondState(bonded ? BluetoothDevice.BOND_BONDED : BluetoothDevice.BOND_NONE);
        SoundBarStandIn bar = new SoundBarStandIn(version);
        RemoteDeviceShadow.serve(GAIA_UUID, bar);
        return bar;
    }

    /**
     * Runs call on a thread of its own, as a client's binder thread would, while the main looper
     * runs and the clock moves with real time; returns what call returns.
     */
    public static <T> T await(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<T>(call);
        new Thread(task, "client").start();
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        try {
            return task.get();
        } catch (ExecutionException e) {
            throw (Exception) e.getCause();
        }
    }

    @Override
    public void attach(BluetoothDevice device, final PipedInputStream fromApp, final PipedOutputStream toApp,
            InputStream appSide) {
        new Thread("sound bar") {
            @Override
            public void run() {
                try {
                    serve(new DataInputStream(fromApp), toApp);
                } catch (IOException e) {
                    // the host closed the link
                } finally {
                    try {
                        toApp.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }.start();
    }

    private void serve(DataInputStream in, OutputStream out) throws IOException {
        byte[] header = new byte[8];
        while (true) {
            in.readFully(header);
            byte[] payload = new byte[header[3] & 0xFF];
            in.readFully(payload);
            if ((header[2] & 0x01) != 0) {
                in.readByte();
            }
            int id = ((header[6] & 0xFF) << 8) | (header[7] & 0xFF);
            if ((id & 0x8000) != 0) {
                continue; // the host's answer to an event or to a DFU request
            }
            if (id == 0x0631) {
                if (update(in, out, payload)) {
                    return; // reboots into the new image
                }
            } else {
                answer(out, id, payload);
            }
        }
    }

    private void answer(OutputStream out, int id, byte[] p) throws IOException {
        switch (id) {
            case 0x0806: ack(out, id, SUCCESS, volume); break;
            case 0x0201:
                if (p[0] < 0 || p[0] > steps) {
                    ack(out, id, INVALID_PARAMETER);
                } else {
                    volume = p[0];
                    ack(out, id, SUCCESS);
                }
                break;
            case 0x080C: ack(out, id, SUCCESS, steps); break;
            case 0x080D: ack(out, id, SUCCESS, wooferVolume); break;
            case 0x080E: wooferVolume = p[0]; ack(out, id, SUCCESS); break;
            case 0x0809:
                wooferConnected |= p[0] != 0;
                ack(out, id, SUCCESS, wooferConnected ? 1 : 0);
                break;
            case 0x0815: wooferConnected = true; ack(out, id, SUCCESS); break;
            case 0x080A: ack(out, id, SUCCESS, safetyMode ? 1 : 0); break;
            case 0x080B: safetyMode = p[0] != 0; ack(out, id, SUCCESS); break;
            case 0x0811: ack(out, id, SUCCESS, muteTone ? 1 : 0); break;
            case 0x0810: muteTone = p[0] != 0; ack(out, id, SUCCESS); break;
            case 0x0294: ack(out, id, SUCCESS, eq); break;
            case 0x0214: eq = p[0]; ack(out, id, SUCCESS); break;
            case 0x080F: reset(); ack(out, id, SUCCESS); break;
            case 0x0304: ack(out, id, SUCCESS, 0x00, 0x01, 0x00, VENDOR, 0x50, 0x00, version >> 8, version); break;
            case 0x0816: ack(out, id, SUCCESS, traceInfo()); break;
            case 0x021A:
                synchronized (userEq) {
                    userEq.put(((p[0] & 0xFF) << 8) | (p[1] & 0xFF), ((p[2] & 0xFF) << 8) | (p[3] & 0xFF));
                }
                ack(out, id, SUCCESS);
                break;
            case 0x029A: {
                int key = ((p[0] & 0xFF) << 8) | (p[1] & 0xFF);
                Integer value;
                synchronized (userEq) {
                    value = userEq.get(key);
                }
                int v = value == null ? 0 : value;
                ack(out, id, SUCCESS, p[0], p[1], v >> 8, v);
                break;
            }
            case 0x0650:
                // DFU status: the running version in bytes 7-8, then the bar asks to be updated.
                ack(out, id, SUCCESS, 0, 0, 0, 0, 0, 0, version >> 8, version, 0, 0, 0, 0);
                send(out, VENDOR, 0x0630);
                break;
            default: ack(out, id, NOT_SUPPORTED); break;
        }
    }

    /** Trace report 0x816: version 1, then audio routing, subwoofer and sound bar sections. */
    private int[] traceInfo() {
        int ts = (int) ((System.currentTimeMillis() - bornAt) / 1000);
        int w = wooferVolume, v = volume;
        return new int[] {
                0x01,
                0x00 | 10 << 4, ts >> 8, ts, 0x03 | 0x10 | (wooferConnected ? 0x40 : 0), 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0x01 | 7 << 4, ts >> 8, ts, 0, 0, w, w, w, w, 0,
                0x02 | 14 << 4, ts >> 8, ts, v, v, v, v, 0, 0, 0, 0, 0, safetyMode ? 1 : 0, 0, 0, 0, 0};
    }

    /** Takes the image announced by DFU begin; true when it passed and the bar reboots. */
    private boolean update(DataInputStream in, OutputStream out, byte[] p) throws IOException {
        int size = ((p[0] & 0xFF) << 24) | ((p[1] & 0xFF) << 16) | ((p[2] & 0xFF) << 8) | (p[3] & 0xFF);
        int crc = ((p[4] & 0xFF) << 24) | ((p[5] & 0xFF) << 16) | ((p[6] & 0xFF) << 8) | (p[7] & 0xFF);
        ack(out, 0x0631, SUCCESS);
        send(out, VENDOR, EVENT, DFU_STATE, 0x00);
        byte[] received = new byte[size];
        in.readFully(received);
        send(out, VENDOR, EVENT, DFU_STATE, 0x02);
        long c = DfuCrc.fileCrc(received);
        if ((int) (((c & 0xFFFF) << 16) | ((c >> 16) & 0xFFFF)) != crc) {
            send(out, VENDOR, EVENT, DFU_STATE, 0x03);
            return false;
        }
        image = received;
        send(out, VENDOR, EVENT, DFU_STATE, 0x04);
        try {
            Thread.sleep(FLASH_MILLIS);
        } catch (InterruptedException ignored) {
        }
        return true;
    }

    private void ack(OutputStream out, int id, int status, int... values) throws IOException {
        int[] payload = new int[values.length + 1];
        payload[0] = status;
        System.arraycopy(values, 0, payload, 1, values.length);
        send(out, VENDOR, id | 0x8000, payload);
    }

    private static void send(OutputStream out, int vendor, int id, int... payload) throws IOException {
        byte[] frame = new byte[8 + payload.length];
        frame[0] = (byte) 0xFF;
        frame[1] = 0x01;
        frame[3] = (byte) payload.length;
        frame[4] = (byte) (vendor >> 8);
        frame[5] = (byte) vendor;
        frame[6] = (byte) (id >> 8);
        frame[7] = (byte) id;
        for (int i = 0; i < payload.length; i++) {
            frame[8 + i] = (byte) payload[i];
        }
        out.write(frame);
        out.flush();
    }
}
