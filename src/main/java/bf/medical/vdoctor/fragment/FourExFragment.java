/*
 * Shows a summary of one system message above an embedded conversation list limited to system
 * conversations, and opens the message detail screen when the summary is tapped. On every resume
 * it asks the server for the unread count. With unread messages the header shows that message plus
 * a dot. Otherwise it shows the returned title, or a placeholder, without the dot, then fetches
 * the message list and redraws the header from its first entry. Both callbacks write to the same
 * views through resetAppMessageView, so the list response replaces what the count response drew.
 */
package bf.medical.vdoctor.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bf.app.base.BaseExFragment;
import bf.app.demon.BaseMap2Model;
import bf.app.demon.OrderListModel;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.functions.MessageDetailActivity;
import bf.medical.vdoctor.provider.im.ui.MyConversationListFragment;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.zenlevio.toolslib.network.App_Constants;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.utils.ToastUtil;

import io.rong.imlib.model.Conversation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Request;

public class FourExFragment extends BaseExFragment {

    @BindView(R.id.tv_msg_title)
    TextView tvMsgTitle;
    @BindView(R.id.tv_msg_content)
    TextView tvMsgContent;
    @BindView(R.id.tv_msg_time)
    TextView tvMsgTime;
    @BindView(R.id.view_dot)
    View viewDot;
    @BindView(R.id.rl_msg)
    RelativeLayout rlMsg;

    /**
     * The embedded conversation list, looked up and configured in updateUI.
     */
    MyConversationListFragment fragement;

    @Override
    protected void init() {


        rlMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MessageDetailActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void updateUI() {
        // The child fragment is found by id in this fragment's layout, and the cast requires it to
        // be a MyConversationListFragment.
        fragement = (MyConversationListFragment) getChildFragmentManager().findFragmentById(R.id.conversationlist);

        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false") //群组
                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false") //公共服务号
                .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false") //订阅号
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true") //系统
                .build();
        fragement.setUri(uri);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so returning from MessageDetailActivity refreshes the header
        // and the dot.
        getData();
    }

    private void resetAppMessageView(String title, String content, String time, boolean showDot) {
        tvMsgTitle.setText(title);
        tvMsgContent.setText(content);
        // Forces the content line visible on every redraw, whatever its earlier state.
        tvMsgContent.setVisibility(View.VISIBLE);
        tvMsgTime.setText(time);
        if (showDot) {
            viewDot.setVisibility(View.VISIBLE);
        } else {
            // GONE also removes the dot's space from the layout, not just its pixels.
            viewDot.setVisibility(View.GONE);
        }
    }

    /**
     * Two requests in sequence: getDefaultMsg is only requested after the count request returns
     * errorCode 200 with nothing unread, since it redraws the header without the dot.
     */
    public void getData() {
        new HttpInterface(context).getUserMessageCount(new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, context.getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    BaseMap2Model result = JSON.parseObject(response.toString(), BaseMap2Model.class);
                    // A message counts as unread only if the result map exists and unReadCount is
                    // non-empty and not exactly "0". For example "3" shows the dot, while "0" or
                    // an empty value falls to the else branch.
                    if (result != null && result.getErrorCode() == 200) {
                        //获取未读消息
                        if (result.getResult() != null && !TextUtils.isEmpty((CharSequence) result.getResult().get("unReadCount")) && !"0".equals(result.getResult().get("unReadCount"))) {
                            // createDate is read as epoch milliseconds through Long.parseLong, and
                            // an empty value is replaced by the current date, formatted as
                            // yyyy-MM-dd. A non-numeric value throws into the catch below, which
                            // only prints the trace, so the header stays unchanged.
                            resetAppMessageView((String) result.getResult().get("title"), (String) result.getResult().get("content"), new SimpleDateFormat("yyyy-MM-dd").format(TextUtils.isEmpty((CharSequence) result.getResult().get("createDate")) ? new Date() : (new java.util.Date(Long.parseLong((String) result.getResult().get("createDate"))))), true);
                        } else {
                            //一条消息内容都没有
                            if (TextUtils.isEmpty(App_Constants.getMapValueByKey(result.getResult(), "title"))) {
                                // With no title the header gets the fixed "系统消息" / "暂无系统消息"
                                // placeholder text.
                                resetAppMessageView("系统消息", "暂无系统消息", new SimpleDateFormat("yyyy-MM-dd").format(TextUtils.isEmpty((CharSequence) result.getResult().get("createDate")) ? new Date() : (new java.util.Date(Long.parseLong((String) result.getResult().get("createDate"))))), false);
                            } else {
                                //无未读消息
                                resetAppMessageView((String) result.getResult().get("title"), (String) result.getResult().get("content"), new SimpleDateFormat("yyyy-MM-dd").format(TextUtils.isEmpty((CharSequence) result.getResult().get("createDate")) ? new Date() : (new java.util.Date(Long.parseLong((String) result.getResult().get("createDate"))))), false);
                            }
                            // Runs after both no-unread branches, and its response redraws the
                            // header again without the dot.
                            getDefaultMsg();
                        }
                    } else {
                        // A non-200 reply toasts the server's message, and a null parse result
                        // shows nothing.
                        if (result != null)
                            ToastUtil.showShort(context, result.getErrorMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    //获取系统消息中的默认第一条内容
    public void getDefaultMsg() {
        // Passes "1" and "5" to getUserMessage, and only the first returned entry is used below.
        new HttpInterface(context).getUserMessage("1", "5", new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, context.getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    OrderListModel result = JSON.parseObject(response.toString(), OrderListModel.class);
                    if (result != null && result.getErrorCode() == 200) {
                        if (result.getResult() != null && result.getResult().getData() != null && result.getResult().getData().size() > 0) {
                            // The first list entry is read as a map of string fields: title,
                            // content and createDate.
                            HashMap<String, String> map = (HashMap) result.getResult().getData().get(0);
                            if (TextUtils.isEmpty(App_Constants.getMapValueByKey(map, "title"))) {
                                resetAppMessageView("系统消息", "暂无系统消息", new SimpleDateFormat("yyyy-MM-dd").format(TextUtils.isEmpty(map.get("createDate")) ? new Date() : (new java.util.Date(Long.parseLong(map.get("createDate"))))), false);
                            } else {
                                resetAppMessageView(map.get("title"), map.get("content"), new SimpleDateFormat("yyyy-MM-dd").format(TextUtils.isEmpty(map.get("createDate")) ? new Date() : (new java.util.Date(Long.parseLong(map.get("createDate"))))), false);
                            }
                        } else {
                            // An empty or missing list passes a null time, which TextView shows as
                            // empty text.
                            resetAppMessageView("系统消息", "暂无系统消息", null, false);
                        }
                    } else {
                        // Unlike getData, a null parse result here still produces a toast,
                        // error_msg0.
                        if (result != null)
                            ToastUtil.showShort(context, result.getErrorMessage());
                        else
                            ToastUtil.showShort(context, context.getString(R.string.error_msg0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception in parsing, date conversion or the view update shows
                    // error_msg1, not just a printed trace.
                    ToastUtil.showShort(context, context.getString(R.string.error_msg1));
                }

            }
        });
    }


    @Override
    protected int initLayoutId() {
        // This layout must hold every id bound in FourExFragment_ViewBinding as well as the
        // conversationlist fragment.
        return R.layout.fragment_fourth;
    }
}
