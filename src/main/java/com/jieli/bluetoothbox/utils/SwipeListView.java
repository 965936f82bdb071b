package com.jieli.bluetoothbox.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A ListView whose rows slide left under a sideways drag to show their right part: a view
 * getRightViewWidth() wide that each row lays out past its right edge. A row snaps open or shut
 * when the finger lifts; touching another row, or new data, shuts it again.
 */
public class SwipeListView extends ListView {

    private final int rightViewWidth;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean swiping;
    private View touchedRow;
    private View openRow;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 90 dp in pixels, rounded: density 2.0 gives 180 px.
        rightViewWidth = (int) (90 * getResources().getDisplayMetrics().density + 0.5f);
        // Moves shorter than this stay taps or scrolls, not swipes.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getRightViewWidth() {
        return rightViewWidth;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Rows with clickable parts would keep the moves, so a sideways drag is taken here.
        return track(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return track(ev) || super.onTouchEvent(ev);
    }

    /** Follows a sideways drag of the touched row; true while the drag is the row's. */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                int position = pointToPosition((int) downX, (int) downY);
                // pointToPosition gives a list position; the child index is that position minus
                // the first visible one.
                touchedRow = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                // Touching any other row, or empty space, shuts the open row.
                if (openRow != null && openRow != touchedRow) {
                    closeOpenRow();
                }
                // The down is never taken, so the list still sees it for clicks and scrolling.
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A swipe starts once the sideways travel passes the slop and beats the vertical
                // travel.
                if (!swiping && touchedRow != null && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    cancelListTouch(ev);
                }
                if (swiping) {
                    // An open row starts from fully open, so dragging right shuts it.
                    int start = touchedRow == openRow ? rightViewWidth : 0;
                    // Clamped to 0..rightViewWidth. For a closed row, a 50 px drag left (dx = -50)
                    // scrolls it 50 px.
                    touchedRow.scrollTo(Math.max(0, Math.min(rightViewWidth, start - (int) dx)), 0);
                }
                return swiping;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!swiping) {
                    return false;
                }
                swiping = false;
                // Snaps at halfway: with 180 px, it opens only past 90.
                boolean open = touchedRow.getScrollX() > rightViewWidth / 2;
                touchedRow.scrollTo(open ? rightViewWidth : 0, 0);
                openRow = open ? touchedRow : null;
                return true;
            default:
                // Other actions, such as a second finger, stay with the swipe while one runs.
                return swiping;
        }
    }

    /** Ends the list's own handling of this touch, so the drag neither scrolls nor clicks. */
    private void cancelListTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    private void closeOpenRow() {
        openRow.scrollTo(0, 0);
        openRow = null;
    }

    @Override
    protected void handleDataChanged() {
        // After new data the rows may show other items, so the open one is shut.
        super.handleDataChanged();
        if (openRow != null) {
            closeOpenRow();
        }
    }
}
