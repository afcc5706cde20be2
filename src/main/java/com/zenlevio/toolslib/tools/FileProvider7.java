package com.zenlevio.toolslib.tools;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * File Uris that can be handed to other apps: a content Uri of the app's FileProvider
 * (authority "<package>.fileprovider", paths in res/xml/file_paths.xml) from Android 7 on.
 */
public class FileProvider7 {

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
