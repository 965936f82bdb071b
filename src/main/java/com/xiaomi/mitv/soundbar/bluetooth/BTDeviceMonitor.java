/*
 * Process-wide singleton that listens for bond-state broadcasts and reacts only to devices whose
 * name equals one of the two soundbar names stored in SoundBarORM. When such a device becomes
 * bonded, its address is saved as the soundbar address and flagged "1"; when it is unbonded, it is
 * flagged "0". Callers can queue one-shot Runnables keyed by bond state and address through
 * runOnBondEvent, and the receiver runs them after updating settings. listen must be called for
 * the receiver to be registered; queued handlers wait until broadcasts arrive.
 */
package com.xiaomi.mitv.soundbar.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.xiaomi.mitv.soundbar.provider.SoundBarORM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BTDeviceMonitor {
    /**
     * Created lazily by getInstance with the application context.
     */
    private static BTDeviceMonitor sThis;
    private static final String TAG = "BTBoundHandler";
    private Context mContext;
    /**
     * Maps a bond state to its pending handlers; only the three keys added in the constructor
     * exist, so handlers for any other state are never stored.
     */
    private HashMap<Integer, List<OnEvent>> mBondStateRunner = new HashMap<Integer,List<OnEvent>>();

    private interface OnEvent{
        public void handle(BluetoothDevice device);
    }
    private BTDeviceMonitor(Context context){
        mContext = context;

        mBondStateRunner.put(BluetoothDevice.BOND_BONDING, new ArrayList<OnEvent>());
        mBondStateRunner.put(BluetoothDevice.BOND_BONDED, new ArrayList<OnEvent>());
        mBondStateRunner.put(BluetoothDevice.BOND_NONE, new ArrayList<OnEvent>());
    }
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)){
                BluetoothDevice device =
                        intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if(device == null) return;
                try {
                    // A missing extra yields ERROR, which has neither a switch case nor a handler
                    // list, so such a broadcast changes nothing.
                    int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE,
                            BluetoothDevice.ERROR);
                    String name = device.getName();
                    String soundbar_name = SoundBarORM.getSettingValue(context,SoundBarORM.Mibar_identify_name);
                    String soundbar_second_name = SoundBarORM.getSettingValue(context,SoundBarORM.Mibar_identify_second_name);

                    // Devices with other names, including a null name, neither update settings nor
                    // trigger handlers, even if a handler waits for their address.
                    if(!soundbar_name.equals(name) && !soundbar_second_name.equals(name))return;

                    String inAddress = device.getAddress();

                    switch (state){
                        case BluetoothDevice.BOND_BONDED:
                            // The latest bonded soundbar overwrites the stored address that
                            // A2dpProfile.getBarDevice reads.
                            SoundBarORM.addSetting(context,SoundBarORM.addressName,inAddress);
                            Log.d(TAG,"device ="+device.getAddress()+" name="+device.getName()+" is bonded");
                            // The per-device flag is stored under the address itself as the key:
                            // "1" when bonded, "0" when unbonded.
                            SoundBarORM.addSetting(context, inAddress, "1");
                            break;
                        case BluetoothDevice.BOND_BONDING:
                            Log.d(TAG,"device ="+device.getAddress()+" name="+device.getName()+" is bonding");
                            break;
                        case BluetoothDevice.BOND_NONE:
                            Log.d(TAG,"device ="+device.getAddress()+" name="+device.getName()+" is un-bonded");
                            SoundBarORM.addSetting(context, inAddress, "0");
                            break;
                        default:
                    }

                    // Handlers run after the settings writes above, so a handler already sees the
                    // updated values.
                    if(mBondStateRunner.containsKey(state)){
                        // handlers remove themselves once run, so walk a copy
                        for(OnEvent r : new ArrayList<OnEvent>(mBondStateRunner.get(state))){
                            r.handle(device);
                        }
                    }
                }catch (Exception e){

                }
            }
        }
    };

    public static void listen(Context context) {
        getInstance(context).start();
    }

    /**
     * state should be BOND_BONDING, BOND_BONDED or BOND_NONE; any other value is dropped without
     * effect.
     */
    public static void runOnBondEvent(Context context,int state, final String addr, final Runnable r) {
        BTDeviceMonitor s = BTDeviceMonitor.getInstance(context);
        s.runOnBondEvent(state, addr, r);
    }

    private void runOnBondEvent(final int state,final String address, final Runnable r){
        if(mBondStateRunner.containsKey(state)){
            mBondStateRunner.get(state).add(new OnEvent() {
                @Override
                public void handle(BluetoothDevice device) {
                    // Addresses are compared case-insensitively; a handler for a different address
                    // stays queued for later broadcasts.
                    if(address.equalsIgnoreCase(device.getAddress())){
                        // The handler removes itself before running r, so it fires at most once;
                        // exceptions from r are swallowed.
                        mBondStateRunner.get(state).remove(this);
                        try {
                            r.run();
                        }catch (Exception e){

                        }
                    }
                }
            });

        }
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    private synchronized static BTDeviceMonitor getInstance(Context context) {
        if(sThis ==null){
            sThis = new BTDeviceMonitor(context.getApplicationContext());
        }
        return sThis;
    }

    private void start(){
        IntentFilter filter =
                new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        mContext.registerReceiver(mReceiver, filter);
    }


}
