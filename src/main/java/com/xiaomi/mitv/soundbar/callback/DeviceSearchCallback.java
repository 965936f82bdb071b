package com.xiaomi.mitv.soundbar.callback;

import android.bluetooth.BluetoothDevice;

/** End of a Bluetooth scan: the device found, or null when none was. */
public interface DeviceSearchCallback {
    /**
     * Check device for null: a scan that found nothing passes null.
     */
    void newDeviceFound(BluetoothDevice device);

    void onException(String method, String msg);
}
