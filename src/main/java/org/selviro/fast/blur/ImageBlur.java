/*
 * Loads the native ImageBlur library when the class initialises and exposes its two blur entry
 * points.
 */
package org.selviro.fast.blur;

import android.graphics.Bitmap;

public class ImageBlur {
    static {
        System.loadLibrary("ImageBlur");
    }

    public static native void blurIntArray(int[] pixels, int w, int h, int radius);
    public static native void blurBitmap(Bitmap bitmap, int r);
}
