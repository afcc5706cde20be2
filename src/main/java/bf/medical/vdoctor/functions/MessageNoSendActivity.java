/*
 * Hosts a chat conversation fragment for the target id, conversation type and title passed in the
 * intent. It also routes taps on rich-content chat messages to app screens. init builds a
 * conversation URI from those extras, hands it to the fragment, and hides the input bar for group
 * chats. updateUI registers a process-wide conversation click listener on RongIM, and onDestroy
 * clears it again.
 */
package bf.medical.vdoctor.functions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import bf.app.base.BaseExActivity;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.holder.Holder;
import bf.medical.vdoctor.provider.im.ui.MyConversationFragment;
import bf.medical.vdoctor.ui.im.AssessActivity;
import bf.medical.vdoctor.ui.patient.PatientThankDetailActivity;

import butterknife.BindView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天界面
 */
public class MessageNoSendActivity extends BaseExActivity {

    @BindView(R.id.view_title)
    View layoutTitle;
    Holder.ItemViewHolder titleHolder;

    /**
     * Conversation target id from the intent; also passed on as the order number when an order
     * message is tapped.
     */
    String mTargetId;
    /**
     * type is lowercased into a URI path segment and compared with "group", so init needs it in
     * the intent.
     */
    String title,type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        // The listener is held statically by RongIM and its callbacks read this activity's
        // mTargetId, so it is removed before the activity goes away.
        RongIM.setConversationClickListener(null);
        super.onDestroy();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_messagenosend;
    }

    @Override
    public void initTitleHolder(View rootView) {
        titleHolder = new Holder.ItemViewHolder(context, rootView);
    }

    @Override
    protected void init() {
        initTitleHolder(layoutTitle);

        titleHolder.ivRight.setVisibility(View.INVISIBLE);
        titleHolder.ivBack.setVisibility(View.VISIBLE);
        titleHolder.ivBack.setBackgroundResource(R.drawable.selector_btn_tran_grey);
        titleHolder.ivBack.setImageResource(R.drawable.btn_back_grey);
        titleHolder.view.setBackgroundResource(R.drawable.shape_bg_bottom_line);
        titleHolder.tvTitle.setText("消息");
        mTargetId = getIntent().getStringExtra("targetId");
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        // The fragment must exist in the layout under this id, since it is used without a check.
        MyConversationFragment fragment = (MyConversationFragment)getSupportFragmentManager().findFragmentById(R.id.conversation);
        // The URI uses the rong scheme with the package name as host, path segments "conversation"
        // and the lowercased type, and targetId as a query parameter.
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.toLowerCase())
                .appendQueryParameter("targetId", mTargetId).build();
        fragment.setUri(uri);
        // Group conversations only display messages; the input bar is hidden.
        if(type.toLowerCase().equals("group"))
            fragment.hiddenInput();
        // A non-empty title extra replaces the default title set above.
        if(!TextUtils.isEmpty(title)){
            titleHolder.tvTitle.setText(title);
        }

    }

    @Override
    protected void updateUI() {
        //会话界面点击事件监听
        RongIM.setConversationClickListener(new RongIM.ConversationClickListener() {
            @Override
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
                // Returning false from these callbacks leaves the event to the library's default
                // handling.
                return false;
            }

            @Override
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
                return false;
            }

            @Override
            public boolean onMessageClick(final Context context, View view, Message message) {
                MessageContent messageContent = message.getContent();
                // Only rich-content messages are routed, by their URL; returning true stops the
                // library from handling the tap as well.
                if (messageContent  instanceof RichContentMessage) {
                    //这里可以根据消息内容定义自己的跳转
                    RichContentMessage richContentMessage = (RichContentMessage)messageContent;
                    if("diesheng://order".equals(richContentMessage.getUrl())) {
                        Intent intent = new Intent(context, PatientDocOrderActivity.class);
                        // The conversation's target id doubles as the order number.
                        intent.putExtra("orderNo", mTargetId);
                        context.startActivity(intent);
                        return true;
                    }
                    else if("diesheng://assess".equals(richContentMessage.getUrl())) {
                        Intent intent = new Intent(context, AssessActivity.class);
                        // The message sender's user id is passed as id.
                        intent.putExtra("id", message.getSenderUserId());
                        context.startActivity(intent);
                        return true;
                    }
                    else if("diesheng://thank".equals(richContentMessage.getUrl())) {
                        // For the thank URL, chatId is read from the JSON extra and passed as
                        // msgId. A missing extra, empty chatId or bad JSON opens nothing, yet true
                        // is still returned, so the tap is consumed.
                        try {
                            if(!TextUtils.isEmpty(richContentMessage.getExtra())) {
                                JSONObject jsonObject = new JSONObject(richContentMessage.getExtra());
                                String msgId = jsonObject.optString("chatId");
                                if(!TextUtils.isEmpty(msgId)){
                                    Intent intent = new Intent(context, PatientThankDetailActivity.class);
                                    intent.putExtra("msgId", msgId);
                                    context.startActivity(intent);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                    // Rich content with any other URL is only logged and falls through to false.
                    Log.d("CHAT","onSent-RichContentMessage:"+richContentMessage.getContent());
                }
                return false;
            }

            @Override
            public boolean onMessageLinkClick(Context context, String s, Message message) {
                // Link taps handle only the order URL, as in onMessageClick; everything else goes
                // to default handling.
                MessageContent messageContent = message.getContent();
                if (messageContent  instanceof RichContentMessage) {
                    //这里可以根据消息内容定义自己的跳转
                    RichContentMessage richContentMessage = (RichContentMessage)messageContent;
                    if("diesheng://order".equals(richContentMessage.getUrl())) {
                        Intent intent = new Intent(context, PatientDocOrderActivity.class);
                        intent.putExtra("orderNo", mTargetId);
                        context.startActivity(intent);
                        return true;
                    }
                    Log.d("CHAT","onSent-RichContentMessage:"+richContentMessage.getContent());
                }
                return false;
            }

            @Override
            public boolean onMessageLongClick(Context context, View view, Message message) {
                return false;
            }
        });
    }
}
