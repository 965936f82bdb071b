/*
 * Wraps the phone's Bluetooth adapter for working with remote devices: it turns the adapter on,
 * scans, keeps a list of seen devices with their bond, audio and socket status, connects or
 * disconnects A2DP and headset audio, and passes socket traffic to a BluetoothClient. System
 * broadcasts, profile-proxy callbacks and the client's listener callbacks feed
 * onBluetoothBroacastingReceived or the connected-device fields, and the getters refresh the list
 * before returning it. init must run first, because it sets mBluetoothAdapter, which connect,
 * disConnect and isDeviceBondedAddress use without a null check. release undoes init and turns the
 * adapter off only if init found it off.
 */
package com.jieli.bluetoothcontrol;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

//封装一个对本地智能手机的蓝牙设备的操作

class BluetoothDeviceControl implements BluetoothClient.BluetoothEventListener {
    private static final String		TAG							= "BluetoothDeviceControl";

	private Context					mContext					= null;
    private Handler					mMsgHandler					= null;
	/**
	 * Keeps mBtReceiver from being registered twice or unregistered while not registered; only the
	 * register and unregister methods change it.
	 */
	private boolean					mIsReceiverRegisted			= false;
	
    private BluetoothClient			mBluetoothClient			= null;
	private BlueToothA2DP 			mBlueToothA2DP				= null;	
	
    /**
     * Target device for the next profile-proxy callback: connect and disConnect set it, the
     * listeners act on it and then overwrite it with each device the proxy already reports
     * connected, and tryToConnectBluetoothSocket sets it to the device it opens a socket to.
     */
    private BluetoothDevice			mBluetoothDevice			= null;
    private BluetoothAdapter 		mBluetoothAdapter			= null;
    /**
     * Profile proxies delivered asynchronously by getProfileProxy; null until a listener's
     * onServiceConnected runs, and null again after onServiceDisconnected or release.
     */
    private BluetoothHeadset 		mBluetoothHeadset;
    private BluetoothA2dp 			mBluetoothA2dp;
    /**
     * True when the adapter was already on at init, so release leaves it on; false when init
     * turned it on, so release turns it off again.
     */
    private boolean			 		mIsEnableBeforeCreate		= false;
    /**
     * Seen devices, one map each with keys device_name, device_address, device_status (CONNECTED,
     * BONDED or UNBONDED) and, after updateSocketDeviceStatus, device_socket_status (CONNECTED or
     * DISCONNECTED); list updates match entries by both name and address.
     */
    private List<Map<String, String>>mDeviceInfoList;
    /**
     * Audio device found by the last updateAudioDeviceStatus or set by a profile listener;
     * getConnectedDeviceAddress reads it without refreshing.
     */
    private BluetoothDevice         mAudioConnectedDevice = null;
    /**
     * Set only by onSocketConnected and cleared by onSocketDisconnected; isConnected and
     * isSocketConnected read only this field.
     */
    private BluetoothDevice         mSocketConnectedDevice = null;
    /**
     * Set by the reopen thread once the adapter reports STATE_ON; stays false after that thread
     * times out.
     */
    private boolean                 mIsLocalDeviceReady = false;


    //创建Socket客户端并注册事件监听
    protected BluetoothDeviceControl(Context ctx) {
        // Registering this object as the client's event listener makes the BluetoothEventListener
        // callbacks below arrive here.
        mContext = ctx;
        mBluetoothClient = new BluetoothClient(ctx);
        mBlueToothA2DP = new BlueToothA2DP();
        mBluetoothClient.setBluetoothEventListener(this);
    }


