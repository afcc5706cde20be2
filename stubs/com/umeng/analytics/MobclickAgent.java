// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): no analytics service;
// page starts and ends are only logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    private static PageMode pageMode = PageMode.AUTO;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onResume(Context context) {
        Log.d("MobclickAgent", "page start " + context.getClass().getSimpleName() + " (" + pageMode + ")");
    }

    public static void onPause(Context context) {
        Log.d("MobclickAgent", "page end " + context.getClass().getSimpleName());
    }

    public static void onKillProcess(Context context) {
        Log.d("MobclickAgent", "process ends");
    }
}
