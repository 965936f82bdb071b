/*
 * Builds a RefreshListView over four strings with pull-to-refresh off and load-more on, then lays
 * it out. It taps one row and then taps the footer repeatedly to check when onLoadMore is called.
 * Clicks go to views found among the laid-out children, so the footer must be visible on the
 * screen, or footer stays null.
 */
package com.jieli.bluetoothbox.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RefreshListViewTest {

    private final List<String> items = Arrays.asList("music", "songs", "a.mp3", "b.mp3");
    private final List<String> tapped = new ArrayList<String>();
    /**
     * Counts onLoadMore calls.
     */
    private int loads;

    /**
     * As the device-music screen reads it, a row's position less one is its item. The load-more
     * footer is no item: it asks for more while more is offered, and stops once all is loaded.
     */
    @Test
    public void tappedRowPastTheHeaderIsItsItemAndTheFooterLoadsMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RefreshListView list = new RefreshListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
        list.setXListViewListener(new RefreshListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        list.setPullRefreshEnable(false);
        list.setPullLoadEnable(true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so position less one indexes items; a.mp3 sits at
                // position 3 and maps to index 2.
                tapped.add(items.get(position - 1));
            }
        });
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        View footer = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The adapter position picks out the footer as the last position in getCount, which
            // counts header and footer too.
            int position = list.getPositionForView(row);
            if (row instanceof TextView && "a.mp3".equals(((TextView) row).getText().toString())) {
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
            } else if (position == list.getCount() - 1) {
                footer = row;
            }
        }
        assertEquals(Arrays.asList("a.mp3"), tapped);

        // The footer's first child is the view that takes the click.
        View more = ((ViewGroup) footer).getChildAt(0);
        more.performClick();
        // A second tap while a load is pending must not call onLoadMore again.
        more.performClick();
        assertEquals("one load at a time", 1, loads);
        // stopLoadMore ends the pending load, so the next tap loads again.
        list.stopLoadMore();
        more.performClick();
        assertEquals(2, loads);
        // After loadMoreFinish, taps no longer load, and hiding and showing the footer does not
        // undo that.
        list.loadMoreFinish();
        more.performClick();
        list.hideFootView();
        list.showFootView();
        more.performClick();
        assertEquals("all loaded", 2, loads);
    }
}
