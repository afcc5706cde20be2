// Stand-in for the RongCloud IMKit (io.rong.imkit.RongExtension): the chat input bar. It has a
// text box, a "发送" button that sends a TextMessage to its conversation, and a "+" button that
// opens the panel of the added plugins (IPluginModule); a plugin's click gets the fragment set here.
package io.rong.imkit;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The bar has only a text box, a send button and a plugin panel; IMKit's RongExtension also offers
 * voice input and an emoji board.
 */
public class RongExtension extends LinearLayout {

    private final EditText input;
    private final Button pluginToggle;
    private final LinearLayout pluginPanel;
    private final List<IPluginModule> plugins = new ArrayList<>();
    private Fragment fragment;
    private Conversation.ConversationType conversationType;
    private String targetId;

    public RongExtension(Context context) {
        this(context, null);
    }

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pluginPanel = new LinearLayout(context);
        pluginPanel.setVisibility(GONE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        input = new EditText(context);
        bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        pluginToggle = new Button(context);
        pluginToggle.setText("+");
        pluginToggle.setContentDescription("更多");
        pluginToggle.setVisibility(GONE);
        pluginToggle.setOnClickListener(v -> pluginPanel.setVisibility(pluginPanel.getVisibility() == VISIBLE ? GONE : VISIBLE));
        bar.addView(pluginToggle);
        Button send = new Button(context);
        send.setText("发送");
        send.setContentDescription("发送");
        send.setOnClickListener(v -> sendText());
        bar.addView(send);
        addView(bar);
        addView(pluginPanel);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setConversation(Conversation.ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public List<IPluginModule> getPluginModules() {
        return plugins;
    }

    public void addPlugin(IPluginModule plugin) {
        plugins.add(plugin);
        refreshPlugins();
    }

    public void removePlugin(IPluginModule plugin) {
        plugins.remove(plugin);
        refreshPlugins();
    }

    private void refreshPlugins() {
        pluginPanel.removeAllViews();
        for (IPluginModule plugin : plugins) {
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER);
            item.setPadding(24, 16, 24, 16);
            item.setText(plugin.obtainTitle(getContext()));
            item.setCompoundDrawablesWithIntrinsicBounds(null, plugin.obtainDrawable(getContext()), null, null);
            item.setOnClickListener(v -> plugin.onClick(fragment, this));
            pluginPanel.addView(item);
        }
        pluginToggle.setVisibility(plugins.isEmpty() ? GONE : VISIBLE);
        if (plugins.isEmpty()) {
            pluginPanel.setVisibility(GONE);
        }
    }

    private void sendText() {
        String text = input.getText().toString();
        if (TextUtils.isEmpty(text.trim()) || targetId == null) {
            return;
        }
        RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, TextMessage.obtain(text)), null, null, null);
        input.setText("");
    }
}
