/*
 * Stand-in for the CSR GAIA Android library (com.csr.gaia.android.library.gaia), which cannot be
 * had: written from its callers in com.xiaomi.mitv.soundbar. It carries GAIA frames over an RFCOMM
 * socket, FF 01 flags length vendor(2) id(2) payload [checksum], posts every packet received and
 * every change of the link to the receive handler, and streams a DFU image raw after dfuBegin.
 */
package com.csr.gaia.android.library.gaia;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GaiaLink {

    public enum Transport {
        BT_SPP, BT_GAIA
    }

    /** What a message to the receive handler tells; msg.what is the ordinal. */
    public enum Message {
        UNHANDLED, CONNECTED, CONNECTED_ACCEPT, DISCONNECTED, CONNECT_ERROR, ERROR, STREAM, DEBUG;

        public static Message valueOf(int what) {
            return what >= 0 && what < DEBUG.ordinal() ? values()[what] : DEBUG;
        }
    }

    public interface BtDiscoveryListener {
        void onStared();

        /** Once a scan: the device heard strongest, or null when none was. */
        void onFinished(BluetoothDevice device, int rssi);
    }

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final UUID GAIA_UUID = UUID.fromString("00001107-D102-11E1-9B23-00025B00A5A5");
    private static final int SOF = 0xFF;
    private static final int VERSION = 0x01;
    private static final int FLAG_CHECK = 0x01;

    private Transport mTransport;
    private Context mContext;
    private final BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
    private BtDiscoveryListener mDiscoveryListener;
    private Handler mReceiveHandler;
    private BroadcastReceiver mScanReceiver;

    private BluetoothDevice mDevice;
    private BluetoothSocket mSocket;
    private OutputStream mOut;
    private Thread mReader;
    /** Image bytes still to stream; frames sent meanwhile wait in mHeld, behind the image. */
    private int mRawRemaining;
    private final List<byte[]> mHeld = new ArrayList<byte[]>();

    public GaiaLink(Transport transport) {
        mTransport = transport;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public boolean getBluetoothAvailable() {
        return mAdapter != null;
    }

    public boolean getBluetoothEnabled() {
        return mAdapter != null && mAdapter.isEnabled();
    }

    public BluetoothAdapter getBlueToothAdapter() {
        return mAdapter;
    }

    public void setBtDiscoveryListener(BtDiscoveryListener listener) {
        mDiscoveryListener = listener;
    }

    public void setReceiveHandler(Handler handler) {
        mReceiveHandler = handler;
    }

    public void setTransport(Transport transport) throws IOException {
        mTransport = transport;
    }

    public String getName() {
        return mDevice == null ? null : mDevice.getName();
    }

    private void post(Message what, Object obj) {
        if (mReceiveHandler != null) {
            mReceiveHandler.obtainMessage(what.ordinal(), obj).sendToTarget();
        }
    }

    /** Connects on a thread of its own, which then reads; CONNECTED or CONNECT_ERROR tells how it went. */
    public void connect(final String address) {
        final BluetoothDevice device = mAdapter.getRemoteDevice(address);
        mDevice = device;
        Thread reader = new Thread("GaiaLink " + address) {
            @Override
            public void run() {
                BluetoothSocket socket;
                InputStream in;
                try {
                    socket = device.createRfcommSocketToServiceRecord(mTransport == Transport.BT_SPP ? SPP_UUID : GAIA_UUID);
                    mAdapter.cancelDiscovery();
                    socket.connect();
                    in = socket.getInputStream();
                    synchronized (GaiaLink.this) {
                        mSocket = socket;
                        mOut = socket.getOutputStream();
                        mReader = this;
                        mRawRemaining = 0;
                        mHeld.clear();
                    }
                } catch (IOException e) {
                    post(Message.CONNECT_ERROR, e);
                    return;
                }
                post(Message.CONNECTED, address);
                receive(socket, in);
            }
        };
        reader.start();
    }

    private void receive(BluetoothSocket socket, InputStream in) {
        DataInputStream data = new DataInputStream(in);
        byte[] header = new byte[8];
        try {
            while (true) {
                data.readFully(header, 0, 1);
                if ((header[0] & 0xFF) != SOF) {
                    continue;
                }
                data.readFully(header, 1, header.length - 1);
                byte[] payload = new byte[header[3] & 0xFF];
                data.readFully(payload);
                if ((header[2] & FLAG_CHECK) != 0) {
                    data.readByte();
                }
                int vendor = ((header[4] & 0xFF) << 8) | (header[5] & 0xFF);
                int id = ((header[6] & 0xFF) << 8) | (header[7] & 0xFF);
                post(Message.UNHANDLED, new GaiaCommand(vendor, id, payload));
            }
        } catch (IOException e) {
            // Closed here by disconnect(), or lost: only a lost link is told.
            synchronized (this) {
                if (mSocket != socket) {
                    return;
                }
                mSocket = null;
                mOut = null;
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            post(Message.DISCONNECTED, null);
        }
    }

    public void disconnect() throws IOException {
        BluetoothSocket socket;
        OutputStream out;
        Thread reader;
        synchronized (this) {
            socket = mSocket;
            out = mOut;
            reader = mReader;
            mSocket = null;
            mOut = null;
        }
        if (socket != null) {
            reader.interrupt();
            out.close();
            socket.close();
        }
    }

    private synchronized void send(byte[] frame) throws IOException {
        if (mOut == null) {
            throw new IOException("not connected");
        }
        if (mRawRemaining > 0) {
            mHeld.add(frame);
        } else {
            mOut.write(frame);
            mOut.flush();
        }
    }

    public void sendCommand(int vendor, int command, byte... payload) throws IOException {
        byte[] frame = new byte[8 + payload.length];
        frame[0] = (byte) SOF;
        frame[1] = VERSION;
        frame[2] = 0;
        frame[3] = (byte) payload.length;
        frame[4] = (byte) (vendor >> 8);
        frame[5] = (byte) vendor;
        frame[6] = (byte) (command >> 8);
        frame[7] = (byte) command;
        System.arraycopy(payload, 0, frame, 8, payload.length);
        send(frame);
    }

    /** Answers a packet from the device: its id with the acknowledgement bit, status, then payload. */
    public void sendAcknowledgement(GaiaCommand command, Gaia.Status status, int... payload) throws IOException {
        byte[] data = new byte[1 + payload.length];
        data[0] = (byte) status.ordinal();
        for (int i = 0; i < payload.length; i++) {
            data[i + 1] = (byte) payload[i];
        }
        sendCommand(command.getVendorId(), command.getCommandId() | Gaia.ACKNOWLEDGMENT_MASK, data);
    }

    /** Announces an image of size bytes with its CRC; the next size bytes sent raw are that image. */
    public synchronized void dfuBegin(int size, int crc) throws IOException {
        sendCommand(Gaia.VENDOR_CSR, Gaia.COMMAND_DFU_BEGIN, (byte) (size >> 24), (byte) (size >> 16), (byte) (size >> 8),
                (byte) size, (byte) (crc >> 24), (byte) (crc >> 16), (byte) (crc >> 8), (byte) crc);
        mRawRemaining = size;
    }

    /** Streams count image bytes, then frames held behind the image once it is all out; posts STREAM. */
    public void sendRaw(byte[] buffer, int count) throws IOException {
        synchronized (this) {
            if (mOut == null) {
                throw new IOException("not connected");
            }
            mOut.write(buffer, 0, count);
            mRawRemaining -= count;
            if (mRawRemaining <= 0) {
                for (byte[] frame : mHeld) {
                    mOut.write(frame);
                }
                mHeld.clear();
            }
            mOut.flush();
        }
        post(Message.STREAM, null);
    }

    public void scanDevice() {
        if (mScanReceiver == null) {
            mScanReceiver = new BroadcastReceiver() {
                private BluetoothDevice mBest;
                private int mBestRssi;

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                        mBest = null;
                        if (mDiscoveryListener != null) mDiscoveryListener.onStared();
                    } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                        int rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
                        if (mBest == null || rssi > mBestRssi) {
                            mBest = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                            mBestRssi = rssi;
                        }
                    } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                        stopScanDevice();
                        if (mDiscoveryListener != null) mDiscoveryListener.onFinished(mBest, mBestRssi);
                    }
                }
            };
            IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            mContext.registerReceiver(mScanReceiver, filter);
        }
        mAdapter.startDiscovery();
    }

    public void stopScanDevice() {
        if (mScanReceiver != null) {
            mContext.unregisterReceiver(mScanReceiver);
            mScanReceiver = null;
        }
        mAdapter.cancelDiscovery();
    }
}
