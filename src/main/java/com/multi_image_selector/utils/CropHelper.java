/*
 * Crops an image from a content URI into a centred square, scales it to the configured width and
 * height, writes it as JPEG into the app cache and reports the file path through the listener, all
 * synchronously on the calling thread. One shared instance keeps the save name, size and listener
 * between calls and uses the application context of the first activity given, until
 * distoryInstance clears it. Options and listener should be set before crop is called.
 */
package com.multi_image_selector.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 头像类裁剪（单例）：crop(uri) 在本进程内把图片居中裁成正方形并缩放到 setCropSize 的尺寸，
 * 以 JPEG 存入缓存目录，再把文件路径交给 OnFinishListener。
 */
public class CropHelper {

    public interface OnFinishListener {
        void onFinish(String filePath);
    }

    /**
     * Created on the first getInstance and reused until distoryInstance sets it back to null.
     */
    private static CropHelper sInstance;

    private final Context mContext;
    private String mSaveName = "";
    private int mWidth = 200;
    private int mHeight = 200;
    private OnFinishListener mListener;

    private CropHelper(Context context) {
        // Keeps only the application context, so the helper does not hold the activity that
        // created it.
        mContext = context.getApplicationContext();
    }

    /**
     * Later calls return the existing instance, even when a different activity is passed.
     */
    public static CropHelper getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new CropHelper(activity);
        }
        return sInstance;
    }

    public static CropHelper getInstance(Fragment fragment) {
        return getInstance(fragment.getActivity());
    }

    public static void distoryInstance() {
        sInstance = null;
    }

    /** 保存的文件名，空串时自动命名 */
    public CropHelper setSaveName(String saveName) {
        mSaveName = saveName;
        return this;
    }

    public CropHelper setCropSize(int width, int height) {
        mWidth = width;
        mHeight = height;
        return this;
    }

    public CropHelper setCallbackListener(OnFinishListener listener) {
        mListener = listener;
        return this;
    }

    /** 裁剪在 crop 内同步完成，没有要接收的 Activity 结果 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void crop(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, without allocating pixels.
            options.inJustDecodeBounds = true;
            decode(uri, options);
            // The shorter side is the largest square that can be cut from the image.
            int side = Math.min(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Doubles the sample size while halving again still leaves at least the larger target
            // side; e.g. a 4000×3000 photo for 200×200: 3000/2=1500, /4=750, /8=375, /16=187
            // stops, so inSampleSize is 8 and the decode is 500×375.
            while (side / (options.inSampleSize * 2) >= Math.max(mWidth, mHeight)) {
                options.inSampleSize *= 2;
            }
            Bitmap source = decode(uri, options);
            if (source == null) {
                throw new IOException("cannot decode " + uri);
            }
            // Recomputed from the decoded bitmap because sampling changed its size; e.g. 500×375
            // gives a 375 square starting at x 62.
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                    (source.getHeight() - size) / 2, size, size);
            // Scaled straight to mWidth×mHeight, so unequal sizes stretch the square.
            Bitmap result = Bitmap.createScaledBitmap(square, mWidth, mHeight, true);
            // A null or empty name gives a timestamped file; a fixed name replaces the earlier
            // file of that name.
            String name = mSaveName == null || mSaveName.isEmpty()
                    ? "crop_" + System.currentTimeMillis() + ".jpg" : mSaveName;
            File file = new File(mContext.getCacheDir(), name);
            // Closed in finally so the file handle is released even if compress throws.
            OutputStream out = new FileOutputStream(file);
            try {
                result.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            // The listener is called only after the file is written and closed.
            if (mListener != null) {
                mListener.onFinish(file.getAbsolutePath());
            }
        } catch (IOException e) {
            Toast.makeText(mContext, "图片裁剪失败", Toast.LENGTH_SHORT).show();
        }
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        // openInputStream can return null, which is turned into an IOException so crop reports it
        // like other failures.
        InputStream in = mContext.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
