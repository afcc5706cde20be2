/*
 * Shows one chat conversation: a list of its latest messages above a RongExtension input bar whose
 * plugin panel is filled from the plugins list. setUri, hiddenInput and the plugin setters may run
 * before or after the view exists. They store their state in fields, onCreateView applies that
 * state, and later calls update the live view directly. While the fragment is resumed, a
 * RongIMClient change listener reloads the messages, and each load also clears the unread state.
 */
package bf.medical.vdoctor.provider.im.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import bf.medical.vdoctor.R;
import bf.medical.vdoctor.functions.MessageSendActivity;
import bf.medical.vdoctor.provider.im.adapter.MyMessageListAdapter;
import bf.medical.vdoctor.ui.im.MedicalSuggestModule;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.zenlevio.toolslib.network.App_Constants;

import io.rong.callkit.RongCallAction;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallSession;
import io.rong.imkit.RongExtension;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 会话界面：一个会话的消息列表，下方是输入栏及其“+”面板中的功能（用药建议等）。
 * 会话由 setUri（rong://包名/conversation/类型?targetId=..）指定。
 */
public class MyConversationFragment extends Fragment {

    /**
     * Upper bound on messages fetched per load; older ones are not shown.
     */
    private static final int MESSAGE_COUNT = 100;

    private Conversation.ConversationType conversationType;
    private String targetId;
    private boolean inputHidden;
    /**
     * Desired plugin set, kept apart from the extension so it lasts until the view exists and
     * showPlugins can apply it again.
     */
    private final List<IPluginModule> plugins = new ArrayList<>();
    private ListView listView;
    private RongExtension extension;
    private MyMessageListAdapter adapter;
    /**
     * -1 matches no real height, so the first layout always reports its height to
     * MessageSendActivity.
     */
    private int extensionHeight = -1;
    private final RongIMClient.OnChangedListener changedListener = this::loadMessages;

