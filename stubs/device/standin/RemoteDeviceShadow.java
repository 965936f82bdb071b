/*
 * Test-host stand-in, not part of the app: a Robolectric shadow of BluetoothDevice that lets a device
 * stand-in (the speaker, the sound bar) play the far end of the RFCOMM sockets the app opens.
 * Named in src/test/resources/robolectric.properties.
 */
package standin;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static org.robolectric.Shadows.shadowOf;

@Implements(BluetoothDevice.class)
public class RemoteDeviceShadow extends ShadowBluetoothDevice {

    /**
     * The far end of a socket: it reads what the app writes and writes what the app reads; appSide is
     * the app's end of toApp, whose available() tells what the app has yet to read.
     */
    public interface Peer {
        void attach(BluetoothDevice device, PipedInputStream fromApp, PipedOutputStream toApp, InputStream appSide);
    }

    private static final Map<UUID, Peer> PEERS = new ConcurrentHashMap<UUID, Peer>();
    private static volatile int refused;

    @RealObject private BluetoothDevice realDevice;

    /** Plays {@code peer} at the far end of every socket opened to {@code uuid}; null removes it. */
    public static void serve(UUID uuid, Peer peer) {
        if (peer == null) PEERS.remove(uuid); else PEERS.put(uuid, peer);
    }

    /** The next {@code sockets} sockets opened fail to connect, as to a device that does not answer. */
    public static void refuse(int sockets) {
        refused = sockets;
    }

    /** Whether the socket is one of those refused: then it is closed, and its connect fails. */
    private static boolean refused(BluetoothSocket socket) throws IOException {
        if (refused <= 0) return false;
        refused--;
        socket.close();
        return true;
    }

    @Implementation
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        // A new socket each time, as on a device: the shadow's own is one for all, closed after a first link.
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        Peer peer = PEERS.get(uuid);
        if (!refused(socket) && peer != null) {
            ShadowBluetoothSocket shadow = shadowOf(socket);
            peer.attach(realDevice, shadow.getOutputStreamSink(), shadow.getInputStreamFeeder(), socket.getInputStream());
        }
        return socket;
    }

    /** A socket on an RFCOMM channel number, found without the service record: no stand-in plays its far end. */
    @Implementation
    protected BluetoothSocket createRfcommSocket(int channel) throws IOException {
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        refused(socket);
        return socket;
    }

    @Implementation
    protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        return createRfcommSocketToServiceRecord(uuid);
    }
}
