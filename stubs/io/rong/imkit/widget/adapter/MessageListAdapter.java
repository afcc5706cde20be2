// Stand-in for the RongCloud IMKit (io.rong.imkit.widget.adapter.MessageListAdapter): the rows of
// a conversation. Each row has the sender's name and the view of the provider registered for the
// message's type; a click goes to RongIM's ConversationClickListener, then to the provider.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {

    private final Context context;
    private final List<UIMessage> messages = new ArrayList<>();

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    public void removeAll() {
        messages.clear();
    }

    public void addCollection(Collection<UIMessage> collection) {
        messages.addAll(collection);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public UIMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return messages.get(position).getMessage().getMessageId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : newView(context, position, parent);
        bindView(view, position, messages.get(position));
        return view;
    }

    protected View newView(Context context, int position, ViewGroup group) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(16, 8, 16, 8);
        ViewHolder holder = new ViewHolder();
        holder.nameView = new TextView(context);
        holder.contentView = new FrameLayout(context);
        row.addView(holder.nameView);
        row.addView(holder.contentView);
        row.setTag(holder);
        return row;
    }

    @SuppressWarnings("unchecked")
    protected void bindView(View v, int position, UIMessage data) {
        ViewHolder holder = (ViewHolder) v.getTag();
        Message message = data.getMessage();
        ((LinearLayout) v).setGravity(message.getMessageDirection() == Message.MessageDirection.SEND ? Gravity.END : Gravity.START);
        UserInfo user = RongIM.getInstance().getUserInfo(message.getSenderUserId());
        holder.nameView.setText(user != null ? user.getName() : message.getSenderUserId());
        holder.nameView.setVisibility(View.VISIBLE);

        IContainerItemProvider.MessageProvider<MessageContent> provider =
                (IContainerItemProvider.MessageProvider<MessageContent>) RongIM.getInstance().getMessageTemplate(data.getContent().getClass());
        if (holder.provider != provider) {
            holder.contentView.removeAllViews();
            holder.providerView = provider.newView(context, holder.contentView);
            holder.contentView.addView(holder.providerView);
            holder.provider = provider;
        }
        View providerView = holder.providerView;
        provider.bindView(providerView, position, data.getContent(), data);
        // Only a click is wired here, and onItemLongClick is never called; the SDK adapter also
        // hands long clicks to the ConversationClickListener and then to the provider's
        // onItemLongClick.
        providerView.setOnClickListener(view -> {
            RongIM.ConversationClickListener listener = RongIM.getConversationClickListener();
            if (listener == null || !listener.onMessageClick(view.getContext(), view, message)) {
                provider.onItemClick(view, position, data.getContent(), data);
            }
        });
    }

    public static class ViewHolder {
        public TextView nameView;
        FrameLayout contentView;
        IContainerItemProvider.MessageProvider<MessageContent> provider;
        View providerView;
    }
}
