/*
 * Foreground service that keeps a minimal persistent notification up and listens for incoming Rong
 * calls. onCreate sets the static instance, enters the foreground and registers the call listener.
 * When a call arrives, the session is saved on ProApp, MainActivity's task is brought forward, the
 * keyguard is disabled, the screen is woken, and "voip_call_doctor" is posted on the "E_GoPublish"
 * bus. onDestroy clears the static instance.
 */
package bf.medical.vdoctor.service;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import bf.app.base.BaseActivity;
import bf.medical.vdoctor.MainActivity;
import bf.medical.vdoctor.ProApp;
import bf.medical.vdoctor.R;

import com.jeremyliao.liveeventbus.LiveEventBus;

import io.rong.calllib.IRongReceivedCallListener;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallSession;

import java.util.List;

public class ForeService extends Service {
    /**
     * The process id doubles as the foreground notification id, used both here and for
     * AssistService.
     */
    private final int FORESERVICE_PID = android.os.Process.myPid();
    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while a service instance is
     * alive.
     */
    public static ForeService instance = null;
    private AssistServiceConnection mConnection;
    private Context context;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so this service cannot be bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = this;
        // Runs in onCreate, so the foreground notification is posted once per service instance.
        setForeground();
        setListener();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    /**
     * When connected, both services go to the foreground with the same id and notification.
     * AssistService then leaves the foreground and removes its notification, and the binding is
     * released and mConnection cleared.
     */
    private class AssistServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            int innerId = FORESERVICE_PID;
            Service innerService = ((AssistService.LocalBinder) service).getService();
            startForeground(innerId, getNotification());
            innerService.startForeground(innerId, getNotification());
            innerService.stopForeground(true);
            unbindService(mConnection);
            mConnection = null;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    private void setForeground() {
        if (Build.VERSION.SDK_INT < 18) {
            startForeground(FORESERVICE_PID, getNotification());
        } else {
            startForeground(FORESERVICE_PID, getNotification());
        }
    }

    /**
     * Each received call calls setListener again, which installs a fresh listener in place of the
     * one that fired.
     */
    public void setListener() {
        //收到来电邀请的回调
        RongCallClient.setReceivedCallListener(new IRongReceivedCallListener() {
            // 有人呼你啦
            @Override
            public void onReceivedCall(RongCallSession s) {
                // The session is stored on the application object because OpenBroadcastReceiver
                // and Open2BroadcastReceiver read ProApp.callSession from there when they launch
                // the call screen.
                ProApp.getInstance().callSession = s;
                openCall();
                setListener();
            }

            @Override
            public void onCheckPermission(RongCallSession s) {
            }
        });
    }

    /**
     * Sends the app-defined action "my.broadcast.opendoctor" as a broadcast.
     */
    public void sendBoardCast() {
        Intent intent = new Intent("my.broadcast.opendoctor");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 12) {
            intent.setFlags(0x00000020);
        }
        sendBroadcast(intent);
    }

    /**
     * On API 26 and above a notification needs a channel, so channel "dies22" is created first:
     * minimum importance, no lights, badge, sound or vibration, and hidden on the lock screen.
     */
    public Notification getNotification() {
        Notification.Builder builder = new Notification.Builder(this);
        builder.setSmallIcon(R.mipmap.iv_logo1);
        builder.setContentTitle("示例医馆");
        builder.setContentText("示例医馆服务开启中");

        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel mChannel = new NotificationChannel("dies22", "示例医馆",
                    NotificationManager.IMPORTANCE_MIN);
            mChannel.enableLights(false);
            mChannel.setShowBadge(false);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            mChannel.setSound(null, null);
            mChannel.enableVibration(false);
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(mChannel);
            builder.setChannelId("dies22");
        }
        // Tapping the notification opens MainActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class), 0);
        builder.setContentIntent(contentIntent);
        return builder.build(); // 获取构建好的Notification
    }

    /**
     * Steps run in this order: bring the task forward, disable the keyguard, wake and unlock
     * through BaseActivity, and only then post the event for "E_GoPublish" subscribers.
     */
    public void openCall() {
        moveToFront(context);
        KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock mKeyguardLock = mKeyguardManager.newKeyguardLock("");
        ((KeyguardManager.KeyguardLock) mKeyguardLock).disableKeyguard();
        BaseActivity.wakeUpAndUnlock(((Context) context));
        LiveEventBus.get("E_GoPublish", String.class).post("voip_call_doctor");
    }

    /**
     * Scans every running task. Each task whose base activity's short component string contains
     * MainActivity's component name is moved to the front together with home.
     */
    protected void moveToFront(Context ctx) {
        if (Build.VERSION.SDK_INT >= 11) {
            ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> appProcessInfos = am.getRunningTasks(Integer.MAX_VALUE);
            for (int i = 0; i < appProcessInfos.size(); i++) {
                Log.e("xk", "@@@@  " + appProcessInfos.get(i).baseActivity.toShortString());
                Log.e("xk", "  ID: " + appProcessInfos.get(i).id);
                if (appProcessInfos.get(i).baseActivity.toShortString().indexOf("bf.medical.vdoctor/bf.medical.vdoctor.MainActivity") > -1) {
                    am.moveTaskToFront(appProcessInfos.get(i).id, ActivityManager.MOVE_TASK_WITH_HOME);
                }
            }
        }
    }
}
