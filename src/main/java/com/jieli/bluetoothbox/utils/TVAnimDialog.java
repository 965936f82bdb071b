package com.jieli.bluetoothbox.utils;

import android.app.Dialog;
import android.content.Context;

/**
 * The app's dialogs: a Dialog in the given theme that remembers how it was closed, one of the
 * MyCount.DIALOG_* ids.
 */
public class TVAnimDialog extends Dialog {

    /**
     * Stays DIALOG_DISMISS until setDialogId records another way of closing.
     */
    private int dialogId = MyCount.DIALOG_DISMISS;

    public TVAnimDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setDialogId(int dialogId) {
        this.dialogId = dialogId;
    }
}
