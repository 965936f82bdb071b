/*
 * Declares how a wheel-style picker over items of type T is set up: its data, an adapter, the
 * wheel size, looping, clickability, and joining to another WheelView. The constants fix three for
 * WHEEL_SIZE and false for CLICKABLE and LOOP.
 */
package com.jieli.bluetoothbox.lib;

import com.jieli.bluetoothbox.adapter.BaseWheelAdapter;

import java.util.HashMap;
import java.util.List;

public interface IWheelView<T> {

    public static final int WHEEL_SIZE = 3;
    public static final boolean CLICKABLE = false;
    public static final boolean LOOP = false;


    public void setWheelData(List<T> datas);

    public void joinDatas(HashMap<String, List<T>> datas);

    public void join(WheelView wheelView);

    public void setLoop(boolean isTrue);

    public void setWheelClickable(boolean isClickable);

    public void setWheelSize(int size);

    public void setWheelAdapter(BaseWheelAdapter<T> wheelAdapter);
}
