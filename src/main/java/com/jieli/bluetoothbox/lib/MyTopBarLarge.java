/*
 * Top bar view that inflates its own layout and controls three parts: a left icon, a scrolling
 * center title and a right icon. It can hide the whole bar or any single part. Clicks on the two
 * icons are forwarded to separate optional listeners, so each side can be handled on its own.
 */
package com.jieli.bluetoothbox.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jieli.bluetoothbox.R;

public class MyTopBarLarge extends FrameLayout implements View.OnClickListener {

	private ImageView headLeft;
	private MarqueeTextView headCenter;
	private ImageView headRight;

	private OnLeftClickListener mOnLeftClickListener;
	private OnRightClickListener mOnRightClickListener;

	public interface OnLeftClickListener {
		void onClick(View v);
	}

	public interface OnRightClickListener {
		void onClick(View v);
	}

	public void setOnLeftClickListener(OnLeftClickListener onLeftClickListener) {
		this.mOnLeftClickListener = onLeftClickListener;
	}

	public void setOnRightClickListener(
			OnRightClickListener onRightClickListener) {
		this.mOnRightClickListener = onRightClickListener;
	}

	public MyTopBarLarge(Context context) {
		this(context, null);
	}

	public MyTopBarLarge(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attachToRoot true puts the layout's children inside this frame so findViewById can look
		// them up, and the icons must exist because listeners are attached right away.
		LayoutInflater.from(context).inflate(R.layout.sh6_bt_2_topbar, this,
				true);
		headLeft = (ImageView) findViewById(R.id.head_left_icon);
		headCenter = (MarqueeTextView) findViewById(R.id.head_center_text);
		headRight = (ImageView) findViewById(R.id.head_right_icon);

		headLeft.setOnClickListener(this);
		headRight.setOnClickListener(this);
	}

	public void setLeftIcon(int left) {
		headLeft.setImageResource(left);
	}

	public void setRightIcon(int right) {
		headRight.setImageResource(right);
	}

	public void setTitle(String title) {
		headCenter.setText(title);
	}

	public void setTitle(int resId) {
		headCenter.setText(resId);
	}

	/**
	 * Hiding uses INVISIBLE rather than GONE, so the bar and each part keep their layout space
	 * while hidden.
	 */
	public void setTopBarVisible(boolean b) {
		this.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
	}

	public void setLeftVisible(boolean b) {
		headLeft.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
	}

	public void setCenterVisible(boolean b) {
		headCenter.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
	}

	public void setRightVisible(boolean b) {
		headRight.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. Only the two icons are registered, and a missing
		// listener makes the click a no-op.
		switch (v.getId()) {
		case R.id.head_left_icon:
			if (mOnLeftClickListener != null) {
				mOnLeftClickListener.onClick(v);
			}
			break;
		case R.id.head_right_icon:
			if (mOnRightClickListener != null) {
				mOnRightClickListener.onClick(v);
			}
			break;
		}
	}
}
