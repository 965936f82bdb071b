/*
 * Shared constants: the broadcast action that DeleteDialog sends after a delete, and its two
 * dialog-result codes.
 */
package com.jieli.bluetoothbox.utils;

/**
 * 常量静态类
 */

public class MyCount {

    public static final String ACTION_ACTIVITY_INITLIST = "com.example.nature.activity_initlist";
    public static final int DIALOG_DISMISS = 0;
    public static final int DIALOG_DELETE = 1;


}
