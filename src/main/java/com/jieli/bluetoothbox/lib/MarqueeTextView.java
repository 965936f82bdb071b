package com.jieli.bluetoothbox.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose marquee keeps running: a plain TextView scrolls only while it has focus, and
 * titles or list rows never do.
 */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isFocused() {
        // Always claiming focus keeps the marquee running. The view still needs single-line text
        // and marquee ellipsizing set in its layout to scroll.
        return true;
    }
}
