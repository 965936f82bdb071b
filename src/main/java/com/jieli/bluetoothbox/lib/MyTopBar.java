/*
 * Top bar view that inflates its own layout into itself and exposes setters for the left and right
 * icons, the scrolling center title and a text label. Clicks on the two icons are forwarded to the
 * matching optional listener.
 */
package com.jieli.bluetoothbox.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jieli.bluetoothbox.R;

public class MyTopBar extends FrameLayout implements View.OnClickListener {

	private ImageView headLeft;
	private MarqueeTextView headCenter;
	private ImageView headRight;
	private TextView streetHopperTxt;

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

	public MyTopBar(Context context) {
		this(context, null);
	}

	public MyTopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attachToRoot true adds the layout's children to this frame, which lets the findViewById
		// calls below find them. The two icons must be present, since click handlers are set on
		// them at once.
		LayoutInflater.from(context).inflate(R.layout.sh6_topbar, this, true);
		headLeft = (ImageView) findViewById(R.id.head_left_icon);
		headCenter = (MarqueeTextView) findViewById(R.id.head_center_text);
		headRight = (ImageView) findViewById(R.id.head_right_icon);
		streetHopperTxt = (TextView) findViewById(R.id.streetHopperTxt);
		headLeft.setOnClickListener(this);
		headRight.setOnClickListener(this);
	}

	/**
	 * The int is a string resource id passed to TextView.setText, not a number to display. This
	 * label has no click handling.
	 */
	public void setLeftTxt(int left) {
		streetHopperTxt.setText(left);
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

	@Override
	public void onClick(View v) {
		// Only the two icons are registered with this handler. A click whose listener is unset
		// does nothing.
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
