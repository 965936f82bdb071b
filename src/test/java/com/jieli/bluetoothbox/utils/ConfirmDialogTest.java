/*
 * Opens a fresh ConfirmDialog for each of three buttons, clicks the button and checks the dialog
 * has closed. The listener's answers are collected in click order and compared afterwards:
 * positive for both OK buttons and negative for cancel.
 */
package com.jieli.bluetoothbox.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.jieli.bluetoothbox.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    /** Each button closes the dialog, then tells the listener which answer it was. */
    @Test
    public void answersItsListenerForOkAndCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> answers = new ArrayList<Integer>();
        ConfirmDialog.OnDialogClickListener listener = new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick(Dialog dialog, int which) {
                answers.add(which);
            }
        };
        // The order here must match the indexes read in the assertions below.
        int[] buttons = {R.id.dialog_ok, R.id.dialog_cancel, R.id.ok_btn};
        for (int button : buttons) {
            // A new dialog each time, since the previous one was dismissed by its click.
            ConfirmDialog dialog = new ConfirmDialog(activity, R.string.exit_title, listener);
            dialog.show();
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) answers.get(0));
        assertEquals(DialogInterface.BUTTON_NEGATIVE, (int) answers.get(1));
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) answers.get(2));
    }
}
