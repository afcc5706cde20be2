/*
 * Glide bitmap transformation that shrinks the image by four, then blurs it with two
 * one-dimensional box passes, horizontal then vertical, over a pixel array. The small bitmap comes
 * from Glide's pool and is returned at its reduced size; outWidth and outHeight are not consulted.
 * All instances count as equal and share one cache key, since the blur has no per-instance
 * settings.
 */
package com.zenlevio.toolslib.load;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Blurs the picture: draws it at a quarter of its size, then applies a box blur across and down.
 */
public class BlurTransformation extends BitmapTransformation {
    private static final String ID = "com.zenlevio.toolslib.load.BlurTransformation";
    private static final int SAMPLING = 4;
    private static final int RADIUS = 6;

    public BlurTransformation(Context context) {
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // At least 1 px per side, so images under 4 px still give a valid bitmap; e.g. 1000×600
        // becomes 250×150.
        int width = Math.max(1, toTransform.getWidth() / SAMPLING);
        int height = Math.max(1, toTransform.getHeight() / SAMPLING);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // A pooled bitmap may hold old pixels, so it is cleared to transparent before drawing.
        bitmap.eraseColor(0);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas by 1/4 draws the whole source into the small bitmap; the filter flag
        // smooths the downscale.
        canvas.scale(1f / SAMPLING, 1f / SAMPLING);
        canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        // Detaches the canvas before the bitmap's pixels are read and rewritten.
        canvas.setBitmap(null);

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] temp = new int[pixels.length];
        // Horizontal pass: lines are rows, neighbours one index apart, rows width apart; results
        // go to temp.
        boxBlur(pixels, temp, width, height, 1, width);
        // Vertical pass reads temp back into pixels: each line is a column starting at its column
        // index, with neighbours width apart.
        boxBlur(temp, pixels, height, width, width, 1);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Averages each pixel with RADIUS neighbours on both sides along lines of length len; step is the
     * index distance between neighbours on a line, lineStep the distance between lines.
     */
    private static void boxBlur(int[] in, int[] out, int len, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at line ends, so edge pixels average fewer values; e.g. i
                // = 0 uses k 0..6, seven pixels, while inner pixels use thirteen.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++) {
                    int c = in[base + k * step];
                    // The unsigned shift keeps alpha in 0..255 even when its top bit is set.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Each channel is averaged separately with integer division and packed back as
                // ARGB.
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        // Any two instances blur the same way, so Glide may treat them as interchangeable when
        // caching.
        return o instanceof BlurTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The class ID string identifies this transformation in disk cache keys.
        messageDigest.update(ID.getBytes(CHARSET));
    }
}
