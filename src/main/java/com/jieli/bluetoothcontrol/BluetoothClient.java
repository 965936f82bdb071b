/*
 * Keeps one serial-port RFCOMM connection to a Bluetooth device and moves bytes over it on worker
 * threads. tryToConnectSocket tears down any previous session without events, then a connect
 * thread opens the socket and, on success, starts a send thread, a read thread and a dispatch
 * thread. Outgoing buffers queue in the send thread and are written in order; incoming chunks pass
 * from the read thread into the dispatch queue and on to the listener. The socket, its streams and
 * mSocketState are shared by all threads, and releaseSocket reports a disconnect only when the
 * state was not already disconnected.
 */
package com.jieli.bluetoothcontrol;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 
 * 蓝牙连接类
 */

class BluetoothClient {
    private static final String TAG = "BluetoothClient";
    private static final boolean DBG = true;

    // socket状态定义
    public static final int STATE_DISCONNECTED = 0; // 表示已断开
    public static final int STATE_CONNECTING = 1; // 表示正在连接
    public static final int STATE_CONNECTED = 2; // 表示已连接

    // Serial Port Profile UUID
    private static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private Handler mHandler;
    private Context mContext;
    private CreateSocketThread mCreateSocketThread = null;
    private ReceiveDataThread mReceiveDataThread = null;
    private SendDataThread mSendDataThread = null;
    private OnReceivedDataThread mOnReceivedDataThread = null;
    private BluetoothSocket mBluetoothSocket = null;
    private BluetoothServerSocket mBluetoothServerSocket = null;
    private InputStream mInputStream = null;
    private OutputStream mOutputStream = null;
    private int socketData = 0x9898;

    private boolean mDisableEventSend = false; // 取消向外发送事件

    private Handler socketHandler;
    private BluetoothEventListener mEventListener = null; // 数据接收监听
    private final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    private int mSocketState = STATE_DISCONNECTED;

    public BluetoothClient(Context ctx) {
        mContext = ctx;
    }

    public BluetoothClient(Handler handler) {
        mHandler = handler;
    }

    public void setMsgHandler(Handler handler) {
        mHandler = handler;
    }

    public void setBluetoothEventListener(BluetoothEventListener l) {
        mEventListener = l;
    }

    /**
     * The adapter parameter shadows the field of the same name: the connect thread cancels
     * discovery on the passed adapter but polls isDiscovering on the field.
     */
    public synchronized void tryToConnectSocket(BluetoothDevice device, BluetoothAdapter mBluetoothAdapter) {

        // The thread cancels inside release run on this thread, so with the flag set, closing the
        // old socket fires no onSocketDisconnected; the flag is cleared before the new connect
        // thread can report anything.
        mDisableEventSend = true; // release 不向外发送事件
        release();
        mDisableEventSend = false;

        // 启动connect线程
        mCreateSocketThread = new CreateSocketThread(device, mBluetoothAdapter);
        mCreateSocketThread.start();
    }

    /**
     * Returns false when no live send thread exists, that is, before a connection completes or
     * after release. True only means the buffer was handed to that thread; the write outcome
     * arrives later through onDataSended.
     */
    public boolean sendData(byte[] out) {
        boolean result = false;
        if (mSendDataThread != null && mSendDataThread.isAlive()) {
            mSendDataThread.addData(out);
            result = true;
        }
        return result;
    }

    /**
     * Injects bytes into the dispatch queue as if they had been read, so they reach onDataReceived
     * on the dispatch thread; returns false when that thread is not running.
     */
    public boolean receiveData(byte[] receiveData) {
        boolean result = false;
        if (mOnReceivedDataThread != null && mOnReceivedDataThread.isAlive()) {
            mOnReceivedDataThread.addData(receiveData);
            result = true;
        }
        return result;
    }

