/*
 * Rong push receiver that hands both the arrival and the click of a notification back to the SDK.
 * Each callback returns false, so the SDK shows its default notification and opens its default
 * page.
 */
package bf.medical.vdoctor.receiver;

import android.content.Context;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class SealNotificationReceiver extends PushMessageReceiver {

    /**
     * 收到通知的回调
     *
     * @return true 代表开发者处理了此通知，false 融云会弹出默认通知。
     */
    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message) {

        return false;
    }

    /**
     * 通知的点击事件回调
     *
     * @return true 代表开发者处理了点击通知的跳转，false 融云跳转默认页面（会话列表）。
     */
    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message) {

        return false;
    }

}
