package com.jieli.bluetoothbox.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a WheelView, one row each; the wheel hands its data in through setData and lays
 * out the rows that getView makes.
 */
public abstract class BaseWheelAdapter<T> extends BaseAdapter {

    protected List<T> mList = new ArrayList<T>();

    /**
     * Keeps the caller's list itself, not a copy, so WheelView and this adapter read one and the
     * same list. A null list makes getCount throw.
     */
    public void setData(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list does.
        return position;
    }
}
