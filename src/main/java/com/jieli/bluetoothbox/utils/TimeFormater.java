/*
 * Turns epoch milliseconds into a readable time stamp.
 */
package com.jieli.bluetoothbox.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormater {

    /** Local time as "yyyy-MM-dd HH:mm:ss". */
    public static String formatYMDHMS(long millis) {
        // Locale.US keeps the digits ASCII; a new formatter per call shares no state between
        // calls.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }
}
