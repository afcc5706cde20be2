/*
 * Ignores the broadcast's contents: it brings MainActivity's task forward, then starts the Rong
 * single-audio call activity as an incoming call. The session it passes is the one ForeService
 * stored on ProApp when the call arrived.
 */
package bf.medical.vdoctor.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import bf.medical.vdoctor.ProApp;

import io.rong.callkit.RongCallAction;

import java.util.List;

public class Open2BroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        moveToFront(context);
        Intent intent2 = new Intent("io.rong.intent.action.voip.SINGLEAUDIO");
        // The session is whatever ProApp.callSession holds at this moment, as set by ForeService's
        // call listener.
        intent2.putExtra("callSession", ProApp.getInstance().callSession);
        intent2.putExtra("callAction", RongCallAction.ACTION_INCOMING_CALL.getName());
        intent2.putExtra("checkPermissions", false);
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setPackage limits resolution of the action to this app's own activities.
        intent2.setPackage(context.getPackageName());
        context.startActivity(intent2);
    }

    /**
     * 将主界面所在的任务移到前台
     */
    protected void moveToFront(Context ctx) {
        // Uses substring matching on each task's base activity, so every task rooted at
        // MainActivity is moved forward, not only the first one found.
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
