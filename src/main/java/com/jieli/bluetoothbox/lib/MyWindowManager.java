package com.jieli.bluetoothbox.lib;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jieli.bluetoothbox.R;

/**
 * Shows the app's icon as a small floating window over the screen in front, and hides it again.
 * The window belongs to that screen (an application window), so it needs no overlay permission
 * and can never outlive the app's screens.
 */
public class MyWindowManager {

    /**
     * Static, so there is at most one icon in the process. The view holds the screen it was made
     * with until hideSmallWindow runs.
     */
    private static ImageView smallWindow;
    private static WindowManager smallWindowManager;

    /**
     * Does nothing while the window is already shown. The context must be the screen in front.
     */
    public static void showSmallWindow(Context context) {
        if (smallWindow != null) {
            return;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // 40 dp rounded to pixels. Example: density 2.0 gives 80.5, so 80 px; density 1.5 gives 60
        // px.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density + 0.5f);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        ImageView view = new ImageView(context);
        view.setImageResource(R.drawable.ic_launcher);
        windowManager.addView(view, params);
        smallWindow = view;
        smallWindowManager = windowManager;
    }

    /**
     * Removes the window from the screen that showed it; does nothing when none is shown.
     */
    public static void hideSmallWindow(Context context) {
        if (smallWindow == null) {
            return;
        }
        // The context argument goes unused. The manager kept at show time removes the view.
        smallWindowManager.removeView(smallWindow);
        smallWindow = null;
        smallWindowManager = null;
    }
}
