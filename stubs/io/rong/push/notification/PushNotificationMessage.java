// Stand-in for the RongCloud Push SDK (io.rong.push.notification.PushNotificationMessage): a push
// notification's conversation target and text.
package io.rong.push.notification;

public class PushNotificationMessage {

    private final String targetId;
    private final String pushContent;

    public PushNotificationMessage(String targetId, String pushContent) {
        this.targetId = targetId;
        this.pushContent = pushContent;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getPushContent() {
        return pushContent;
    }
}
