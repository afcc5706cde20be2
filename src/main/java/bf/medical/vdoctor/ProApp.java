/*
 * Application object that keeps process-wide session state: the login flag and data, customer
 * service, the current call session and the API token. This state is reached through the static
 * instance set in onCreate. onCreate also registers a static lifecycle tracker that lists every
 * live activity, so clearActivitys can finish them all. It then sets up the push, IM and
 * refresh-layout defaults.
 */
package bf.medical.vdoctor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import bf.medical.vdoctor.data.CustomerService;
import bf.medical.vdoctor.provider.im.IMManager;
import bf.medical.vdoctor.provider.umeng.UmengHelper;
import bf.medical.vdoctor.util.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper;
import com.umeng.message.PushAgent;
import com.zenlevio.toolslib.network.App_Constants;
import com.zenlevio.toolslib.tools.SharedPreferencesUtils;

import io.rong.calllib.RongCallSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 应用：登录状态、登录信息、客服、来电会话和打开的页面。
 */
public class ProApp extends Application {

    /**
     * Null until onCreate runs, so getInstance returns null if called earlier.
     */
    private static ProApp instance;
    private static final ActivityLifecycle activityLifecycle = new ActivityLifecycle();

    public boolean IsLogin = false;
    public HashMap<String, Object> loginData;
    public CustomerService customerService;
    public RongCallSession callSession;
    private String userToken;

    public static ProApp getInstance() {
        return instance;
    }

    public static ActivityLifecycle getActivityLifecycle() {
        return activityLifecycle;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        // Registered in the application's onCreate, before any activity is created, so the list
        // covers every activity of the process.
        registerActivityLifecycleCallbacks(activityLifecycle);
        UmengHelper.preInit(this);
        IMManager.getInstance();
        // 刷新头和加载尾（只有内核时没有默认的，autoRefresh 不会触发刷新）
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new RefreshHeaderWrapper(new TextView(context)));
        // setNoMoreData returns true on every call, which tells the layout the footer accepted the
        // no-more-data state; the wrapped empty TextView shows no text itself.
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new RefreshFooterWrapper(new TextView(context)) {
            @Override
            public boolean setNoMoreData(boolean noMoreData) {
                return true;
            }
        });
    }

    public String getUserToken() {
        return userToken;
    }

    /**
     * 设置接口 token；persist 为 true 时保存到偏好 user_token（null 表示清除）。
     */
    public void setUserToken(String token, boolean persist) {
        // The in-memory token changes on every call, but the preference is written only when
        // persist is true. A call with persist false leaves the saved value for the next launch.
        userToken = token;
        if (persist) {
            SharedPreferencesUtils.getInstance(this).saveString(App_Constants.Key_usertoken, token);
        }
    }

    /**
     * 以账号（手机号）作为推送别名。
     */
    public void setUmengAlias(Context context, String alias) {
        // A null or empty account is skipped, so no empty alias is ever sent.
        if (!TextUtils.isEmpty(alias)) {
            PushAgent.getInstance(context).setAlias(alias, "doctor");
        }
    }

    public void clearActivitys() {
        // Passing null keeps no activity, so every listed activity is finished, the caller
        // included.
        activityLifecycle.clear(null);
    }

    /**
     * 记录打开的页面，clear 关闭除传入页面外的全部页面。
     */
    public static class ActivityLifecycle implements ActivityLifecycleCallbacks {

        /**
         * Kept in creation order; an entry stays until its onActivityDestroyed, so finished
         * activities that are not yet destroyed are still listed.
         */
        private final List<Activity> activities = new ArrayList<>();

        public void clear(Activity keep) {
            // Iterates over a copy, so list changes made by callbacks during the loop cannot break
            // the iteration; the match against keep is by identity.
            for (Activity activity : new ArrayList<>(activities)) {
                if (activity != keep) {
                    activity.finish();
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
