/*
 * Inflates the music top bar, with an image icon on each side and a title in the centre, and sends
 * taps on the two icons to their own optional callbacks. The bar listens to clicks on both icons
 * itself, and onClick sorts them by view id before calling the matching callback. The setters swap
 * icons or the title, or show and hide a single part.
 */
package com.jieli.bluetoothbox.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jieli.bluetoothbox.R;

public class MusicTopBar extends FrameLayout implements
        android.view.View.OnClickListener {
    private ImageView headLeft;
    private MarqueeTextView headCenter;
    private ImageView headRight;

    /**
     * Either may be null; a tap then does nothing.
     */
    private OnLeftClickListener mOnLeftClickListener;
    private OnRightClickListener mOnRightClickListener;

    public void setOnLeftClickListener(OnLeftClickListener l) {
        mOnLeftClickListener = l;
    }

    public void setOnRightClickListener(OnRightClickListener l) {
        mOnRightClickListener = l;
    }

    public MusicTopBar(Context context) {
        // Delegates with no attributes, so creation in code and inflation from XML share one
        // setup.
        this(context, null);
    }

    public MusicTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this view makes the icons and title children of the bar, which the lookups
        // below need.
        LayoutInflater.from(context).inflate(R.layout.music_topbar, this, true);

        // Each of these ids must be in music_topbar with the cast type, or the listener calls
        // below fail.
        headLeft = (ImageView)findViewById(R.id.head_left_icon);
        headCenter = (MarqueeTextView)findViewById(R.id.head_center_text);
        headRight = (ImageView)findViewById(R.id.head_right_icon);

        // Only the two icons get a listener; taps on the title are never routed.
        headLeft.setOnClickListener(this);
        headRight.setOnClickListener(this);
    }

    public void setLeftIcon(int id) {
        headLeft.setImageResource(id);
    }

    public void setRightIcon(int id) {
        headRight.setImageResource(id);
    }

    public void setTitle(String title) {
        headCenter.setText(title);
    }

    public void setTitle(int title) {
        headCenter.setText(title);
    }

    /**
     * Hiding uses INVISIBLE, so the bar still takes its place in the parent layout.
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
        // A tap on head_right_icon goes to the right callback and one on head_left_icon to the
        // left; any other id is ignored.
        switch (v.getId()) {
            case R.id.head_left_icon:
                if(mOnLeftClickListener != null)
                    mOnLeftClickListener.onClick(v);
                break;
            case R.id.head_right_icon:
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
