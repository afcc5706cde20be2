package com.zenlevio.toolslib.utils;

import android.content.Context;

import com.zenlevio.toolslib.tools.PackageInfoUtil;

/**
 * App information.
 */
public class AppUtils {

    /**
     * The app's version name, or "" if unknown.
     */
    public static String getVersionName(Context context) {
        return PackageInfoUtil.getPackageName(context);
    }
}
