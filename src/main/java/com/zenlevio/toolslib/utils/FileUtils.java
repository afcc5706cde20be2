package com.zenlevio.toolslib.utils;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Locale;

/**
 * Cache files of the app: the scaled upload copies, Glide's disk cache and the cache dirs.
 */
public class FileUtils {

    public FileUtils(Context context) {
    }

    /**
     * The folder where scaled copies of pictures are written before upload.
     */
    public static File getScaleDir() {
        return new File(System.getProperty("java.io.tmpdir"), "scale");
    }

    /**
     * Deletes the scaled copies of pictures.
     */
    public static void deleteFile() {
        deleteContents(getScaleDir());
    }

    /**
     * Clears Glide's disk cache; call it off the main thread.
     */
    public void clearCacheDiskSelf(Activity activity) {
        Glide.get(activity).clearDiskCache();
    }

    /**
     * Deletes everything in the app's internal and external cache dirs.
     */
    public void cleanCatchDisk(Activity activity) {
        deleteContents(activity.getCacheDir());
        deleteContents(activity.getExternalCacheDir());
    }

    /**
     * Size of the cache dirs, e.g. "0.0KB", "12.5KB", "3.20MB".
     */
    public String getTotalCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        if (size < 1024L * 1024L) {
            return String.format(Locale.US, "%.1fKB", size / 1024.0);
        }
        if (size < 1024L * 1024L * 1024L) {
            return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024.0));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024.0 * 1024.0));
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