    /**
     * Each stream and the socket are closed in separate try blocks so that one failure does not
     * skip the rest. Closing the input also unblocks a pending read, which ends ReceiveDataThread.
     */
    private void releaseSocket() {
        if (mBluetoothSocket != null) {
            try {
                mOutputStream.close();
            } catch (Exception e) {
            }
            try {
                mInputStream.close();
            } catch (Exception e) {
            }
            try {
                mBluetoothSocket.close();
            } catch (Exception e) {
            }
            ;

            mBluetoothSocket = null;
            mInputStream = null;
            mOutputStream = null;
        }

        // A second call after the state is already disconnected sends no further event.
        if (mSocketState != STATE_DISCONNECTED) {
            mSocketState = STATE_DISCONNECTED;
            if (mEventListener != null && !mDisableEventSend)
                mEventListener.onSocketDisconnected();
        }
    }

    /**
     * Cancels the connect, send, read and dispatch threads in that order, interrupting each to
     * wake a blocking wait. It is synchronized with tryToConnectSocket and the thread-start block
     * of the connect thread, so startup and teardown do not interleave.
     */
    public synchronized void release() {
        if (mCreateSocketThread != null) {
            mCreateSocketThread.cancel();
            mCreateSocketThread.interrupt();
            mCreateSocketThread = null;
        }

        if (mSendDataThread != null) {
            mSendDataThread.cancel();
            mSendDataThread.interrupt();
            mSendDataThread = null;
        }

        if (mReceiveDataThread != null) {
            mReceiveDataThread.cancel();
            mReceiveDataThread.interrupt();
            mReceiveDataThread = null;
        }

        if (mOnReceivedDataThread != null) {
            mOnReceivedDataThread.cancel();
            mOnReceivedDataThread.interrupt();
            mOnReceivedDataThread = null;
        }

        // The state is forced even if no socket existed; in that case releaseSocket never ran, so
        // no disconnect event is sent.
        mSocketState = STATE_DISCONNECTED;
    }

    /**
     * Opens the socket off the caller's thread and, if it connects, starts the worker threads.
     */
    private class CreateSocketThread extends Thread {
        private BluetoothDevice mDevice = null;
        private BluetoothAdapter bluetoothAdapter = null;
        private  boolean connected;
        private  int connetTime;

         public CreateSocketThread(BluetoothDevice device, BluetoothAdapter mBluetoothAdapter) {
            mDevice = device;
            bluetoothAdapter = mBluetoothAdapter;
        }

