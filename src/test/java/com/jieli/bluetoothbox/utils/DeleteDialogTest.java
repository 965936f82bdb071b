/*
 * Exercises DeleteDialog with a mutable song list and a receiver for the list-refresh broadcast.
 * Cancel, OK and the single OK button each close the dialog, each with its own effect on the list,
 * the broadcasts and the listener. A second test counts global layouts to show that the dialog's
 * width setting settles. Every dialog is built the same way by open, which sets the media before
 * showing.
 */
package com.jieli.bluetoothbox.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.ViewTreeObserver;

import com.jieli.bluetoothbox.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeleteDialogTest {

    /**
     * The isDelete extra of each refresh broadcast, in order of arrival.
     */
    private final List<Boolean> listRefreshes = new ArrayList<Boolean>();
    /**
     * Button codes passed to the single-button listener.
     */
    private final List<Integer> answers = new ArrayList<Integer>();

    /**
     * OK takes the song off the list and tells the music screen to refresh it; cancel keeps it; the
     * single OK button answers the listener.
     */
    @Test
    public void okDeletesTheSongCancelKeepsItAndSingleOkAnswers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listRefreshes.add(intent.getBooleanExtra("isDelete", false));
            }
        }, new IntentFilter(MyCount.ACTION_ACTIVITY_INITLIST));
        MusicLoader.MusicInfo first = new MusicLoader.MusicInfo(1, "first", null, 1000);
        MusicLoader.MusicInfo second = new MusicLoader.MusicInfo(2, "second", "artist", 2000);
        // Copied into an ArrayList because the dialog removes from it, and the fixed-size list
        // from Arrays.asList would reject a removal.
        List<MusicLoader.MusicInfo> songs = new ArrayList<MusicLoader.MusicInfo>(Arrays.asList(first, second));

        DeleteDialog cancelled = open(activity, songs, first);
        cancelled.findViewById(R.id.dialog_cancel).performClick();
        // Broadcasts are delivered through the main looper, so it is idled before checking that
        // none arrived.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cancelled.isShowing());
        assertEquals(2, songs.size());
        assertEquals(0, listRefreshes.size());

        DeleteDialog confirmed = open(activity, songs, first);
        confirmed.findViewById(R.id.dialog_ok).performClick();
        // Lets the refresh broadcast reach the receiver before listRefreshes is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirmed.isShowing());
        // OK removed the song passed to setMedia, leaving only the second.
        assertEquals(Arrays.asList(second), songs);
        assertEquals(Arrays.asList(true), listRefreshes);
        assertEquals(activity.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());

        DeleteDialog notice = open(activity, songs, second);
        notice.setOnClickListener(new DeleteDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick(Dialog dialog, int whichButton) {
                answers.add(whichButton);
            }
        });
        notice.findViewById(R.id.ok_btn).performClick();
        assertFalse(notice.isShowing());
        // The single OK button passes -1 to the listener and leaves the list at one song.
        assertEquals(Arrays.asList(-1), answers);
        assertEquals(1, songs.size());
    }

    /** Setting its widths lays the dialog out again, and that must not set them again without end. */
    @Test
    public void laysItselfOutOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final DeleteDialog dialog = open(activity, new ArrayList<MusicLoader.MusicInfo>(), null);
        // A one-element array so the anonymous listener can update the count.
        final int[] layouts = {0};
        dialog.findViewById(R.id.dialog_message).getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Dismissing at 20 passes ends an endless layout loop, so idleFor can
                        // return and the assertion can report the count.
                        if (++layouts[0] == 20) {
                            dialog.dismiss(); // the looper would never go idle
                        }
                    }
                });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(layouts[0] < 5);
    }

    /**
     * Builds a dialog with the delete message, hands it the list and song, then shows it; song may
     * be null, as in the layout test.
     */
    private static DeleteDialog open(Activity activity, List<MusicLoader.MusicInfo> songs, MusicLoader.MusicInfo song) {
        DeleteDialog dialog = new DeleteDialog(activity, activity.getString(R.string.dialog_delete_info));
        dialog.setMedia(songs, song);
        dialog.show();
        return dialog;
    }
}
