/*
 * Stand-in for the sound bar maker's telemetry library (com.xiaomi.mitv.idata.util), which cannot
 * be had: it sends nothing, and only logs each report it is handed.
 */
package com.xiaomi.mitv.idata.util;

import android.content.Context;
import android.util.Log;

public class iDataAPI {

    public static void reportSend(Context context, String packageName, String appKey, String event, String value) {
        Log.d("iData", packageName + " " + event + ": " + value);
    }
}
