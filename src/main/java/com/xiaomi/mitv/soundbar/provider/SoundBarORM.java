/*
 * Reads and writes named string settings through a content provider, where each row holds an id, a
 * name, a value and a change time. Static helpers look a row up by name, list all rows, turn
 * values into booleans or ints, and insert, update or delete rows. Instance methods hold an
 * application context and hand off to the same static logic. Every write goes through addSetting,
 * which reads the current value first and then either updates the row or inserts a new one.
 * checkRSSI uses two stored name settings to decide whether a Bluetooth device's signal replaces
 * the previous best.
 */
package com.xiaomi.mitv.soundbar.provider;

import android.bluetooth.BluetoothDevice;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.DateFormat;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;

public class SoundBarORM {

    /**
     * Setting keys, stored in the name column; lookups match these string values, not the field
     * names.
     */
    public static final String force_scan_when_boot = "force_scan_when_boot";
    public static final String boot_delay_seconds_count = "boot_delay_seconds_count";
    public static final String window_factor = "window_factor";
    public static final String clearMacAddressIfNotConnectCountReachMax = "clear_mac_when_reach_max_fail_connections";
    public static final String TryConnectCount = "connect_try_count";
    public static final String force_update = "force_update";
    /**
     * Every helper here that takes no URI uses SETTINGS_CONTENT_URI; only the Uri overloads of
     * getSettingValue, addSetting and updateSetting can target another URI.
     */
    public static final Uri SETTINGS_CONTENT_URI=Uri.parse("content://com.xiaomi.mitv.soundbar/settings");
    public static final Uri RC_CONTENT_URI=Uri.parse("content://com.xiaomi.mitv.soundbar/xiaomi_rc");

    public static final String run_loop_soundbarservice = "run_loop_soundbarservice";
    public static final String memory_mode = "memory_mode";
    public static final String supportMultiConnection = "support_multi_connection";
    /***
     * DB column define
     *
     */
    public static class SettingsCol{
        /**
         * Each query projects all four columns through settingsProject and reads them by name with
         * getColumnIndex, so their order in the projection does not matter.
         */
        public static final String ID = "_id";
        public static final String Name= "name";
        public static final String Value= "value";
        public static final String ChangeDate = "date_time";
    }
    /**
     * One settings row; only getSettings fills date, and getSettingItem leaves it null.
     */
    public static class Settings{
        public int id;
        public String name;
        public String value;
        public String date;
    }

    Context mContext;
    public SoundBarORM(Context con)
    {
        // Keeping the application context rather than the context passed in stops this object from
        // holding a shorter-lived context such as an activity.
        mContext = con.getApplicationContext();
    }

