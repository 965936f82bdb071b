package com.jieli.bluetoothbox.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jieli.bluetoothbox.R;

/**
 * A ListView that refreshes when pulled down from its top, if enabled, and loads more from its
 * footer, tapped or pulled up. The pull-down bar is its one header row, so a data row's list
 * position is its item's index plus one. Header and footer are not items: tapping them reports no
 * item click.
 */
public class RefreshListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final LinearLayout header;
    private final TextView headerHint;
    private final TextView headerTime;
    private final TextView footer;
    /** How far past its rest a pull must go (px) before it counts. */
    private final int pullDistance;
    private IXListViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean footShown = true;
    private boolean refreshing;
    private boolean loading;
    private boolean allLoaded;
    /**
     * Screen Y of the last touch event; each move is measured from it.
     */
    private float lastY;
    /**
     * Pixels dragged upward while the last row shows, counted since the finger went down.
     */
    private float pulledUp;
    /**
     * Current height of the pull-down bar; 0 means it is hidden.
     */
    private int headerHeight;

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60 dp in pixels, rounded: density 2.0 gives 120 px, 1.5 gives 90.
        pullDistance = (int) (60 * getResources().getDisplayMetrics().density + 0.5f);

        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER);
        headerHint = new TextView(context);
        headerHint.setText(R.string.refresh_pull);
        headerTime = new TextView(context);
        header.addView(headerHint);
        header.addView(headerTime);
        setHeaderHeight(0);
        // Not selectable, so tapping the bar reports no item click.
        addHeaderView(header, null, false);

        // The footer's text sits in a frame, so that hiding the text leaves a row of no height.
        FrameLayout footerFrame = new FrameLayout(context);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        // A visible footer is at least one pull distance tall.
        footer.setMinHeight(pullDistance);
        footer.setText(R.string.load_more);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footerFrame.addView(footer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addFooterView(footerFrame, null, false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // Disabling collapses the bar; enabling shows nothing until the next pull.
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        showFooter();
    }

    public void showFootView() {
        footShown = true;
        showFooter();
    }

    public void hideFootView() {
        footShown = false;
        showFooter();
    }

    public void stopRefresh() {
        refreshing = false;
        headerHint.setText(R.string.refresh_pull);
        setHeaderHeight(0);
    }

    /** Ends a load; the footer offers more again. */
    public void stopLoadMore() {
        loading = false;
        allLoaded = false;
        footer.setText(R.string.load_more);
    }

    /** Ends a load with nothing left: the footer says so and offers no more. */
    public void loadMoreFinish() {
        loading = false;
        allLoaded = true;
        footer.setText(R.string.data_load_finish);
    }

    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    private void showFooter() {
        // The footer shows only while loading is enabled and it has not been hidden.
        footer.setVisibility(pullLoadEnable && footShown ? VISIBLE : GONE);
    }

    private void setHeaderHeight(int height) {
        // Never below 0, so dragging back up past rest just leaves the bar closed.
        headerHeight = Math.max(height, 0);
        // The list's own params are kept once it has the header: they mark it as a header row,
        // which the list must not hand to the adapter as a row to reuse.
        ViewGroup.LayoutParams params = header.getLayoutParams();
        if (params == null) {
            params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        }
        params.height = headerHeight;
        header.setLayoutParams(params);
    }

    private void startLoadMore() {
        // One load at a time. After loadMoreFinish nothing loads until stopLoadMore.
        if (!pullLoadEnable || !footShown || loading || allLoaded) {
            return;
        }
        loading = true;
        footer.setText(R.string.load_loading);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pulledUp = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down.
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The bar follows the finger only with the first row in view and no refresh
                // running. It opens only on a downward move, but once open it also shrinks on
                // upward ones.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (headerHeight > 0 || dy > 0)) {
                    // Half the finger's travel: a 100 px drag adds 50 px. So a refresh takes more
                    // than 240 px of finger travel at density 2.
                    setHeaderHeight(headerHeight + (int) (dy / 2));
                    headerHint.setText(headerHeight > pullDistance ? R.string.refresh_release : R.string.refresh_pull);
                } else if (getLastVisiblePosition() == getCount() - 1) {
                    // Upward moves (negative dy) add to the pull-up distance.
                    pulledUp -= dy;
                }
                break;
            // Every action other than down and move ends the gesture here, cancel included.
            default:
                if (pullRefreshEnable && !refreshing && headerHeight > pullDistance) {
                    refreshing = true;
                    headerHint.setText(R.string.refresh_loading);
                    // While refreshing, the bar stays one pull distance tall until stopRefresh.
                    setHeaderHeight(pullDistance);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else if (!refreshing) {
                    // A release short of the pull distance collapses the bar.
                    setHeaderHeight(0);
                }
                // Measured as finger travel, not halved like the pull-down.
                if (pulledUp > pullDistance) {
                    startLoadMore();
                }
                break;
        }
        // The event always reaches ListView too, so the list still scrolls and clicks.
        return super.onTouchEvent(ev);
    }
}