        public void run() {
            bluetoothAdapter.cancelDiscovery();
            // This log line calls cancelDiscovery a second time and prints its boolean result.
            Log.i(TAG, "----discovery:" + bluetoothAdapter.cancelDiscovery());
            // Connecting is marked before any socket exists, so a release during this phase still
            // produces a disconnect event unless events are suppressed.
            mSocketState = STATE_CONNECTING;

            // Busy-waits on the field adapter until discovery stops.
            while (mBluetoothAdapter.isDiscovering()) {
            }

            // A leftover socket is closed through releaseSocket, which also resets the state from
            // connecting to disconnected and may send onSocketDisconnected.
            if (mBluetoothSocket != null) {
                cancel();
            }

            try {
                // Get a BluetoothSocket to connect with the given
                // BluetoothDevice.
                mBluetoothSocket = mDevice.createInsecureRfcommSocketToServiceRecord(MY_UUID);
            } catch (IOException e) {
                // On failure the socket stays null, so the connect call below throws
                // NullPointerException, which is caught, cancels and ends the thread.
                Log.e(TAG, "create = " + e);
            }

            try {
                Log.i(TAG, "---connetTime:" + connetTime);
                // connect blocks until it succeeds or throws, and a throw leaves the loop through
                // a catch, so the body runs at most once per thread. The counter starts at 0.
                while(!connected && connetTime<=10){
                    mBluetoothSocket.connect();
                    connected = true;
                }

                Log.i(TAG, "createInsecureRfcommSocketToServiceRecord() ok.");
                Log.i(TAG, "connect() ok.");

                mInputStream = mBluetoothSocket.getInputStream();
                Log.i(TAG, "getInputStream() ok.");
                mOutputStream = mBluetoothSocket.getOutputStream();
                Log.i(TAG, "getOutputStream() ok.");

            } catch (NullPointerException npl) {
                npl.printStackTrace();
                cancel();
                return;
            } catch (IOException connectException) {
                connectException.printStackTrace();
                try {
                    mBluetoothSocket.close();
                } catch (IOException closeException) {
                }
                try {
                    connetTime++;
                    connected = false;

                    Log.i(TAG, "trying fallback...");
                    mBluetoothSocket = (BluetoothSocket) mDevice.getClass().getMethod("createRfcommSocket", new Class[]{int.class}).invoke(mDevice, 1);
                    mBluetoothSocket.connect();

                    mInputStream = mBluetoothSocket.getInputStream();
                    Log.i(TAG, "getInputStream() ok.");
                    mOutputStream = mBluetoothSocket.getOutputStream();
                    Log.i(TAG, "getOutputStream() ok.");

                    Log.i(TAG, "Connected");
                } catch (Exception e2) {
                    Log.i(TAG, "e2:" + e2.toString());
                    cancel();
                    return;
                }
            }

            // Locks the client so that release cannot run halfway through. Threads are created
            // only when their field is null, so after a release a reconnect builds fresh ones.
            synchronized (BluetoothClient.this) {
                mSocketState = STATE_CONNECTED;
                // Start the thread to manage the connection and perform
                // transmissions
                if (mSendDataThread == null) {
                    mSendDataThread = new SendDataThread();
                    mSendDataThread.start();
                }

                if (mReceiveDataThread == null) {
                    mReceiveDataThread = new ReceiveDataThread();
                    mReceiveDataThread.start();
                }
                
                if (mOnReceivedDataThread == null) {
                    mOnReceivedDataThread = new OnReceivedDataThread();
                    mOnReceivedDataThread.start();
                }
            }
            
            // Runs on the connect thread, outside the lock and after the workers start, so
            // sendData already succeeds inside this callback.
            if (mEventListener != null)
                mEventListener.onSocketConnected(mDevice);
        }

        /** Will cancel an in-progress connection, and close the socket */
        public void cancel() {
            releaseSocket();
        }
    }

    /**
     * This thread runs during a connection with a remote device. It reads
     * incoming data and hands it to the OnReceivedDataThread.
     */
    private class ReceiveDataThread extends Thread {
        public ReceiveDataThread() {
        }

        public void run() {
            int bytes = -1;

            // The read buffer is reused for every read, so each chunk is copied into an
            // exact-length array; a 13-byte read yields a 13-byte array.
            byte[] buffer = new byte[1024 + 22];
            while (mInputStream != null) {
                try {
                    bytes = mInputStream.read(buffer);
                    // A zero or negative count (-1 at end of stream) sleeps 100 ms and reads again
                    // instead of ending the loop.
                    if (bytes <= 0) {
                        Thread.sleep(100);
                        continue;
                    }
                    byte[] data = new byte[bytes];
                    System.arraycopy(buffer, 0, data, 0, bytes);

                    if (mOnReceivedDataThread != null)
                        mOnReceivedDataThread.addData(data);
                } catch (Exception e) {
                    Log.e(TAG, "disconnected", e);
                    cancel();
                    break;
                }
            }
        }

        /* Shut down the connection */
        public void cancel() {
            releaseSocket();
        }
    }
    