    public static String[] settingsProject= new String[]{SettingsCol.ID,SettingsCol.Name,SettingsCol.Value,SettingsCol.ChangeDate};
    /**
     * Matches the name exactly through a bound argument and reads only the first row. When there
     * is no row, the cursor is null or the query throws, it returns a Settings with id 0 and a
     * null name and value rather than null, so callers must check value.
     */
    public static Settings getSettingItem(Context con,String name)
    {
        Settings setting =new Settings();
        try {
            String where = SettingsCol.Name + "=?";
            ContentResolver resolver=con.getContentResolver();
            Cursor cursor = resolver.query(SETTINGS_CONTENT_URI, settingsProject, where, new String[]{name}, null);
            if(cursor != null){
                //游标移动到第一条数据。实际上只有一条
                if(cursor.moveToFirst()) {
                    setting.value = cursor.getString(cursor.getColumnIndex(SoundBarORM.SettingsCol.Value));
                    setting.name = cursor.getString(cursor.getColumnIndex(SoundBarORM.SettingsCol.Name));
                    setting.id = cursor.getInt(cursor.getColumnIndex(SoundBarORM.SettingsCol.ID));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  setting;
    }
    public static ArrayList<Settings> getSettings(Context con)
    {
        // Returns every row in provider order, with its date; on no rows or a failed query the
        // list is empty, never null.
        ArrayList<Settings> settingses = new ArrayList<Settings>();
        try {
            ContentResolver resolver=con.getContentResolver();
            Cursor cursor = resolver.query(SETTINGS_CONTENT_URI, settingsProject, null, null, null);

            if(cursor != null){
                while (cursor.moveToNext()) {
                    Settings setting =new Settings();
                    setting.value = cursor.getString(cursor.getColumnIndex(SoundBarORM.SettingsCol.Value));
                    setting.name = cursor.getString(cursor.getColumnIndex(SoundBarORM.SettingsCol.Name));
                    setting.id = cursor.getInt(cursor.getColumnIndex(SoundBarORM.SettingsCol.ID));
                    setting.date=cursor.getString(cursor.getColumnIndex(SoundBarORM.SettingsCol.ChangeDate));
                    settingses.add(setting);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  settingses;
    }

    public static String getSettingValue(Context con,String name)
    {
        return getSettingValue(con,SETTINGS_CONTENT_URI,name);
    }
    /**
     * Only the exact string "1" gives true, so "true", "0" or "" all give false; defaultValue
     * applies only when the setting is missing or the lookup fails.
     */
    public static boolean getBooleanValue(Context con,String name,boolean defaultValue)
    {
        String value = getSettingValue(con,SETTINGS_CONTENT_URI,name);
        boolean valueB = defaultValue;
        if(value!=null)
        {
            try
            {
                valueB = value.equals("1")?true:false;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return valueB;
    }
    /**
     * Parses with Integer.valueOf, so "42" gives 42, while "4.2", " 42" or "" throw
     * NumberFormatException. That exception is caught and defaultValue is returned, as it is for a
     * missing setting.
     */
    public static int getIntValue(Context con,String name,int defaultValue)
    {
        String value = getSettingValue(con,SETTINGS_CONTENT_URI,name);
        int valueB = defaultValue;
        if(value!=null)
        {
            try
            {
                valueB = Integer.valueOf(value);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return valueB;
    }


    public static boolean isEmpty(String str){
        return null== str || str.length() == 0;
    }
    /**
     * Core lookup behind the other readers and behind addSetting's existence check. It returns the
     * value of the first matching row, or null when no row matches, when the stored value is null,
     * or when the query throws.
     */
    public static String getSettingValue(Context con,Uri settingUri,String name)
    {
        String result = null;
        try {
            String where = SettingsCol.Name + "=?";
            ContentResolver resolver=con.getContentResolver();
            Cursor cursor = resolver.query(settingUri, settingsProject, where, new String[]{name}, null);
            if(cursor != null){
                //游标移动到第一条数据。实际上只有一条
                if(cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(SoundBarORM.SettingsCol.Value));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * More setting keys; unlike the ones above these are not final, so any code can reassign them
     * at runtime.
     */
    public static String dfuPreVersion="dfu_pre_version";
    public static String dfuPreVersionCode="dfu_pre_version_code";
    public static String dfuPostVersion="dfu_post_version";
    public static String dfuPostVersionCode="dfu_post_version_code";
    public static String dfuCurrentVersion="dfu_current_version";
    public static String dfuCurrentVersionCode="dfu_current_version_code";
    public static String last_addressName = "last_xiaomi_soundbar_address";
    public static String addressName = "xiaomi_soundbar_address";
    public static String boot_start="boot_start";
    public static String Mibar_identify_name="xiaomi_soundbar_name";
    public static String Mibar_identify_second_name="xiaomi_soundbar_second_name";
    public static String Mibar_identify_name_default_value="小米家庭音响";
    public static String Mibar_identify_name_second_name="小米家庭音响";
    public static String dfuBeginUpdate="dfu_begin_update";
    public static String dfuEndUpdate="dfu_end_update";
    public static String dfu_update_request_received="dfu_update_request_received";
    public static String errorMessage="error_msg";
    public static String dfuFilePath="dfu_file_path";
    public static String scanSoundBar="begin_scan_soundbar";
    public static String finishedSoundBar="finished_scan_soundbar";
    public static String connectedSoundBar="begin_connected_to_soundbar";
    public static String disConnectedSoundBar="end_connected_to_soundbar";

    public static final String LOOP_CONNECTIVITY_TIMES = "loop_connectivity_times";



    public boolean removeSetting(String name) {

        return removeSetting(mContext, name);
    }

    /**
     * Deletes every row with this name. It returns true only when the provider reports at least
     * one deleted row; an exception leaves ret at -1, which gives false.
     */
    public static boolean removeSetting(Context context, String name) {

        int ret = -1;
        try {
            ret = context.getContentResolver().delete(SETTINGS_CONTENT_URI, " " + SettingsCol.Name + "=?", new String[]{name});
        } catch (Exception e) {
        }
        return ret > 0;
    }

    /**
     * Same lookup as the static getSettingValue, using the stored application context and the
     * default settings URI.
     */
    public String getSettingValue(String name)
    {
        String result = null;
        try {
            String where = SettingsCol.Name + "=?";
            ContentResolver resolver=mContext.getContentResolver();
            Cursor cursor = resolver.query(SETTINGS_CONTENT_URI, settingsProject, where, new String[]{name}, null);
            if(cursor != null){
                //游标移动到第一条数据。实际上只有一条
                if(cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(SoundBarORM.SettingsCol.Value));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public Uri addSetting(String name, String value) {
        return addSetting(mContext, name, value);
    }

    /**
     * Returns the new row's Uri only when it inserts. When a value already exists the row is
     * updated and null is returned, so a null result does not mean the write failed.
     */
    public static Uri addSetting(Context context, String name, String value) {
        return addSetting(context, SETTINGS_CONTENT_URI, name, value);
    }

    private static Uri addSetting(Context context, Uri settingUri, String name, String value) {
        Uri ret = null;
        try {
            ContentValues ct = new ContentValues();
            ct.put(SettingsCol.Name, name);
            ct.put(SettingsCol.Value, value);
            // Only the insert path uses ct; updateSetting builds its own values with a fresh
            // timestamp.
            ct.put(SettingsCol.ChangeDate, DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date()).toString());//22:45:45
            // A row counts as existing only if its value is non-null, because getSettingValue
            // returns null both for a missing row and for a null value.
            String oldValue = getSettingValue(context, settingUri, name);
            if (oldValue != null)
                updateSetting(context, settingUri, name, value);
            else
                ret = context.getContentResolver().insert(settingUri, ct);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Writes the new value and a fresh timestamp to all rows matching the name and leaves the name
     * column as it is. It returns true if at least one row changed, and false if none matched or
     * the call threw.
     */
    public static boolean updateSetting(Context context, Uri settingUri, String name, String value) {
        boolean ret = false;
        try {
            // The literal column name here must stay equal to SettingsCol.Name.
            String where = " name = ? ";
            ContentValues ct = new ContentValues();
            ct.put(SettingsCol.Value, value);
            ct.put(SettingsCol.ChangeDate, DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date()).toString());//22:45:45

            if (context.getContentResolver().update(settingUri, ct, where, new String[]{name}) > 0) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }



    /**
     * @Title: checkRSSI
     * @Description: 检测RSSI强度
     * @param @param bd 蓝牙设备
     * @param @param maxRSSISignalDevice 拥有最大强度的蓝牙设备
     * @param @param preRSSI 蓝牙设备强度
     * @param @param currentRSSI 强度变量
     */
    public static int checkRSSI(Context con,BluetoothDevice bd, BluetoothDevice maxRSSISignalDevice, int preRSSI, int currentRSSI) {

        try {
            // A device counts when its name equals the first stored name or contains the second.
            // For a matching device with preRSSI -70, a currentRSSI of -60 returns -60 and a
            // currentRSSI of -80 returns -70. An unnamed or non-matching device returns preRSSI
            // unchanged. If the second name setting is missing and the name does not equal the
            // first, contains(null) throws, and the catch returns preRSSI.
            String mibar_id= SoundBarORM.getSettingValue(con,SoundBarORM.Mibar_identify_name);
            String mibar_second_id= SoundBarORM.getSettingValue(con,SoundBarORM.Mibar_identify_second_name);
            if(bd.getName()!=null&&(bd.getName().equals(mibar_id)||bd.getName().contains(mibar_second_id))){
            if (currentRSSI > preRSSI) {
                Log.d("RSSI", "good signal = " + currentRSSI + " pre signal=" + preRSSI);
                return currentRSSI;
            }else{
                Log.d("RSSI", "cur signal = " + currentRSSI + " pre-signal=" + preRSSI);
            }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return preRSSI;
    }


}
