/*
 * Shows toasts; the short and long helpers pass Toast.LENGTH_SHORT or LENGTH_LONG to show, which
 * builds and shows one toast per call.
 */
package com.zenlevio.toolslib.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts.
 */
public class ToastUtil {

    public static void show(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

    public static void showShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }
}
