/*
 * Top bar view built from its own layout, holding a left icon, a scrolling center title and a
 * right icon. It offers setters for their content and visibility, and passes clicks on the two
 * icons to separate optional listeners that callers can set at any time after construction.
 */
package com.jieli.bluetoothbox.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jieli.bluetoothbox.R;

public class Topbar extends FrameLayout implements View.OnClickListener {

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

	public Topbar(Context context) {
		this(context, null);
	}

	public Topbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with attachToRoot true adds the children to this frame, which the id lookups
		// below depend on. Click handlers are attached to both icons straight away, so the layout
		// must contain them.
		LayoutInflater.from(context).inflate(R.layout.topbar, this, true);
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
	 * INVISIBLE keeps the space of whatever is hidden, so showing it again does not shift the
	 * other parts.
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
		// Routes a click by view id to the left or right listener. Nothing happens when the
		// matching listener has not been set.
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
