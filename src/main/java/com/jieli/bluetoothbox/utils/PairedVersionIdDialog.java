/*
 * Dialog that, when created, shows the pairing layout, turns on id pairing in the BluetoothControl
 * and then sends it control command 0x80. setBluetoothControl must be called before the dialog is
 * shown, because onCreate uses that field.
 */
package com.jieli.bluetoothbox.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.jieli.bluetoothbox.R;
import com.jieli.bluetoothcontrol.BluetoothControl;

public class PairedVersionIdDialog extends Dialog {

    private String TAG = "PairedVersionIdDialog";

    private BluetoothControl mBluetoothControl;

    public PairedVersionIdDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setBluetoothControl(BluetoothControl bluetoothControl) {
        mBluetoothControl = bluetoothControl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pair_id_version_dialog);
        mBluetoothControl.setEnableIdPair(true);
        mBluetoothControl.tryToSendControlCmd((short) 0x80);
    }
}
