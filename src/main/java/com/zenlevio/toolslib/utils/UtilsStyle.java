package com.zenlevio.toolslib.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Status bar style.
 */
public class UtilsStyle {

    /**
     * Dark status bar icons for a light status bar (Marshmallow and later).
     */
    public static void statusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
