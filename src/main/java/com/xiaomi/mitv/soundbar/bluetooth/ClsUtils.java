/*
 * Each method looks up one BluetoothDevice method by name on the given class and invokes it on the
 * device, passing any reflection or call failure up to the caller.
 */
package com.xiaomi.mitv.soundbar.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/** Calls BluetoothDevice's bonding methods by reflection, as some are hidden from apps. */
public class ClsUtils {

    public static boolean createBond(Class<?> btClass, BluetoothDevice btDevice) throws Exception {
        Method createBondMethod = btClass.getMethod("createBond");
        return (Boolean) createBondMethod.invoke(btDevice);
    }

    public static boolean removeBond(Class<?> btClass, BluetoothDevice btDevice) throws Exception {
        Method removeBondMethod = btClass.getMethod("removeBond");
        return (Boolean) removeBondMethod.invoke(btDevice);
    }

    public static boolean setPairingConfirmation(Class<?> btClass, BluetoothDevice device, boolean isConfirm) throws Exception {
        // Unlike getMethod above, getDeclaredMethod also finds a non-public method, but only one
        // declared on btClass itself, not an inherited one.
        Method setPairingConfirmation = btClass.getDeclaredMethod("setPairingConfirmation", boolean.class);
        return (Boolean) setPairingConfirmation.invoke(device, isConfirm);
    }
}
