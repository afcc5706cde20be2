/*
 * Signs a user in by phone number and SMS code, either as a plain login or, when the launching
 * intent's "ThirdLogin" extra is "WX", as a WX binding. The phone field is checked first, then
 * getCode requests a code and starts a 60 second resend countdown, then getLogin submits the
 * login. CallbackListener stores the returned profile in shared preferences and in
 * ProApp.loginData and branches on auditStatus: "1" finishes login and opens MainActivity, "0" and
 * "2" show dialogs or the profile form. Each onResume with non-empty loginData re-fetches doctor
 * info through getDoctorInfo, which can finish the login once auditStatus reads "1".
 */
package bf.medical.vdoctor.my;

import android.app.AlertDialog;
import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bf.app.base.BaseExActivity;
import bf.app.demon.BaseBooleanModel;
import bf.app.demon.BaseMapModel;
import bf.app.demon.BaseModel;
import bf.app.demon.DoctorInfoModel;
import bf.medical.vdoctor.MainActivity;
import bf.medical.vdoctor.ProApp;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.holder.Holder;
import bf.medical.vdoctor.provider.im.IMManager;
import bf.medical.vdoctor.provider.umeng.UmengHelper;
import bf.medical.vdoctor.util.AndroidUuidUtils;
import bf.medical.vdoctor.util.UmengConstants;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.zenlevio.toolslib.network.App_Constants;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.tools.SharedPreferencesUtils;
import com.zenlevio.toolslib.utils.AppUtils;
import com.zenlevio.toolslib.utils.StringUtil;
import com.zenlevio.toolslib.utils.ToastUtil;
import com.share_pay.sdklib.WeChatLogin;

import okhttp3.Request;

public class LoginDirectActivity extends BaseExActivity {

    @BindView(R.id.view_title)
    View layoutTitle;

    @BindView(R.id.tv_forger_pwd)
    TextView tvForgerPwd;

    @BindView(R.id.tv_register)
    TextView tvRegister;

    @BindView(R.id.tv_login)
    TextView tvLogin;

    @BindView(R.id.iv_clear)
    ImageView ivClear;

    @BindView(R.id.tv_getcode)
    TextView tvGetcode;

    @BindView(R.id.layout_phone)
    LinearLayout layoutPhone;

    @BindView(R.id.layout_btn)
    LinearLayout layoutBtn;

    @BindView(R.id.iv_third_wx)
    ImageView ivThirdWx;

    @BindView(R.id.iv_third_qq)
    ImageView ivThirdQq;

    @BindView(R.id.iv_third_wb)
    ImageView ivThirdWb;

    @BindView(R.id.layout_third_login)
    LinearLayout layoutThirdLogin;

    @BindView(R.id.layout_f_r)
    RelativeLayout layoutFR;

    @BindView(R.id.et_phone)
    EditText etPhone;

    @BindView(R.id.et_code)
    EditText etCode;

    /**
     * Title bar views; built in init through initTitleHolder and later reused by updateUI, so init
     * must run first.
     */
    protected Holder.ItemViewHolder titleHolder;
    /**
     * userName holds the trimmed phone number: prefilled from preferences in updateUI, overwritten
     * by getCode, checkCode and the login click, then sent to the server and saved as the phone
     * key after a successful login.
     */
    private String userName = "", code = "";
    /**
     * Null when the intent has no "ThirdLogin" extra; every check uses "WX".equals(thirdLogin), so
     * null simply selects the plain SMS path.
     */
    private String thirdLogin = "";//微信登录

