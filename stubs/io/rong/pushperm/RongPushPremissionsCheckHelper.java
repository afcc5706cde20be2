// Stand-in for the RongCloud push-permission helper (io.rong.pushperm.RongPushPremissionsCheckHelper):
// checks that notifications are allowed and tells the callback.
package io.rong.pushperm;

import android.app.Activity;
import android.support.v4.app.NotificationManagerCompat;

public class RongPushPremissionsCheckHelper {

    private static final String PERMISSION = "notification";

    public static void checkPermissionsAndShowDialog(Activity activity, ResultCallback callback) {
        if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            callback.onAreadlyOpened(PERMISSION);
        } else if (!callback.onBeforeShowDialog(PERMISSION)) {
            callback.onFailed(PERMISSION, ResultCallback.FailedType.NOT_OPENED);
        }
    }
}
