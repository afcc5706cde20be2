// Stand-in for the RongCloud Push SDK (io.rong.push.notification.PushMessageReceiver): hands the
// broadcasts io.rong.push.intent.MESSAGE_ARRIVED / MESSAGE_CLICKED (extras conversationType, e.g.
// "group", targetId, pushContent) to the two callbacks. When a callback returns false the SDK's
// default runs: an arrived message is shown as a notification, a click opens its conversation
// (rong://<package>/conversation/<type>?targetId=..).
package io.rong.push.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.push.PushType;

/**
 * The message built from the broadcast holds only the target id and push text; the SDK's
 * PushNotificationMessage also carries the conversation type and sender name.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";

    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotificationMessage message = new PushNotificationMessage(intent.getStringExtra("targetId"), intent.getStringExtra("pushContent"));
        Intent conversation = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(intent.getStringExtra("conversationType"))
                .appendQueryParameter("targetId", message.getTargetId()).build())
                .setPackage(context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (ACTION_ARRIVED.equals(intent.getAction())) {
            // The channel is always PushType.RONG in this stub; the SDK also reports vendor
            // channels such as Huawei or Xiaomi push.
            if (!onNotificationMessageArrived(context, PushType.RONG, message)) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(new NotificationChannel("rc_notification_id", "消息", NotificationManager.IMPORTANCE_DEFAULT));
                manager.notify(message.getTargetId().hashCode(), new Notification.Builder(context, "rc_notification_id")
                        .setSmallIcon(context.getApplicationInfo().icon)
                        .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                        .setContentText(message.getPushContent())
                        .setContentIntent(PendingIntent.getActivity(context, 0, conversation, PendingIntent.FLAG_IMMUTABLE))
                        .setAutoCancel(true).build());
            }
        } else if (ACTION_CLICKED.equals(intent.getAction())) {
            if (!onNotificationMessageClicked(context, PushType.RONG, message)) {
                context.startActivity(conversation);
            }
        }
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);
}