    /**
     * Kept as a field only so onDestroy can cancel the countdown; startCounter replaces it on each
     * call.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_logindirect;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initTitleHolder(View layout) {
        titleHolder = new Holder.ItemViewHolder(context, layout);
    }

    @Override
    protected void init() {

        // Must run before any titleHolder access below, otherwise titleHolder is still null.
        initTitleHolder(layoutTitle);
        titleHolder.tvTitle.setText(getResources().getString(R.string.login_btn));
        titleHolder.ivBack.setVisibility(View.VISIBLE);
        titleHolder.tvRight.setText("");
        titleHolder.tvRight.setVisibility(View.GONE);
        titleHolder.ivBack.setBackgroundResource(R.drawable.selector_btn_tran_grey);
        titleHolder.ivBack.setImageResource(R.drawable.btn_back_grey);
        // tvRight is emptied and hidden just above, so this switch to LoginActivity only fires if
        // the button is made visible again.
        titleHolder.tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(LoginActivity.class);
                finish();
            }
        });


        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon follows the field's length: it shows for any non-empty text and
                // hides when the field becomes empty, including after the clear button sets "".
                if (s.length() > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPhone.setText("");
                ivClear.setVisibility(View.GONE);
            }
        });

        tvGetcode.setText("获取验证码");
        tvGetcode.setBackgroundResource(R.drawable.selector_btn_blue1);
        tvGetcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A code is requested only after two checks pass: the field is non-empty and
                // StringUtil.isPhoneNo accepts it; each failure shows its own toast and stops.
                if (TextUtils.isEmpty(etPhone.getText())) {
                    ToastUtil.show(context, "请输入手机号", 0);
                    return;
                }
                if (!StringUtil.isPhoneNo(etPhone.getText().toString())) {
                    ToastUtil.show(context, "请输入有效的手机号", 0);
                    return;
                }

                getCode();


            }
        });
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Login needs a non-empty phone and code, but unlike the code request it does not
                // run isPhoneNo on the phone.
                if (TextUtils.isEmpty(etPhone.getText())) {
                    ToastUtil.show(context, "请输入手机号", 0);
                    return;
                }

                if (TextUtils.isEmpty(etCode.getText())) {
                    ToastUtil.show(context, "请输入验证码", 0);
                    return;
                }
                // When no device token is known yet, a token fetch is started, but the login below
                // still goes out with the current, possibly empty, token; the E_TOKEN observer in
                // updateUI can repeat the click afterwards.
                if (TextUtils.isEmpty(UmengConstants.deviceToken)) {
                    UmengHelper.getUmengToken();
                }
                // Trimmed values are taken here; getLogin reads the code field directly again
                // rather than this variable.
                userName = etPhone.getText().toString().trim();
                code = etCode.getText().toString().trim();
                getLogin();
            }
        });
        tvRegister.setBackgroundResource(R.drawable.selector_btn_tran_grey);
        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(RegisterActivity.class);
            }

        });

        tvForgerPwd.setBackgroundResource(R.drawable.selector_btn_tran_grey);
        tvForgerPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(ForgetPwdActivity.class);
            }
        });
    }

    @Override
    protected void updateUI() {
        // Prefills the phone field from the "phone" preference (empty when none is stored) and
        // moves the cursor to the end; e.g. an 11-digit stored number gives selection index 11.
        String mobile = SharedPreferencesUtils.getInstance(context).getString("phone", "");
        userName = mobile;
        etPhone.setText(userName);
        etPhone.setSelection(userName.length());


        // Read here rather than in init, so the "WX" title below overrides the login title that
        // init set.
        thirdLogin = getIntent().getStringExtra("ThirdLogin");

        if ("WX".equals(thirdLogin)) {
            titleHolder.tvTitle.setText("微信登录绑定");
        }
        // Observed with this activity as lifecycle owner, so events stop arriving once it is
        // destroyed. On a "success" event the login click is replayed, but only when tvLogin's tag
        // is the Boolean true.
        LiveEventBus
                .get("E_TOKEN", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String event) {
                        if ("success".equals(event)) {
                            if (tvLogin.getTag() != null && (boolean) tvLogin.getTag()) {
                                tvLogin.performClick();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both a null and an empty loginData skip the fetch. After a login that stored loginData
        // but stopped on a pending or rejected audit, coming back to this screen re-queries the
        // doctor and can complete login.
        if (ProApp.getInstance().loginData != null && ProApp.getInstance().loginData.size() > 0) {
            getDoctorInfo();
        }
    }

    public void getCode() {
        // Re-reads the field, because the phone may have changed since updateUI prefilled
        // userName.
        userName = etPhone.getText().toString().trim();
        HttpInterface hi = new HttpInterface(context);
        // userType is "2" on the WX binding path and "0" otherwise; only these two values are
        // sent.
        String userType = "WX".equals(thirdLogin) ? "2" : "0";
        hi.getCode(userName, userType, new OkHttpClientManager.ResultCallbackListener() {

            @Override
            public void onError(Request request, Exception e) {

                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {

                    BaseModel model = JSON.parseObject(response.toString(), new TypeReference<BaseModel>() {
                    });
                    // Success needs both errorCode 200 and a true result; a 200 with false result
                    // falls into the error branch and shows the server message if present.
                    if (model != null && model.getErrorCode() == 200 && model.isResult()) {
                        // 60,000 ms with 1,000 ms ticks: about 60 ticks. For example, 45,500 ms
                        // left shows 45 seconds, since the division truncates.
                        startCounter(60 * 1000, 1000);
                        ToastUtil.showShort(context, "验证码已发送到手机，5分钟内有效");
                    } else {
                        if (model != null && !TextUtils.isEmpty(model.getErrorMessage())) {
                            ToastUtil.showShort(context, model.getErrorMessage().toString());
                        } else {
                            ToastUtil.showShort(context, getString(R.string.error_msg0));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }
            }
        });

    }

    //重新获取验证码的倒计时
    public void startCounter(long millisInFuture, long countDownInterval) {

        // While counting down, each tick sets the button unclickable, so a second getCode call,
        // and with it a second overlapping timer, cannot start until onFinish restores clicking.
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The null checks keep ticks from touching a view that is no longer bound;
                // onDestroy also cancels the timer.
                if (tvGetcode != null) {
                    tvGetcode.setText(millisUntilFinished / 1000 + "秒后重新获取");
                    tvGetcode.setClickable(false);
                }
            }

            @Override
            public void onFinish() {
                if (tvGetcode != null) {
                    tvGetcode.setText("重新获取");
                    tvGetcode.setClickable(true);
                }
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so no further onTick or onFinish callbacks reach this
        // activity's views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    //验证验证码
    public void checkCode() {

        // Same phone source as getCode. The response is parsed as a BaseBooleanModel, and only
        // errorCode 200 is checked; any other code, or a missing model, shows the server message
        // or a generic error.
        userName = etPhone.getText().toString().trim();

        HttpInterface hi = new HttpInterface(context);

        hi.checkCode(userName, "1", "", new OkHttpClientManager.ResultCallbackListener() {

            @Override
            public void onError(Request request, Exception e) {

                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {

                    BaseBooleanModel model = JSON.parseObject(response.toString(), new TypeReference<BaseBooleanModel>() {
                    });
                    if (model != null && model.getErrorCode() == 200) {
                        model.getResult();
                    } else {
                        if (model != null && !TextUtils.isEmpty(model.getErrorMessage())) {
                            ToastUtil.showShort(context, model.getErrorMessage().toString());
                        } else {
                            ToastUtil.showShort(context, getString(R.string.error_msg0));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }
            }
        });

    }


    public void getLogin() {
        HttpInterface hi = new HttpInterface(context);
        // Both branches report to a fresh CallbackListener, so success handling is identical; only
        // the request differs.
        if ("WX".equals(thirdLogin)) {
            // The WX binding request sends the device token, the phone, the unionid held by the
            // WeChatLogin singleton, and the raw (untrimmed) code text.
            hi.doLoginBindWX(
                    UmengConstants.deviceToken
                    , userName
                    , WeChatLogin.getInstance().unionid
                    , etCode.getText().toString()
                    , new CallbackListener());
        } else {
            // The plain SMS login also sends app version, Build.BRAND and a device UUID. The
            // argument named phoneModel receives Build.VERSION.RELEASE, the Android release string
            // such as "9", not a model name.
            String version = AppUtils.getVersionName(this);
            String phoneBrand = Build.BRAND;
            String phoneModel = Build.VERSION.RELEASE;
            hi.doLoginSMS(
                    UmengConstants.deviceToken
                    , userName
                    , etCode.getText().toString()
                    , version
                    , phoneBrand
                    , phoneModel
                    , AndroidUuidUtils.androidUUID()
                    , new CallbackListener());
        }
    }

    public void getDoctorInfo() {
        HttpInterface hi = new HttpInterface(context);

        // No phone or token is passed; the request relies on the session token that
        // CallbackListener stored through setUserToken.
        hi.getDoctorInfo(new OkHttpClientManager.ResultCallbackListener() {

            @Override
            public void onError(Request request, Exception e) {

                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {

                    // Parsed straight into DoctorInfoModel.class, unlike the other responses,
                    // which use a TypeReference.
                    DoctorInfoModel model = JSON.parseObject(response.toString(), DoctorInfoModel.class);
                    if (model != null && model.getErrorCode() == 200) {
                        // The same profile keys as CallbackListener are rewritten, except the
                        // phone, which is not part of this response handling.
                        SharedPreferencesUtils.getInstance(context).saveString(App_Constants.Key_userId, App_Constants.getMapValueByKey(model.getResult(), "userId"));
                        SharedPreferencesUtils.getInstance(context).saveString(App_Constants.Key_nickName, App_Constants.getMapValueByKey(model.getResult(), "realName"));
                        SharedPreferencesUtils.getInstance(context).saveString(App_Constants.Key_id, App_Constants.getMapValueByKey(model.getResult(), "id"));
                        SharedPreferencesUtils.getInstance(context).saveString(App_Constants.Key_sex, App_Constants.getMapValueByKey(model.getResult(), "sex"));
                        SharedPreferencesUtils.getInstance(context).saveString(App_Constants.Key_birthdate, App_Constants.getMapValueByKey(model.getResult(), "birthdate"));
                        SharedPreferencesUtils.getInstance(context).saveString(App_Constants.Key_createAt, App_Constants.getMapValueByKey(model.getResult(), "createAt"));
                        SharedPreferencesUtils.getInstance(context).saveString(App_Constants.Key_headImage, App_Constants.getMapValueByKey(model.getResult(), "headImage"));
                        SharedPreferencesUtils.getInstance(context).saveString(App_Constants.Key_rongCloudToken, App_Constants.getMapValueByKey(model.getResult(), "rongCloudToken"));
                        // putAll merges into the existing map, so values only present from the
                        // login response, such as the token, survive while shared keys take the
                        // fresh values. onResume guarantees loginData is non-null here.
                        ProApp.getInstance().loginData.putAll(model.getResult());
                        // Only auditStatus "1" completes login here. Any other status updates the
                        // stored profile silently, with no dialog or navigation.
                        if ("1".equals(App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "auditStatus"))) {
                            IMManager.getInstance().connect(App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "rongCloudToken"));
                            IMManager.getInstance().refreshUserInfo(
                                    SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId, ""),
                                    SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_nickName, ""),
                                    SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_headImage, ""));
                            // The push alias is set to userName, the phone taken from the field or
                            // preferences.
                            ProApp.getInstance().setUmengAlias(context, userName);
                            ProApp.getInstance().IsLogin = true;
                            SharedPreferencesUtils.getInstance(context).saveString(App_Constants.Key_USERINFO, JSON.toJSONString(ProApp.getInstance().loginData));
                            SharedPreferencesUtils.getInstance(context).saveBoolean(App_Constants.Key_IsLogin, true);

                            ToastUtil.showShort(context, "登录成功");
                            Intent intent = new Intent(context, MainActivity.class);
                            // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and
                            // removes the activities above it, and finish() then removes this
                            // screen as well.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // This handler reads getMsg for the server message, while the other
                        // handlers read getErrorMessage.
                        if (model != null && !TextUtils.isEmpty(model.getMsg())) {
                            ToastUtil.showShort(context, model.getMsg());
                        } else {
                            ToastUtil.showShort(context, getString(R.string.error_msg0));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }
            }
        });
    }

    /**
     * Shared by both login requests. On errorCode 200 it persists the profile and session before
     * looking at auditStatus, so the token and loginData are stored even when the audit blocks
     * entry.
     */
    public class CallbackListener implements OkHttpClientManager.ResultCallbackListener {

