package com.jieli.bluetoothbox.utils;

import com.jieli.bluetoothcontrol.Test;

/**
 * Forwards to the control layer's hex printer.
 */
public class BufChangeHex {

    /** Lower-case hex bytes one space apart, as the control layer prints them. */
    public static String encodeHexStr(byte[] data) {
        return Test.Hex.encodeHexStr(data);
    }
}
