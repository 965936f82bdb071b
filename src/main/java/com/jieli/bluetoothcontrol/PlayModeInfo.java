package com.jieli.bluetoothcontrol;

/** One entry of the device's mode list: its number and its name ("music", "radio", ...). */
public class PlayModeInfo {
    /**
     * A signed byte: modes 0x80 and above read negative.
     */
    public byte mMode;
    public String mModeName;

    public PlayModeInfo(byte mode, String name) {
        mMode = mode;
        mModeName = name;
    }
}
