package com.jieli.bluetoothbox.lib;

/**
 * Flags that the screens share. Each starts at the value its readers need before any screen has
 * written it.
 */
public class Constants {

    /** True from a screen's onResume until the Home key is pressed. */
    public static boolean SH6_HOME = true;
    /**
     * Plain static fields: they last as long as the process and return to these values whenever it
     * starts again.
     */
    public static boolean SH6_OPEN_CLOSE_SWITCH = false;
    /** The equaliser switch is on; the switch starts off. */
    public static boolean UPDATE_CHECKBOX = false;
    public static boolean UPDATE_BTN = true;
    public static boolean UPDATE_BON = false;
    public static boolean UPDATE_SELECT = false;
    /** False while a reload of the device's root folder is owed. */
    public static boolean UPDATE_DETAIL = true;
    public static boolean UPDATE_DEVICE = false;
    public static boolean UPDATE_POINTER = false;
    public static boolean UPDATE_VOLUME = true;
    public static boolean BLUETOOTH_CHANGE_DEVICE = false;
    public static boolean BLUETOOTH_CONNECT_FLAG = false;
    public static boolean BLUETOOTH_PROGRESS_FLAG = false;
}
