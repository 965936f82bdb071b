package com.jieli.bluetoothbox;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import com.jieli.bluetoothbox.utils.ConfirmDialog;
import com.jieli.bluetoothcontrol.DataTypeChangeHelper;
import java.util.List;
import java.util.Map;

/**
 * Radio screen. Stations are held as maps with frequency, index and selected-flag entries, and
 * save and delete are sent to the device as control commands.
 */
public class SRadioActivity extends BaseActivity implements
        View.OnClickListener, View.OnLongClickListener {
    private static final String STATION_FREQUENCY = "station_frequency";
    private static final String STATION_SELECTED = "station_selected";

    private List<Map<String, Integer>> mStationList;
    private int mCurrentPlayingFrequency;
    private ConfirmDialog radioDelOrSaveDialog;
    private ConfirmDialog radioDelDialog;

    private int getStationIndex(final int wFrequency) {
        if(mStationList!= null){
            for(int i = 0; i< mStationList.size(); i++){
                Map<String, Integer> stationMap = mStationList.get(i);
                // Both sides are Integer from the map, so == compares after unboxing. A station
                // map without a frequency entry throws NullPointerException here.
                if(wFrequency==stationMap.get(STATION_FREQUENCY)){
                    return stationMap.get("station_index");
                }
            }
        }
        // -1 means no stored station has this frequency. The same is returned when the list is
        // null or empty, and callers treat it as "not saved yet".
        return -1;
    }

    /**
     * 保存频道/删除频道对话框
     *
     * @param wFrequency
     */
    private void showRadioSaveOrDelDialog(final int wFrequency) {
        // The index decides the mode. -1 offers to save the frequency, and any other value offers
        // to delete that stored station.
        final int stationIndex = getStationIndex(wFrequency);
        String dialogMsg = "";
        if (stationIndex==-1){
            // The message shows mCurrentPlayingFrequency rather than wFrequency. The only caller
            // passes the same value, so the two match today.
            dialogMsg = getResources().getString(R.string.save_the_radio) +" "+ getShownFrequency(mCurrentPlayingFrequency) + " ?";
        }else{
            dialogMsg = getResources().getString(R.string.delete_the_radio) + " (" + getResources().getString(R.string.radio_fq) + "  " + stationIndex + "  " + getShownFrequency(mCurrentPlayingFrequency) + ") ?";
        }
        // A fresh dialog is built on every call, so the isShowing check below always sees the new,
        // unshown instance. It never dismisses an earlier dialog.
        radioDelOrSaveDialog = new ConfirmDialog(this);
        if (radioDelOrSaveDialog != null) {
            if (radioDelOrSaveDialog.isShowing()) {
                radioDelOrSaveDialog.dismiss();
            }
        }
        radioDelOrSaveDialog.setNotifyVisibility(View.VISIBLE);
        radioDelOrSaveDialog.setNotify(stationIndex==-1?getString(R.string.builder_save_radio):getString(R.string.dialog_notify_radio_title));
        radioDelOrSaveDialog.setMessage(dialogMsg);
        radioDelOrSaveDialog.setNotifyIcon(android.R.drawable.ic_dialog_info);
        radioDelOrSaveDialog.setDialogOkAndCancelVisibility(View.VISIBLE);
        radioDelOrSaveDialog.setLeft(R.string.dialog_notify_btn_no);
        radioDelOrSaveDialog.setRight(R.string.dialog_notify_btn_yes);
        if (!radioDelOrSaveDialog.isShowing()) {
            radioDelOrSaveDialog.show();
        }
        // The listener is attached after show(). This works only because a click cannot arrive
        // before this method returns on the UI thread.
        radioDelOrSaveDialog.setOnClickListener(new ConfirmDialog.OnDialogClickListener() {

            @Override
            public void onDialogClick(Dialog dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // The local list is cleared before the command goes out. It is not edited in
                    // place, so the station display is not rebuilt from this method.
                    clearStationList();
                    if(stationIndex==-1){
                        // Save payload: opcode 0x04, then the frequency as two little-endian
                        // bytes. For example, 1000 (0x03E8) is sent as {0x04, 0xE8, 0x03}.
                        byte[] freq = {
                                0x04,
                                DataTypeChangeHelper.little_intToByte(wFrequency,2)[0],
                                DataTypeChangeHelper.little_intToByte(wFrequency,2)[1]
                        };
                        mBluetoothControl.tryToSendControlCmd((short) 1,(short) 3,(short) 3,freq);
                    }else{
                        // Delete payload: opcode 0x05, then the station index (not the frequency)
                        // as two little-endian bytes, low byte first.
                        byte[] stationIndexB = {
                                0x05,
                                DataTypeChangeHelper.little_intToByte(stationIndex,2)[0],
                                DataTypeChangeHelper.little_intToByte(stationIndex,2)[1]
                        };
                        mBluetoothControl.tryToSendControlCmd((short) 1,(short) 3,(short) 3,stationIndexB);
                    }
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    // On cancel, passing 0 clears the selected flag from every station, assuming
                    // no station has frequency 0.
                    setStationSelected(0);
                }
            }
        });
    }


    /**
     * Marks exactly one station as selected, the one whose frequency matches, and clears the flag
     * on all others. With no match, every flag ends up 0.
     */
    private void setStationSelected(int frequency) {
        if(mStationList!=null){
            for(int i=0;i<mStationList.size();i++){
                Map<String,Integer> stationMap = mStationList.get(i);
                int fq = stationMap.get(STATION_FREQUENCY);
                if(frequency==fq){
                    stationMap.put(STATION_SELECTED,1);
                }else{
                    stationMap.put(STATION_SELECTED,0);
                }
            }
        }
    }

    /**
     * Highlights the pressed station and then asks before deleting it. The index is looked up
     * before the dialog opens, so it stays fixed even if the list changes afterwards.
     */
    private void checkToDeleteStation(int frequency){
        final int stationIndex = getStationIndex(frequency);
        setStationSelected(frequency);
        showRadioDelDialog(frequency,stationIndex);
    }

    /**
     * 删除对话框
     *
     * @param frequency
     * @param id
     */
    private void showRadioDelDialog(final int frequency, final int id) {
        radioDelDialog = new ConfirmDialog(this);
        if (radioDelDialog != null) {
            if (radioDelDialog.isShowing()) {
                radioDelDialog.dismiss();
            }
        }
        radioDelDialog.setNotifyVisibility(View.VISIBLE);
        radioDelDialog.setNotify(getString(R.string.dialog_notify_radio_title));
        // Unlike the save/delete dialog, this message has no space between the string and the
        // frequency.
        radioDelDialog.setMessage(getResources().getString(R.string.delete_the_radio) + getShownFrequency(frequency) + " ?");
        radioDelDialog.setNotifyIcon(android.R.drawable.ic_dialog_info);
        radioDelDialog.setDialogOkAndCancelVisibility(View.VISIBLE);
        radioDelDialog.setLeft(R.string.dialog_notify_btn_no);
        radioDelDialog.setRight(R.string.dialog_notify_btn_yes);
        if (!radioDelDialog.isShowing()) {
            radioDelDialog.show();
        }
        radioDelDialog.setOnClickListener(new ConfirmDialog.OnDialogClickListener() {

            @Override
            public void onDialogClick(Dialog dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    clearStationList();
                    // Same 0x05 delete payload as in showRadioSaveOrDelDialog, with the index as
                    // two little-endian bytes.
                    byte[] stationIndex = {
                            0x05,
                            DataTypeChangeHelper.little_intToByte(id,2)[0],
                            DataTypeChangeHelper.little_intToByte(id,2)[1]
                    };
                    mBluetoothControl.tryToSendControlCmd((short) 1,(short) 3,(short) 3,stationIndex);
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    setStationSelected(0);
                }
            }
        });
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.current_fm_pointer:
                showRadioSaveOrDelDialog(mCurrentPlayingFrequency);
                break;
            case R.id.radio_fm_pointer_1:
                if(mStationList != null && mStationList.size() >= 1){
                    checkToDeleteStation(mStationList.get(0).get(STATION_FREQUENCY));
                }
                break;
            case R.id.radio_fm_pointer_2:
                if(mStationList != null && mStationList.size() >= 2){
                    checkToDeleteStation(mStationList.get(1).get(STATION_FREQUENCY));
                }
                break;
            case R.id.radio_fm_pointer_3:
                if(mStationList != null && mStationList.size() >= 3){
                    checkToDeleteStation(mStationList.get(2).get(STATION_FREQUENCY));
                }
                break;
            case R.id.radio_fm_pointer_4:
                if(mStationList != null && mStationList.size() >= 4){
                    checkToDeleteStation(mStationList.get(3).get(STATION_FREQUENCY));
                }
                break;
            case R.id.radio_fm_pointer_5:
                if(mStationList != null && mStationList.size() >= 5){
                    checkToDeleteStation(mStationList.get(4).get(STATION_FREQUENCY));
                }
                break;
            case R.id.radio_fm_pointer_6:
                if(mStationList != null && mStationList.size() >= 6){
                    checkToDeleteStation(mStationList.get(5).get(STATION_FREQUENCY));
                }
                break;
            case R.id.radio_fm_pointer_7:
                if(mStationList != null && mStationList.size() >= 7){
                    checkToDeleteStation(mStationList.get(6).get(STATION_FREQUENCY));
                }
                break;
            case R.id.radio_fm_pointer_8:
                if(mStationList != null && mStationList.size() >= 8){
                    checkToDeleteStation(mStationList.get(7).get(STATION_FREQUENCY));
                }
                break;
            case R.id.radio_fm_pointer_9:
                if(mStationList != null && mStationList.size() >= 9){
                    checkToDeleteStation(mStationList.get(8).get(STATION_FREQUENCY));
                }
                break;
            case R.id.radio_fm_pointer_10:
                if(mStationList != null && mStationList.size() >= 10){
                    checkToDeleteStation(mStationList.get(9).get(STATION_FREQUENCY));
                }
                break;
            case R.id.radio_fm_pointer_11:
                if(mStationList != null && mStationList.size() >= 11){
                    checkToDeleteStation(mStationList.get(10).get(STATION_FREQUENCY));
                }
                break;
            case R.id.radio_fm_pointer_12:
                if(mStationList != null && mStationList.size() >= 12){
                    checkToDeleteStation(mStationList.get(11).get(STATION_FREQUENCY));
                }
                break;

            case R.id.radio_fm_pointer_13:
                if(mStationList != null && mStationList.size() >= 13){
                    checkToDeleteStation(mStationList.get(12).get(STATION_FREQUENCY));
                }
                break;
            case R.id.radio_fm_pointer_14:
                if(mStationList != null && mStationList.size() >= 14){
                    checkToDeleteStation(mStationList.get(13).get(STATION_FREQUENCY));
                }
                break;
            case R.id.radio_fm_pointer_15:
                if(mStationList != null && mStationList.size() >= 15){
                    checkToDeleteStation(mStationList.get(14).get(STATION_FREQUENCY));
                }
                break;
            case R.id.radio_fm_pointer_16:
                if(mStationList != null && mStationList.size() >= 16){
                    checkToDeleteStation(mStationList.get(15).get(STATION_FREQUENCY));
                }
                break;

            case R.id.radio_fm_pointer_17:
                if(mStationList != null && mStationList.size() >= 17){
                    checkToDeleteStation(mStationList.get(16).get(STATION_FREQUENCY));
                }
                break;
            case R.id.radio_fm_pointer_18:
                if(mStationList != null && mStationList.size() >= 18){
                    checkToDeleteStation(mStationList.get(17).get(STATION_FREQUENCY));
                }
                break;
            case R.id.radio_fm_pointer_19:
                if(mStationList != null && mStationList.size() >= 19){
                    checkToDeleteStation(mStationList.get(18).get(STATION_FREQUENCY));
                }
                break;
            case R.id.radio_fm_pointer_20:
                if(mStationList != null && mStationList.size() >= 20){
                    checkToDeleteStation(mStationList.get(19).get(STATION_FREQUENCY));
                }
                break;
            case R.id.radio_fm_pointer_21:
                if(mStationList != null && mStationList.size() >= 21){
                    checkToDeleteStation(mStationList.get(20).get(STATION_FREQUENCY));
                }
                break;
            case R.id.radio_fm_pointer_22:
                if(mStationList != null && mStationList.size() >= 22){
                    checkToDeleteStation(mStationList.get(21).get(STATION_FREQUENCY));
                }
                break;
            case R.id.radio_fm_pointer_23:
                if(mStationList != null && mStationList.size() >= 23){
                    checkToDeleteStation(mStationList.get(22).get(STATION_FREQUENCY));
                }
                break;
            case R.id.radio_fm_pointer_24:
                if(mStationList != null && mStationList.size() >= 24){
                    checkToDeleteStation(mStationList.get(23).get(STATION_FREQUENCY));
                }
                break;

            case R.id.radio_fm_pointer_25:
                if(mStationList != null && mStationList.size() >= 25){
                    checkToDeleteStation(mStationList.get(24).get(STATION_FREQUENCY));
                }
                break;
            case R.id.radio_fm_pointer_26:
                if(mStationList != null && mStationList.size() >= 26){
                    checkToDeleteStation(mStationList.get(25).get(STATION_FREQUENCY));
                }
                break;
            case R.id.radio_fm_pointer_27:
                if(mStationList != null && mStationList.size() >= 27){
                    checkToDeleteStation(mStationList.get(26).get(STATION_FREQUENCY));
                }
                break;
            case R.id.radio_fm_pointer_28:
                if(mStationList != null && mStationList.size() >= 28){
                    checkToDeleteStation(mStationList.get(27).get(STATION_FREQUENCY));
                }
                break;
            case R.id.radio_fm_pointer_29:
                if(mStationList != null && mStationList.size() >= 29){
                    checkToDeleteStation(mStationList.get(28).get(STATION_FREQUENCY));
                }
                break;
            case R.id.radio_fm_pointer_30:
                if(mStationList != null && mStationList.size() >= 30){
                    checkToDeleteStation(mStationList.get(29).get(STATION_FREQUENCY));
                }
                break;
        }
        // Returns false, so the press is not consumed and a normal click may still follow.
        return false;
    }
}
