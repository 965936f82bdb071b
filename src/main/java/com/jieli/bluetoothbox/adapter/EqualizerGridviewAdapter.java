package com.jieli.bluetoothbox.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Grid cells of an icon above its label, the current cell marked. The mark is the view's
 * activated state, which the icons' selectors draw; the grid itself resets the selected state.
 */
public class EqualizerGridviewAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> names;
    private ArrayList<Integer> drawableIds;
    private int currentEQ;

    /**
     * names and drawableIds must have the same length and order. getCount follows names, and
     * getView reads drawableIds at the same position.
     */
    public EqualizerGridviewAdapter(Context context, ArrayList<String> names, ArrayList<Integer> drawableIds, int currentEQ) {
        mContext = context;
        this.names = names;
        this.drawableIds = drawableIds;
        this.currentEQ = currentEQ;
    }

    /**
     * -1 marks no cell. The grid shows the change at once, as the scene screen's taps expect.
     */
    public void setCurrentEQ(int currentEQ) {
        this.currentEQ = currentEQ;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public String getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells can only be TextViews, because this adapter creates nothing else.
        TextView cell = convertView != null ? (TextView) convertView : new TextView(mContext);
        cell.setGravity(Gravity.CENTER);
        // 16 pixels, not dp, so the gap gets smaller on denser screens.
        cell.setPadding(0, 16, 0, 16);
        cell.setText(names.get(position));
        cell.setCompoundDrawablesWithIntrinsicBounds(0, drawableIds.get(position), 0, 0);
        // Exactly one cell is activated when currentEQ is in range. With -1 or any other
        // out-of-range value, none is.
        cell.setActivated(position == currentEQ);
        return cell;
    }
}
