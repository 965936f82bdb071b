/*
 * Inflates a top-bar layout into itself with a left icon, a centre title and a right text label,
 * and passes taps on the left icon and the right label to two separately registered callbacks. The
 * bar registers itself as the click listener of both parts, so onClick is the one place that
 * routes each tap by view id. The setters change the content or visibility of one part each. The
 * centre title is never given a click listener.
 */
package com.jieli.bluetoothbox.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jieli.bluetoothbox.R;

public class EqualizerTopbar extends FrameLayout implements
        android.view.View.OnClickListener {
    /**
     * Set once in the constructor from the inflated layout; each setter below writes straight to
     * one of these.
     */
    private ImageView headLeft;
    private MarqueeTextView headCenter;
    private MarqueeTextView headRight;

    /**
     * May stay null; onClick checks each one and ignores a tap whose callback was never set.
     */
    private OnLeftClickListener mOnLeftClickListener;
    private OnRightClickListener mOnRightClickListener;

    public void setOnLeftClickListener(OnLeftClickListener l) {
        mOnLeftClickListener = l;
    }

    public void setOnRightClickListener(OnRightClickListener l) {
        mOnRightClickListener = l;
    }

    public EqualizerTopbar(Context context) {
        // Passes null attrs, so bars built in code and bars inflated from XML go through the same
        // setup.
        this(context, null);
    }

    public EqualizerTopbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.equalizer_topbar, this, true);

        // The layout must contain these ids with these view types; a missing id gives null and a
        // NullPointerException at setOnClickListener.
        headLeft = (ImageView)findViewById(R.id.head_left_icon);
        headCenter = (MarqueeTextView)findViewById(R.id.head_center_text);
        headRight = (MarqueeTextView)findViewById(R.id.head_right_textview);

        headLeft.setOnClickListener(this);
        headRight.setOnClickListener(this);
    }

    public void setLeftIcon(int id) {
        headLeft.setImageResource(id);
    }

    public void setRightText(String rightText) {
        headRight.setText(rightText);
    }

    /**
     * The int overload takes a string resource id, not a number to show.
     */
    public void setRightText(int rightText) {
        headRight.setText(rightText);
    }

    public void setTitle(String title) {
        headCenter.setText(title);
    }

    public void setTitle(int title) {
        headCenter.setText(title);
    }

    /**
     * INVISIBLE keeps the space the view takes in the layout, unlike GONE, so hiding a part does
     * not shift the others.
     */
    public void setTopBarVisible(boolean flag) {
        this.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
    }

    public void setLeftVisible(boolean flag) {
        headLeft.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
    }

    public void setCenterVisible(boolean flag) {
        headCenter.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
    }

    public void setRightVisible(boolean flag) {
        headRight.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // For example, a tap on the right label has id head_right_textview and reaches
        // mOnRightClickListener only if one is set.
        switch (v.getId()) {
            case R.id.head_left_icon:
                if(mOnLeftClickListener != null)
                    mOnLeftClickListener.onClick(v);
                break;
            case R.id.head_right_textview:
                if(mOnRightClickListener != null)
                    mOnRightClickListener.onClick(v);
                break;

            default: break;
        }
    }

    public interface OnLeftClickListener {
        public void onClick(View v);
    }

    public interface OnRightClickListener {
        public void onClick(View v);
    }
}
