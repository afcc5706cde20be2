/*
 * Makes an upload-sized JPEG from an image file in two steps: a power-of-two sample size during
 * decoding cuts the size cheaply, then an exact scale brings the longer side down to 1280 px. The
 * output name is derived from the source file name, so rescaling the same picture replaces the
 * earlier copy.
 */
package com.zenlevio.toolslib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenlevio.toolslib.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scales pictures down before upload.
 */
public class PictureScale {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /**
     * Writes a JPEG copy of the picture whose longer side is at most 1280 px into
     * FileUtils.getScaleDir(); null when the file can't be decoded or written.
     */
    public static File getImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Non-positive bounds mean the file is missing or cannot be decoded as an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // E.g. 4000×3000: 4000/2=2000 still reaches 1280 but 4000/4=1000 does not, so sample is 2
        // and decoding gives 2000×1500.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // Continuing the example, 1280/2000 = 0.64 gives 1280×960; images already within 1280 px
        // keep their size.
        float scale = (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            // The larger intermediate bitmap is released as soon as the scaled copy exists.
            bitmap.recycle();
            bitmap = scaled;
        }
        File dir = FileUtils.getScaleDir();
        // Creates the directory if absent; if that fails, opening the output stream raises an
        // IOException handled below.
        dir.mkdirs();
        File out = new File(dir, "scale_" + new File(path).getName() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
            return out;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs after both the return and the failure path, releasing the pixels once the file
            // is written or abandoned.
            bitmap.recycle();
        }
    }
}