    //初始在系统的蓝牙适配器
    public boolean initBluetoothDevice(){
        // Returns false only when the device has no Bluetooth adapter. enable() only starts
        // turning the adapter on, so when it was off no audio-device lookup is made here; when it
        // was already on, profile proxies are requested to find connected audio devices. Any
        // running discovery is cancelled and a new one started, whose results arrive as
        // ACTION_FOUND broadcasts to the receiver that init registers next.
        boolean result = false;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();//获得系统蓝牙适配器
        if(mBluetoothAdapter!= null){
            if(!mBluetoothAdapter.isEnabled()) {    //蓝牙关闭状态
                mIsEnableBeforeCreate = false;
                mBluetoothAdapter.enable(); //开启蓝牙
            }else {
                mIsEnableBeforeCreate = true;
                initConnectedDeviceFound();         //查找连接设备
                Set<BluetoothDevice> list = mBluetoothAdapter.getBondedDevices();
                if(list!= null && list.size() > 0){
                }
            }
            if (mBluetoothAdapter.isDiscovering()) {    //蓝牙扫描
                mBluetoothAdapter.cancelDiscovery();
            }
            mBluetoothAdapter.startDiscovery();
            result = true;
        }
        return result;
    }

	
    protected void setMsgHandler(Handler handler) {
        mMsgHandler = handler;
    }
    //初始化蓝牙并设置广播接收器
    protected boolean init() {
        // The receiver is registered only after an adapter was found; with no adapter init returns
        // false and nothing is registered.
        boolean result = false;
        result = initBluetoothDevice();
        if(!result) {
    	    return false;
        }
        registerBroadcoastReceiver();
        return true;
    }

    /**
     * Rebuilds the device list from scratch: it is dropped, the last known audio device is put
     * back as CONNECTED, and the new scan refills it through broadcasts. Synchronized so two
     * rescans cannot interleave their clearing and restarting. Returns false only before init has
     * set the adapter.
     */
    public synchronized boolean rescan() {  // 重新扫描
        if(mBluetoothAdapter == null) {
            return false;
        }

        mDeviceInfoList = null;
        if (mAudioConnectedDevice != null)
            addDeviceToList(mAudioConnectedDevice.getName(), mAudioConnectedDevice.getAddress(),
                    "CONNECTED");
        // When the adapter is off it is only switched on; the audio-device lookup runs only when
        // it is already on.
        if (!mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
        }else
            initConnectedDeviceFound();

        
        // The loop spins until the adapter reports that discovery stopped, so startDiscovery runs
        // only after the previous scan has ended.
        if (mBluetoothAdapter.isDiscovering()) {
        	mBluetoothAdapter.cancelDiscovery();
            while(mBluetoothAdapter.isDiscovering());
        }
        
        mBluetoothAdapter.startDiscovery();

        return true;
    	
    }

    public boolean isLocalDeviceReady(){
        return mIsLocalDeviceReady;
    }

