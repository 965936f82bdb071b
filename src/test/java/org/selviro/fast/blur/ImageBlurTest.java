/*
 * Tests blur a left-black, right-white 8x4 image, once as an int array with ImageBlur.blurIntArray
 * and once as a mutable ARGB_8888 bitmap with ImageBlur.blurBitmap. Both share the same checks. A
 * one-colour image with alpha 0x80 must come back unchanged.
 */
package org.selviro.fast.blur;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageBlurTest {
    /**
     * All colours are opaque ARGB; only the plain test uses a translucent colour.
     */
    private static final int W = 8, H = 4, BLACK = 0xff000000, WHITE = 0xffffffff;

    /** Left half black, right half white. */
    private static int[] edge() {
        int[] pixels = new int[W * H];
        // With W = 8, columns 0 to 3 are black and columns 4 to 7 are white.
        for (int i = 0; i < pixels.length; i++) pixels[i] = i % W < W / 2 ? BLACK : WHITE;
        return pixels;
    }

    /** Across the edge the grey rises step by step, alpha stays opaque, far pixels keep their colour. */
    private static void assertBlurred(int[] pixels) {
        for (int y = 0; y < H; y++) {
            int[] row = Arrays.copyOfRange(pixels, y * W, y * W + W);
            // With radius 2, columns 0 and 7 are too far from the edge between columns 3 and 4 to
            // change.
            assertEquals(BLACK, row[0]);
            assertEquals(WHITE, row[W - 1]);
            for (int x = 1; x < W; x++) {
                assertEquals(0xff, row[x] >>> 24);
                // Only the low (blue) byte is compared; the equality below ties the other two
                // channels to it on the left of the edge.
                assertTrue((row[x] & 0xff) >= (row[x - 1] & 0xff));
            }
            int left = row[W / 2 - 1] & 0xff, right = row[W / 2] & 0xff;
            // Both pixels next to the edge must be strictly grey, and the white side lighter.
            assertTrue(left > 0 && left < right && right < 0xff);
            // 0x010101 times the blue value sets red, green and blue equal, so the pixel is a true
            // grey.
            assertEquals(0x010101 * left, row[W / 2 - 1] & 0xffffff);
        }
    }

    @Test
    public void sharpEdgeInIntArrayIsBlurredAndOneColourStays() {
        int[] pixels = edge();
        ImageBlur.blurIntArray(pixels, W, H, 2);
        assertBlurred(pixels);

        int[] plain = new int[W * H];
        Arrays.fill(plain, 0x80336699);
        // Radius 3 on one colour must keep every channel, including alpha 0x80.
        ImageBlur.blurIntArray(plain, W, H, 3);
        int[] expected = new int[W * H];
        Arrays.fill(expected, 0x80336699);
        assertArrayEquals(expected, plain);
    }

    @Test
    public void sharpEdgeInBitmapIsBlurred() {
        Bitmap bitmap = Bitmap.createBitmap(edge(), W, H, Bitmap.Config.ARGB_8888)
                .copy(Bitmap.Config.ARGB_8888, true);
        ImageBlur.blurBitmap(bitmap, 2);
        int[] pixels = new int[W * H];
        bitmap.getPixels(pixels, 0, W, 0, 0, W, H);
        assertBlurred(pixels);
    }
}
