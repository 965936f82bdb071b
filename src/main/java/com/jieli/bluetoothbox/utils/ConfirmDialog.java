/*
 * Shows a confirmation dialog inflated from the dialog_confirm layout, with a message text, a
 * notify area holding an icon and text, and two button rows: an OK/cancel pair and a single OK
 * button. The constructors resolve string resources and chain into the one-argument constructor,
 * which inflates the layout and looks up the views that every setter uses. Each button dismisses
 * the dialog and then reports BUTTON_POSITIVE or BUTTON_NEGATIVE to the single registered
 * OnDialogClickListener. A one-time layout callback bounds the message width to the screen width.
 */
package com.jieli.bluetoothbox.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jieli.bluetoothbox.R;

public class ConfirmDialog extends TVAnimDialog {
    private TextView messageView;
    private Button okBtn, cancelBtn;
    private Button okLinearBtn;
    private ImageView notify_icon;
    private TextView notify_message;
    private LinearLayout ok_btn_linearLayout;
    private LinearLayout message;
    private LinearLayout notify;
    private LinearLayout dialog_ok_and_cancel;
    /**
     * Holds this dialog so the click callbacks can pass it to the listener.
     */
    private Dialog mDialog;
    private OnDialogClickListener listener;

    /**
     * left is a string resource id, applied through setText(int). An int that is not a valid
     * string resource throws Resources.NotFoundException.
     */
    public void setLeft(int left) {
        cancelBtn.setText(left);
    }

    public void setRight(int right) {
        okBtn.setText(right);
    }
    public void setNotifyIcon(int resid) {
        notify_icon.setBackgroundResource(resid);
    }

    /**
     * Expects View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setNotifyIconVisibility(int visible) {
        notify_icon.setVisibility(visible);
    }
    public void setDialogOkAndCancelVisibility(int visible) {
        dialog_ok_and_cancel.setVisibility(visible);
    }

    public void setDialogOkVisibility(int visible) {
        ok_btn_linearLayout.setVisibility(visible);
    }

    /**
     * The centered gravity stays in place, so a later setNotify call also shows centered text.
     */
    public void setCenterNotify(String str) {
        notify_message.setGravity(Gravity.CENTER);
        notify_message.setText(str);
    }
    public void setNotify(String str) {
        notify_message.setText(str);
    }
    /**
     * Replaces any listener passed to a constructor. With null, the buttons only dismiss the
     * dialog.
     */
    public void setOnClickListener(OnDialogClickListener l) {
        listener = l;
    }

    public void setMessageBackground(int backgroundid) {
        message.setBackgroundResource(backgroundid);
    }

    public void setNotifyVisibility(int visibility) {
        notify.setVisibility(visibility);
    }

