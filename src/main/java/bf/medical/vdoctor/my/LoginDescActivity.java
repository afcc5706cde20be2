/*
 * Entry screen for signing in. The SMS button opens LoginDirectActivity, and the WeChat button
 * gets an authorization code from WeChatLogin and passes it to loginWX. loginWX either completes
 * the login itself, storing the session and opening MainActivity, or opens LoginDirectActivity
 * marked as a WeChat login. The page also closes whenever a "TAG_CLOSE" event is posted, and its
 * back key exits the app when IsBeOffline is set.
 */
package bf.medical.vdoctor.my;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.view.View;

import bf.app.base.BaseExActivity;
import bf.app.demon.BaseMapModel;
import bf.medical.vdoctor.MainActivity;
import bf.medical.vdoctor.ProApp;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.provider.im.IMManager;
import bf.medical.vdoctor.util.AndroidUuidUtils;
import bf.medical.vdoctor.util.UmengConstants;

import com.alibaba.fastjson.JSON;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.share_pay.sdklib.WeChatLogin;
import com.zenlevio.toolslib.network.App_Constants;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.tools.SharedPreferencesUtils;
import com.zenlevio.toolslib.utils.AppUtils;
import com.zenlevio.toolslib.utils.ToastUtil;

import okhttp3.Request;

/**
 * 登录首页：手机号验证码登录，或微信登录（未绑定手机号时先绑定）。登录成功（TAG_CLOSE）后关闭。
 */
public class LoginDescActivity extends BaseExActivity {

    /**
     * 被挤下线或退出登录后为 true：此时下面的页面都已失效，返回键直接退出应用。
     */
    public static boolean IsBeOffline = false;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_login_desc;
    }

    @Override
    protected void init() {
        findViewById(R.id.tv_sms_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(LoginDirectActivity.class);
            }
        });
        findViewById(R.id.iv_wx_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeChatLogin.getInstance().login(context, new WeChatLogin.OnLoginListener() {
                    @Override
                    public void onSuccess(String code) {
                        loginWX(code);
                    }

                    @Override
                    public void onFail(String msg) {
                        ToastUtil.showShort(context, msg);
                    }
                });
            }
        });
        // Observed with this page as the lifecycle owner, so the subscription ends when the page
        // is destroyed; any posted value closes the page.
        LiveEventBus.get("TAG_CLOSE", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                finish();
            }
        });
    }

    @Override
    protected void updateUI() {
    }

    @Override
    public void onBackPressed() {
        // The flag is reset before clearActivitys closes all pages, so it affects only one back
        // press.
        if (IsBeOffline) {
            IsBeOffline = false;
            ProApp.getInstance().clearActivitys();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 微信授权码换登录信息：已绑定且审核通过直接进入首页，否则去绑定手机号。
     */
    private void loginWX(String code) {
        // Sends the push device token, the WeChat code, app version, device brand, OS release and
        // a device id with the request.
        new HttpInterface(context).doLoginWX(UmengConstants.deviceToken, code, AppUtils.getVersionName(this),
                Build.BRAND, Build.VERSION.RELEASE, AndroidUuidUtils.androidUUID(),
                new OkHttpClientManager.ResultCallbackListener() {
                    @Override
                    public void onError(Request request, Exception e) {
                        ToastUtil.showShort(context, getString(R.string.error_msg2));
                    }

                    @Override
                    public void onResponse(Object response) {
                        BaseMapModel model = JSON.parseObject(response.toString(), BaseMapModel.class);
                        // Login completes here only for errorCode 200 with a result whose
                        // auditStatus is "1". Any other reply, including an error code, goes to
                        // the else branch.
                        if (model != null && model.getErrorCode() == 200 && model.getResult() != null
                                && "1".equals(App_Constants.getMapValueByKey(model.getResult(), "auditStatus"))) {
                            // The token, user fields and IM connection are set up first;
                            // Key_USERINFO and Key_IsLogin are saved last.
                            ProApp.getInstance().loginData = model.getResult();
                            ProApp.getInstance().setUserToken(App_Constants.getMapValueByKey(model.getResult(), "token"), true);
                            SharedPreferencesUtils sp = SharedPreferencesUtils.getInstance(context);
                            sp.saveString(App_Constants.Key_userId, App_Constants.getMapValueByKey(model.getResult(), "userId"));
                            sp.saveString(App_Constants.Key_nickName, App_Constants.getMapValueByKey(model.getResult(), "realName"));
                            sp.saveString(App_Constants.Key_headImage, App_Constants.getMapValueByKey(model.getResult(), "headImage"));
                            // Connects the chat client with the rongCloudToken from the login
                            // reply.
                            IMManager.getInstance().connect(App_Constants.getMapValueByKey(model.getResult(), "rongCloudToken"));
                            ProApp.getInstance().IsLogin = true;
                            sp.saveString(App_Constants.Key_USERINFO, JSON.toJSONString(ProApp.getInstance().loginData));
                            sp.saveBoolean(App_Constants.Key_IsLogin, true);
                            Intent intent = new Intent(context, MainActivity.class);
                            // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task
                            // and finishes the pages above it, instead of stacking a new one.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(context, LoginDirectActivity.class);
                            // The "ThirdLogin" extra set to "WX" marks the opened page as reached
                            // through WeChat login.
                            intent.putExtra("ThirdLogin", "WX");
                            startActivity(intent);
                        }
                    }
                });
    }
}
