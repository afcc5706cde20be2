package com.zenlevio.toolslib.tools;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Package information of the app.
 */
public class PackageInfoUtil {

    /**
     * The version name of the installed package (shown as "V" + name), or "" if unknown.
     */
    public static String getPackageName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
