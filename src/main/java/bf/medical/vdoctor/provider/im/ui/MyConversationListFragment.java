/*
 * Lists IM conversations, but only of the types named as query parameters in the URI given to
 * setUri. A type whose parameter parses to true collapses into one summary row, and any other
 * listed type gets one row per conversation. loadConversations rebuilds the shared rows list from
 * the client's conversation list, and the inner adapter renders that list. A reload is triggered
 * by setUri while resumed, by onResume, and by the change listener, which is registered only
 * between onResume and onPause. Tapping a row starts the row's stored conversation under the row's
 * title.
 */
package bf.medical.vdoctor.provider.im.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 会话列表。setUri（rong://包名/conversationlist?private=false&group=false&system=true...）中列出的类型才显示；
 * 值为 true 的类型聚合成一行，false 的每个会话一行。点击打开会话。
 */
public class MyConversationListFragment extends Fragment {

    /**
     * Insertion-ordered map from type to fold flag. Its key set is the type filter sent to
     * getConversationList, and an empty map makes loadConversations return without a request.
     */
    private final Map<Conversation.ConversationType, Boolean> types = new LinkedHashMap<>();
    /**
     * Shared by the click listener and the adapter. ListView positions index straight into this
     * list, so it is only replaced together with notifyDataSetChanged.
     */
    private final List<Row> rows = new ArrayList<>();
    private final RowAdapter adapter = new RowAdapter();
    /**
     * Kept as a field so the same instance is added in onResume and removed in onPause.
     */
    private final RongIMClient.OnChangedListener changedListener = this::loadConversations;

    public void setUri(Uri uri) {
        // Rebuilt from scratch, so a type missing from the new URI stops showing. For example,
        // "?private=false&group=true" yields PRIVATE→false and GROUP→true; any value other than a
        // case-insensitive "true" parses as false.
        types.clear();
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            String value = uri.getQueryParameter(type.getName());
            if (value != null) {
                types.put(type, Boolean.parseBoolean(value));
            }
        }
        // When not resumed, the next onResume loads anyway.
        if (isResumed()) {
            loadConversations();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_fragment_conversation_list, container, false);
        ListView listView = view.findViewById(R.id.rc_list);
        listView.setEmptyView(view.findViewById(R.id.rc_empty));
        listView.setAdapter(adapter);
        // For a folded row this opens the first conversation of that type in the last result,
        // titled with the folded label.
        listView.setOnItemClickListener((parent, v, position, id) -> {
            Row row = rows.get(position);
            RongIM.getInstance().startConversation(getContext(), row.conversation.getConversationType(),
                    row.conversation.getTargetId(), row.title);
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // While paused, changes do not rebuild rows; onResume reloads on return instead.
        RongIMClient.addOnChangedListener(changedListener);
        loadConversations();
    }

    @Override
    public void onPause() {
        super.onPause();
        RongIMClient.removeOnChangedListener(changedListener);
    }

    private void loadConversations() {
        if (types.isEmpty()) {
            return;
        }
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                // Each successful result replaces all rows.
                rows.clear();
                // Maps each folded type to its single summary row, so later conversations of that
                // type add to it instead of adding rows.
                Map<Conversation.ConversationType, Row> folded = new HashMap<>();
                for (Conversation conversation : conversations) {
                    Conversation.ConversationType type = conversation.getConversationType();
                    // The request was limited to the keys of types, so every returned type has a
                    // flag here.
                    if (!types.get(type)) {
                        rows.add(new Row(conversation, titleOf(conversation), conversation.getUnreadMessageCount()));
                    } else if (folded.containsKey(type)) {
                        // Example: three conversations of a folded type with 2, 0 and 5 unread
                        // give one row showing 7. That row keeps the first conversation's time and
                        // summary.
                        folded.get(type).unreadCount += conversation.getUnreadMessageCount();
                    } else {
                        // The first conversation of a folded type fixes the row's place in the
                        // list, its time and its latest message.
                        Row row = new Row(conversation, foldedTitle(type), conversation.getUnreadMessageCount());
                        folded.put(type, row);
                        rows.add(row);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }, types.keySet().toArray(new Conversation.ConversationType[0]));
    }

    /**
     * Looks up group info for GROUP and user info otherwise through RongIM, and falls back to the
     * target id when the info or its name is null.
     */
    private static String titleOf(Conversation conversation) {
        String name = null;
        if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
            Group group = RongIM.getInstance().getGroupInfo(conversation.getTargetId());
            name = group == null ? null : group.getName();
        } else {
            UserInfo user = RongIM.getInstance().getUserInfo(conversation.getTargetId());
            name = user == null ? null : user.getName();
        }
        return name == null ? conversation.getTargetId() : name;
    }

    /**
     * Fixed labels for folded rows; any type other than SYSTEM, PRIVATE and GROUP gets the
     * public-account label.
     */
    private static String foldedTitle(Conversation.ConversationType type) {
        switch (type) {
            case SYSTEM:
                return "系统消息";
            case PRIVATE:
                return "单聊消息";
            case GROUP:
                return "群组消息";
            default:
                return "公众号消息";
        }
    }

    /**
     * One list entry. unreadCount is mutable so a folded row can accumulate counts from several
     * conversations.
     */
    private static class Row {
        final Conversation conversation;
        final String title;
        int unreadCount;

        Row(Conversation conversation, String title, int unreadCount) {
            this.conversation = conversation;
            this.title = title;
            this.unreadCount = unreadCount;
        }
    }

    private class RowAdapter extends BaseAdapter {

        /**
         * One formatter per adapter, used only from getView; it shows month-day hour:minute
         * without a year.
         */
        private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Row getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused safely because every field below is set again, including
            // the badge visibility.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_item_conversation, parent, false);
            Row row = rows.get(position);
            Spannable summary = RongIM.getInstance().getContentSummary(row.conversation.getLatestMessage());
            ((TextView) view.findViewById(R.id.rc_conversation_title)).setText(row.title);
            ((TextView) view.findViewById(R.id.rc_conversation_content)).setText(summary);
            ((TextView) view.findViewById(R.id.rc_conversation_time)).setText(timeFormat.format(new Date(row.conversation.getSentTime())));
            TextView unread = view.findViewById(R.id.rc_unread_message);
            unread.setText(String.valueOf(row.unreadCount));
            // A zero count hides the badge entirely rather than showing "0".
            unread.setVisibility(row.unreadCount > 0 ? View.VISIBLE : View.GONE);
            return view;
        }
    }
}
