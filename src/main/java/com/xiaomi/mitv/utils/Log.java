/*
 * Sends debug and error messages to Android's log under one fixed tag, putting any caller-supplied
 * tag in front of the message text.
 */
package com.xiaomi.mitv.utils;

public class Log {

    /**
     * D is fixed at true, so logD always writes; the logE methods do not check it.
     */
    private static final boolean D = true;
    private static final String TAG = "soundbar";


    public static void logD(String msg) {
        if (D) {
            android.util.Log.d(TAG, msg);
        }
    }

    public static void logD(String tag, String msg) {
        if (D) {
            android.util.Log.d(TAG, tag + ":" + msg);
        }
    }

    public static void logE(String tag, String msg) {
        android.util.Log.e(TAG, tag + ":" + msg);
    }

    public static void logE(String msg) {
        android.util.Log.e(TAG, msg);
    }

    public static void logE(String msg, Exception e) {
        android.util.Log.e(TAG, msg, e);
    }

    public static void logE(String tag, String msg, Exception e) {
        android.util.Log.e(TAG, tag + ":" + msg, e);
    }

}
