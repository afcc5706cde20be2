package com.zenlevio.toolslib.tools;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Window helpers for screens.
 */
public class DeviceHelper {

    /**
     * Makes the status bar translucent (KitKat and later); a later status bar colour replaces it.
     */
    public static void translucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
