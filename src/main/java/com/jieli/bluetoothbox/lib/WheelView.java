/*
 * WheelView puts its own Rows adapter between the list and the caller's wheel adapter. Rows maps
 * each list row to an item index with toIndex, and adds blank rows in plain mode or repeats the
 * items LOOP_REPEAT times in loop mode. show turns an item index into the list position of the top
 * row so that the item sits in the middle. When a scroll goes idle, settle rounds to the nearest
 * row and calls select. select is the only place that updates current, refills a joined wheel and
 * calls the listener.
 */
package com.jieli.bluetoothbox.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.jieli.bluetoothbox.adapter.BaseWheelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A vertical picker: it shows wheelSize rows of equal height, the middle one being the chosen
 * one. It scrolls like a list, snaps to the nearest row when it comes to rest and then reports
 * that row. Blank rows above and below let the first and last items reach the middle.
 */
public class WheelView<T> extends ListView implements IWheelView<T> {

    public enum Skin {
        /** Two border lines above and below the middle row. */
        Holo
    }

    public static class WheelViewStyle {
        public int backgroundColor;
        public int holoBorderColor;
        public int holoBorderWidth;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T data);
    }

    /** How many times a looping wheel repeats its items. */
    private static final int LOOP_REPEAT = 1000;

    /**
     * Every row is given exactly this height by Rows.getView, and settle's rounding, onMeasure and
     * the border lines all depend on that. At density 2.0 it is (int)(96 + 0.5) = 96 px.
     */
    private final int itemHeight;
    private final Paint borderPaint = new Paint();
    private int wheelSize = WHEEL_SIZE;
    private boolean loop = LOOP;
    private List<T> datas = new ArrayList<T>();
    private BaseWheelAdapter<T> wheelAdapter;
    private Skin skin;
    private WheelViewStyle style = new WheelViewStyle();
    /**
     * -1 means nothing chosen, so the next select of any index, 0 included, is reported.
     */
    private int current = -1;
    private OnWheelItemSelectedListener<T> onWheelItemSelectedListener;
    private WheelView joinWheel;
    private HashMap<String, List<T>> joinDatas;
    private final Rows rows = new Rows();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) (48 * getResources().getDisplayMetrics().density + 0.5f);
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    settle();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        setWheelClickable(CLICKABLE);
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        setBackgroundColor(style.backgroundColor);
        invalidate();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        onWheelItemSelectedListener = listener;
    }

    @Override
    public void setWheelAdapter(BaseWheelAdapter<T> wheelAdapter) {
        this.wheelAdapter = wheelAdapter;
        wheelAdapter.setData(datas);
        // The list shows Rows rather than the wheel adapter, so blank padding or loop repetition
        // wraps the caller's rows.
        setAdapter(rows);
    }

    @Override
    public void setWheelData(List<T> datas) {
        this.datas = datas;
        // Resetting current lets select report the new list's item even if it has the same index
        // as before.
        current = -1;
        if (wheelAdapter != null) {
            wheelAdapter.setData(datas);
        }
        rows.notifyDataSetChanged();
        // show only scrolls and does not call select, so this does not report an item.
        show(0);
    }

    @Override
    public void setWheelSize(int size) {
        wheelSize = size;
        rows.notifyDataSetChanged();
        // The wheel's measured height is wheelSize rows, so a new size needs a new layout.
        requestLayout();
    }

    @Override
    public void setLoop(boolean isTrue) {
        loop = isTrue;
        rows.notifyDataSetChanged();
        // After the row count changes, this puts the chosen item, or the first one if none is
        // chosen, back in the middle.
        show(Math.max(current, 0));
    }

    @Override
    public void setWheelClickable(boolean isClickable) {
        setOnItemClickListener(!isClickable ? null : new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = toIndex(position);
                // Taps on blank padding rows give an index out of range and are ignored.
                if (index >= 0 && index < datas.size()) {
                    setSelection(index);
                }
            }
        });
    }

    /**
     * The wheel given here then shows the list kept under this wheel's chosen item.
     */
    @Override
    public void joinDatas(HashMap<String, List<T>> datas) {
        joinDatas = datas;
    }

    @Override
    public void join(WheelView wheelView) {
        joinWheel = wheelView;
    }

    /**
     * Brings item {@code position} to the middle and reports it if it was not the chosen one.
     */
    @Override
    public void setSelection(int position) {
        // The position here is an item index, not a list row. show puts the item in the middle,
        // and select reports it only if it differs from current.
        show(position);
        select(position);
    }

    private void show(int index) {
        // Loop mode starts halfway through the repeats so the user can scroll either way. With 4
        // items, index 1 and wheelSize 5, top is 500*4+1-2 = 1999, and the middle row 2001 maps to
        // 2001%4 = 1. In plain mode the wheelSize/2 blank rows already put item index in the
        // middle.
        int top = loop && !datas.isEmpty() ? LOOP_REPEAT / 2 * datas.size() + index - wheelSize / 2 : index;
        super.setSelection(top);
    }

    /** The item shown in list row {@code position}, or -1 for a blank row. */
    private int toIndex(int position) {
        if (datas.isEmpty()) {
            return -1;
        }
        // Plain mode: with wheelSize 5, rows 0 and 1 give -2 and -1 (blank) and row 2 gives item
        // 0. A result past the last item is also blank; callers check it against datas.size().
        return loop ? position % datas.size() : position - wheelSize / 2;
    }

    /** Aligns the rows after a scroll and takes the one in the middle. */
    private void settle() {
        View first = getChildAt(0);
        if (first == null) {
            return;
        }
        int top = getFirstVisiblePosition();
        // If the first row has scrolled up by more than half a row, the next one becomes the top.
        // With itemHeight 96 and first.getTop() of -60, 60 > 48, so top moves down one.
        if (-first.getTop() > itemHeight / 2) {
            top++;
        }
        setSelectionFromTop(top, 0);
        // The chosen row is wheelSize/2 below the aligned top row, which is the middle of the
        // wheel.
        select(toIndex(top + wheelSize / 2));
    }

    private void select(int index) {
        if (index == current || index < 0 || index >= datas.size()) {
            return;
        }
        current = index;
        T data = datas.get(index);
        // The joined wheel's list is looked up by the chosen item's String.valueOf. When no list
        // is stored under that key, the joined wheel keeps what it shows.
        if (joinWheel != null && joinDatas != null && joinDatas.get(String.valueOf(data)) != null) {
            joinWheel.setWheelData(joinDatas.get(String.valueOf(data)));
        }
        if (onWheelItemSelectedListener != null) {
            onWheelItemSelectedListener.onItemSelected(index, data);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height asked for by the parent is ignored: the wheel is always exactly wheelSize
        // rows tall.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * wheelSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (skin == Skin.Holo) {
            borderPaint.setColor(style.holoBorderColor);
            borderPaint.setStrokeWidth(style.holoBorderWidth);
            // With wheelSize 5 the lines are drawn at 2 and 3 row heights from the top, framing
            // the middle row.
            int middleTop = wheelSize / 2 * itemHeight;
            canvas.drawLine(0, middleTop, getWidth(), middleTop, borderPaint);
            canvas.drawLine(0, middleTop + itemHeight, getWidth(), middleTop + itemHeight, borderPaint);
        }
    }

    /** The wheel adapter's rows, all of one height, with the blank rows around them. */
    private class Rows extends BaseAdapter {

        @Override
        public int getCount() {
            if (wheelAdapter == null || datas.isEmpty()) {
                return 0;
            }
            // Plain mode adds wheelSize/2 blank rows at each end: 3 items with wheelSize 5 give 3
            // + 4 = 7 rows. The list is empty until a wheel adapter is set.
            return loop ? datas.size() * LOOP_REPEAT : datas.size() + wheelSize / 2 * 2;
        }

        @Override
        public Object getItem(int position) {
            int index = toIndex(position);
            return index < 0 || index >= datas.size() ? null : datas.get(index);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Blank rows are type 1 and item rows type 0, so recycling never hands a blank View to
            // the wheel adapter.
            return getItem(position) == null ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row;
            if (getItem(position) != null) {
                row = wheelAdapter.getView(toIndex(position), convertView, parent);
            } else {
                row = convertView != null ? convertView : new View(getContext());
            }
            // Every row, blank or not, is forced to itemHeight so that row positions convert
            // cleanly to pixels.
            row.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
            return row;
        }
    }
}