        @Override
        public void onError(Request request, Exception e) {

            ToastUtil.showShort(context, getString(R.string.error_msg2));
        }

        @Override
        public void onResponse(Object response) {
            try {

                BaseMapModel model = JSON.parseObject(response.toString(), new TypeReference<BaseMapModel>() {
                });
                if (model != null && model.getErrorCode() == 200) {
                    // The phone is saved from userName so updateUI can prefill it next time.
                    SharedPreferencesUtils.getInstance(context).saveString(App_Constants.Key_phone, userName);
                    SharedPreferencesUtils.getInstance(context).saveString(App_Constants.Key_userId, App_Constants.getMapValueByKey(model.getResult(), "userId"));
                    SharedPreferencesUtils.getInstance(context).saveString(App_Constants.Key_nickName, App_Constants.getMapValueByKey(model.getResult(), "realName"));
                    SharedPreferencesUtils.getInstance(context).saveString(App_Constants.Key_id, App_Constants.getMapValueByKey(model.getResult(), "id"));
                    SharedPreferencesUtils.getInstance(context).saveString(App_Constants.Key_sex, App_Constants.getMapValueByKey(model.getResult(), "sex"));
                    SharedPreferencesUtils.getInstance(context).saveString(App_Constants.Key_birthdate, App_Constants.getMapValueByKey(model.getResult(), "birthdate"));
                    SharedPreferencesUtils.getInstance(context).saveString(App_Constants.Key_createAt, App_Constants.getMapValueByKey(model.getResult(), "createAt"));
                    SharedPreferencesUtils.getInstance(context).saveString(App_Constants.Key_headImage, App_Constants.getMapValueByKey(model.getResult(), "headImage"));
                    SharedPreferencesUtils.getInstance(context).saveString(App_Constants.Key_rongCloudToken, App_Constants.getMapValueByKey(model.getResult(), "rongCloudToken"));
                    // Replaces loginData outright with the response map, unlike getDoctorInfo,
                    // which merges. This non-empty map is what makes onResume call getDoctorInfo
                    // later.
                    ProApp.getInstance().loginData = model.getResult();

                    // Stores the session token from the "token" entry; getDoctorInfo depends on
                    // it.
                    ProApp.getInstance().setUserToken(App_Constants.getMapValueByKey(model.getResult(), "token"), true);

                    // Decision by auditStatus: "1" enters the app; "0" waits for review or asks
                    // for profile data; "2" offers a resubmit. Any other value, or a missing one,
                    // ends here with data stored and no further UI.
                    if ("1".equals(App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "auditStatus"))) {
                        IMManager.getInstance().connect(App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "rongCloudToken"));
                        IMManager.getInstance().refreshUserInfo(
                                SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId, ""),
                                SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_nickName, ""),
                                SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_headImage, ""));
                        ProApp.getInstance().setUmengAlias(context, userName);
                        // IsLogin and the saved login flag are set only on this "1" branch, so the
                        // "0" and "2" branches leave the user marked as logged out.
                        ProApp.getInstance().IsLogin = true;
                        SharedPreferencesUtils.getInstance(context).saveString(App_Constants.Key_USERINFO, JSON.toJSONString(ProApp.getInstance().loginData));
                        SharedPreferencesUtils.getInstance(context).saveBoolean(App_Constants.Key_IsLogin, true);

