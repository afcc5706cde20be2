// Stand-in for the RongCloud IM server and the people at the other end (not an SDK class): the
// one entry through which tests and the start command play the outside side of the IM stand-in.
package io.rong.imlib;

import io.rong.calllib.RongCallClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public final class RemoteSide {

    private RemoteSide() {
    }

    /**
     * 对方（如患者）发来一条消息：按类型标签编码成 JSON 字节传来，本端按注册的类型解码、存入会话、
     * 计未读并通知监听者。
     */
    public static Message deliver(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content) {
        String objectName = content.getClass().getAnnotation(MessageTag.class).value();
        return RongIMClient.getInstance().receive(type, targetId, senderUserId, objectName, content.encode());
    }

    /** 账号在其他设备登录：本端连接状态变为 KICKED_OFFLINE_BY_OTHER_CLIENT。 */
    public static void kickOffline() {
        RongIMClient.getInstance().kickedOffline();
    }

    /** 本端存下的某会话的消息，旧的在前（发出的即服务器收到的）。 */
    public static List<Message> messages(Conversation.ConversationType type, String targetId) {
        return RongIMClient.getInstance().messagesOf(type, targetId);
    }

    /** 清空会话、消息、连接和通话。 */
    public static void reset() {
        RongIMClient.getInstance().reset();
        RongCallClient.getInstance().hangUpCall(null);
    }
}
