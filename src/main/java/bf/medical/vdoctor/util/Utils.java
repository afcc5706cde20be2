/*
 * Keeps one process-wide Application reference set by init; both getters return that same object,
 * and return null until init has been called.
 */
package bf.medical.vdoctor.util;

import android.app.Application;
import android.content.Context;

/**
 * 全局的 Application，由 ProApp.onCreate 设置。
 */
public class Utils {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }
}
