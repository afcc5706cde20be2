/*
 * Reports the display size in pixels from the resources' display metrics; getInstance builds a new
 * instance on each call, and each WindowSize is an immutable snapshot that does not follow later
 * rotation.
 */
package com.zenlevio.toolslib;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size of the device.
 */
public class SizeUtil {
    private final Context context;

    private SizeUtil(Context context) {
        this.context = context;
    }

    public static SizeUtil getInstance(Context context) {
        return new SizeUtil(context);
    }

    /**
     * Width and height of the display in pixels.
     */
    public WindowSize getWindowSize() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new WindowSize(dm.widthPixels, dm.heightPixels);
    }

    public static class WindowSize {
        public final int width;
        public final int height;

        public WindowSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
