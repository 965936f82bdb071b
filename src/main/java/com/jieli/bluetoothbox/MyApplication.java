/*
 * Keeps state that outlives any one screen. It builds the BluetoothControl when the process starts
 * and hands that same object to callers. It tracks open activities in a static stack so they can
 * be finished one at a time or all at once. It also holds plain fields that screens set and read
 * back: the current activity, fragment and handler, a version number, and several on/off flags. No
 * accessor synchronizes.
 */
package com.jieli.bluetoothbox;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.jieli.bluetoothcontrol.BluetoothControl;

import java.util.Stack;

/**
* @ClassName: MyApplication
* @Description: 保持全局的生命周期，同时提供管理Activity的方法
 **/
public class MyApplication extends Application {
    private static final String TAG = "MyApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        // Built from the application context rather than from an activity, so the control is not
        // tied to the lifetime of any one screen.
        mBluetoothControl = new BluetoothControl(getApplicationContext());
    }
    /**
     * Static, so one stack serves the whole process; pushActivity does not check for repeats, so
     * the same activity can be stored more than once.
     */
    private static Stack<Activity> mActivityStack = new Stack<Activity>();

    /**
     * Finishes the activity before removing it; Stack.remove drops only the first matching entry,
     * so an activity pushed twice keeps one entry behind.
     */
    public void popActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            mActivityStack.remove(activity);
        }
    }

    public void pushActivity(Activity activity) {
        if (activity != null) {
            mActivityStack.add(activity);
        }
    }

    /**
     * Pops from the top, so activities are finished newest first; an activity pushed twice has
     * finish called twice.
     */
    public void clearAllActivity() {
        while (!mActivityStack.isEmpty()) {
            Activity activity = mActivityStack.pop();
            if (activity != null) {
                activity.finish();
            }
        }
        mActivityStack.clear();
    }

    private Activity mActivity;
    public BaseContainerFragment mActivityFragment;
    private Handler mCurrentActvityHandler;
    private BluetoothControl mBluetoothControl;
    public Context getAndroidContext(){
        return this;
    }
    /**
     * Rebuilds the control only if it is null, so callers share the instance created in onCreate.
     */
    public BluetoothControl getBluetoothControl(){
        if( mBluetoothControl == null )
            mBluetoothControl = new BluetoothControl(getApplicationContext());
        return mBluetoothControl;
    }
    /**
     * Stays -1 until setVersion stores a value, which lets callers of getVerison tell that no
     * version has been recorded yet.
     */
    public int version_data = -1;
    public void setVersion(int version){
        version_data = version;
    }
    public int getVerison(){
        return version_data;
    }

    public void setCurrentActivityFragment(BaseContainerFragment fm){
        mActivityFragment = fm;
    }
    public BaseContainerFragment getCurrentActivityFragment(){
        return mActivityFragment;
    }

    public void setCurrentActivity(Activity act){
        mActivity = act;
    }
    public Activity getCurrentActivity(){
        return mActivity;
    }
    /**
     * Three separate flags, each false until its own setter runs; setting one leaves the others
     * unchanged.
     */
    private boolean version_match=false;
    private boolean version_match50=false;
    private boolean version_match00=false;
    public void setMatchVersionFlag(boolean flag){
        version_match = flag;
    }
    public boolean getMatchVersionFlag(){
        return version_match;
    }
    public void setMatchVersionFlag50(boolean flag){
        version_match50 = flag;
    }
    public boolean getMatchVersionFlag50() {
        return version_match50;
    }
    public void setMatchVersionFlag00(boolean flag){
        version_match00 = flag;
    }
    public boolean getMatchVersionFlag00() {
        return version_match00;
    }

    private boolean sub_record = false;
    public void setSubRecordMode(boolean flag){
        sub_record = flag;
    }
    public boolean getSubRecordMode(){
        return  sub_record;
    }
    private boolean changeUsbSdFlag = false;
    public void setChangeUsbSdFlag(boolean flag){
        changeUsbSdFlag=flag;
    }
    public boolean getChangeUsbSdFlag(){
        return changeUsbSdFlag;
    }
    private boolean alarmOn = false;
    private boolean alarmOFF = false;
    public void setAlarmOn(boolean flag){
        alarmOn=flag;
    }
    public boolean getAlarmOn(){
        return alarmOn;
    }

    private boolean useSeekbar = false;
    public void setVolumeSeekbar(boolean flag){
        useSeekbar = flag;
    }
    public boolean getVolumeSeekbar(){
        return useSeekbar;
    }
    /**
     * Whatever handler is stored here receives copies of the messages that SCustomizeActivity
     * relays, since that screen reads it on each message.
     */
    public void setActivityHandler(Handler hm){
        mCurrentActvityHandler = hm;
    }
    public Handler getCurrentActivityHandler(){
        return mCurrentActvityHandler;
    }

    /**
     * Starts at 0 and is stored exactly as given, with no range check.
     */
    private int volume = 0;
    public void setVolumeForSilentReset(int volume){
        this.volume = volume;
    }
    public int getVolumeForSilentReset(){
        return volume;
    }
}
