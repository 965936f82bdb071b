/*
 * Stand-in for the sound bar maker's telemetry library (com.xiaomi.mitv.idata.util), which cannot
 * be had: it sends nothing, and only logs each event it is handed.
 */
package com.xiaomi.mitv.idata.util;

import android.content.Context;
import android.util.Log;

public class iDataCenterORM {

    private static iDataCenterORM sInstance;

    public static synchronized iDataCenterORM getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new iDataCenterORM();
        }
        return sInstance;
    }

    public void sendDataBack(String event, String detail) {
        Log.d("iData", event + ": " + detail);
    }
}
