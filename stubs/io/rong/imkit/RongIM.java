// Stand-in for the RongCloud IMKit (io.rong.imkit.RongIM): the kit over RongIMClient. It keeps the
// row providers (built-in ones for TextMessage and RichContentMessage), the user and group info
// caches with their providers, the conversation click listener, sends for the current user, and
// opens a conversation as the implicit intent rong://<package>/conversation/<type>?targetId=..&title=..
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * In this stub, only text and rich-content rows have built-in providers, and the cache flags
 * passed to the info providers are ignored, so IMKit's own providers for image, voice or location
 * messages are absent.
 */
public class RongIM {

    public interface ConversationClickListener {

        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user, String targetId);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user, String targetId);

        /** 返回 true 表示已处理，不再交给消息的 provider。 */
        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link, Message message);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    /** 缓存中没有时调用；可返回 null，取到后用 refreshUserInfoCache 补上。 */
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    private static final RongIM INSTANCE = new RongIM();
    private static final Map<Class<?>, IContainerItemProvider.MessageProvider<?>> TEMPLATES = new HashMap<>();
    private static ConversationClickListener conversationClickListener;
    private static UserInfoProvider userInfoProvider;
    private static GroupInfoProvider groupInfoProvider;

    static {
        registerMessageTemplate(new TextMessageProvider());
        registerMessageTemplate(new RichContentMessageProvider());
    }

    private final Map<String, UserInfo> users = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }

    public static void setConversationClickListener(ConversationClickListener listener) {
        conversationClickListener = listener;
    }

    public static ConversationClickListener getConversationClickListener() {
        return conversationClickListener;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        TEMPLATES.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
    }

    /**
     * isCacheUserInfo is ignored here: getUserInfo always caches what the provider returns, while
     * IMKit caches user info only when this flag is true.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    /**
     * isCacheGroupInfo is ignored in the same way, and getGroupInfo always caches.
     */
    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        groupInfoProvider = provider;
    }

    @SuppressWarnings("unchecked")
    public <T extends MessageContent> IContainerItemProvider.MessageProvider<T> getMessageTemplate(Class<T> type) {
        return (IContainerItemProvider.MessageProvider<T>) TEMPLATES.get(type);
    }

    /** 消息的摘要（由其 provider 给出），没有时为 null。 */
    @SuppressWarnings("unchecked")
    public Spannable getContentSummary(MessageContent content) {
        IContainerItemProvider.MessageProvider<MessageContent> provider =
                (IContainerItemProvider.MessageProvider<MessageContent>) getMessageTemplate(content.getClass());
        return provider == null ? null : provider.getContentSummary(content);
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        RongIMClient.getInstance().setCurrentUserId(userInfo.getUserId());
        refreshUserInfoCache(userInfo);
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        users.put(userInfo.getUserId(), userInfo);
        RongIMClient.getInstance().notifyChanged();
    }

    public void refreshGroupInfoCache(Group group) {
        groups.put(group.getId(), group);
        RongIMClient.getInstance().notifyChanged();
    }

    public UserInfo getUserInfo(String userId) {
        UserInfo info = users.get(userId);
        if (info == null && userId != null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(userId);
            if (info != null) {
                users.put(userId, info);
            }
        }
        return info;
    }

    public Group getGroupInfo(String groupId) {
        Group group = groups.get(groupId);
        if (group == null && groupId != null && groupInfoProvider != null) {
            group = groupInfoProvider.getGroupInfo(groupId);
            if (group != null) {
                groups.put(groupId, group);
            }
        }
        return group;
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        startConversation(context, type, targetId, title, null);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title, Bundle bundle) {
        Uri.Builder builder = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId);
        if (title != null) {
            builder.appendQueryParameter("title", title);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
        intent.setPackage(context.getPackageName());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public Message sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        return RongIMClient.getInstance().sendMessage(message, pushContent, pushData, callback);
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }

    @ProviderTag(messageContent = TextMessage.class)
    private static class TextMessageProvider extends IContainerItemProvider.MessageProvider<TextMessage> {

        @Override
        public View newView(Context context, ViewGroup group) {
            TextView view = new TextView(context);
            view.setPadding(24, 16, 24, 16);
            return view;
        }

        @Override
        public void bindView(View v, int position, TextMessage content, UIMessage message) {
            ((TextView) v).setText(content.getContent());
        }

        @Override
        public Spannable getContentSummary(TextMessage data) {
            return new SpannableString(data.getContent());
        }

        @Override
        public void onItemClick(View view, int position, TextMessage content, UIMessage message) {
        }
    }

    @ProviderTag(messageContent = RichContentMessage.class)
    private static class RichContentMessageProvider extends IContainerItemProvider.MessageProvider<RichContentMessage> {

        @Override
        public View newView(Context context, ViewGroup group) {
            TextView view = new TextView(context);
            view.setPadding(24, 16, 24, 16);
            return view;
        }

        @Override
        public void bindView(View v, int position, RichContentMessage content, UIMessage message) {
            ((TextView) v).setText(content.getTitle() + "\n" + content.getContent());
        }

        @Override
        public Spannable getContentSummary(RichContentMessage data) {
            return new SpannableString("[图文] " + data.getTitle());
        }

        /**
         * Clicking a rich-content row does nothing in this stub, whereas IMKit's provider opens
         * the message's link.
         */
        @Override
        public void onItemClick(View view, int position, RichContentMessage content, UIMessage message) {
        }
    }
}
