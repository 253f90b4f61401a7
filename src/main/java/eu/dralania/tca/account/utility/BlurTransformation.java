/*
 * Picasso transformation that blurs a bitmap: it first scales the bitmap down by 8 with filtering,
 * then sets each pixel to the per-channel average of a 5x5 window, repeating the edge pixels at
 * the borders. The result is a new ARGB_8888 bitmap; the intermediate bitmap and the source are
 * recycled. The constant key lets Picasso cache the blurred result apart from the plain image.
 */
package eu.dralania.tca.account.utility;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

import org.jetbrains.annotations.NonNls;

/**
 * Picasso transformation that blurs the photo for the profile background: the bitmap is shrunk
 * and then box-blurred, so the view's scaling spreads it further.
 */
public class BlurTransformation implements Transformation {

    @NonNls
    private static final String KEY = "blur";
    /**
     * For example, 800x600 becomes 100x75.
     */
    private static final int DOWN_SCALE = 8;
    /**
     * A radius of 2 gives a 5x5 window, that is 25 samples for every pixel.
     */
    private static final int RADIUS = 2;

    public BlurTransformation(Context context) {
        // the blur needs no resources of the context
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Math.max(1, ...) keeps images under 8 px from getting a zero size, which
        // createScaledBitmap would reject.
        int width = Math.max(1, source.getWidth() / DOWN_SCALE);
        int height = Math.max(1, source.getHeight() / DOWN_SCALE);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] blurred = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int dy = -RADIUS; dy <= RADIUS; dy++) {
                    for (int dx = -RADIUS; dx <= RADIUS; dx++) {
                        // Clamping repeats the edge pixels; at a corner, the corner pixel fills 9
                        // of the 25 samples (3 per axis).
                        int px = Math.min(width - 1, Math.max(0, x + dx));
                        int py = Math.min(height - 1, Math.max(0, y + dy));
                        int color = pixels[py * width + px];
                        // >>> keeps alpha unsigned, because >> would sign-extend an alpha of 128
                        // or more. The other channels are masked with 0xff.
                        a += color >>> 24;
                        r += (color >> 16) & 0xff;
                        g += (color >> 8) & 0xff;
                        b += color & 0xff;
                        count++;
                    }
                }
                // Each average is at most 255, so the shifted channels never overlap.
                blurred[y * width + x] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
        Bitmap result = Bitmap.createBitmap(blurred, width, height, Bitmap.Config.ARGB_8888);
        // createScaledBitmap can return the source itself when the size does not change, and that
        // bitmap is recycled on the next line.
        if (small != source) {
            small.recycle();
        }
        // Picasso expects the source to be recycled whenever the transformation returns a
        // different bitmap.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        return KEY;
    }
}
