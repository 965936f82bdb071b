package com.jieli.bluetoothbox;
import android.view.View;

import com.jieli.bluetoothbox.lib.Constants;
import com.jieli.bluetoothcontrol.DataTypeChangeHelper;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

    /**
     * Screen whose thirty station buttons each tune to one saved FM station, plus buttons that
     * step, seek and scan. Every button sends a command through mBluetoothControl with the same
     * first three arguments, except scan.
     */
    public class SRadioActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Each entry holds the station's frequency under the key "station_frequency". Button N reads
     * entry N-1, so the list order decides which station each button tunes to. While the list is
     * null or too short, those buttons send nothing.
     */
    private List<Map<String, Integer>> mStationList;  //获取fm频率list
    @Override
    public void onClick(View v) {
        // This is set before the switch, so it is raised on every click, including ids that fall
        // to default and station buttons that send nothing.
        Constants.UPDATE_POINTER = true;              //更新收音机频段列表
            // In this switch a one-byte parameter of 0x00 to 0x03 is a stepping command. A
            // three-byte parameter starting with 0x07 tunes to the frequency in bytes 1 and 2.
            switch (v.getId()) {
                case R.id.radio_fm_pointer_1:
                    float frequency1 = 0;
                    // The size check is what keeps get(0) in range. Each later case checks size >=
                    // N before reading index N-1, so keep the two numbers in step when adding or
                    // moving buttons.
                    if (mStationList != null && mStationList.size() >= 1) {
                        Map<String, Integer> map1 = null;
                        if (mStationList != null) {
                            map1 = mStationList.get(0);
                        }
                        if (map1 != null) {
                            // This unboxes the Integer, so a map without "station_frequency"
                            // throws NullPointerException here. A null map instead leaves the
                            // frequency at 0, and 0 is still sent.
                            frequency1 = (int) map1.get("station_frequency");
                        }
                        // Byte 0 is the 0x07 opcode, and bytes 1 and 2 carry the frequency in
                        // little-endian order.
                        byte[] paramClick = new byte[3];
                        paramClick[0] = (byte) 0x07;
                        //频率按小端模式拆成两个字节
                        paramClick[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency1)), 2)[0];
                        // The same conversion is repeated here, and it must give the same value as
                        // the line above so that both bytes describe one frequency.
                        paramClick[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency1)), 2)[1];
                        // This sends three bytes, while the step buttons below send one byte with
                        // the same first three arguments.
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick);
                    }
                    break;
                case R.id.radio_fm_pointer_2:
                    float frequency2 = 0;
                    // Button 2 needs at least two stations, and reads index 1.
                    if (mStationList != null && mStationList.size() >= 2) {
                        Map<String, Integer> map2 = null;
                        if (mStationList != null) {
                            map2 = mStationList.get(1);
                        }
                        if (map2 != null) {
                            // A missing key throws here, but a null map sends frequency 0, as in
                            // the first case.
                            frequency2 = (int) map2.get("station_frequency");
                        }
                        byte[] paramClick2 = new byte[3];
                        paramClick2[0] = (byte) 0x07;
                        paramClick2[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency2)), 2)[0];
                        paramClick2[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency2)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick2);
                    }
                    break;
                case R.id.radio_fm_pointer_3:
                    float frequency3 = 0;
                    // Button 3 needs at least three stations, and reads index 2.
                    if (mStationList != null && mStationList.size() >= 3) {
                        Map<String, Integer> map3 = null;
                        if (mStationList != null) {
                            map3 = mStationList.get(2);
                        }
                        if (map3 != null) {
                            frequency3 = (int) map3.get("station_frequency");
                        }
                        byte[] paramClick3 = new byte[3];
                        paramClick3[0] = (byte) 0x07;
                        paramClick3[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency3)), 2)[0];
                        paramClick3[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency3)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick3);
                    }
                    break;
                case R.id.radio_fm_pointer_4:
                    float frequency4 = 0;
                    // Button 4 needs at least four stations, and reads index 3.
                    if (mStationList != null && mStationList.size() >= 4) {
                        Map<String, Integer> map4 = null;
                        if (mStationList != null) {
                            map4 = mStationList.get(3);
                        }
                        if (map4 != null) {
                            frequency4 = (int) map4.get("station_frequency");
                        }
                        byte[] paramClick4 = new byte[3];
                        paramClick4[0] = (byte) 0x07;
                        paramClick4[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency4)), 2)[0];
                        paramClick4[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency4)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick4);
                    }
                    break;
                case R.id.radio_fm_pointer_5:
                    float frequency5 = 0;
                    // Button 5 needs at least five stations, and reads index 4.
                    if (mStationList != null && mStationList.size() >= 5) {
                        Map<String, Integer> map5 = null;
                        if (mStationList != null) {
                            map5 = mStationList.get(4);
                        }
                        if (map5 != null) {
                            frequency5 = (int) map5.get("station_frequency");
                        }
                        byte[] paramClick5 = new byte[3];
                        paramClick5[0] = (byte) 0x07;
                        paramClick5[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency5)), 2)[0];
                        paramClick5[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency5)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick5);
                    }
                    break;
                case R.id.radio_fm_pointer_6:
                    float frequency6 = 0;
                    // Button 6 needs at least six stations, and reads index 5.
                    if (mStationList != null && mStationList.size() >= 6) {
                        Map<String, Integer> map6 = null;
                        if (mStationList != null) {
                            map6 = mStationList.get(5);
                        }
                        if (map6 != null) {
                            frequency6 = (int) map6.get("station_frequency");
                        }
                        byte[] paramClick6 = new byte[3];
                        paramClick6[0] = (byte) 0x07;
                        paramClick6[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency6)), 2)[0];
                        paramClick6[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency6)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick6);
                    }
                    break;
                case R.id.radio_fm_pointer_7:
                    float frequency7 = 0;
                    // Button 7 needs at least seven stations, and reads index 6.
                    if (mStationList != null && mStationList.size() >= 7) {
                        Map<String, Integer> map7 = null;
                        if (mStationList != null) {
                            map7 = mStationList.get(6);
                        }
                        if (map7 != null) {
                            frequency7 = (int) map7.get("station_frequency");
                        }
                        byte[] paramClick7 = new byte[3];
                        paramClick7[0] = (byte) 0x07;
                        paramClick7[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency7)), 2)[0];
                        paramClick7[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency7)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick7);
                    }
                    break;
                case R.id.radio_fm_pointer_8:
                    float frequency8 = 0;
                    // Button 8 needs at least eight stations, and reads index 7.
                    if (mStationList != null && mStationList.size() >= 8) {
                        Map<String, Integer> map8 = null;
                        if (mStationList != null) {
                            map8 = mStationList.get(7);
                        }
                        if (map8 != null) {
                            frequency8 = (int) map8.get("station_frequency");
                        }
                        byte[] paramClick8 = new byte[3];
                        paramClick8[0] = (byte) 0x07;
                        paramClick8[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency8)), 2)[0];
                        paramClick8[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency8)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick8);
                    }
                    break;
                case R.id.radio_fm_pointer_9:
                    float frequency9 = 0;
                    // Button 9 needs at least nine stations, and reads index 8.
                    if (mStationList != null && mStationList.size() >= 9) {
                        Map<String, Integer> map9 = null;
                        if (mStationList != null) {
                            map9 = mStationList.get(8);
                        }
                        if (map9 != null) {
                            frequency9 = (int) map9.get("station_frequency");
                        }
                        byte[] paramClick9 = new byte[3];
                        paramClick9[0] = (byte) 0x07;
                        paramClick9[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency9)), 2)[0];
                        paramClick9[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency9)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick9);
                    }
                    break;
                case R.id.radio_fm_pointer_10:
                    float frequency10 = 0;
                    // Button 10 needs at least ten stations, and reads index 9.
                    if (mStationList != null && mStationList.size() >= 10) {
                        Map<String, Integer> map10 = null;
                        if (mStationList != null) {
                            map10 = mStationList.get(9);
                        }
                        if (map10 != null) {
                            frequency10 = (int) map10.get("station_frequency");
                        }
                        byte[] paramClick10 = new byte[3];
                        paramClick10[0] = (byte) 0x07;
                        paramClick10[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency10)), 2)[0];
                        paramClick10[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency10)), 2)[1];

                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick10);
                    }
                    break;
                case R.id.radio_fm_pointer_11:
                    float frequency11 = 0;
                    // Button 11 needs at least eleven stations, and reads index 10.
                    if (mStationList != null && mStationList.size() >= 11) {
                        Map<String, Integer> map11 = null;
                        if (mStationList != null) {
                            map11 = mStationList.get(10);
                        }
                        if (map11 != null) {
                            frequency11 = (int) map11.get("station_frequency");
                        }
                        byte[] paramClick11 = new byte[3];
                        paramClick11[0] = (byte) 0x07;
                        paramClick11[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency11)), 2)[0];
                        paramClick11[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency11)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick11);
                    }
                    break;
                case R.id.radio_fm_pointer_12:
                    float frequency12 = 0;
                    // Button 12 needs at least twelve stations, and reads index 11.
                    if (mStationList != null && mStationList.size() >= 12) {
                        Map<String, Integer> map12 = null;
                        if (mStationList != null) {
                            map12 = mStationList.get(11);
                        }
                        if (map12 != null) {
                            frequency12 = (int) map12.get("station_frequency");
                        }
                        byte[] paramClick12 = new byte[3];
                        paramClick12[0] = (byte) 0x07;
                        paramClick12[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency12)), 2)[0];
                        paramClick12[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency12)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick12);
                    }
                    break;
                case R.id.radio_fm_pointer_13:
                    float frequency13 = 0;
                    // Button 13 needs at least thirteen stations, and reads index 12.
                    if (mStationList != null && mStationList.size() >= 13) {
                        Map<String, Integer> map13 = null;
                        if (mStationList != null) {
                            map13 = mStationList.get(12);
                        }
                        if (map13 != null) {
                            frequency13 = (int) map13.get("station_frequency");
                        }
                        byte[] paramClick13 = new byte[3];
                        paramClick13[0] = (byte) 0x07;
                        paramClick13[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency13)), 2)[0];
                        paramClick13[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency13)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick13);
                    }
                    break;
                case R.id.radio_fm_pointer_14:
                    float frequency14 = 0;
                    // Button 14 needs at least fourteen stations, and reads index 13.
                    if (mStationList != null && mStationList.size() >= 14) {
                        Map<String, Integer> map14 = null;
                        if (mStationList != null) {
                            map14 = mStationList.get(13);
                        }
                        if (map14 != null) {
                            frequency14 = (int) map14.get("station_frequency");
                        }
                        byte[] paramClick14 = new byte[3];
                        paramClick14[0] = (byte) 0x07;
                        paramClick14[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency14)), 2)[0];
                        paramClick14[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency14)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick14);
                    }
                    break;
                case R.id.radio_fm_pointer_15:
                    float frequency15 = 0;
                    // Button 15 needs at least fifteen stations, and reads index 14.
                    if (mStationList != null && mStationList.size() >= 15) {
                        Map<String, Integer> map15 = null;
                        if (mStationList != null) {
                            map15 = mStationList.get(14);
                        }
                        if (map15 != null) {
                            frequency15 = (int) map15.get("station_frequency");
                        }
                        byte[] paramClick15 = new byte[3];
                        paramClick15[0] = (byte) 0x07;
                        paramClick15[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency15)), 2)[0];
                        paramClick15[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency15)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick15);
                    }
                    break;
                case R.id.radio_fm_pointer_16:
                    float frequency16 = 0;
                    // Button 16 needs at least sixteen stations, and reads index 15.
                    if (mStationList != null && mStationList.size() >= 16) {
                        Map<String, Integer> map16 = null;
                        if (mStationList != null) {
                            map16 = mStationList.get(15);
                        }
                        if (map16 != null) {
                            frequency16 = (int) map16.get("station_frequency");
                        }
                        byte[] paramClick16 = new byte[3];
                        paramClick16[0] = (byte) 0x07;
                        paramClick16[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency16)), 2)[0];
                        paramClick16[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency16)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick16);
                    }
                    break;
                case R.id.radio_fm_pointer_17:
                    float frequency17 = 0;
                    // Button 17 needs at least seventeen stations, and reads index 16.
                    if (mStationList != null && mStationList.size() >= 17) {
                        Map<String, Integer> map17 = null;
                        if (mStationList != null) {
                            map17 = mStationList.get(16);
                        }
                        if (map17 != null) {
                            frequency17 = (int) map17.get("station_frequency");
                        }
                        byte[] paramClick17 = new byte[3];
                        paramClick17[0] = (byte) 0x07;
                        paramClick17[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency17)), 2)[0];
                        paramClick17[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency17)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick17);
                    }
                    break;
                case R.id.radio_fm_pointer_18:
                    float frequency18 = 0;
                    // Button 18 needs at least eighteen stations, and reads index 17.
                    if (mStationList != null && mStationList.size() >= 18) {
                        Map<String, Integer> map18 = null;
                        if (mStationList != null) {
                            map18 = mStationList.get(17);
                        }
                        if (map18 != null) {
                            frequency18 = (int) map18.get("station_frequency");
                        }
                        byte[] paramClick18 = new byte[3];
                        paramClick18[0] = (byte) 0x07;
                        paramClick18[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency18)), 2)[0];
                        paramClick18[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency18)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick18);
                    }
                    break;
                case R.id.radio_fm_pointer_19:
                    float frequency19 = 0;
                    // Button 19 needs at least nineteen stations, and reads index 18.
                    if (mStationList != null && mStationList.size() >= 19) {
                        Map<String, Integer> map19 = null;
                        if (mStationList != null) {
                            map19 = mStationList.get(18);
                        }
                        if (map19 != null) {
                            frequency19 = (int) map19.get("station_frequency");
                        }
                        byte[] paramClick19 = new byte[3];
                        paramClick19[0] = (byte) 0x07;
                        paramClick19[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency19)), 2)[0];
                        paramClick19[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency19)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick19);
                    }
                    break;
                case R.id.radio_fm_pointer_20:
                    float frequency20 = 0;
                    // Button 20 needs at least twenty stations, and reads index 19.
                    if (mStationList != null && mStationList.size() >= 20) {
                        Map<String, Integer> map20 = null;
                        if (mStationList != null) {
                            map20 = mStationList.get(19);
                        }if (map20 != null) {
                            frequency20 = (int) map20.get("station_frequency");
                        }
                        byte[] paramClick20 = new byte[3];
                        paramClick20[0] = (byte) 0x07;
                        paramClick20[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency20)), 2)[0];
                        paramClick20[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency20)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick20);
                    }
                    break;
                case R.id.radio_fm_pointer_21:
                    float frequency21 = 0;
                    // Button 21 needs at least twenty-one stations, and reads index 20.
                    if (mStationList != null && mStationList.size() >= 21) {
                        Map<String, Integer> map21 = null;
                        if (mStationList != null) {
                            map21 = mStationList.get(20);
                        }if (map21 != null) {
                            frequency21 = (int) map21.get("station_frequency");
                        }
                        byte[] paramClick21 = new byte[3];
                        paramClick21[0] = (byte) 0x07;
                        paramClick21[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency21)), 2)[0];
                        paramClick21[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency21)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick21);
                    }
                    break;
                case R.id.radio_fm_pointer_22:
                    float frequency22 = 0;
                    // Button 22 needs at least twenty-two stations, and reads index 21.
                    if (mStationList != null && mStationList.size() >= 22) {
                        Map<String, Integer> map22 = null;
                        if (mStationList != null) {
                            map22 = mStationList.get(21);
                        }if (map22 != null) {
                            frequency22 = (int) map22.get("station_frequency");
                        }
                        byte[] paramClick22 = new byte[3];
                        paramClick22[0] = (byte) 0x07;
                        paramClick22[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency22)), 2)[0];
                        paramClick22[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency22)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick22);
                    }
                    break;
                case R.id.radio_fm_pointer_23:
                    float frequency23 = 0;

                // Button 23 needs at least twenty-three stations, and reads index 22.
                if (mStationList != null && mStationList.size() >= 23) {
                        Map<String, Integer> map23 = null;
                        if (mStationList != null) {
                            map23 = mStationList.get(22);
                        }if (map23 != null) {
                            frequency23 = (int) map23.get("station_frequency");
                        }
                        byte[] paramClick23 = new byte[3];
                        paramClick23[0] = (byte) 0x07;
                        paramClick23[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency23)), 2)[0];
                        paramClick23[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency23)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick23);
                    }
                    break;
                case R.id.radio_fm_pointer_24:
                    float frequency24 = 0;
                    // Button 24 needs at least twenty-four stations, and reads index 23.
                    if (mStationList != null && mStationList.size() >= 24) {
                        Map<String, Integer> map24 = null;
                        if (mStationList != null) {
                            map24 = mStationList.get(23);
                        }if (map24 != null) {
                            frequency24 = (int) map24.get("station_frequency");
                        }
                        byte[] paramClick24 = new byte[3];
                        paramClick24[0] = (byte) 0x07;
                        paramClick24[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency24)), 2)[0];
                        paramClick24[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency24)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick24);
                    }
                    break;
                case R.id.radio_fm_pointer_25:
                    float frequency25 = 0;
                    // Button 25 needs at least twenty-five stations, and reads index 24.
                    if (mStationList != null && mStationList.size() >= 25) {
                        Map<String, Integer> map25 = null;
                        if (mStationList != null) {
                            map25 = mStationList.get(24);
                        }
                        if (map25 != null) {
                            frequency25 = (int) map25.get("station_frequency");
                        }
                        byte[] paramClick25 = new byte[3];
                        paramClick25[0] = (byte) 0x07;
                        paramClick25[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency25)), 2)[0];
                        paramClick25[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency25)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick25);
                    }
                    break;
                case R.id.radio_fm_pointer_26:
                    float frequency26 = 0;
                    // Button 26 needs at least twenty-six stations, and reads index 25.
                    if (mStationList != null && mStationList.size() >= 26) {
                        Map<String, Integer> map26 = null;
                        if (mStationList != null) {
                            map26 = mStationList.get(25);
                        }if (map26 != null) {
                            frequency26 = (int) map26.get("station_frequency");
                        }
                        byte[] paramClick26 = new byte[3];
                        paramClick26[0] = (byte) 0x07;
                        paramClick26[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency26)), 2)[0];
                        paramClick26[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency26)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick26);
                    }
                    break;
                case R.id.radio_fm_pointer_27:
                    float frequency27 = 0;
                    // Button 27 needs at least twenty-seven stations, and reads index 26.
                    if (mStationList != null && mStationList.size() >= 27) {
                        Map<String, Integer> map27 = null;
                        if (mStationList != null) {
                            map27 = mStationList.get(26);
                        }if (map27 != null) {
                            frequency27 = (int) map27.get("station_frequency");
                        }
                        byte[] paramClick27 = new byte[3];
                        paramClick27[0] = (byte) 0x07;
                        paramClick27[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency27)), 2)[0];
                        paramClick27[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency27)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick27);
                    }
                    break;
                case R.id.radio_fm_pointer_28:
                    float frequency28 = 0;
                    // Button 28 needs at least twenty-eight stations, and reads index 27.
                    if (mStationList != null && mStationList.size() >= 28) {
                        Map<String, Integer> map28 = null;
                        if (mStationList != null) {
                            map28 = mStationList.get(27);
                        }if (map28 != null) {
                            frequency28 = (int) map28.get("station_frequency");
                        }
                        byte[] paramClick28 = new byte[3];
                        paramClick28[0] = (byte) 0x07;
                        paramClick28[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency28)), 2)[0];
                        paramClick28[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency28)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick28);
                    }
                    break;
                case R.id.radio_fm_pointer_29:
                    float frequency29 = 0;
                    // Button 29 needs at least twenty-nine stations, and reads index 28.
                    if (mStationList != null && mStationList.size() >= 29) {
                        Map<String, Integer> map29 = null;
                        if (mStationList != null) {
                            map29 = mStationList.get(28);
                        }if (map29 != null) {
                            frequency29 = (int) map29.get("station_frequency");
                        }
                        byte[] paramClick29 = new byte[3];
                        paramClick29[0] = (byte) 0x07;
                        paramClick29[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency29)), 2)[0];
                        paramClick29[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency29)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick29);
                    }
                    break;
                case R.id.radio_fm_pointer_30:
                    float frequency30 = 0;
                    // Button 30 needs at least thirty stations, and reads index 29. Stations past
                    // the thirtieth have no button.
                    if (mStationList != null && mStationList.size() >= 30) {
                        Map<String, Integer> map30 = null;
                        if (mStationList != null) {
                            map30 = mStationList.get(29);
                        }if (map30 != null) {
                            frequency30 = (int) map30.get("station_frequency");
                        }
                        byte[] paramClick30 = new byte[3];
                        paramClick30[0] = (byte) 0x07;
                        paramClick30[1] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency30)), 2)[0];
                        paramClick30[2] = DataTypeChangeHelper.little_intToByte(Integer.valueOf(new DecimalFormat("##0").format(frequency30)), 2)[1];
                        mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramClick30);
                    }
                    break;
                case R.id.sh6_last_fm_pointer:
                    //上一个频段
                    byte[] paramFMLastPointer = new byte[1];
                    // Opcode 0x02 steps to the previous station, and 0x03 below steps to the next
                    // one.
                    paramFMLastPointer[0] = (byte) 0x02;
                    mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramFMLastPointer);
                    break;
                case R.id.sh6_fm_last:
                    //上一首fm
                    byte[] paramFMLast = new byte[1];
                    // Opcode 0x00 is the previous seek, and 0x01 below is the next seek. They use
                    // the same arguments as the station steps and differ only in this byte.
                    paramFMLast[0] = (byte) 0x00;
                    mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramFMLast);
                    break;
                case R.id.sh6_fm_scan:
                    //扫描
                    clearStationList();//清除列表
                    byte[] param = new byte[1];
                    param[0] = (byte) 0x00;
                    // Scan is the only command here sent with 0x02 as the third argument instead
                    // of 0x03.
                    mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x02, param);
                    break;
                case R.id.sh6_fm_next:
                    //下一首fm
                    byte[] paramFMNext = new byte[1];
                    paramFMNext[0] = (byte) 0x01;
                    mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramFMNext);
                    break;
                case R.id.sh6_next_fm_pointer:
                    //下一个频段
                    byte[] paramFMNextPointer = new byte[1];
                    paramFMNextPointer[0] = (byte) 0x03;
                    mBluetoothControl.tryToSendControlCmd((short) 1, (short) 0x03, (short) 0x03, paramFMNextPointer);
                    break;
                default:
                    break;
            }
    }
}
