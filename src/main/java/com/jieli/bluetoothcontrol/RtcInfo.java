package com.jieli.bluetoothcontrol;

/** The device's clock, as passed through BluetoothControl's RTC calls. */
public class RtcInfo {
}
