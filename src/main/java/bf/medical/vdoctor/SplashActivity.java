/*
 * Launch screen that restores a saved login into ProApp, asks for agreement consent on first use,
 * and then routes after a short delay. The consent path and the already-agreed path both end in
 * startJumpActivity, which posts one delayed jump to MainActivity or LoginDescActivity depending
 * on ProApp's IsLogin. The Handler field ties that pending jump to this activity's lifetime.
 */
package bf.medical.vdoctor;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import bf.app.base.AppStatusManager;
import bf.medical.vdoctor.my.LoginDescActivity;
import bf.medical.vdoctor.provider.event.EventManager;
import bf.medical.vdoctor.provider.im.IMManager;
import bf.medical.vdoctor.provider.umeng.UmengHelper;
import bf.medical.vdoctor.ui.dialog.ApplyAgreementDialog;
import bf.medical.vdoctor.util.Utils;
import bf.util.StatusBarUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zenlevio.toolslib.network.App_Constants;
import com.zenlevio.toolslib.tools.SharedPreferencesUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;

public class SplashActivity extends AppCompatActivity {
    /**
     * Null until startJumpActivity runs, which waits for consent when the agreement dialog is
     * shown.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not being the task root while started by the launcher's MAIN intent means the app's task
        // already exists, so finishing here returns the user to it instead of stacking a second
        // splash and re-running login restore.
        if (!isTaskRoot()) {
            if (getIntent() != null) {
                String action = getIntent().getAction();
                if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_splash);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.whitegrey1));
        AppStatusManager.getInstance().setAppStatus(1);

        PushAgent.getInstance(this).onAppStart();

        // Runs before either branch so IsLogin is settled before any jump can be scheduled.
        initUserInfo();

        if (!UmengHelper.isAgreeAgreement(this)) {
            showAgreementDialog();
        } else {
            startJumpActivity();
        }
        // Reached in both branches, since the dialog does not block onCreate.
        EventManager.luancher();

    }

    /**
     * Accepting stores the consent, initializes analytics with the application context and
     * schedules the jump; cancelling ends the process, and exceptions during that shutdown are
     * ignored.
     */
    private void showAgreementDialog() {
        new ApplyAgreementDialog(this).setListener(new ApplyAgreementDialog.OnDialogEventListener() {
            @Override
            public void onSure() {
                UmengHelper.setAgreement(SplashActivity.this);
                UmengHelper.init(Utils.getApplication());
                startJumpActivity();
            }

            @Override
            public void onCancel() {
                try {
                    MobclickAgent.onKillProcess(SplashActivity.this);
                    ProApp.getInstance().clearActivitys();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                } catch (Exception e) {

                }
            }
        }).show();
    }

    /**
     * IsLogin comes from preferences but is reset to false when the stored user-info JSON is
     * empty, so a partly saved login goes to the login screen. Otherwise loginData is parsed from
     * that JSON, IM connects with the token held in the map, the IM profile is refreshed from
     * separately stored id, nickname and avatar, and the user token and push alias are restored.
     */
    private void initUserInfo() {
        ProApp.getInstance().IsLogin = SharedPreferencesUtils.getInstance(this).getBoolean(
                App_Constants.Key_IsLogin, false);
        if (ProApp.getInstance().IsLogin) {
            String userinfo = SharedPreferencesUtils.getInstance(this).getString(
                    App_Constants.Key_USERINFO, "");
            if (!TextUtils.isEmpty(userinfo)) {
                //解析个人信息
                ProApp.getInstance().loginData = JSON.parseObject(userinfo, new TypeReference<HashMap<String, Object>>() {
                });
                //连接融云
                IMManager.getInstance().connect(App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "rongCloudToken"));
                IMManager.getInstance().refreshUserInfo(SharedPreferencesUtils.getInstance(this).getString(App_Constants.Key_userId, ""),
                        SharedPreferencesUtils.getInstance(this).getString(App_Constants.Key_nickName, ""),
                        SharedPreferencesUtils.getInstance(this).getString(App_Constants.Key_headImage, ""));
                //设置token
                String token = SharedPreferencesUtils.getInstance(this).getString("user_token", null);
                ProApp.getInstance().setUserToken(token, false);

                //设置Umeng Alias
                String name = App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "account");
                ProApp.getInstance().setUmengAlias(this, name);

            } else {
                ProApp.getInstance().IsLogin = false;
            }
        }

    }

    /**
     * Posts to the main-thread looper with a 2000 ms delay, and finishes the splash after starting
     * the next screen so Back does not return to it.
     */
    private void startJumpActivity() {
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (ProApp.getInstance().IsLogin) {
                    final Intent intent = new Intent();
                    intent.setClass(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(SplashActivity.this, LoginDescActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        }, 2000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Dropping pending callbacks cancels a jump that has not fired, so leaving within the 2
        // seconds does not start the next screen from a destroyed activity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