                        // Posts "login" on the TAG_CLOSE channel so screens listening there can
                        // close themselves before MainActivity opens.
                        LiveEventBus.get("TAG_CLOSE", String.class)
                                .post("login");
                        ToastUtil.showShort(context, "登录成功");
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    } else if ("0".equals(App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "auditStatus"))) {
                        // A non-empty realName means the profile was already submitted and is
                        // under review, so only a notice is shown. Without it, the user is sent to
                        // DoctorInfoSaveActivity to fill it in.
                        if (!TextUtils.isEmpty(App_Constants.getMapValueByKey(model.getResult(), "realName"))) {
                            noticeDialog();
                        } else {
                            ToastUtil.showShort(context, "完成资质认证审核之后，可以登录");
                            Intent intent = new Intent(context, DoctorInfoSaveActivity.class);
                            startActivity(intent);
                        }
                    } else if ("2".equals(App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "auditStatus"))) {
                        noticeDialog2();
                    }
                } else {
                    // A non-200 code, or an unparseable body, shows the server's errorMessage when
                    // present, else a generic message; a parse exception lands in the catch with a
                    // separate message.
                    if (model != null && !TextUtils.isEmpty(model.getErrorMessage())) {
                        ToastUtil.showShort(context, model.getErrorMessage());
                    } else {
                        ToastUtil.showShort(context, getString(R.string.error_msg0));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showShort(context, getString(R.string.error_msg1));
            }
        }
    }

    public void noticeDialog() {
        // Dialog for an account under review. Both buttons only dismiss it, and cancelling by
        // touch or back is also allowed.
        View view = View.inflate(context, R.layout.dialog_cofirm, null);
        ((TextView) view.findViewById(R.id.text_dialog)).setText("账号认证中！请耐心等待");

        final Dialog dialog
                = new AlertDialog.Builder(context, R.style.NoteDialog)
                .setCancelable(true)
                .create();
        // show() comes before setContentView because AlertDialog installs its own layout when
        // first shown, which would replace a view set earlier.
        dialog.show();

        dialog.getWindow()
                .setContentView(view)
        ;

        ((TextView) view.findViewById(R.id.cancle)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.sure)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void noticeDialog2() {
        // Same show-then-setContentView order as noticeDialog, with a different layout; here the
        // confirm button also leads to resubmitting the profile.
        View view = View.inflate(context, R.layout.dialog_custom2, null);
        ((TextView) view.findViewById(R.id.text_dialog)).setText("账号认证审核失败，重新提交？");

        final Dialog dialog
                = new AlertDialog.Builder(context, R.style.NoteDialog)
                .setCancelable(true)
                .create();
        dialog.show();

        dialog.getWindow()
                .setContentView(view)
        ;

        ((TextView) view.findViewById(R.id.cancle)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.sure)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before starting DoctorInfoSaveActivity so the dialog does not stay
                // attached to this window; this activity itself stays open underneath.
                dialog.dismiss();
                Intent intent = new Intent(context, DoctorInfoSaveActivity.class);
                startActivity(intent);
            }
        });
    }

}