    /**
     * Delivers received chunks to the listener in arrival order on its own thread, keeping
     * callbacks off the read thread.
     */
    public class OnReceivedDataThread extends Thread {
        private List<byte[]> mReceivedBufList = null;
        private boolean mBreakFlag = false;
        int i = 0;
        public OnReceivedDataThread() {
            if (mReceivedBufList == null)
                mReceivedBufList = new ArrayList<byte[]>();
        }
        /**
         * Adds to the tail and wakes the waiting run loop; the list itself is the lock and the
         * monitor.
         */
        public boolean addData(byte[] dataBuf) {
            synchronized (mReceivedBufList) {
                mReceivedBufList.add(dataBuf);
                mReceivedBufList.notify();
            }
            return true;
        }
        /**
         * The listener is called outside the lock, so a callback may queue more data without
         * blocking. A chunk taken just as the break flag is seen is dropped.
         */
        public void run() {
            while (true) {
                byte[] receiveBuf = null;
                synchronized (mReceivedBufList) {
                    if (mReceivedBufList.size() <= 0) {
                        try {
                            mReceivedBufList.wait();
                        } catch (InterruptedException e) {
                        }
                    }
                    if (mReceivedBufList.size() > 0) {
                        // get first buf in list
                        receiveBuf = mReceivedBufList.get(0);
                        // remove it from list
                        mReceivedBufList.remove(0);
                    }
                }
                
                if (mBreakFlag)
                    break;
                if (receiveBuf != null && mEventListener != null)
                    mEventListener.onDataReceived(receiveBuf);       
            }
            
        }
        /**
         * Closes no socket; the interrupt wakes a wait and the flag stops the loop on its next
         * check.
         */
        public void cancel() {
            interrupt();
            mBreakFlag = true;
        }       
    }
    

    /**
     * This thread runs during a connection with a remote device. It handles all
     * outgoing transmissions.
     */
    public class SendDataThread extends Thread {
        private List<byte[]> mBufList = null;
        private boolean mBreakFlag = false;

        public SendDataThread() {
            if (mBufList == null)
                mBufList = new ArrayList<byte[]>();
        }

        /**
         * Refuses data while there is no output stream.
         */
        public boolean addData(byte[] data) {
            if (mOutputStream == null)
                return false;
            synchronized (mBufList) {
                mBufList.add(data);
                mBufList.notify();
            }
            return true;
        }

        public void run() {
            while (true) {
                byte[] sendBuf = null;
                synchronized (mBufList) {
                    if (mBufList.size() <= 0) {
                        try {
                            mBufList.wait();
                        } catch (InterruptedException e) {
                        }
                    }
                    // 得到list的第一个元素
                    if (mBufList.size() > 0) {
                        // get first buf in list
                        sendBuf = mBufList.get(0);
                        // remove it from list
                        mBufList.remove(0);
                    }
                }
                // The flag is checked only after a wake-up, so a cancelled thread with an empty
                // queue stays in wait until it is interrupted, as release does.
                if (mBreakFlag)
                    break;
                if (sendBuf == null)
                    continue;
                // 发送数据
                if (mOutputStream != null) {
                    try {
                        mOutputStream.write(sendBuf);
                        // Reports success once per buffer written.
                        if (mEventListener != null)
                            mEventListener.onDataSended(true);
                    } catch (IOException e) {
                        Log.e(TAG, "Exception during write", e);
                        if (mEventListener != null)
                            mEventListener.onDataSended(false);
                        // A failed write releases the socket and sets the break flag, so the send
                        // thread stops and a disconnect is reported unless suppressed.
                        cancel();
                    }
                }
            }
        }

        /* Shut down the connection */
        public void cancel() {
            releaseSocket();
            mBreakFlag = true;
        }
    }

    /**
     * Callbacks run on worker threads, not the caller's: connected on the connect thread, received
     * on the dispatch thread, sent on the send thread, and disconnected on whichever thread runs
     * releaseSocket.
     */
    public static interface BluetoothEventListener {
        // Socket已连接上的事件
        public void onSocketConnected(final BluetoothDevice device);

        // socket断开连接的事件
        public void onSocketDisconnected();

        // 发送数据时回调
        public void onDataSended(boolean result);

        // 收到数据的回调
        public void onDataReceived(byte[] data);
    }
}
