/*
 * Saves and reads app settings such as light brightness and switch, music progress and duration,
 * FM frequency and play state, play direction, repeat mode and device name, each as one value in a
 * private SharedPreferences file named config. Callers normally reach it through getInstance,
 * which creates one shared instance lazily. Every save opens an editor, puts one key and commits
 * it. Every getter reads that key back and falls back to a fixed default when nothing was saved. A
 * setting is only found again when its save and get use the same key and the same value type.
 */
package com.jieli.bluetoothbox.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigManager {
    /**
     * All instances read and write this same file, so renaming it makes every getter return its
     * default until the values are saved again.
     */
    private static final String SHAREDPREFERENCES_FILE_NAME = "config";
    /**
     * These key strings are what is stored on disk. Changing one, including the "upate_menu"
     * spellings below, makes the getters miss values saved under the old key and return their
     * defaults.
     */
    private static final String LIGHT_BRIGHT = "light_bright";
    private static final String PLAY_STATE = "play_state";
    private static final String LIGHT_SWITCH = "light_switch";
    private static final String PHONE_MUSIC_PROGRESS = "phone_music_progress";
    private static final String PHONE_MUSIC_PROGRESS_MAX = "phone_music_progress_max";
    private static final String CLICK_POSITION = "click_position";
    private static final String CURRENT_FREQUENCY = "current_frequency";
    private static final String FM_PLAY_PAUSE_STATE = "fm_play_pause_state";
    private static final String DEVICE_MUSIC_PLAY_PROGRESS = "play_progress";
    private static final String DIRECT_NAME = "direct_name";
    private static final String REPEAT_NAME = "repeat_name";
    private static final String DEVICE_NAME = "device_name";
    private static final String DEVICE_TOTT_TIME = "total_time";
    private static final String SCENE_NUBMER = "scene_number";
    private static final String ID = "id";
    private static final String UPDATE_MENU = "upate_menu";
    private static final String UPDATE_MENU_FRAGMENT = "upate_menu_fragment";
    private SharedPreferences mSharedPreferences;
    /**
     * Stays null until the first getInstance call. After that it holds the preferences obtained
     * from the first caller's context for as long as the class stays loaded.
     */
    private static ConfigManager mInstance = null;

    /**
     * Synchronized so that two threads racing on the first call cannot both construct an instance.
     * The null check runs on every call, so a null context throws even after the instance exists,
     * while a non-null context is ignored once the instance exists.
     */
    public static synchronized ConfigManager getInstance(Context context) {
        if (context == null)
            throw new NullPointerException("Context can not be null!");
        if (mInstance == null)
            mInstance = new ConfigManager(context);
        return mInstance;
    }

    /**
     * Being public, this can also be called directly. That builds a separate instance bound to the
     * same config file, outside the singleton.
     */
    public ConfigManager(Context context) {
        mSharedPreferences = context.getSharedPreferences(SHAREDPREFERENCES_FILE_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * 保存灯亮度
     *
     * @param lightBright 亮度
     */
    public void saveLightBright(int lightBright) {
        // Every save follows the same pattern: a fresh editor for one value, then commit, which
        // writes synchronously and blocks until the value is stored. Calling several saves in a
        // row therefore does several separate writes.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(LIGHT_BRIGHT, lightBright);
        editor.commit();
    }

    /**
     * 获取保存的灯亮度
     *
     * @return 灯亮度
     */
    public synchronized int getLightBright() {
        // Returns -1 when nothing has been saved. A brightness actually saved as -1 reads back the
        // same as no value.
        return mSharedPreferences.getInt(LIGHT_BRIGHT, -1);
    }

    /**
     * 保存灯开关状态
     *
     * @param lightSwitch 灯开关状态
     */
    public void saveLightSwitch(int lightSwitch) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(LIGHT_SWITCH, lightSwitch);
        editor.commit();
    }

    /**
     * 获取保存的灯开关状态
     *
     * @return 灯开关状态
     */
    public synchronized int getLightSwitch() {
        return mSharedPreferences.getInt(LIGHT_SWITCH, -1);
    }

    /**
     * 保存按键值
     *
     * @param updateMenu 按键值
     */
    public void saveUpdateMenuFragment(int updateMenu) {
        // UPDATE_MENU_FRAGMENT and UPDATE_MENU are separate keys. Saving one leaves the other
        // unchanged.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(UPDATE_MENU_FRAGMENT, updateMenu);
        editor.commit();
    }

    /**
     * 获取保存的按键值
     *
     * @return 按键值
     */
    public synchronized int getUpdateMenuFragment() {
        return mSharedPreferences.getInt(UPDATE_MENU_FRAGMENT, -1);
    }

    /**
     * 保存按键值
     *
     * @param updateMenu 按键值
     */
    public void saveUpdateMenu(int updateMenu) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(UPDATE_MENU, updateMenu);
        editor.commit();
    }

    /**
     * 获取保存的按键值
     *
     * @return 按键值
     */
    public synchronized int getUpdateMenu() {
        return mSharedPreferences.getInt(UPDATE_MENU, -1);
    }

    /**
     * 保存情景模式编号
     *
     * @param scene 情景模式编号
     */
    public void saveSceneNum(int scene) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(SCENE_NUBMER, scene);
        editor.commit();
    }

    /**
     * 获取保存的情景模式编号
     *
     * @return 情景模式编号
     */
    public synchronized int getSceneNum() {
        // Defaults to 0 rather than -1, so before any save this reports scene 0. For example,
        // after saveSceneNum(3) it returns 3.
        return mSharedPreferences.getInt(SCENE_NUBMER, 0);
    }

    /**
     * 保存本地音乐播放进度
     *
     * @param progress 本地音乐播放进度
     */
    public void savePhoneMusicProgress(int progress) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(PHONE_MUSIC_PROGRESS, progress);
        editor.commit();
    }

    /**
     * 获取保存的设备音乐时长
     *
     * @return 设备音乐时长
     */
    public synchronized int getDeviceTottTime() {
        // Returns 0 when no duration has been saved.
        return mSharedPreferences.getInt(DEVICE_TOTT_TIME, 0);
    }

    /**
     * 保存设备音乐时长
     *
     * @param totalTime 设备音乐时长
     */
    public void saveDeviceTottTime(int totalTime) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(DEVICE_TOTT_TIME, totalTime);
        editor.commit();
    }

    /**
     * 获取保存的本地音乐播放进度
     *
     * @return 本地音乐播放进度
     */
    public synchronized int getPhoneMusicProgress() {
        // Progress and its maximum are saved independently under separate keys. Nothing here keeps
        // the saved progress at or below the saved maximum.
        return mSharedPreferences.getInt(PHONE_MUSIC_PROGRESS, 0);
    }

    /**
     * 保存本地音乐播放进度最大值
     *
     * @param progressMax 本地音乐播放进度最大值
     */
    public void savePhoneMusicProgressMax(int progressMax) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(PHONE_MUSIC_PROGRESS_MAX, progressMax);
        editor.commit();
    }

    /**
     * 获取保存的本地音乐播放进度最大值
     *
     * @return 本地音乐播放进度最大值
     */
    public synchronized int getPhoneMusicProgressMax() {
        return mSharedPreferences.getInt(PHONE_MUSIC_PROGRESS_MAX, 0);
    }

    /**
     * 保存设备音乐播放进度
     *
     * @param playProgress 设备音乐播放进度
     */
    public void savePlayProgress(int playProgress) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(DEVICE_MUSIC_PLAY_PROGRESS, playProgress);
        editor.commit();
    }

    /**
     * 获取保存的设备音乐播放进度
     *
     * @return 设备音乐播放进度
     */
    public synchronized int getPlayProgress() {
        // Reads the key "play_progress", which is separate from the phone music progress key.
        // Saving one does not affect the other.
        return mSharedPreferences.getInt(DEVICE_MUSIC_PLAY_PROGRESS, 0);
    }

    /**
     * 获取保存的Id
     *
     * @return id
     */
    public synchronized int getMyId() {
        // Defaults to -1 when no id has been saved.
        return mSharedPreferences.getInt(ID, -1);
    }

    /**
     * 保存Id
     *
     * @param myId id
     */
    public void saveMyId(int myId) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(ID, myId);
        editor.commit();
    }

    /**
     * 获取保存的播放状态
     *
     * @return 播放状态
     */
    public synchronized int getPlayState() {
        // Defaults to -1, unlike the FM play state, which defaults to 0.
        return mSharedPreferences.getInt(PLAY_STATE, -1);
    }

    /**
     * 保存播放状态
     *
     * @param playState 播放状态
     */
    public void savePlayState(int playState) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(PLAY_STATE, playState);
        editor.commit();
    }

    /**
     * 保存点击位置
     *
     * @param clickPosition 点击位置
     */
    public void saveClickPosition(int clickPosition) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(CLICK_POSITION, clickPosition);
        editor.commit();
    }

    /**
     * 获取保存的点击位置
     *
     * @return 点击位置
     */
    public synchronized int getClickPosition() {
        return mSharedPreferences.getInt(CLICK_POSITION, 0);
    }

    /**
     * 保存收音机播放暂停状态
     *
     * @param fmPlayPaused 播放暂停状态
     */
    public void saveFmPlayState(int fmPlayPaused) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(FM_PLAY_PAUSE_STATE, fmPlayPaused);
        editor.commit();
    }

    /**
     * 获取保存收音机播放暂停状态
     *
     * @return 播放暂停状态
     */
    public synchronized int getFmPlayState() {
        return mSharedPreferences.getInt(FM_PLAY_PAUSE_STATE, 0);
    }

    /**
     * 保存收音机频率
     *
     * @param currentFrequency 收音机频率
     */
    public void saveCurrentFrequency(float currentFrequency) {
        // Stored with putFloat. Reading this key through getInt would throw ClassCastException, so
        // both sides must keep using float.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putFloat(CURRENT_FREQUENCY, currentFrequency);
        editor.commit();
    }

    /**
     * 获取保存的收音机频率
     *
     * @return 收音机频率
     */
    public synchronized float getCurrentFrequency() {
        // The int literal 0 widens to 0.0f, which is returned when no frequency has been saved.
        return mSharedPreferences.getFloat(CURRENT_FREQUENCY, 0);
    }

    /**
     * 保存正反向播放
     *
     * @param dircetName 正反向播放
     */
    public void saveDirectName(String dircetName) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // With SharedPreferences, putString with a null value removes the key, so a later
        // getDirectName returns "".
        editor.putString(DIRECT_NAME, dircetName);
        editor.commit();
    }

    /**
     * 获取保存的正反向播放
     *
     * @return 正反向播放
     */
    public synchronized String getDirectName() {
        return mSharedPreferences.getString(DIRECT_NAME, "");
    }

    /**
     * 保存循环播放
     *
     * @param repeatName 循环播放
     */
    public void saveRepeatName(String repeatName) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(REPEAT_NAME, repeatName);
        editor.commit();
    }

    /**
     * 获取保存的循环播放
     *
     * @return 循环播放
     */
    public synchronized String getRepeatName() {
        return mSharedPreferences.getString(REPEAT_NAME, "");
    }

    /**
     * 保存设备名称
     *
     * @param deviceName 设备名称
     */
    public void saveDeviceName(String deviceName) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(DEVICE_NAME, deviceName);
        editor.commit();
    }

    /**
     * 获取保存的设备名称
     *
     * @return 设备名称
     */
    public synchronized String getDeviceName() {
        // Defaults to the empty string, so a name never saved and a name saved as "" read back the
        // same.
        return mSharedPreferences.getString(DEVICE_NAME, "");
    }
}
