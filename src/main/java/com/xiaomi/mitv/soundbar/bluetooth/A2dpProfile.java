/*
 * Wraps the system A2DP profile proxy so callers can list, connect, disconnect and query audio
 * sink devices. The first instance requests the proxy asynchronously, and A2dpServiceListener
 * stores it in the static mService once it arrives. Until then every query returns false or an
 * empty list, so isProfileReady tells callers when the profile is usable. The proxy and adapter
 * are static and shared by all instances, and close releases them so the next constructor requests
 * a fresh proxy. connect and disconnect call the profile through reflection and can attach a
 * callback that a one-shot broadcast receiver runs when the device reaches the target state.
 */
package com.xiaomi.mitv.soundbar.bluetooth;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.xiaomi.mitv.soundbar.provider.SoundBarORM;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class A2dpProfile {
    private static final String TAG = "A2dpProfile";
    /**
     * Set only by A2dpServiceListener; null before the proxy arrives, after the service
     * disconnects, or after close.
     */
    private static BluetoothA2dp mService;
    /**
     * Also serves as the "proxy requested" flag: the constructor requests a proxy only while this
     * is null.
     */
    private static BluetoothAdapter mBluetoothAdapter;
    /**
     * Per-instance context used to register and unregister the receivers created by runOnState.
     */
    private Context mContext;
    public  A2dpProfile(Context context) {
        mContext = context;
        if(mBluetoothAdapter == null){
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // getProfileProxy answers asynchronously, so a call made right after the first
            // construction still sees mService as null.
            mBluetoothAdapter.getProfileProxy(context, new A2dpServiceListener(), BluetoothProfile.A2DP);
        }
    }

    public static void close(){
        // If close runs before the proxy has arrived, nothing is released and the adapter stays
        // set, so later constructors do not request again.
        if(mBluetoothAdapter != null && mService != null){
            mBluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, mService);
            mBluetoothAdapter = null;
            mService = null;
        }
    }

    public boolean isProfileReady() {
        return mService != null;
    }

    public List<BluetoothDevice> getConnectedDevices() {
        if (mService == null)
            return new ArrayList<BluetoothDevice>(0);
        // Devices that are connecting or disconnecting are included, so this list is wider than
        // isConnected, which requires STATE_CONNECTED.
        return mService.getDevicesMatchingConnectionStates(new int[] {
                BluetoothProfile.STATE_CONNECTED,
                BluetoothProfile.STATE_CONNECTING,
                BluetoothProfile.STATE_DISCONNECTING, });
    }

    /**
     * Disconnects every other device the profile reports before connecting, so at most one sink is
     * kept. The callback runs once the device reaches STATE_CONNECTED, and is registered only if
     * the connect call returned true.
     */
    public boolean connect(BluetoothDevice device, Runnable callback) {
        if (mService == null) return false;
        boolean ret;

        List<BluetoothDevice> inst = getConnectedDevices();
        if (inst != null){
            for (BluetoothDevice dev : inst) {
                // Each other device is disconnected without a callback, and its result is ignored;
                // the connect below proceeds either way.
                if (!dev.equals(device))
                    disconnect(dev, null);
            }
        }

        // A false result means either the profile rejected the request or the reflective call
        // failed inside invoke.
        ret = invoke(mService, "connect", device);
        if (ret && callback != null)
            runOnState(BluetoothProfile.STATE_CONNECTED, device, callback);
        return ret;
    }

    public boolean disconnect(BluetoothDevice device, Runnable callback) {
        if (mService == null) return false;
        boolean ret;

        ret = invoke(mService, "disconnect", device);
        if (ret && callback != null)
            runOnState(BluetoothProfile.STATE_DISCONNECTED, device, callback);
        return ret;
    }

    public boolean isConnected(BluetoothDevice device) {
        if (mService == null) return false;
        List<BluetoothDevice> inst = getConnectedDevices();
        // The loop only logs addresses; the answer comes from getConnectionState, so a device
        // still connecting yields false.
        for(BluetoothDevice dev : inst){
            Log.d("cxt", dev.getAddress());
        }
        return mService.getConnectionState(device) == BluetoothProfile.STATE_CONNECTED;

    }

    public boolean isPlaying(BluetoothDevice device) {
        if (mService == null) return false;
        return mService.isA2dpPlaying(device);
    }

    /* Helper methods */
    private boolean invoke(BluetoothA2dp a2dp, String method, BluetoothDevice device) {
        Method fn;
        boolean result = false;
        try {
            // Looks up a method of that name taking one BluetoothDevice; setAccessible lets it be
            // called even if it is not public.
            fn = BluetoothA2dp.class.getDeclaredMethod(method, BluetoothDevice.class);
            fn.setAccessible(true);
            // Any of the three caught exceptions leaves result at false, so callers cannot tell a
            // failed lookup from a refused request.
            result = (Boolean) fn.invoke(a2dp, device);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Registers a one-shot receiver that runs r on the first broadcast in which dev reaches state,
     * then unregisters itself. If dev settles in the other state instead, it unregisters without
     * running r.
     */
    private void runOnState(final int state,final BluetoothDevice dev,final Runnable r) {
        // The filter matches state changes of every A2DP device; the receiver itself picks out
        // dev.
        IntentFilter f = new IntentFilter(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);


        mContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try{
                    // A missing state extra reads as 0, which equals STATE_DISCONNECTED, so it
                    // satisfies a disconnect wait or ends a connect wait.
                    int st = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0);
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Intermediate states such as STATE_CONNECTING match neither branch, so the
                    // receiver stays registered until dev settles.
                    if(device != null && device.equals(dev) && st==state){
                        r.run();
                        mContext.unregisterReceiver(this);
                    } else if(device != null && device.equals(dev)
                            && (st==BluetoothProfile.STATE_CONNECTED || st==BluetoothProfile.STATE_DISCONNECTED)){
                        // The device settled in the other state: the call failed, nothing more is awaited.
                        mContext.unregisterReceiver(this);
                    }
                    // Logged for every broadcast received, including those for other devices.
                    Log.d(TAG, "state: " + st + ", dev=" + dev);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, f);

    }

    /* Bluetooth service connection methods */
    private final class A2dpServiceListener implements BluetoothProfile.ServiceListener {
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            Log.d(TAG, "Bluetooth service connected");
            // Storing into the static field makes the proxy visible to every existing and future
            // instance.
            mService = (BluetoothA2dp) proxy;
        }

        @Override
        public void onServiceDisconnected(int i) {
            Log.d(TAG, "Bluetooth service disconnected");
            // The adapter field is left set, so new instances will not request the proxy again;
            // queries stay false or empty until the service reconnects.
            mService = null;
        }
    }

    /**
     * Resolves the soundbar address that BTDeviceMonitor saves on bonding; returns null when no
     * address is stored. getRemoteDevice builds a device object without checking that it is bonded
     * or in range.
     */
    public static BluetoothDevice getBarDevice(Context context){
        String addr = SoundBarORM.getSettingValue(context,SoundBarORM.addressName);
        BluetoothDevice result;
        if(addr == null){
            result = null;
        }else{
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            result = adapter.getRemoteDevice(addr);
        }
        return result;
    }
}
