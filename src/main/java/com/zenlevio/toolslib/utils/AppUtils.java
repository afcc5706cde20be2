/*
 * Reads the app's own version name from the package manager, returning "" when the name is null or
 * the package lookup fails.
 */
package com.zenlevio.toolslib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * App information.
 */
public class AppUtils {

    /**
     * The app's version name, or "" if unknown.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
