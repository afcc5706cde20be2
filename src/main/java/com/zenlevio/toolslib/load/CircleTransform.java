/*
 * Glide bitmap transformation that crops each loaded bitmap to a circle at the requested output
 * size, leaving the crop itself to TransformationUtils.circleCrop. Its cache identity is the fixed
 * ID string, used for both hashCode and the disk cache key, and every instance equals every other,
 * so the context passed to the constructor never changes caching.
 */
package com.zenlevio.toolslib.load;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Crops the picture to a circle filling the target size.
 */
public class CircleTransform extends BitmapTransformation {
    private static final String ID = "com.zenlevio.toolslib.load.CircleTransform";

    public CircleTransform(Context context) {
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
    }
}
