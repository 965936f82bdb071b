/*
 * Static helpers that decide whether a Bluetooth device is the soundbar and what its system state
 * is. They combine the adapter's bonded set, the A2DP profile and the two soundbar names in
 * SoundBarORM. isMatchedName gates isBoundInSys, getPreferredDevice and isPreferredDevice. Helpers
 * that need A2DP construct an A2dpProfile; while its proxy is not ready, they see no connected
 * devices.
 */
package com.xiaomi.mitv.soundbar.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.xiaomi.mitv.soundbar.provider.SoundBarORM;

import java.util.List;
import java.util.Set;

public class Util {

    /**
     * Any exception, such as an invalid address, yields the default soundbar name; a device whose
     * name is unknown can still return null.
     */
    public static String getName(String addr){
        String result = null;
        try{
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothDevice inst = adapter.getRemoteDevice(addr);
            result = inst.getName();
        }catch(Exception e){
            result = SoundBarORM.Mibar_identify_name_default_value;
        }

        return result;
    }

    public static boolean isBoundInSys(Context context, BluetoothDevice inst){

        // The name check comes first, so a bonded device with another name returns false.
        if(inst == null || !isMatchedName(context,inst)){
            return false;
        }

        boolean result = false;
        try{
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            Set<BluetoothDevice> deviceSet = adapter.getBondedDevices();

            for(BluetoothDevice device : deviceSet){
                if(device == null)continue;
                // BluetoothDevice equality compares addresses, so this is a linear search by
                // address through the bonded set.
                if(inst.equals(device)){
                    result = true;
                    break;
                }
            }
        }catch (Exception e){
            result = false;
        }
        return result;

    }
    /**
     * Unlike isBoundInSys, no name check is made; the device must be bonded and A2DP-connected.
     */
    public static boolean isConnectedInSys(Context context, BluetoothDevice inst){
        boolean result = false;
        if(inst == null) return result;
        try{
            // If the profile proxy has not arrived yet, isConnected returns false.
            A2dpProfile profile = new A2dpProfile(context);
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            Set<BluetoothDevice> deviceSet = adapter.getBondedDevices();

            for(BluetoothDevice device : deviceSet){
                if(device == null)continue;
                if(device.equals(inst)){
                    result = profile.isConnected(device);
                    break;
                }
            }
        }catch (Exception e){
            result = false;
        }
        return result;

    }

    /**
     * Returns the first name-matching device in the profile's list, which also holds connecting
     * and disconnecting devices, or null.
     */
    public static BluetoothDevice getPreferredDevice(Context context){
        A2dpProfile profile = new A2dpProfile(context);
        List<BluetoothDevice> connected = profile.getConnectedDevices();
        if(connected.isEmpty()){
            return null;
        }else{
            for(BluetoothDevice d : connected){
                if(isMatchedName(context,d)){
                    return d;
                }
            }
        }
        return null;
    }

    public static boolean isPreferredDevice(Context context , BluetoothDevice inst){
        if(inst != null && isMatchedName(context,inst)){
            A2dpProfile profile = new A2dpProfile(context);
            List<BluetoothDevice> connected = profile.getConnectedDevices();
            for(BluetoothDevice d : connected){
                if(d.equals(inst))
                    return true;
            }
            // A matching soundbar that is bonded but not connected still counts as preferred
            // through this fallback.
            return isBoundInSys(context,inst);
        }else{
            return false;
        }

    }

    /**
     * getName() can return null for a device that has not been discovered; such a device does not
     * match.
     */
    private static boolean isMatchedName(Context context,BluetoothDevice inst){
        String mibar_id = SoundBarORM.getSettingValue(context,SoundBarORM.Mibar_identify_name);
        String mibar_second_id = SoundBarORM.getSettingValue(context,SoundBarORM.Mibar_identify_second_name);

        String devName = inst.getName();
        return devName != null && (devName.equals(mibar_id) || devName.equals(mibar_second_id));
    }
}
