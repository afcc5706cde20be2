// Stand-in for the RongCloud IM SDK (io.rong.imlib.RongIMClient): the in-process IM client.
// It connects with a token (any non-empty one), keeps each conversation's messages and unread
// count in memory per (type, targetId), sends (stores the message and answers the callback) and
// takes what the other side delivers (RemoteSide). Callbacks and listeners run on the main thread.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {

    /**
     * Only RC_NET_UNAVAILABLE exists here, the one error sendMessage reports; the SDK enum has
     * many more codes.
     */
    public enum ErrorCode {
        RC_NET_UNAVAILABLE(30002);

        private final int value;

        ErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public interface ConnectionStatusListener {

        enum ConnectionStatus {
            NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT, TOKEN_INCORRECT
        }

        void onChanged(ConnectionStatus connectionStatus);
    }

    public static abstract class ResultCallback<T> {

        public abstract void onSuccess(T t);

        public void onError(ErrorCode errorCode) {
        }
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {

        public abstract void onTokenIncorrect();
    }

    /** 存储的消息、未读数或缓存的用户/群组信息有变化。 */
    public interface OnChangedListener {
        void onChanged();
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> TYPES = new HashMap<>();
    private static ConnectionStatusListener statusListener;

    static {
        registerMessageType(TextMessage.class);
        registerMessageType(RichContentMessage.class);
    }

    private final List<OnChangedListener> changedListeners = new ArrayList<>();
    private final Map<String, List<Message>> store = new LinkedHashMap<>();
    private final Map<String, Integer> unread = new HashMap<>();
    private ConnectionStatus status = ConnectionStatus.DISCONNECTED;
    private String token;
    private String currentUserId;
    private int lastMessageId;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        TYPES.put(type.getAnnotation(MessageTag.class).value(), type);
    }

    public static void connect(String token, ConnectCallback callback) {
        INSTANCE.doConnect(token, callback);
    }

    public static void addOnChangedListener(OnChangedListener listener) {
        INSTANCE.changedListeners.add(listener);
    }

    public static void removeOnChangedListener(OnChangedListener listener) {
        INSTANCE.changedListeners.remove(listener);
    }

    private void doConnect(String newToken, ConnectCallback callback) {
        if (TextUtils.isEmpty(newToken)) {
            token = null;
            setStatus(ConnectionStatus.TOKEN_INCORRECT);
            post(callback::onTokenIncorrect);
            return;
        }
        if (status != ConnectionStatus.CONNECTED || !newToken.equals(token)) {
            token = newToken;
            setStatus(ConnectionStatus.CONNECTING);
            setStatus(ConnectionStatus.CONNECTED);
        }
        // The SDK reports the id of the user the token belongs to; here it is whatever
        // setCurrentUserId last stored, which is null if it was never called or after reset.
        post(() -> callback.onSuccess(currentUserId));
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    /** 当前用户，作为发出消息的发送人。 */
    public void setCurrentUserId(String userId) {
        currentUserId = userId;
    }

    public void logout() {
        token = null;
        setStatus(ConnectionStatus.DISCONNECTED);
    }

    public Message sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        if (status != ConnectionStatus.CONNECTED) {
            if (callback != null) {
                post(() -> callback.onError(message, ErrorCode.RC_NET_UNAVAILABLE));
            }
            return message;
        }
        message.setSenderUserId(currentUserId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        store(message, false);
        if (callback != null) {
            post(() -> {
                callback.onAttached(message);
                callback.onSuccess(message);
            });
        }
        return message;
    }

    public void getConversation(Conversation.ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        Conversation conversation = conversation(key(type, targetId));
        post(() -> callback.onSuccess(conversation));
    }

    /** 指定类型的会话，最新的在前。 */
    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        List<Conversation.ConversationType> wanted = Arrays.asList(types);
        List<Conversation> list = new ArrayList<>();
        for (String key : store.keySet()) {
            Conversation conversation = conversation(key);
            if (wanted.contains(conversation.getConversationType())) {
                list.add(conversation);
            }
        }
        Collections.sort(list, (a, b) -> b.getLatestMessageId() - a.getLatestMessageId());
        post(() -> callback.onSuccess(list));
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        int total = 0;
        for (int count : unread.values()) {
            total += count;
        }
        int result = total;
        post(() -> callback.onSuccess(result));
    }

    /** 早于 oldestMessageId（-1 为最新）的至多 count 条消息，新的在前。 */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        List<Message> all = messagesOf(type, targetId);
        List<Message> result = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && result.size() < count; i--) {
            if (oldestMessageId < 0 || all.get(i).getMessageId() < oldestMessageId) {
                result.add(all.get(i));
            }
        }
        post(() -> callback.onSuccess(result));
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        Integer count = unread.remove(key(type, targetId));
        if (count != null && count > 0) {
            notifyChanged();
        }
        if (callback != null) {
            post(() -> callback.onSuccess(true));
        }
    }

    public void notifyChanged() {
        post(() -> {
            for (OnChangedListener listener : new ArrayList<>(changedListeners)) {
                listener.onChanged();
            }
        });
    }

    Message receive(Conversation.ConversationType type, String targetId, String senderUserId, String objectName, byte[] data) {
        Class<? extends MessageContent> contentType = TYPES.get(objectName);
        if (contentType == null) {
            throw new IllegalArgumentException("未注册的消息类型: " + objectName);
        }
        MessageContent content;
        try {
            content = contentType.getConstructor(byte[].class).newInstance((Object) data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(senderUserId);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        // Every received message is stored, whatever its flag, and the flag only decides whether
        // it raises the unread count; the SDK keeps only messages marked ISPERSISTED.
        store(message, (contentType.getAnnotation(MessageTag.class).flag() & 2) != 0);
        return message;
    }

    void kickedOffline() {
        token = null;
        setStatus(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
    }

    List<Message> messagesOf(Conversation.ConversationType type, String targetId) {
        List<Message> list = store.get(key(type, targetId));
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    void reset() {
        store.clear();
        unread.clear();
        token = null;
        currentUserId = null;
        status = ConnectionStatus.DISCONNECTED;
    }

    private void store(Message message, boolean counted) {
        String key = key(message.getConversationType(), message.getTargetId());
        message.setMessageId(++lastMessageId);
        // Received messages also get the local clock here, where the SDK keeps the send time the
        // server gives.
        message.setSentTime(System.currentTimeMillis());
        List<Message> list = store.get(key);
        if (list == null) {
            list = new ArrayList<>();
            store.put(key, list);
        }
        list.add(message);
        if (counted) {
            unread.put(key, unread.containsKey(key) ? unread.get(key) + 1 : 1);
        }
        notifyChanged();
    }

    private Conversation conversation(String key) {
        List<Message> list = store.get(key);
        if (list == null) {
            return null;
        }
        Message latest = list.get(list.size() - 1);
        Integer count = unread.get(key);
        return new Conversation(latest.getConversationType(), latest.getTargetId(), latest, count == null ? 0 : count);
    }

    private void setStatus(ConnectionStatus newStatus) {
        status = newStatus;
        post(() -> {
            if (statusListener != null) {
                statusListener.onChanged(newStatus);
            }
        });
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + "/" + targetId;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
