/*
 * Base activity that, when created, chooses between normal startup and recovery from the app
 * status and the launch intent. On the normal path it registers a RongIM connection-status
 * listener, makes sure ForeService is running (or reattaches its listener), and requests a Umeng
 * device token if none is held. On the recovery path it reloads the saved login state from shared
 * preferences and sends the user to SplashActivity unless they are logged in and arrived by a
 * "vdoctor" link. The static sStatusListener records which instance's listener RongIM currently
 * holds, so onResume and onDestroy can hand the registration between activities.
 */
package bf.app.base;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import bf.medical.vdoctor.ProApp;
import bf.medical.vdoctor.SplashActivity;
import bf.medical.vdoctor.my.LoginDescActivity;
import bf.medical.vdoctor.provider.umeng.UmengHelper;
import bf.medical.vdoctor.service.ForeService;
import bf.medical.vdoctor.util.UmengConstants;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zenlevio.toolslib.network.App_Constants;
import com.zenlevio.toolslib.tools.SharedPreferencesUtils;
import com.zenlevio.toolslib.utils.ToastUtil;

import io.rong.callkit.RongCallAction;
import io.rong.callkit.SingleCallActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.HashMap;
import java.util.List;

/**
 * 基类Activity
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate; the inner listener and openCallAct use it to start services and
     * activities.
     */
    public AppCompatActivity context;
    private String TAG = "RongChat";
    /**
     * Shared by every BaseActivity instance: the listener last given to RongIM, compared against
     * statusListener before registering or clearing.
     */
    private static RongIMClient.ConnectionStatusListener sStatusListener;
    /**
     * Stays null when onCreate took the recovery branch, so onResume and onDestroy then leave
     * RongIM alone.
     */
    private RongIMClient.ConnectionStatusListener statusListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // True only when the launch intent carries a data uri whose scheme is "vdoctor".
        boolean t = false;
        Uri uri = getIntent().getData();
        if (uri != null){
            if (TextUtils.equals("vdoctor",uri.getScheme())){
                t = true;
            }
        }
        // -1：应用被系统回收后重新启动
        if (AppStatusManager.getInstance().getAppStatus() != -1 && !t) {
            statusListener = new MyConnectionStatusListener();
            // Marks this instance as current, so its own onDestroy knows it may unregister.
            sStatusListener = statusListener;
            RongIM.setConnectionStatusListener(statusListener);
            // Compares full class names against the running-service list; startForegroundService
            // is used from API 26 (O) on.
            if (!isServiceRunning(context, ForeService.class.getName())) {
                Intent intent = new Intent(context, ForeService.class);//startForegroundService是Android 8.0新加的一个启动后台服务的方法
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//判断SDK版本高低
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
            } else {
                if (ForeService.instance != null) {
                    ForeService.instance.setListener();
                }
            }

            if (TextUtils.isEmpty(UmengConstants.deviceToken)){
                UmengHelper.getUmengToken();
            }
        } else {
            // Recovery branch: with no saved user token there is no session to restore, so it goes
            // straight to the splash screen.
            String user_token = SharedPreferencesUtils.getInstance(this).getString("user_token", null);
            if (TextUtils.isEmpty(user_token)) {
                startActivity(new Intent(this, SplashActivity.class));
                finish();
            } else {
                // Restores the login flag and user map; a true flag with empty saved user info is
                // downgraded to logged out.
                ProApp.getInstance().IsLogin = SharedPreferencesUtils.getInstance(context).getBoolean(App_Constants.Key_IsLogin, false);
                if (ProApp.getInstance().IsLogin) {
                    String strInfo = SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_USERINFO, "");
                    if (!TextUtils.isEmpty(strInfo)) {
                        ProApp.getInstance().loginData = JSON.parseObject(strInfo, new TypeReference<HashMap<String, Object>>() {
                        });
                    } else {
                        ProApp.getInstance().IsLogin = false;
                    }
                }
                // Stays on this screen only when logged in and opened by a "vdoctor" link; any
                // other case restarts from SplashActivity.
                if (!ProApp.getInstance().IsLogin || t != true) {
                    startActivity(new Intent(BaseActivity.this, SplashActivity.class));
                    finish();
                }
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Takes back the RongIM registration when another instance replaced it. When B finishes
        // back to A, A resumes before B is destroyed, so A re-registers here, and B's onDestroy
        // then sees a different listener and leaves it in place.
        if (statusListener != null && sStatusListener != statusListener) {
            sStatusListener = statusListener;
            RongIM.setConnectionStatusListener(statusListener);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the listener only while it is still this instance's own, so destroying a
        // background activity cannot remove the one in front.
        if (statusListener != null && sStatusListener == statusListener) {
            sStatusListener = null;
            RongIM.setConnectionStatusListener(null);
        }
        super.onDestroy();
    }


    /**
     * 判断服务是否开启
     *
     * @return
     */
    public static boolean isServiceRunning(Context context, String ServiceName) {
        ActivityManager myManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Inspects at most 30 running services; false when the list is empty or no class name
        // matches exactly.
        List<ActivityManager.RunningServiceInfo> runningService = myManager
                .getRunningServices(30);
        if (runningService.size() <= 0) {
            return false;
        }
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().equals(ServiceName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 指定的Activity是否处于前台
     *
     * @param context
     * @param clsName
     * @return
     */
    public static boolean isForeground(Context context, String clsName) {
        if (context == null || TextUtils.isEmpty(clsName)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is examined, and the match is a substring test on its top activity's
        // short class name.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        for (ActivityManager.RunningTaskInfo taskInfo : list) {
            if (taskInfo.topActivity.getShortClassName().contains(clsName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Disables the keyguard and turns the screen on: ACQUIRE_CAUSES_WAKEUP lights the screen at
     * acquire, so the wake lock can be released right away.
     */
    public static void wakeUpAndUnlock(Context context) {
        //解锁
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
        kl.disableKeyguard();
        //获取电源管理器对象
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "bright");
        //点亮屏幕
        wl.acquire();
        //释放
        wl.release();
    }

    /**
     * Inner class that reacts on the outer activity's context and finishes that activity when the
     * account is kicked offline.
     */
    private class MyConnectionStatusListener implements RongIMClient.ConnectionStatusListener {

        @Override
        public void onChanged(ConnectionStatus connectionStatus) {

            switch (connectionStatus) {

                case CONNECTED://连接成功。

                    Log.i(TAG, "连接成功");
                    // Same service start-or-reattach logic as onCreate, repeated on every
                    // successful connection.
                    if (!isServiceRunning(context, ForeService.class.getName())) {
                        Intent intent = new Intent(context, ForeService.class);//startForegroundService是Android 8.0新加的一个启动后台服务的方法
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//判断SDK版本高低
                            context.startForegroundService(intent);
                        } else {
                            context.startService(intent);
                        }
                    } else {
                        if (ForeService.instance != null) {
                            ForeService.instance.setListener();
                        }
                    }
                    break;
                case CONNECTING://连接中。
                    Log.i(TAG, "连接ing");
                    break;
                case NETWORK_UNAVAILABLE://网络不可用。

                    Log.i(TAG, "网络不可用");
                    break;
                // Clears login fields and stored preferences only if logged in. It always drops
                // customerService, logs out of RongIM, flags LoginDescActivity as offline, opens
                // it with single-top and clear-top, and finishes this activity.
                case KICKED_OFFLINE_BY_OTHER_CLIENT://用户账户在其他设备登录，本机会被踢掉线

                    Log.i(TAG, "用户账户在其他设备登录，本机会被踢掉线");
                    if (ProApp.getInstance().IsLogin){
                        ProApp.getInstance().IsLogin = false;
                        ProApp.getInstance().loginData = null;
                        ProApp.getInstance().setUserToken(null, true);
                        SharedPreferencesUtils.getInstance(context).saveString(App_Constants.Key_USERINFO, "");
                        SharedPreferencesUtils.getInstance(context).saveBoolean(App_Constants.Key_IsLogin, false);
                    }
                    ProApp.getInstance().customerService = null;
                    RongIM.getInstance().logout();
                    LoginDescActivity.IsBeOffline = true;
                    ToastUtil.showShort(context,"用户账户在其他设备登录，本机会被踢掉线");
                    Intent intent = new Intent(context, LoginDescActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    }




    /**
     * Opens the incoming audio-call screen through an action restricted to this package. It does
     * so only when SingleCallActivity is not in front, the user is logged in and a callSession is
     * stored; otherwise it does nothing.
     */
    public void openCallAct() {
        if (!isForeground(context, SingleCallActivity.class.getName())) {
            if (ProApp.getInstance().IsLogin){
                if (ProApp.getInstance().callSession != null) {
                    Intent intent = new Intent("io.rong.intent.action.voip.SINGLEAUDIO");
                    intent.putExtra("callSession", ProApp.getInstance().callSession);
                    intent.putExtra("callAction", RongCallAction.ACTION_INCOMING_CALL.getName());
                    intent.putExtra("checkPermissions", false);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    intent.setPackage(context.getPackageName());
                    context.startActivity(intent);
                }
            }
        }
    }
}