    private View.OnClickListener okBtnClickListen = new View.OnClickListener() {
        public void onClick(View v) {
            // The dialog is dismissed before the listener is notified, so the callback runs after
            // it has closed.
            dismiss();
            if (listener != null)
                listener.onDialogClick(mDialog, DialogInterface.BUTTON_POSITIVE);
        }
    };
    private View.OnClickListener cancelBtnClickListen = new View.OnClickListener() {
        public void onClick(View v) {
            dismiss();
            if (listener != null)
                listener.onDialogClick(mDialog, DialogInterface.BUTTON_NEGATIVE);
        }
    };
    /**
     * Reports BUTTON_POSITIVE exactly like okBtn, so the listener cannot tell which OK button was
     * pressed.
     */
    private View.OnClickListener okBtnLinearClickListen = new View.OnClickListener() {
        public void onClick(View v) {
            dismiss();
            if (listener != null)
                listener.onDialogClick(mDialog, DialogInterface.BUTTON_POSITIVE);
        }
    };
    public ConfirmDialog(Context context) {
        super(context, R.style.MyDialog);
        // Must come before the findViewById calls below, which find nothing until the layout is
        // set.
        setContentView(R.layout.dialog_confirm);
        mDialog = this;
        notify_icon = (ImageView) findViewById(R.id.notify_icon);
        notify_message = (TextView) findViewById(R.id.notify_message);
        messageView = (TextView) findViewById(R.id.dialog_message);
        okBtn = (Button) findViewById(R.id.dialog_ok);
        cancelBtn = (Button) findViewById(R.id.dialog_cancel);
        ok_btn_linearLayout = (LinearLayout) findViewById(R.id.ok_btn_linearLayout);
        okLinearBtn = (Button) findViewById(R.id.ok_btn);
        message = (LinearLayout) findViewById(R.id.message);
        notify = (LinearLayout) findViewById(R.id.notify);
        dialog_ok_and_cancel = (LinearLayout) findViewById(R.id.dialog_ok_and_cancel);
        okBtn.setOnClickListener(okBtnClickListen);
        cancelBtn.setOnClickListener(cancelBtnClickListen);
        okLinearBtn.setOnClickListener(okBtnLinearClickListen);
        ViewTreeObserver vto = messageView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Once is enough: setting the widths lays the dialog out again, which calls this again.
                messageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
                // Converts 80dp to pixels, rounded. For example, density 2.0 gives 160.5,
                // truncated to 160, so a 1080-pixel screen yields a maximum width of 920 and a
                // minimum width of 720.
                int pxValue = (int) (80 * dm.density + 0.5f);
                int maxWidth = dm.widthPixels - pxValue;
                messageView.setMaxWidth(maxWidth);
                // Multiplies before dividing in integer math: 1080 * 2 = 2160, and 2160 / 3 = 720.
                messageView.setMinWidth(dm.widthPixels * 2 / 3);
            }
        });
    }

    public ConfirmDialog(Context context, int message) {
        // message is resolved through getString, so an invalid resource id throws here before any
        // view exists.
        this(context, context.getString(message), null);
    }

    public ConfirmDialog(Context context, String message) {
        this(context, message, null);
    }

    /**
     * this(context) builds the views first; only then can the message text and the listener be
     * set.
     */
    public ConfirmDialog(Context context, String message, OnDialogClickListener listener) {
        this(context);
        messageView.setText(message);
        this.listener = listener;
    }

    public ConfirmDialog(Context context, int message, String check_text, boolean check_state, OnDialogClickListener listener) {
        this(context, context.getString(message), check_text, check_state, listener);
    }

    public ConfirmDialog(Context context, int message,OnDialogClickListener listener) {
        this(context, context.getString(message), listener);
    }

    public ConfirmDialog(Context context, int message, int check_text, boolean check_state, OnDialogClickListener listener) {
        this(context, context.getString(message), context.getString(check_text), check_state, listener);
    }


    public ConfirmDialog(Context context, String message, int check_text, boolean check_state, OnDialogClickListener listener) {
        this(context, message, context.getString(check_text), check_state, listener);
    }

    public ConfirmDialog(Context context, String message, String checktext, boolean checkstate, OnDialogClickListener listener) {
        this(context);
        messageView.setText(message);
        this.listener = listener;
    }

    /**
     * Left-aligns the message and joins the two strings with a newline. For example, "Delete?" and
     * "Cannot undo" display on two lines.
     */
    public ConfirmDialog(Context context, String message, String message2, OnDialogClickListener listener) {
        this(context);
        messageView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        messageView.setText(message + "\n" + message2);
        this.listener = listener;
    }

    public void setMessage(String message) {
        // messageView is assigned in the constructor, so this check only skips the update when the
        // layout has no dialog_message view.
        if (this.messageView != null)
            messageView.setText(message);
    }

    public void setMessage(int resId) {
        if (this.messageView != null)
            messageView.setText(resId);
    }

    /**
     * which is DialogInterface.BUTTON_POSITIVE for either OK button and
     * DialogInterface.BUTTON_NEGATIVE for cancel.
     */
    public interface OnDialogClickListener {
        void onDialogClick(Dialog dialog, int which);
    }
}
