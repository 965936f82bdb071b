/*
 * A confirmation dialog that loads the dialog_confirm layout, finds its views and wires its
 * buttons. The Cancel/OK pair carries the delete flow: Cancel only dismisses, while OK removes the
 * song given to setMedia from its list, broadcasts ACTION_ACTIVITY_INITLIST and shows a toast. The
 * single OK button reports BUTTON_POSITIVE to the OnDialogClickListener instead. Every constructor
 * chains to the one-argument constructor, which must run first because the setters and message
 * text use the views it finds.
 */
package com.jieli.bluetoothbox.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jieli.bluetoothbox.R;

import java.util.List;

/**
 * 自定义的DeleteDialog
 */

public class DeleteDialog extends TVAnimDialog {

	/**
	 * Kept so delete can read the success string for its toast.
	 */
	private Context mContext;
	private Button okBtn;
	private Button cancelBtn;
	private TextView messageView;
	
	/****长时间显示的ICON和提示文字**/
	private LinearLayout notify;
	private ImageView notify_icon;
	private TextView notify_message;
	
	private LinearLayout message;
	private LinearLayout dialog_ok_and_cancel;
	
	/*******直接使用OK按钮的布局**********/
	private LinearLayout ok_btn_linearLayout;
	private Button okLinearBtn;
	private OnDialogClickListener listener;
	/**
	 * Holds this dialog so the anonymous click listeners can pass it on, since inside them "this"
	 * is the click listener.
	 */
	private Dialog mDialog;

	// 删除弹框
	List<MusicLoader.MusicInfo> musicList;
	/**
	 * musicList and music are set only by setMedia and are read when OK is clicked.
	 */
	MusicLoader.MusicInfo music;
	
	public void setLeft(int id_view) {
		cancelBtn.setText(id_view);
	}
	
	public void setRight(int id_view){
		okBtn.setText(id_view);
	}
	
	public void setNotifyIcon(int resid) {
		notify_icon.setBackgroundResource(resid);
	}
	
	public void setNotifyIconVisibility(int visibility) {
		notify_icon.setVisibility(visibility);
	}
	
	public void setDialogOkAndCancelVisibility(int visibility) {
		dialog_ok_and_cancel.setVisibility(visibility);
	}
	
	public  void setDialogOkVisibility(int visibility) {
		ok_btn_linearLayout.setVisibility(visibility);
	}
	
	/**
	 * Unlike setNotify, this also forces the notify text to centre gravity.
	 */
	public void setCenterNotify(String str) {
		notify_message.setGravity(Gravity.CENTER);
		notify_message.setText(str);
	}
	
	public void setNotify(String str) {
		notify_message.setText(str);
	}
	
	public void setOnClickListener(OnDialogClickListener l) {
		this.listener = l;
	}
	
	public void setMessageBackground(int resid) {
		message.setBackgroundResource(resid);
	}
	
	public void setNotifyVisibility(int visibility) {
		notify.setVisibility(visibility);
	}
	
