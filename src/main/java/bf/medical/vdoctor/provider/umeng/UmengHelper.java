package bf.medical.vdoctor.provider.umeng;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import bf.medical.vdoctor.ProApp;
import bf.medical.vdoctor.app.AppConstants;
import bf.medical.vdoctor.functions.DocTeamListActivity;
import bf.medical.vdoctor.functions.OrderDetailActivity;
import bf.medical.vdoctor.util.UmengConstants;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.zenlevio.toolslib.tools.SharedPreferencesUtils;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.agoo.TaobaoRegister;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

/**
 * Sets up Umeng analytics and push. Full initialisation runs only once the agreement flag in
 * shared preferences is true.
 */
public class UmengHelper {
    public static final String IS_AGREE_AGREEMENT = "isAgreeAgreement";

    public static void preInit(Application application) {
        //初始化组件化基础库, 统计SDK/推送SDK/分享SDK都必须调用此初始化接口
        UMConfigure.preInit(application, AppConstants.Umeng.appkey, "Umeng");
        // Exceptions from the ACCS setup are only printed, so preInit still reaches the consent
        // check below.
        try {
            //通用初始化
            AccsClientConfig.Builder builder = new AccsClientConfig.Builder();
            // appKey 统一设置成 umeng:xxxxxxxxx 形式
            builder.setAppKey("umeng:" + AppConstants.Umeng.appkey);
            builder.setAppSecret(AppConstants.Umeng.MessageSecret);
            // This tag must match the one passed to TaobaoRegister.setAccsConfigTag below.
            builder.setTag("default");
            ACCSClient.init(application, builder.build());
            //统一配置
            TaobaoRegister.setAccsConfigTag(application, "default");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without stored consent, init is skipped here and has to be called separately later, for
        // example after setAgreement.
        if (isAgreeAgreement(application)) {
            init(application);
        }
    }

    public static boolean isAgreeAgreement(Context context) {
        // Returns false when the key was never written.
        return SharedPreferencesUtils.getInstance(context).getBoolean(IS_AGREE_AGREEMENT, false);
    }

    public static void setAgreement(Context context) {
        // Only ever writes true. Nothing in this class clears consent again.
        SharedPreferencesUtils.getInstance(context).saveBoolean(IS_AGREE_AGREEMENT, true);
    }

    public static void init(Application application) {
        //初始化正式sdk
        if (!UMConfigure.isInit) {
            UMConfigure.init(application, AppConstants.Umeng.appkey, "Umeng", UMConfigure.DEVICE_TYPE_PHONE, AppConstants.Umeng.MessageSecret);
            //统计时长
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            initPush(application);
        }

    }

    /**
     * 初始化推送
     */
    private static void initPush(Application application) {
        PushAgent mPushAgent = PushAgent.getInstance(application);
        mPushAgent.setNotificationPlaySound(1);
        initNotificationClickHandler(mPushAgent);
        // getUmengToken returns early unless UMConfigure is initialised, so it must stay after
        // UMConfigure.init.
        getUmengToken();
        MiPushRegistar.register(application, "MI_PUSH_APP_ID", "MI_PUSH_APP_KEY");
        HuaWeiRegister.register(application);
    }

    public static void initNotificationClickHandler(PushAgent mPushAgent) {
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
                // Type "1" with a non-empty orderNumber opens order detail, with the number in a
                // map under "model". Type "1" with an empty number opens nothing extra. linkType
                // "2" is checked only when type is not "1".
                if (msg.extra != null) {
                    if ("1".equals(msg.extra.get("type"))) {
                        if (!TextUtils.isEmpty(msg.extra.get("orderNumber"))) {
                            String orderNumber = msg.extra.get("orderNumber");
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("orderNumber", orderNumber);
                            Intent intent = new Intent(context, OrderDetailActivity.class);
                            intent.putExtra("model", map);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    } else if ("2".equals(msg.extra.get("linkType"))) {
                        Intent intent = new Intent(context, DocTeamListActivity.class);
                        context.startActivity(intent);
                    }
                }
            }

            @Override
            public void openUrl(Context context, UMessage msg) {
                super.openUrl(context, msg);
            }

            @Override
            public void openActivity(Context context, UMessage msg) {
                super.openActivity(context, msg);
            }

            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // Custom actions only show msg.custom as a long toast.
                Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Allows at most one pending token request. IsGetToken blocks re-entry until a callback clears
     * it, and nothing happens before UMConfigure is initialised.
     */
    public static void getUmengToken() {
        if (UmengConstants.IsGetToken) {
            return;
        }
        if (!UMConfigure.isInit) {
            return;
        }
        // Set before register so a second call during the request returns early. Both callbacks
        // reset it, so a failed request can be retried.
        UmengConstants.IsGetToken = true;
        PushAgent mPushAgent = PushAgent.getInstance(ProApp.getInstance());
        mPushAgent.setDisplayNotificationNumber(50);
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken　deviceToken是推送消息的唯一标志
                Log.i("umeng-token", "注册成功：deviceToken：-------->  " + deviceToken);
                UmengConstants.deviceToken = deviceToken;
                UmengConstants.IsGetToken = false;
                // Listeners get only "success" and read the token from UmengConstants.deviceToken.
                LiveEventBus.get("E_TOKEN", String.class).post("success");
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e("umeng-token", "注册失败：-------->  " + "s:" + s + ",s1:" + s1);
                UmengConstants.IsGetToken = false;
            }
        });
    }
}
