package com.jieli.bluetoothbox.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Turns the phone's Bluetooth on or off and unpairs a device.
 */
public class HidConncetUtil {

    private static final String TAG = "HidConncetUtil";

    /** Keeps nothing: every call works through the default adapter. */
    public HidConncetUtil(Context context) {
    }

    public static void turnOnBluetooth() {
        // enable() returns at once and the adapter comes on later. On a device without Bluetooth,
        // getDefaultAdapter gives null and this throws.
        BluetoothAdapter.getDefaultAdapter().enable();
    }

    public static void turnOffBluetooth() {
        BluetoothAdapter.getDefaultAdapter().disable();
    }

    /**
     * removeBond is hidden from apps, so it is called through reflection, as
     * OriginalBluetooth.removeBond does; a failure is only logged.
     */
    public void unPair(BluetoothDevice device) {
        try {
            // getMethod finds public methods only. Any lookup or call failure lands in the catch
            // below.
            Method removeBond = BluetoothDevice.class.getMethod("removeBond");
            removeBond.invoke(device);
        } catch (Exception e) {
            Log.e(TAG, "unPair " + device + " failed", e);
        }
    }
}