	public DeleteDialog(Context mContext) {
		super(mContext, R.style.MyDialog);
		// The layout must be set before the findViewById calls below, or they find no views.
		setContentView(R.layout.dialog_confirm);
		this.mContext = mContext;
		this.mDialog = this;
		notify_icon = (ImageView)findViewById(R.id.notify_icon);
		notify_message = (TextView)findViewById(R.id.notify_message);
		messageView = (TextView)findViewById(R.id.dialog_message);
		okBtn = (Button)findViewById(R.id.dialog_ok);
		cancelBtn = (Button)findViewById(R.id.dialog_cancel);

		ok_btn_linearLayout = (LinearLayout)findViewById(R.id.ok_btn_linearLayout);
		okLinearBtn = (Button)findViewById(R.id.ok_btn);

		message = (LinearLayout)findViewById(R.id.message);
		notify = (LinearLayout)findViewById(R.id.notify);
		dialog_ok_and_cancel = (LinearLayout)findViewById(R.id.dialog_ok_and_cancel);
		
		// 按钮点击监听
		okBtn.setOnClickListener(okBtnClickListen);
		cancelBtn.setOnClickListener(cancelBtnClickListen);
		
		okLinearBtn.setOnClickListener(okBtnLinearClickListen);
		
		// 监听布局的绘制过程，当布局结束时，动态设置对话框的宽度
		ViewTreeObserver vto = messageView.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Once is enough: setting the widths lays the dialog out again, which calls this again.
				messageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
				// 80dp换算成像素
				int borders = (int) (80.0F * dm.density + 0.5F);
				int w = dm.widthPixels - borders;
				// On a 1080 px wide screen the maximum is 1080 - 160 = 920 px.
				messageView.setMaxWidth(w);
				// Integer arithmetic: 1080 * 2 / 3 = 720 px minimum width.
				messageView.setMinWidth(dm.widthPixels * 2 / 3);
			}
		});


	}

	/**
	 * 长得消息提示Dialog
	 */
	public DeleteDialog(Context mContext, String message1, String message2, OnDialogClickListener listener) {
		this(mContext);
		messageView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// message2 goes on its own line, below message1.
		messageView.setText(message1 + "\n" + message2);
		this.listener = listener;
	}

	
	
	public DeleteDialog(Context mContext, int message) {
		// Turns the resource id into a string and uses the String constructor, with no listener.
		this(mContext, mContext.getString(message), null);
	}
	
	public DeleteDialog(Context mContext, String message) {
		this(mContext, message, null);
	} 
	
		public DeleteDialog(Context mContext, String message, OnDialogClickListener listener) {
		this(mContext);
		messageView.setText(message);
		this.listener = listener;
	}	
	
		public DeleteDialog(Context mContext, int message, OnDialogClickListener listener) {
		this(mContext, mContext.getString(message), listener);
	}
	
	public DeleteDialog(Context mContext, int message, int check_text, 
			boolean check, OnDialogClickListener listener) {
		this(mContext, mContext.getString(message), mContext.getString(check_text), 
				check, listener);
	}	
	
	public DeleteDialog(Context mContext, int message, String check_text, 
			boolean check, OnDialogClickListener listener) {
		this(mContext, mContext.getString(message), check_text, check, listener);
	}
	
	public DeleteDialog(Context mContext, String message, int check_text, 
			boolean check, OnDialogClickListener listener) {
		this(mContext, message, mContext.getString(check_text),
				check, listener);
	}
	
	/**
	 * The overloads that take check_text and check resolve their resource ids and end here,
	 * setting the message and listener.
	 */
	public DeleteDialog(Context mContext, String message, String check_text, 
			boolean check, OnDialogClickListener listener) {
		this(mContext);
		messageView.setText(message);
		this.listener = listener;
	}

	/**
	 * Guarded so the text is only set when the view was found.
	 */
	public void setMessage(String msg) {
		if (messageView != null) {
			messageView.setText(msg);
		}
	}
	
	public void setMessage(int resID) {
		if (messageView != null) {
			messageView.setText(resID);
		}
	}
	
	private View.OnClickListener okBtnClickListen = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Dismisses before deleting; delete reads musicList and music from setMedia, so setMedia
			// must be called before this button is clicked.
			dismiss();
			// Records DIALOG_DELETE as the way this dialog was closed.
			setDialogId(MyCount.DIALOG_DELETE);
			delete(music);
		}
	};
	
	private View.OnClickListener cancelBtnClickListen = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dismiss();
			// Records DIALOG_DISMISS as the way this dialog was closed.
			setDialogId(MyCount.DIALOG_DISMISS);
		}
	}; 
	
	private View.OnClickListener okBtnLinearClickListen = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dismiss();
			// Reports the positive button; listener must be non-null at this point.
			listener.onDialogClick(mDialog, DialogInterface.BUTTON_POSITIVE);
		}
	};
	
	public void setMedia(List<MusicLoader.MusicInfo> musicList, MusicLoader.MusicInfo music){
		this.musicList = musicList;
		this.music = music;
	}

	/**
	 * 删除选中的文件
	 */
	public void delete(MusicLoader.MusicInfo music){
		// List.remove(Object) drops the first equal element; if none matches, the list is
		// unchanged but the broadcast and toast still follow.
		musicList.remove(music);
		Intent intent = new Intent();
		intent.setAction(MyCount.ACTION_ACTIVITY_INITLIST);

		// Receivers of the action can read this flag to tell that a delete caused the list
		// refresh.
		intent.putExtra("isDelete", true);
		DeleteDialog.this.getContext().sendBroadcast(intent);
		
		Toast.makeText(getContext(), mContext.getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Receives the dialog and a DialogInterface button constant; this class only ever passes
	 * BUTTON_POSITIVE.
	 */
	public interface OnDialogClickListener {
		void onDialogClick(Dialog dialog, int whichButton);
	}
}