    public void setUri(Uri uri) {
        // The last path segment names the type, so ".../conversation/private?targetId=42" becomes
        // PRIVATE with targetId "42". An unknown name makes valueOf throw
        // IllegalArgumentException.
        conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.ROOT));
        targetId = uri.getQueryParameter("targetId");
        if (extension != null) {
            extension.setConversation(conversationType, targetId);
        }
        // Reloads only when resumed; otherwise onResume loads the new conversation.
        if (isResumed()) {
            loadMessages();
        }
    }

    /**
     * 隐藏输入栏（咨询已结束或只读）。
     */
    public void hiddenInput() {
        // Kept in a field so onCreateView also hides the bar when this runs before the view
        // exists.
        inputHidden = true;
        if (extension != null) {
            extension.setVisibility(View.GONE);
        }
    }

    public void addMedicineSuggest() {
        // Returns with no change when a MedicalSuggestModule is already present, so repeated calls
        // add it only once.
        for (IPluginModule plugin : plugins) {
            if (plugin instanceof MedicalSuggestModule) {
                return;
            }
        }
        plugins.add(new MedicalSuggestModule());
        showPlugins();
    }

    /**
     * 进行中的订单：用药建议、短信提醒，语音问诊另有语音通话。
     *
     * @param ids [医生 id, 患者 id]
     */
    public void initPatientChatPlugin(boolean isVoiceOrder, ArrayList<String> ids) {
        // Replaces the whole set rather than adding to it; the voice plugin comes last and only
        // for voice orders.
        plugins.clear();
        plugins.add(new MedicalSuggestModule());
        plugins.add(new NoticeSmsPlugin());
        if (isVoiceOrder) {
            plugins.add(new VoiceCallPlugin(ids));
        }
        showPlugins();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_fragment_conversation, container, false);
        listView = view.findViewById(R.id.rc_list);
        extension = view.findViewById(R.id.rc_extension);
        adapter = new MyMessageListAdapter(getContext());
        listView.setAdapter(adapter);
        extension.setFragment(this);
        extension.setConversation(conversationType, targetId);
        if (inputHidden) {
            extension.setVisibility(View.GONE);
        }
        showPlugins();
        // 输入栏高度变化时，聊天页右侧的菜单随之上下移动
        extension.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (getActivity() instanceof MessageSendActivity && v.getHeight() != extensionHeight) {
                extensionHeight = v.getHeight();
                ((MessageSendActivity) getActivity()).changeMenuMarginBottom(extensionHeight);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed and removed in onPause, so changes while paused cause no
        // reload; the load in onResume catches up.
        RongIMClient.addOnChangedListener(changedListener);
        loadMessages();
    }

    @Override
    public void onPause() {
        super.onPause();
        RongIMClient.removeOnChangedListener(changedListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Later calls to setUri, hiddenInput, showPlugins and pending load callbacks see these
        // nulls and skip their view work.
        extension = null;
        adapter = null;
    }

    private void showPlugins() {
        if (extension == null) {
            return;
        }
        // Iterates over a copy because removePlugin changes the extension's own list. Afterwards
        // the panel holds exactly the plugins list, in its order.
        for (IPluginModule plugin : new ArrayList<>(extension.getPluginModules())) {
            extension.removePlugin(plugin);
        }
        for (IPluginModule plugin : plugins) {
            extension.addPlugin(plugin);
        }
    }

    private void loadMessages() {
        // There is nothing to load before setUri has set a target, or while there is no view.
        if (targetId == null || adapter == null) {
            return;
        }
        // Passing -1 as the start id with MESSAGE_COUNT asks for the latest 100 messages.
        RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, -1, MESSAGE_COUNT, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                // The view may have been destroyed before the reply arrives.
                if (adapter == null) {
                    return;
                }
                List<UIMessage> rows = new ArrayList<>();
                for (Message message : messages) {
                    rows.add(UIMessage.obtain(message));
                }
                // The fetched order is reversed so the newest message is the last row, which
                // setSelection below scrolls to.
                Collections.reverse(rows);
                adapter.removeAll();
                adapter.addCollection(rows);
                adapter.notifyDataSetChanged();
                listView.setSelection(adapter.getCount() - 1);
            }
        });
        // Runs as soon as the request is sent, without waiting for the reply, and has no callback.
        RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
    }

    /**
     * 短信提醒患者：由 MessageSendActivity 发送。
     */
    private static class NoticeSmsPlugin implements IPluginModule {

        @Override
        public Drawable obtainDrawable(Context context) {
            return ContextCompat.getDrawable(context, android.R.drawable.sym_action_email);
        }

        @Override
        public String obtainTitle(Context context) {
            return "短信提醒";
        }

        @Override
        public void onClick(Fragment currentFragment, RongExtension extension) {
            LiveEventBus.get(App_Constants.LD_Key_Chat, String.class).post("chat_notice_sms");
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }
    }

    /**
     * 语音问诊：在订单群组中呼叫医生和患者。
     */
    private class VoiceCallPlugin implements IPluginModule {

        /**
         * The [doctor id, patient id] list, passed to startCall as the users to invite.
         */
        private final ArrayList<String> ids;

        VoiceCallPlugin(ArrayList<String> ids) {
            this.ids = ids;
        }

        @Override
        public Drawable obtainDrawable(Context context) {
            return ContextCompat.getDrawable(context, android.R.drawable.sym_action_call);
        }

        @Override
        public String obtainTitle(Context context) {
            return "语音通话";
        }

        @Override
        public void onClick(Fragment currentFragment, RongExtension extension) {
            // An inner class rather than a static one, so it reads the fragment's current targetId
            // when clicked. The call starts in that group with ids as the invited users, and the
            // outgoing-call page is opened by its action, restricted to this app's package.
            RongCallSession session = RongCallClient.getInstance().startCall(targetId, ids);
            Intent intent = new Intent("io.rong.intent.action.voip.SINGLEAUDIO");
            intent.putExtra("callSession", session);
            intent.putExtra("callAction", RongCallAction.ACTION_OUTGOING_CALL.getName());
            intent.setPackage(currentFragment.getContext().getPackageName());
            currentFragment.startActivity(intent);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }
    }
}
