// Stand-in for the RongCloud IM SDK (io.rong.imlib.model.Conversation): one conversation, keyed by
// type and target id, with its latest message and unread count (built by RongIMClient).
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {

    public enum ConversationType {
        /**
         * Only five types exist here; the SDK enum also has others, such as DISCUSSION and
         * CHATROOM.
         */
        PRIVATE, GROUP, SYSTEM, APP_PUBLIC_SERVICE, PUBLIC_SERVICE;

        /** 小写名，如 "group"，用于会话地址。 */
        public String getName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private final ConversationType conversationType;
    private final String targetId;
    private final Message latestMessage;
    private final int unreadMessageCount;

    public Conversation(ConversationType conversationType, String targetId, Message latestMessage, int unreadMessageCount) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.latestMessage = latestMessage;
        this.unreadMessageCount = unreadMessageCount;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getLatestMessage() {
        return latestMessage.getContent();
    }

    public int getLatestMessageId() {
        return latestMessage.getMessageId();
    }

    public long getSentTime() {
        return latestMessage.getSentTime();
    }

    public String getSenderUserId() {
        return latestMessage.getSenderUserId();
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }
}
