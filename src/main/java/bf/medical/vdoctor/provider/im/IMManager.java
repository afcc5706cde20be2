package bf.medical.vdoctor.provider.im;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;

import bf.medical.vdoctor.ProApp;
import bf.medical.vdoctor.data.BaseRes;
import bf.medical.vdoctor.data.CustomerService;
import bf.medical.vdoctor.data.ImUserInfo;
import bf.medical.vdoctor.provider.im.msg.AssessMessage;
import bf.medical.vdoctor.provider.im.msg.AssessMessageItemProvider;
import bf.medical.vdoctor.provider.im.msg.CustomizeMessage;
import bf.medical.vdoctor.provider.im.msg.CustomizeMessageItemProvider;
import bf.medical.vdoctor.provider.im.msg.ThankMessage;
import bf.medical.vdoctor.provider.im.msg.ThankMessageItemProvider;
import bf.medical.vdoctor.util.GsonConvert;

import com.google.gson.reflect.TypeToken;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Request;

/**
 * 融云 IM 入口：注册自定义消息及其展示、用户/群组信息来源，连接，打开客服会话，
 * 并把客服会话的最新内容和未读总数发布到 conversationLiveData（首页客服入口）。
 */
public class IMManager {

    private static final String TAG = "IMManager";
    private static IMManager instance;

    public final MutableLiveData<ImConversation> conversationLiveData = new MutableLiveData<>();
    private final ImConversation imConversation = new ImConversation();
    private final Set<String> requested = new HashSet<>();

    public static class ImConversation {
        /** 最新一条消息的摘要 */
        public String content;
        /** 未读总数 */
        public int unreadCount;
    }

    public static synchronized IMManager getInstance() {
        if (instance == null) {
            instance = new IMManager();
        }
        return instance;
    }

    private IMManager() {
        RongIM.registerMessageType(AssessMessage.class);
        RongIM.registerMessageType(ThankMessage.class);
        RongIM.registerMessageType(CustomizeMessage.class);
        RongIM.registerMessageTemplate(new AssessMessageItemProvider());
        RongIM.registerMessageTemplate(new ThankMessageItemProvider());
        RongIM.registerMessageTemplate(new CustomizeMessageItemProvider());
        RongIM.setUserInfoProvider(userId -> {
            requestUserInfo(userId);
            return null;
        }, true);
        RongIM.setGroupInfoProvider(groupId -> {
            requestGroupInfo(groupId);
            return null;
        }, true);
        // 收发消息后刷新首页客服入口
        RongIMClient.addOnChangedListener(() -> {
            CustomerService service = ProApp.getInstance().customerService;
            if (service != null) {
                getConversation(service.kefuTargetId);
                getTotalUnReadCount();
            }
        });
    }

    public void connect(String token) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                Log.i(TAG, "连接成功 " + userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e(TAG, "连接失败 " + errorCode.getValue());
            }

            @Override
            public void onTokenIncorrect() {
                Log.e(TAG, "token 无效");
            }
        });
    }

    /**
     * 当前医生在 IM 中的名字和头像。
     */
    public void refreshUserInfo(String userId, String name, String portraitUrl) {
        RongIM.getInstance().setCurrentUserInfo(new UserInfo(userId, name, toUri(portraitUrl)));
    }

    /**
     * 打开客服（群组）会话。
     */
    public void startConversation(Context context, String targetId, String title) {
        RongIM.getInstance().startConversation(context, Conversation.ConversationType.GROUP, targetId, title);
    }

    public void getConversation(String targetId) {
        RongIMClient.getInstance().getConversation(Conversation.ConversationType.GROUP, targetId, new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                Spannable summary = conversation == null ? null : RongIM.getInstance().getContentSummary(conversation.getLatestMessage());
                imConversation.content = summary == null ? null : summary.toString();
                conversationLiveData.setValue(imConversation);
            }
        });
    }

    public void getTotalUnReadCount() {
        RongIMClient.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                imConversation.unreadCount = count;
                conversationLiveData.setValue(imConversation);
            }
        });
    }

    public static boolean isServiceChat(String targetId) {
        CustomerService service = ProApp.getInstance().customerService;
        return service != null && TextUtils.equals(service.kefuTargetId, targetId);
    }

    private void requestUserInfo(String userId) {
        if (!requested.add("user:" + userId)) {
            return;
        }
        new HttpInterface(ProApp.getInstance()).getImUserInfo(userId, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e(TAG, "获取用户信息失败 " + userId);
            }

            @Override
            public void onResponse(Object response) {
                try {
                    BaseRes<ImUserInfo> res = GsonConvert.fromJson(response.toString(), new TypeToken<BaseRes<ImUserInfo>>() {
                    }.getType());
                    if (res.isSuccess() && res.data != null) {
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, res.data.userName, toUri(res.data.headImg)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 订单群组的名字：订单号即群组 id。
     */
    private void requestGroupInfo(String groupId) {
        if (!requested.add("group:" + groupId)) {
            return;
        }
        new HttpInterface(ProApp.getInstance()).getGroupInfo(groupId, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e(TAG, "获取群组信息失败 " + groupId);
            }

            @Override
            public void onResponse(Object response) {
                try {
                    BaseRes<HashMap<String, Object>> res = GsonConvert.fromJson(response.toString(), new TypeToken<BaseRes<HashMap<String, Object>>>() {
                    }.getType());
                    if (res.isSuccess() && res.data != null && res.data.get("rongcloudGroupName") != null) {
                        RongIM.getInstance().refreshGroupInfoCache(new Group(groupId, String.valueOf(res.data.get("rongcloudGroupName")), null));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static Uri toUri(String url) {
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }
}
