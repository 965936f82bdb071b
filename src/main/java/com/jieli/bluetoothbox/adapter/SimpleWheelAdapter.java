/*
 * Draws each wheel item as one centred TextView with an icon on its left.
 */
package com.jieli.bluetoothbox.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jieli.bluetoothbox.lib.WheelData;

/**
 * Wheel rows that show a WheelData's icon and name, centred.
 */
public class SimpleWheelAdapter extends BaseWheelAdapter<WheelData> {

    private Context mContext;

    public SimpleWheelAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // WheelView gives its blank rows their own view type, so any convertView passed here was a
        // TextView made by this method.
        TextView row = convertView != null ? (TextView) convertView : new TextView(mContext);
        WheelData data = getItem(position);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(18);
        row.setText(data.getName());
        // The WheelData id is used as the left drawable's resource id; 0 shows no icon.
        row.setCompoundDrawablesWithIntrinsicBounds(data.getId(), 0, 0, 0);
        return row;
    }
}
