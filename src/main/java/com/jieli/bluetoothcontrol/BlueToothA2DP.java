package com.jieli.bluetoothcontrol;

/** The A2DP side of the connected speaker, held by BluetoothDeviceControl. */
class BlueToothA2DP {
}
