/*
 * Wraps the platform Bluetooth adapter in a lazily created singleton that scans for devices, bonds
 * with a chosen device, connects it over the A2DP profile and reports events to registered
 * listeners. getInstance stores the context before construction, because the constructor uses it
 * to request the A2DP profile proxy. That proxy arrives later through MyServiceListener, and
 * connectToDevice skips the A2DP step while it is null. register() must run before MYBroadcast
 * sees anything; the receiver retries empty scans, connects once bonding finishes, and passes A2DP
 * state changes to the connect and disconnect listener lists. The static target device set by
 * setBluetoothDevice is shared by bonding, connecting and disconnecting.
 */
package com.jieli.bluetoothbox.utils;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class OriginalBluetooth {

    /**
     * The single instance, assigned only inside Builder's constructor.
     */
    private static OriginalBluetooth sOriginalBluetooth;

    /**
     * RFCOMM socket created by socketConnect; disConnect closes it and clears it only when close
     * succeeds.
     */
    private BluetoothSocket socket = null;

    /**
     * Service record UUID passed to createRfcommSocketToServiceRecord in socketConnect.
     */
    private static final UUID DUUID = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static final String TAG = OriginalBluetooth.class.getSimpleName()
            + "__";

    /**
     * Device that createBond, removeBond, connectToDevice and disConnect act on. It is static, so
     * every caller shares it, and an A2DP connected broadcast replaces it with the first connected
     * A2DP device, which may be null.
     */
    private static BluetoothDevice sBluetoothDevice;

    private List<ConnectSuccessListener> mUserConnectListenerList;
    private List<DisconnecListener> mUSerDisconnecListenerList;



    /**
     * Holds the value sBluetoothDevice had just before the last A2DP connected broadcast replaced
     * it.
     */
    private BluetoothDevice mLastBluetoothDevice;

    /**
     * Overwritten on every getInstance call and used by the constructor, register and unregister,
     * so register and unregister should see the same context.
     */
    static Context context;

    private OnValidFileListener mOnValidFileListener;

    /**
     * Devices reported during the current scan. It is cleared when a scan starts, and its
     * emptiness when the scan finishes decides whether to scan again.
     */
    private static List<BluetoothDevice> bluetoothDevices = new ArrayList<BluetoothDevice>();

    /**
     * Remaining scan attempts. Example: when three scans in a row find nothing, the count goes 3
     * to 2 (rescan), 2 to 1 (rescan), 1 to 0 (no rescan, reset to 3). Any finished scan with
     * results also resets it to 3.
     */
    private static int discoveryTimes = 3;

    /**
     * Null on hardware without Bluetooth; isExistBluetoothAdapter reports this, and
     * startDiscovery, cancelDiscovery and isConnectA2dp check it.
     */
    private final BluetoothAdapter mBluetoothAdapter;

    /**
     * 获得单例对象
     *
     * @return mbluetooth
     */
    public static OriginalBluetooth getInstance(Context context) {
        // Set before construction because the constructor reads this static field through
        // getProfileProxy.
        OriginalBluetooth.context = context;
        if (sOriginalBluetooth == null) {
            // Builder's constructor assigns sOriginalBluetooth as a side effect, so the new object
            // is not kept here.
            new Builder();
        }
        return sOriginalBluetooth;
    }

    /**
     * 单例初始化
     */
    private OriginalBluetooth() {
        LoggerUtils.d(TAG + "initOriginalBluetooth()");
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Only asks for the A2DP proxy; mBluetoothA2dp stays null until onServiceConnected
        // delivers it.
        getProfileProxy(context);
    }

    /**
     * 开始扫描蓝牙设备
     *
     * @param isOriginaDiscovery
     */
    public void startDiscovery(boolean isOriginaDiscovery) {
        // Passing false turns the call into a no-op.
        if (isOriginaDiscovery && mBluetoothAdapter != null) {
            LoggerUtils.d(TAG + "原生 startDiscovery()");
            // A scan already running is cancelled first so that a new one begins and sends a fresh
            // started broadcast, which clears the found list.
            if (mBluetoothAdapter.isDiscovering()) {
                mBluetoothAdapter.cancelDiscovery();
            }
            mBluetoothAdapter.startDiscovery();
        }
    }

    /**
     * 取消扫描设备
     *
     * @param isOriginaDiscovery
     */
    public void cancelDiscovery(boolean isOriginaDiscovery) {
        if (isOriginaDiscovery && mBluetoothAdapter != null) {
            if (mBluetoothAdapter.isDiscovering()) {
                mBluetoothAdapter.cancelDiscovery();
            }
        }
    }

    public boolean isExistBluetoothAdapter() {
        // True only when the platform returned an adapter.
        return (mBluetoothAdapter == null ? false : true);
    }

    /**
     * 检测蓝牙状态
     *
     * @return
     */
    public boolean isEnable() {
        return mBluetoothAdapter.isEnabled();
    }

    /**
     * 注册广播接收者
     */
    public void register() {
        LoggerUtils.d(TAG + "register()");
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED); // 用BroadcastReceiver来取得扫描结果
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);// 开始扫描
        filter.addAction(BluetoothDevice.ACTION_FOUND); // 找到设备
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);// 蓝牙配对状态改变
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);// 连接已建立
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);// 连接已断开
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);// a2dp协议的连接状态改变
        // The receiver gets only the actions added to this filter.
        context.registerReceiver(MYBroadcast, filter);
    }

    /**
     * 解绑广播接收者
     */
    public void unregister() {
        LoggerUtils.d(TAG + "unregister");
        // Must pair with an earlier register call on the same context.
        context.unregisterReceiver(MYBroadcast);
    }

    /**
     * Picks its branch by comparing the intent action against each constant in turn.
     */
    BroadcastReceiver MYBroadcast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The found list is cleared only while a scan listener is registered.
            if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {
                if (mDiscoveryListener != null) {
                    bluetoothDevices.clear();
                    LoggerUtils.d(TAG + "ACTION_DISCOVERY_STARTED");
                    mDiscoveryListener.onScanStart();
                }

            } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                if (mDiscoveryListener != null) {
                    mDiscoveryListener.onScanFinish();
                    // Each finished scan counts as one attempt, and only while a scan listener is
                    // registered.
                    discoveryTimes--;

                    // A retry needs both an empty result and attempts left; otherwise the counter
                    // goes back to 3 for the next sequence.
                    if(bluetoothDevices.size()==0 && discoveryTimes>0){
                        LoggerUtils.d(TAG+"==================");
                        startDiscovery(true);
                    }else{
                        discoveryTimes = 3;
                    }
                    LoggerUtils.d(TAG + "ACTION_DISCOVERY_FINISHED");
                }
            } else if (action.equals(BluetoothDevice.ACTION_FOUND)) {
                if (mDiscoveryListener != null) {
                    // 获取蓝牙设备
                    BluetoothDevice device = intent
                            .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Each found broadcast goes to the listener and the list, so one device seen
                    // twice appears twice; the list is used only for its size.
                    mDiscoveryListener.onDeviceFound(device);
                    bluetoothDevices.add(device);
                    LoggerUtils.d(TAG + "ACTION_FOUND: " + device.getAddress()
                            + "\n" + device.getName());
                }

            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                // 状态改变的广播
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // 得到改变后的状态
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    // A bond reaching BONDED for any device calls connectToDevice, which works on
                    // sBluetoothDevice rather than the device in the intent. For that device the
                    // bond state is now BONDED, so the A2DP branch runs.
                    connectToDevice();
                }
            } else if (action
                    .equals(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)) {
                LoggerUtils.d(TAG + "ACTION_CONNECTION_STATE_CHANGED");
            } else if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                LoggerUtils.d(TAG + "ACTION_ACL_CONNECTED");
            } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                LoggerUtils.d(TAG + "ACTION_ACL_DISCONNECTED");
            } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED)) {
                LoggerUtils.d(TAG + "ACTION_ACL_DISCONNECT_REQUESTED");
            } else if (action.equals(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)) {
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0);
                if (state == BluetoothProfile.STATE_CONNECTED) {
                    // 连接后获得当前连接的蓝牙设备，并获得list集合，然后赋值到这里//
                    if(mBluetoothA2dp==null){return;}
                    // The previous device is saved before the proxy's first connected device
                    // replaces it, so getLashBluetoothDevice can return the earlier one.
                    mLastBluetoothDevice = sBluetoothDevice;
                    sBluetoothDevice = getConnectedA2dp(mBluetoothA2dp);
                    // Listeners run after sBluetoothDevice has been updated, so they can read the
                    // new device through getBluetoothDevice.
                    notifyConnectSuccess();
                } else if(state == BluetoothProfile.STATE_DISCONNECTED) {

                    notifyDisconnect();
                }
                LoggerUtils.d(TAG + "onReceive: 当前A2dp的连接状态===" + state);
            }
        }
    };

    /**
     * 连接成功,包含手动和自动
     */
    public void notifyConnectSuccess() {
        // The list stays null until the first registration and goes back to null once it is
        // emptied, so a null check is enough.
        if (mUserConnectListenerList != null) {
            for (ConnectSuccessListener connectSuccessListener : mUserConnectListenerList) {
                if (connectSuccessListener != null) {
                    connectSuccessListener.onConnectSuccess();
                }
            }
        }
    }

    /**
     * Static and single-valued: registering replaces any earlier scan listener, and the receiver's
     * scan branches act only while one is set.
     */
    private static ScanListener mDiscoveryListener;

    /**
     * 注册设备扫描回调
     *
     * @param mDiscoveryListener
     */
    public void registerDiscoveryListener(ScanListener mDiscoveryListener) {
        this.mDiscoveryListener = mDiscoveryListener;
    }

    public void unregisterDiscoveryListener() {
        this.mDiscoveryListener = null;
    }

    /**
     * 原生SDK连接
     */
    public void connectToDevice() {
        LoggerUtils.d(TAG + "connectToDevice()");
        // Nothing happens until setBluetoothDevice has supplied a device.
        if (sBluetoothDevice != null) {
            LoggerUtils.d(TAG + "Nexora蓝牙连接");
            boolean b;
            boolean returnValue;
            // BOND_NONE starts bonding, and the bonded broadcast later re-enters this method in
            // the BONDED branch. BOND_BONDING matches no case and does nothing.
            switch (sBluetoothDevice.getBondState()) {
                case BluetoothDevice.BOND_NONE:
                    // The result is whatever the reflected createBond call returned, or false on
                    // any reflection error.
                    returnValue = createBond();
                    if (returnValue) {
                        LoggerUtils.d(TAG + "配对成功");
                    } else {
                        LoggerUtils.d(TAG + "配对失败");
                    }
                    break;
                case BluetoothDevice.BOND_BONDED:
                    try {
                        if (mBluetoothA2dp != null) {
                            // Connects through the reflective helper, passing the proxy's runtime
                            // class so the public connect(BluetoothDevice) method can be found.
                            b = connectToA2dp(mBluetoothA2dp.getClass(), mBluetoothA2dp, sBluetoothDevice);
                            if (b) {
                                LoggerUtils.d(TAG + "A2dp连接成功");
                            } else {
                                LoggerUtils.d(TAG + "A2dp连接失败");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LoggerUtils.d(TAG + "A2dp连接异常，reason = " + e.getCause());
                    }

                    break;
            }
        }

    }



    /**
     * 解除配对
     */
    public boolean removeBond() {
        boolean returnValue = false;
        try {
            // Looks up the public removeBond method by reflection; reflection exceptions are
            // printed and the method returns false.
            Method removeBondMethod = BluetoothDevice.class
                    .getMethod("removeBond");
            returnValue = (Boolean) removeBondMethod
                    .invoke(sBluetoothDevice);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return returnValue;
    }


    /**
     * 蓝牙配对
     */

    public boolean createBond() {
        boolean returnValue = false;
        try {
            // Same reflective pattern as removeBond: returns the invoked method's Boolean result,
            // or false on reflection errors.
            Method createBondMethod = BluetoothDevice.class
                    .getMethod("createBond");
            returnValue = (Boolean) createBondMethod
                    .invoke(sBluetoothDevice);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return returnValue;
    }
    /**
     * 断开蓝牙
     */
    public void disConnect() {
        LoggerUtils.d(TAG+"disConnect断开连接");
        // The steps run in a fixed order: remove the bond, then disconnect A2DP, then close the
        // socket. Each step catches its own failures, so the later steps still run after an
        // earlier one fails.
        boolean returnValue = removeBond();
        if(returnValue){
            LoggerUtils.d(TAG+"取消配对成功");
        }
        else{
            LoggerUtils.d(TAG+"取消配对失败");
        }
        boolean b = false;
        try {
            // A null proxy throws at getClass() inside this try, so it ends in the catch below
            // instead of escaping.
            b = disconnectFromA2dp(mBluetoothA2dp.getClass(), mBluetoothA2dp, sBluetoothDevice);
            if (b) {
                LoggerUtils.d(TAG + "断开A2dp连接成功");
            } else {
                LoggerUtils.d(TAG + "断开A2dp连接失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LoggerUtils.d(TAG + "断开A2dp连接异常，reason = " + e.getMessage());
        }
        if (socket != null) {
            try {
                socket.close();
                socket = null;
                LoggerUtils.d(TAG + "断开spp socket成功");
            } catch (IOException e) {
                e.printStackTrace();
                LoggerUtils.d(TAG + "断开spp socket异常，reason = " + e.getCause());
            }
        }
    }

    /**
     * 建立socket
     *
     * @param device
     */
    private void socketConnect(BluetoothDevice device) {

        LoggerUtils.d(TAG + "socketconnect()");

        try {
            // Only creates the socket; no connect call is made on it here.
            socket = device.createRfcommSocketToServiceRecord(DUUID);
            LoggerUtils.d(TAG + "socket创建成功");
        } catch (IOException e) {
            LoggerUtils.d(TAG + "socket创建异常,reason = " + e.getMessage());
            e.printStackTrace();

        }
    }

    public boolean getProfileProxy(Context context) {
        // Returns whether the request was accepted; the proxy itself arrives through
        // MyServiceListener.onServiceConnected.
        return mBluetoothAdapter.getProfileProxy(context, new MyServiceListener(),
                BluetoothProfile.A2DP);
    }

    public void closeProfileProxy() {
        // Gives the proxy back to the adapter; mBluetoothA2dp keeps its reference unless
        // onServiceDisconnected clears it.
        mBluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, mBluetoothA2dp);
    }

    private BluetoothA2dp mBluetoothA2dp;

    public boolean isConnectA2dp() {
        boolean b = false;
        if (mBluetoothAdapter == null) {
            LoggerUtils.d(TAG + "isConnectA2dp: mBluetoothAdapter" + mBluetoothAdapter);
        } else {
            // Checks whether any A2DP device is connected on the adapter, not specifically
            // sBluetoothDevice.
            if (mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED) {
                b=true;
            }
        }
        return b;
    }

    public BluetoothDevice getConnectedA2dp(BluetoothA2dp mBluetoothA2dp) {
        LoggerUtils.d(TAG + "getconnectedA2dp()");
        List<BluetoothDevice> list = mBluetoothA2dp.getConnectedDevices();
        // Returns the first connected device, or null when the list is null or empty.
        return (list == null || list.size() <= 0 ? null : list.get(0));
    }

    /**
     * Keeps mBluetoothA2dp matched to the A2DP proxy's lifetime by setting it on connect and
     * clearing it on disconnect; other profiles are ignored.
     */
    public class MyServiceListener implements BluetoothProfile.ServiceListener {

        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            LoggerUtils.d(TAG + "onServiceConnected()");
            if (profile == BluetoothProfile.A2DP) {
                mBluetoothA2dp = (BluetoothA2dp) proxy;
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            LoggerUtils.d(TAG + "onServiceDisconnected  " + profile);
            if (profile == BluetoothProfile.A2DP) {
                mBluetoothA2dp = null;
            }
        }

    }
    public BluetoothA2dp getBluetoothA2dp(){
        return mBluetoothA2dp;
    }
    private ServiceListener serviceListener;

    public void setServiceListener(ServiceListener serviceListener) {
        this.serviceListener = serviceListener;
    }

    public interface ServiceListener {
        void serviceConnect();

        void serviceDisconnect();
    }

    /**
     * 断开A2dp协议
     *
     * @param clazz
     * @param mBluetoothA2dp
     * @param mBluetoothDevice
     * @return
     * @throws Exception
     */
    public boolean disconnectFromA2dp(Class clazz, BluetoothA2dp mBluetoothA2dp,
                                      BluetoothDevice mBluetoothDevice) throws Exception {
        LoggerUtils.d(TAG + "disconnectFromA2dp()");
        // Reflection exceptions are not caught here; they go to the caller, which in disConnect is
        // a catch-all.
        Method method_disconnect = clazz.getMethod("disconnect",
                BluetoothDevice.class);
        Boolean b = (Boolean) method_disconnect.invoke(
                mBluetoothA2dp, mBluetoothDevice);
        return b;
    }

    /**
     * 连接A2dp协议
     *
     * @param clazz
     * @param mBluetoothA2dp
     * @param mBluetoothDevice
     * @return
     * @throws Exception
     */
    public boolean connectToA2dp(Class clazz, BluetoothA2dp mBluetoothA2dp,
                                   BluetoothDevice mBluetoothDevice) throws Exception {
        LoggerUtils.d(TAG+"bluetoothconnect");
        // Mirrors disconnectFromA2dp: the public connect(BluetoothDevice) method is found on clazz
        // and invoked on the proxy, and exceptions propagate.
        Method method_connect = clazz.getMethod("connect",
                BluetoothDevice.class);
        Boolean b = (Boolean) method_connect.invoke(
                mBluetoothA2dp, mBluetoothDevice);
        return b;
    }

    /**
     * @param mbluetoothDevice 要操作的蓝牙设备
     */
    public void setBluetoothDevice(BluetoothDevice mbluetoothDevice) {
        sBluetoothDevice = mbluetoothDevice;
    }

    /**
     * 获取蓝牙对象
     * @return
     */
    public BluetoothDevice getBluetoothDevice() {
        return sBluetoothDevice;
    }

    /**
     * Device that was active before the latest A2DP connected broadcast; null until one arrives.
     */
    public BluetoothDevice getLashBluetoothDevice(){
        return mLastBluetoothDevice;
    }

    /**
     * 原生蓝牙设备扫描监听
     *
     */
    public interface ScanListener {

        public void onDeviceFound(BluetoothDevice device);

        public void onScanStart();

        public void onScanFinish();
    }

    public interface ConnectSuccessListener {
        void onConnectSuccess();
    }

    public interface DisconnecListener {
        void onDisconnectFromDevice();
    }

    public interface OnValidFileListener {

        void validFile(List<String> list);
    }

    /**
     * 创建单例
     *
     */
    private static class Builder {

        private Builder() {
            sOriginalBluetooth = new OriginalBluetooth();
        }
    }

    public boolean initBluetoothSDK() {
        LoggerUtils.d(TAG + "initBluetoothSDK()");
        if (sBluetoothDevice == null) {
            LoggerUtils.d(TAG + "mbluetoothDevice == null");
        }

        // True only when a target device has been set.
        return sBluetoothDevice == null ? false : true;

    }

    /**
     * 将byte转换为2进制
     *
     * @param b
     * @return
     */
    public static String byteToBit(byte b) {
        // Builds the bits from most to least significant by shifting and masking each one.
        // Example: byte 5 gives "00000101", and byte -1 gives "11111111", because the sign
        // extension from >> is masked off by & 0x1.
        return ""
                + ((b >> 7) & 0x1) + ((b >> 6) & 0x1)
                + ((b >> 5) & 0x1) + ((b >> 4) & 0x1)
                + ((b >> 3) & 0x1) + ((b >> 2) & 0x1)
                + ((b >> 1) & 0x1) + ((b >> 0) & 0x1);
    }

    public void setValidFileList(OnValidFileListener mOnValidFileListener) {
        this.mOnValidFileListener = mOnValidFileListener;
    }

    public void registerConnectSuccess(ConnectSuccessListener mConnectSuccessListener) {
        if (mUserConnectListenerList == null) {
            mUserConnectListenerList = new ArrayList<>();
        }
        // contains uses equals, so registering the same listener twice keeps one entry.
        if (!mUserConnectListenerList.contains(mConnectSuccessListener)) {
            mUserConnectListenerList.add(mConnectSuccessListener);
        }
    }

    public void unregisterConnectSuccess(ConnectSuccessListener mConnectSuccessListener) {
        if (mUserConnectListenerList != null && mUserConnectListenerList.contains(mConnectSuccessListener)) {
            mUserConnectListenerList.remove(mConnectSuccessListener);
        }
        // An empty list is reset to null, which matches the null check in notifyConnectSuccess.
        if (mUserConnectListenerList != null && mUserConnectListenerList.size() == 0) {
            mUserConnectListenerList = null;
        }
    }

    public void registerDisconnectSuccess(DisconnecListener mDisconnecListener) {
        if (mUSerDisconnecListenerList == null) {
            mUSerDisconnecListenerList = new ArrayList<>();
        }
        if (!mUSerDisconnecListenerList.contains(mDisconnecListener)) {
            mUSerDisconnecListenerList.add(mDisconnecListener);
        }
    }

    /**
     * Same removal rule as unregisterConnectSuccess, applied to the disconnect list.
     */
    public void unregisterDisconnectListener(DisconnecListener mConnectSuccessListener) {
        if (mUSerDisconnecListenerList != null && mUSerDisconnecListenerList.contains(mConnectSuccessListener)) {
            mUSerDisconnecListenerList.remove(mConnectSuccessListener);
        }
        if (mUSerDisconnecListenerList != null && mUSerDisconnecListenerList.size() == 0) {
            mUSerDisconnecListenerList = null;
        }
    }

    private void notifyDisconnect(){
        //回调用户断开连接通知
        if (mUSerDisconnecListenerList != null) {
            for (DisconnecListener disconnecListener : mUSerDisconnecListenerList) {
                if (disconnecListener != null) {
                    disconnecListener.onDisconnectFromDevice();
                }
            }
        }
    }

    /**
     * Every message goes to Log.d under TAG and also carries the TAG prefix in its text.
     */
    static class LoggerUtils {

        static void d(String text) {
            Log.d(TAG, text);
        }
    }

    public List<BluetoothDevice> getBondDevice(){
        List<BluetoothDevice> list = new ArrayList<>();
        BluetoothDevice mBluetoothDevice;
        // Copies the adapter's bonded set into a new list, so later changes to the returned list
        // do not touch the set.
        Set<BluetoothDevice> mSet = mBluetoothAdapter.getBondedDevices();
        Iterator<BluetoothDevice> mIterator = mSet.iterator();
        while(mIterator.hasNext()){
            mBluetoothDevice = mIterator.next();
            list.add(mBluetoothDevice);
        }
        return list;
    }
}