    /**
     * Turns the adapter off and on in a background thread and returns true as soon as the thread
     * starts, or false before init; callers poll isLocalDeviceReady to learn when the adapter is
     * back on.
     */
    public boolean reopenLocalDevice() {   //禁用再开启
        boolean result = false;
        mIsLocalDeviceReady = false;
        if(mBluetoothAdapter != null) {
            Thread mReopenDevice = new Thread() {
                @Override
                public void run() {
                    // Spins while the state is STATE_TURNING_OFF so enable() is called only after
                    // the adapter has finished turning off.
                    if (mBluetoothAdapter.isEnabled()) {
                        mBluetoothAdapter.disable();    //禁用
                        while(mBluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF);
                    }
                    mBluetoothAdapter.enable(); //开启
                    // Polls about every millisecond for STATE_ON; after 3000 ms the thread returns
                    // and mIsLocalDeviceReady stays false.
                    long click = System.currentTimeMillis();
                    while(mBluetoothAdapter.getState() != BluetoothAdapter.STATE_ON){
                        if(System.currentTimeMillis() - click > 3 * 1000) {
                            //timeout
                            return;
                        }
                        try {
                            Thread.sleep(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    mIsLocalDeviceReady = true;
                }
            };
            mReopenDevice.start();
            result = true;
        }
        return result;
    }

    /**
     * Refreshes the audio status column and then the socket status column before returning.
     * updateAudioDeviceStatus creates an empty list when none exists, so the result is never null,
     * and it is the field itself, so later broadcasts change it in place.
     */
    public List<Map<String, String>> getDeviceInfoList() {
        updateAudioDeviceStatus();
        updateSocketDeviceStatus();
        return mDeviceInfoList;
    }

    /**
     * Recomputes the audio device from the proxies first, so the result is null when neither proxy
     * is connected or neither reports a connected device.
     */
    public BluetoothDevice getAudioConnectedDevice() {
         updateAudioDeviceStatus();
        return mAudioConnectedDevice;
    }

    /**
     * Only the socket status column of the list is refreshed; the returned device itself comes
     * from the listener callbacks.
     */
    public BluetoothDevice getSocketConnectedDevice() {
        updateSocketDeviceStatus();
        return mSocketConnectedDevice;
    }

    /**
     * Updates the status of the entry whose name and address both match, or appends a new entry
     * when none does, creating the list on first use. Example: with an entry for name N and
     * address A marked BONDED, a call with N, A, CONNECTED changes that entry, while a call with
     * another name and the same address A appends a second entry.
     */
    private void addDeviceToList(String name, String address, String status) {
        boolean found = false;
        if(mDeviceInfoList != null) {
            for(int i = 0; i < mDeviceInfoList.size(); i++) {
                Map<String, String> map = mDeviceInfoList.get(i);
                if(Utils.isStringEquals(map.get("device_name"), name) &&
                   Utils.isStringEquals(map.get("device_address"), address)) {
                    map.put("device_status", status);
                    mDeviceInfoList.set(i, map);
                    found = true;
                    break;
                }
            }
        }else {
            mDeviceInfoList = new ArrayList<Map<String, String>>();
        }
        if(!found) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("device_name", name);
            map.put("device_address", address);
            map.put("device_status", status);
            mDeviceInfoList.add(map);
        }
    }

    /**
     * Marks the entry matching the socket device's name and address as socket CONNECTED and every
     * other entry DISCONNECTED; with no socket device every entry becomes DISCONNECTED. Does
     * nothing when the list has not been created.
     */
    private void updateSocketDeviceStatus() {
        final String socket_name = mSocketConnectedDevice == null ? null : mSocketConnectedDevice.getName();
        final String socket_address = mSocketConnectedDevice == null ? null : mSocketConnectedDevice.getAddress();

        if(mDeviceInfoList == null || mDeviceInfoList.size() < 0) {
            return;
        }

        for(int i = 0; i < mDeviceInfoList.size(); i++) {
            Map<String, String> map = mDeviceInfoList.get(i);
            if(mSocketConnectedDevice != null &&
               Utils.isStringEquals(map.get("device_name"), socket_name) &&
               Utils.isStringEquals(map.get("device_address"), socket_address)) {
                map.put("device_socket_status", "CONNECTED");
            }else {
                map.put("device_socket_status", "DISCONNECTED");
            }
        }
    }


    /**
     * Disconnection is asynchronous: the target is stored, both proxies are requested, and
     * disConnectListener disconnects it as each proxy arrives. Needs init to have set the adapter.
     */
    public void disConnect(BluetoothDevice bluetoothDevice){  //断开设备的蓝牙

        mBluetoothDevice=bluetoothDevice;
        mBluetoothAdapter.getProfileProxy(mContext,disConnectListener, BluetoothProfile.A2DP);
        mBluetoothAdapter.getProfileProxy(mContext,disConnectListener, BluetoothProfile.HEADSET);

    }

    /**
     * Same flow as disConnect but through mProfileListener, which calls connect and connectAudio
     * on each proxy for the stored device.
     */
    public void connect(BluetoothDevice bluetoothDevice){
        mBluetoothDevice = bluetoothDevice;

        mBluetoothAdapter.getProfileProxy(mContext,mProfileListener, BluetoothProfile.A2DP);
        mBluetoothAdapter.getProfileProxy(mContext,mProfileListener, BluetoothProfile.HEADSET);

    }


    /**
     * Rebuilds mAudioConnectedDevice from the proxies: A2DP is checked first and then the headset,
     * so a headset-connected device wins, and within one list the last connected device wins. Then
     * the matching entry becomes CONNECTED and every other entry drops to BONDED unless it was
     * UNBONDED. Example: entries X CONNECTED, Y UNBONDED, Z BONDED with only Y reported connected
     * give Y CONNECTED, X BONDED, Z BONDED.
     */
    private void updateAudioDeviceStatus() {
        mAudioConnectedDevice = null;
        if(mBluetoothA2dp != null) {
            List<BluetoothDevice> deviceList = mBluetoothA2dp.getConnectedDevices();
            for (BluetoothDevice bluetoothDevice : deviceList) {
                if(mBluetoothA2dp.getConnectionState(bluetoothDevice) == BluetoothA2dp.STATE_CONNECTED) {
                    mAudioConnectedDevice = bluetoothDevice;
                }
            }
        }
        if(mBluetoothHeadset != null) {
             List<BluetoothDevice> deviceList = mBluetoothHeadset.getConnectedDevices();
             for (BluetoothDevice bluetoothDevice : deviceList) {
                 if(mBluetoothHeadset.getConnectionState(bluetoothDevice) == BluetoothHeadset.STATE_CONNECTED) {
                     mAudioConnectedDevice = bluetoothDevice;
                 }
             }
        }

        final String audio_name = mAudioConnectedDevice == null ? null : mAudioConnectedDevice.getName();
        final String audio_address = mAudioConnectedDevice == null ? null : mAudioConnectedDevice.getAddress();
        if(mDeviceInfoList == null) {
            mDeviceInfoList = new ArrayList<Map<String, String>>();
        }
        boolean found = false;
        for(int i = 0; i< mDeviceInfoList.size(); i++) {
            Map<String, String> map = mDeviceInfoList.get(i);
            if(mAudioConnectedDevice!= null &&
               Utils.isStringEquals(map.get("device_name"), audio_name) &&
               Utils.isStringEquals(map.get("device_address"), audio_address)) {
               map.put("device_status", "CONNECTED");
                found = true;
            }else {
                if(!map.get("device_status").equals("UNBONDED")) {
                    map.put("device_status", "BONDED");
                }else {
                    map.put("device_status", "UNBONDED");
                }
            }
        }
        // A connected device not yet in the list is appended, so the audio device is listed even
        // before a scan has found it.
        if(!found && mAudioConnectedDevice != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("device_name", audio_name);
            map.put("device_address",audio_address);
            map.put("device_status", "CONNECTED");
            mDeviceInfoList.add(map);
        }
    }

    /**
     * Single entry point for real broadcasts from mBtReceiver and for the ACL_CONNECTED intents
     * the profile listeners build themselves. The device extra is read up front but used only in
     * the device branches, since adapter state broadcasts carry none. ACTION_DISCOVERY_FINISHED is
     * registered but matches no branch.
     */
    protected void onBluetoothBroacastingReceived(Context context, final Intent intent){    //隐式intent广播接收器
        String action = intent.getAction();
        BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if(action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)){   //蓝牙开启或关闭状态
            int newstate = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            // Any socket is treated as gone as soon as the adapter starts turning off, which
            // clears mSocketConnectedDevice.
            if(newstate == BluetoothAdapter.STATE_OFF || newstate == BluetoothAdapter.STATE_TURNING_OFF) {
                //local bluetooth will turn off
                onSocketDisconnected();
            }
        }else if(action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {         //建立ACL连接
            addDeviceToList(bluetoothDevice.getName(), bluetoothDevice.getAddress(), "CONNECTED");
        }else if(action.equals(BluetoothDevice.ACTION_FOUND) ||
                 action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED) ||
                 action.equals(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED) ||
                 action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {    //扫描到设备,ACL断开或配对状态改变时
                // All four actions set the entry from the device's current bond state, so an ACL
                // disconnect turns a CONNECTED entry back into BONDED or UNBONDED.
                if(bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                   addDeviceToList(bluetoothDevice.getName(), bluetoothDevice.getAddress(), "BONDED");
                }else {
                   addDeviceToList(bluetoothDevice.getName(), bluetoothDevice.getAddress(), "UNBONDED");
                }

        }

    }

    /**
     * Listens for ACL, discovery, adapter-state and bond changes; the flag makes repeated calls
     * register the receiver only once.
     */
    protected void registerBroadcoastReceiver() {
        if(!mIsReceiverRegisted) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);   //连接Acl
            intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
            intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED); //扫描结束
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);      //本地蓝牙适配器状态改变
            intentFilter.addAction(BluetoothDevice.ACTION_FOUND);               //发现蓝牙(扫描上了)
            intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);  //配对状态改变
            mContext.registerReceiver(mBtReceiver, intentFilter);
            mIsReceiverRegisted = true;
        }
    }

    /**
     * Skipped when not registered, since Context.unregisterReceiver throws for a receiver that is
     * not registered.
     */
    public void unregisterBroadcoastReceiver() {
        if(mIsReceiverRegisted) {
            mContext.unregisterReceiver(mBtReceiver);
            mIsReceiverRegisted = false;
        }
    }

    public boolean isConnected() {
        return mSocketConnectedDevice != null;
    }

    /**
     * Matches by address only, while the list updates also compare names; a null address or a
     * missing list gives false.
     */
    public boolean isDeviceExist(String address) {
        if(address != null && mDeviceInfoList != null) {
            for(int i = 0;i < mDeviceInfoList.size(); i++) {
                if(Utils.isStringEquals(mDeviceInfoList.get(i).get("device_address"), address)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the given address when a bonded device has it, otherwise an empty string; address
     * must not be null and init must have set the adapter.
     */
    public String isDeviceBondedAddress(String address){   //判断蓝牙配对状态
        Set<BluetoothDevice> bonded_device = mBluetoothAdapter.getBondedDevices();

        for (BluetoothDevice bt : bonded_device) {
            if (address.equals(bt.getAddress()))
                return address;
        }

        return "";
    }

    /**
     * Same check against the adapter passed in, which shadows the field of the same name; address
     * must not be null.
     */
    public boolean isDeviceBonded(String address, BluetoothAdapter mBluetoothAdapter){   //判断蓝牙配对状态
        Set<BluetoothDevice> bonded_device = mBluetoothAdapter.getBondedDevices();

        for (BluetoothDevice bt : bonded_device) {
            if (address.equals(bt.getAddress()))
                return true;
        }

        return false;
    }


    //获得本地和远程连接的设备
    private boolean initConnectedDeviceFound() {
        // With no proxy yet, both are requested and mProfileListener fills the list
        // asynchronously; while mBluetoothDevice is still null that listener only stores the
        // proxies and lists devices without connecting anything. Once a proxy exists, the list is
        // refreshed directly. Always returns true.
        if (mBluetoothHeadset == null && mBluetoothA2dp == null) {  //  获得远程与本地连接设备
            mBluetoothAdapter.getProfileProxy(mContext, mProfileListener, BluetoothProfile.A2DP);
            mBluetoothAdapter.getProfileProxy(mContext, mProfileListener, BluetoothProfile.HEADSET);
        } else
            updateAudioDeviceStatus();
        return true;
    }

    /**
     * Undoes init in order: the receiver is removed, the proxies are closed and nulled so later
     * refreshes skip them, the client socket is released, and the adapter is disabled only when
     * init was the one that turned it on.
     */
    protected void release(){
        if(mIsReceiverRegisted) {
            unregisterBroadcoastReceiver();
        }
        if (mBluetoothHeadset != null) {
            mBluetoothAdapter.closeProfileProxy(BluetoothHeadset.HEADSET, mBluetoothHeadset);
            mBluetoothHeadset = null;
        }
        if (mBluetoothA2dp != null) {
            mBluetoothAdapter.closeProfileProxy(BluetoothA2dp.A2DP, mBluetoothA2dp);
            mBluetoothA2dp = null;
        }
        if (mBluetoothClient != null) {
            mBluetoothClient.release();         //Socket与设备连接释放
        }
        if (!mIsEnableBeforeCreate && mBluetoothAdapter != null) {
            mBluetoothAdapter.disable();        //本地蓝牙适配器关闭
        }
    }

    /**
     * Releasing the client closes the socket whether it is still connecting or already connected.
     */
    public void cancelSocketConnecting(){
        if (mBluetoothClient != null) {
            mBluetoothClient.release();         //Socket与设备连接释放
        }
    }

    /**
     * Cancels discovery, logs the result of a second cancel, then asks the client to open a socket
     * to the remote device for address. Returns true in every case; socket state is tracked
     * through onSocketConnected, which sets mSocketConnectedDevice.
     */
    public boolean tryToConnectBluetoothSocket(String address, BluetoothAdapter mBluetoothAdapter){
        mBluetoothAdapter.cancelDiscovery();
        Log.i(TAG, "----discover:"+mBluetoothAdapter.cancelDiscovery());     //关闭扫描
        if ((mAudioConnectedDevice != null) && (!address.equals(mAudioConnectedDevice.getAddress()))) {
        }
        if (!isDeviceBonded(address, mBluetoothAdapter)) {
            mBluetoothDevice = mBluetoothAdapter.getRemoteDevice(address);      //获得远程设备信息
            if(mBluetoothDevice != null){
                mBluetoothClient.tryToConnectSocket(mBluetoothDevice, mBluetoothAdapter);
            }
        }else {
            mBluetoothDevice = mBluetoothAdapter.getRemoteDevice(address);
            if(mBluetoothDevice != null){
                mBluetoothClient.tryToConnectSocket(mBluetoothDevice, mBluetoothAdapter);
            }
        }
        return true;
    }

    public void releaseSocket(){
        mBluetoothClient.release();
    }

    /**
     * Releases the client and returns true only when a socket device exists and its address
     * differs from the given one; otherwise nothing happens and false is returned.
     */
    public boolean diconnectDevice(String address) {
        if (mSocketConnectedDevice != null && address != null && !mSocketConnectedDevice.getAddress().equals(address)) {
            mBluetoothClient.release();
            return true;
        }
        return false;
    }

    /**
     * Prefers the socket device, then the cached audio device, else null.
     */
    public String getConnectedDeviceAddress() {
        return mSocketConnectedDevice != null ? mSocketConnectedDevice.getAddress() :
               mAudioConnectedDevice != null ? mAudioConnectedDevice.getAddress() : null;
    }



    public boolean isSocketConnected(){     //连接状态
        return mSocketConnectedDevice != null;
    }

    /**
     * Both socket calls delegate to the client and return its success result.
     */
    public boolean socketWrite(byte[] buf) {

        return mBluetoothClient.sendData(buf);
    }

    public boolean socketRead(byte[] buf) {
        return mBluetoothClient.receiveData(buf);
    }

    /**
     * Handles proxies requested by disConnect: each proxy is stored and the target is disconnected
     * through a disconnect method found by reflection, with any exception, including a missing
     * method, ignored. The connected list is read before the disconnect, so the devices it held
     * are still reported as ACL_CONNECTED and become mAudioConnectedDevice and mBluetoothDevice,
     * the last one winning.
     */
    private BluetoothProfile.ServiceListener disConnectListener= new BluetoothProfile.ServiceListener() {  //服务监听器
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {       //服务的连接
                if (profile == BluetoothA2dp.A2DP) {
                    mBluetoothA2dp = (BluetoothA2dp) proxy;
                    List<BluetoothDevice> connectedDevices = mBluetoothA2dp.getConnectedDevices();
                    try{
                        if(mBluetoothDevice != null){
                            Method localMethod = mBluetoothA2dp.getClass().getMethod("disconnect", BluetoothDevice.class);
                            localMethod.invoke(mBluetoothA2dp,mBluetoothDevice);
                        }
                    }catch (Exception e) {
                    }

                    for (BluetoothDevice bluetoothDevice : connectedDevices) {
                        mBluetoothDevice = bluetoothDevice;
                        mAudioConnectedDevice = bluetoothDevice;
                        Intent intent = new Intent();
                        intent.setAction(BluetoothDevice.ACTION_ACL_CONNECTED);
                        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, bluetoothDevice);
                        onBluetoothBroacastingReceived(mContext, intent);

                    }
                }
                if (profile == BluetoothHeadset.HEADSET) {
                    mBluetoothHeadset = (BluetoothHeadset) proxy;
                    List<BluetoothDevice> connectedDevices = mBluetoothHeadset.getConnectedDevices();
                    try {
                        if(mBluetoothDevice != null){
                            Method localMethod = mBluetoothHeadset.getClass().getMethod("disconnect", BluetoothDevice.class);
                            localMethod.invoke(mBluetoothHeadset,mBluetoothDevice);
                        }
                    } catch (Exception e) {
                    }

                    for (BluetoothDevice bluetoothDevice : connectedDevices) {
                        mBluetoothDevice = bluetoothDevice;
                        mAudioConnectedDevice = bluetoothDevice;
                        Intent intent = new Intent();
                        intent.setAction(BluetoothDevice.ACTION_ACL_CONNECTED);
                        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, bluetoothDevice);
                        onBluetoothBroacastingReceived(mContext, intent);

                    }
            }
        }
            @Override
            public void onServiceDisconnected(int profile) {
                // Any profile other than HEADSET is taken as A2DP.
                if (profile == BluetoothHeadset.HEADSET) {
                    mBluetoothHeadset = null;
                }else {
                    mBluetoothA2dp = null;
                }
            }
        };

    /**
     * Handles proxies requested by connect and initConnectedDeviceFound: each proxy is stored, and
     * when a target is set its connect and then connectAudio methods are found by reflection and
     * called; any exception is ignored, and if connect fails connectAudio is not attempted. Every
     * device the proxy already reports connected is then fed to onBluetoothBroacastingReceived as
     * a built ACL_CONNECTED intent, so it is listed as CONNECTED.
     */
    private BluetoothProfile.ServiceListener mProfileListener = new BluetoothProfile.ServiceListener() {  //服务监听器
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {       //服务的连接
            if(profile == BluetoothA2dp.A2DP) {
                mBluetoothA2dp = (BluetoothA2dp) proxy;
                List<BluetoothDevice> connectedDevices = mBluetoothA2dp.getConnectedDevices();
                try{
                    if(mBluetoothDevice != null){
                        Method localMethod = mBluetoothA2dp.getClass().getMethod("connect", BluetoothDevice.class);
                        localMethod.invoke(mBluetoothA2dp,mBluetoothDevice);

                        localMethod = mBluetoothA2dp.getClass().getMethod("connectAudio", BluetoothDevice.class);
                        localMethod.invoke(mBluetoothA2dp,mBluetoothDevice);
                    }
                }catch (Exception e) {
                }

                // Overwriting mBluetoothDevice here means the other profile's callback, if it
                // arrives later, acts on the last listed device rather than the one passed to
                // connect.
                for (BluetoothDevice bluetoothDevice : connectedDevices) {
                    mBluetoothDevice = bluetoothDevice;
                    mAudioConnectedDevice = bluetoothDevice;
                    Intent intent = new Intent();
                    intent.setAction(BluetoothDevice.ACTION_ACL_CONNECTED);
                    intent.putExtra(BluetoothDevice.EXTRA_DEVICE, bluetoothDevice);
                    onBluetoothBroacastingReceived(mContext, intent);

                }
            }
            if (profile == BluetoothHeadset.HEADSET) {
                mBluetoothHeadset = (BluetoothHeadset) proxy;
                List<BluetoothDevice> connectedDevices = mBluetoothHeadset.getConnectedDevices();
                try {
                    if(mBluetoothDevice != null){
                        Method localMethod = mBluetoothHeadset.getClass().getMethod("connect", BluetoothDevice.class);
                        localMethod.invoke(mBluetoothHeadset,mBluetoothDevice);
                        localMethod = mBluetoothHeadset.getClass().getMethod("connectAudio", BluetoothDevice.class);
                        localMethod.invoke(mBluetoothHeadset,mBluetoothDevice);
                    }
                } catch (Exception e) {
                }

                for (BluetoothDevice bluetoothDevice : connectedDevices) {
                    mBluetoothDevice = bluetoothDevice;
                    mAudioConnectedDevice = bluetoothDevice;
                    Intent intent = new Intent();
                    intent.setAction(BluetoothDevice.ACTION_ACL_CONNECTED);
                    intent.putExtra(BluetoothDevice.EXTRA_DEVICE, bluetoothDevice);
                    onBluetoothBroacastingReceived(mContext, intent);

                }
            }
        }
        @Override
        public void onServiceDisconnected(int profile) {
            if (profile == BluetoothHeadset.HEADSET) {
                mBluetoothHeadset = null;
            }else {
                mBluetoothA2dp = null;
            }
        }
    };

    //蓝牙广播接收器
    private BroadcastReceiver mBtReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast matching the filter from registerBroadcoastReceiver goes through
            // onBluetoothBroacastingReceived.
            onBluetoothBroacastingReceived(context, intent);
        }
    };


    @Override
    public void onDataSended(boolean st) {
    }

    @Override
    public void onDataReceived(byte[] data) {
    }

    @Override
    public void onSocketConnected(BluetoothDevice device) {
        // Reached through the client listener registered in the constructor; this is the only
        // place mSocketConnectedDevice is set.
        mSocketConnectedDevice = device;
    }

    @Override
    public void onSocketDisconnected() {
        // Also called from the broadcast handler when the adapter starts turning off.
        if(mSocketConnectedDevice != null) {
            mSocketConnectedDevice = null;
       }
    }
}
