/*
 * Runs a sign-up screen that takes a phone number and a password. init wires input watchers,
 * show/hide toggles for both password fields, a code button and a register button whose checks
 * must all pass before a request is sent. getCode starts a 60-second countdown on status 1,
 * relabelling and locking the code button, and onDestroy cancels it. The register button copies
 * phone and password into userName and pwd for getLogin, which sends them through doLogin. On
 * success with a token, it saves token and phone to shared preferences and closes the screen.
 */
package bf.medical.vdoctor.my;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bf.app.base.BaseExActivity;
import bf.app.demon.BaseModel;
import bf.app.demon.DefaultModel;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.holder.Holder;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zenlevio.toolslib.network.App_Constants;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.tools.SharedPreferencesUtils;
import com.zenlevio.toolslib.utils.StringUtil;
import com.zenlevio.toolslib.utils.ToastUtil;

import okhttp3.Request;

public class RegisterActivity extends BaseExActivity {
    @BindView(R.id.view_title)
    View layoutTitle;
    /**
     * Set only by initTitleHolder, which init calls before configuring the title views through it.
     */
    protected Holder.ItemViewHolder titleHolder;
    @BindView(R.id.iv_third_wb)
    ImageView ivThirdWb;
    @BindView(R.id.iv_third_qq)
    ImageView ivThirdQq;
    @BindView(R.id.iv_third_wx)
    ImageView ivThirdWx;
    @BindView(R.id.layout_third_login)
    LinearLayout layoutThirdLogin;
    @BindView(R.id.layout_f_r)
    RelativeLayout layoutFR;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.tv_getcode)
    TextView tvGetcode;
    @BindView(R.id.layout_phone)
    LinearLayout layoutPhone;
    @BindView(R.id.et_pwd2)
    EditText etPwd2;
    @BindView(R.id.iv_vis2)
    ImageView ivVis2;
    @BindView(R.id.layout_pwd2)
    LinearLayout layoutPwd2;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.iv_vis)
    ImageView ivVis;
    @BindView(R.id.layout_pwd)
    LinearLayout layoutPwd;
    @BindView(R.id.layout_code)
    LinearLayout layoutCode;
    @BindView(R.id.tv_protocol)
    AppCompatCheckBox tvProtocol;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_forger_pwd)
    TextView tvForgerPwd;
    @BindView(R.id.layout_btn)
    LinearLayout layoutBtn;


    @Override
    protected int initLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void updateUI() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls once the screen is gone; those
        // callbacks also null-check tvGetcode.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void initTitleHolder(View titleView) {
        titleHolder = new Holder.ItemViewHolder(context, titleView);
    }

    @Override
    protected void init() {
        initTitleHolder(layoutTitle);
        titleHolder.tvTitle.setText(getResources().getString(R.string.register));
        titleHolder.ivBack.setVisibility(View.VISIBLE);
        titleHolder.tvRight.setText("");
        titleHolder.ivBack.setBackgroundResource(R.drawable.selector_btn_tran_grey);
        titleHolder.ivBack.setImageResource(R.drawable.btn_back_white);

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence input, int i, int i1, int i2) {
                // The clear icon and the code button appear only while the phone field has text;
                // emptying it hides the only way to request a code.
                if (input.length() > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                    tvGetcode.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                    tvGetcode.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also fires the watcher above, which hides both the clear icon
                // and the code button; the explicit hide repeats this for the icon.
                etPhone.setText("");
                ivClear.setVisibility(View.GONE);
            }
        });
        ivVis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's tag records whether the password is shown, and no tag counts as
                // hidden. Example: the first tap reads false, switches to plain text with the
                // img_vis icon and stores true; the next tap reads true and masks it again.
                boolean vis = (v.getTag() == null) ? false : (boolean) v.getTag();
                if (vis) {
                    ivVis.setImageResource(R.drawable.img_unvis);
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    ivVis.setImageResource(R.drawable.img_vis);
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the current text after the transformation
                // method is swapped.
                etPwd.setSelection(etPwd.getText().length());
                v.setTag(!vis);
            }
        });
        ivVis2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as above for the confirmation field, with its own tag state.
                boolean vis = (v.getTag() == null) ? false : (boolean) v.getTag();
                if (vis) {
                    ivVis2.setImageResource(R.drawable.img_unvis);
                    etPwd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    ivVis2.setImageResource(R.drawable.img_vis);
                    etPwd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                etPwd2.setSelection(etPwd2.getText().length());
                v.setTag(!vis);
            }
        });
        tvGetcode.setText("获取验证码");
        tvGetcode.setBackgroundResource(R.drawable.selector_btn_greydark);
        tvGetcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure; only a non-empty phone that
                // passes StringUtil.isPhoneNo reaches getCode.
                if (TextUtils.isEmpty(etPhone.getText())) {
                    ToastUtil.show(context, "请输入手机号", Toast.LENGTH_SHORT);
                } else if (!StringUtil.isPhoneNo(etPhone.getText().toString())) {
                    ToastUtil.show(context, "请输入有效的手机号", Toast.LENGTH_SHORT);
                } else {
                    getCode();
                }
            }
        });

        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch shows one message and sends nothing. The request starts only in the
                // final else, after phone, code, password, confirmation and the agreement box have
                // all passed.
                if (TextUtils.isEmpty(etPhone.getText())) {
                    ToastUtil.show(context, "请输入手机号", Toast.LENGTH_SHORT);
                } else if (!StringUtil.isPhoneNo(etPhone.getText().toString())) {
                    ToastUtil.show(context, "请输入有效的手机号", Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(etCode.getText())) {
                    ToastUtil.show(context, "请输入验证码", Toast.LENGTH_SHORT);
                } else if (!StringUtil.isVerCode(etCode.getText().toString())) {
                    ToastUtil.show(context, "请输入正确的验证码", Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(etPwd.getText())) {
                    ToastUtil.show(context, "请输入密码", Toast.LENGTH_SHORT);
                } else if (etPwd.getText().length() < 6 || etPwd.getText().length() > 20) {
                    ToastUtil.show(context, "请输入6-20位，包含字母数字符号的密码", Toast.LENGTH_SHORT);
                } else if (!StringUtil.isPassword(etPwd.getText().toString())) {
                    ToastUtil.show(context, "请输入6-20位，包含字母数字符号的密码", Toast.LENGTH_SHORT);
                } else if (!etPwd.getText().toString().equals(etPwd2.getText().toString())) {
                    ToastUtil.show(context, "两次输入密码不一致，请确认", Toast.LENGTH_SHORT);
                } else if (!tvProtocol.isChecked()) {
                    ToastUtil.show(context, "请同意用户使用条款及服务协议", Toast.LENGTH_SHORT);
                } else {
                    // The values are kept in fields because getLogin takes no arguments and reads
                    // userName and pwd.
                    userName = etPhone.getText().toString().trim();
                    pwd = etPwd.getText().toString().trim();
                    getLogin();
                }
            }
        });
        tvForgerPwd.setBackgroundResource(R.drawable.selector_btn_tran_grey);
        tvForgerPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    //用户名 密码登录
    private String userName = "";
    /**
     * Written by the register button (userName also by getCode) and read by getLogin, both for the
     * request and when saving the phone.
     */
    private String pwd = "";
    /**
     * Created by startCounter and cancelled in onDestroy; null until a code request succeeds.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * mss is the total length and countdown the tick interval, both in milliseconds; getCode
     * passes 60000 and 1000.
     */
    public void startCounter(long mss, long countdown) {

        // 总共mss毫秒，每隔countdown毫秒回调一次方法
        mCountDownTimer = new CountDownTimer(mss, countdown) {

            // When the count ends, the button gets a retry label and becomes clickable again.
            public void onFinish() {
                if (tvGetcode != null) {
                    tvGetcode.setText("重新获取");
                    tvGetcode.setClickable(true);//获取验证码可点击
                }
            }

            // The label shows whole seconds left by integer division, e.g. 59999 ms gives 59. Each
            // tick keeps the button unclickable, so no new code can be requested mid-count.
            public void onTick(long millisUntilFinished) {
                if (tvGetcode != null) {
                    tvGetcode.setText(millisUntilFinished / 1000 + "秒后重新获取");
                    tvGetcode.setClickable(false);//重新获取按钮不可点击
                }
            }
        }.start();


    }


    public void getCode() {//获取验证码
        // The trimmed phone is also stored in userName as well as being sent.
        userName = etPhone.getText().toString().trim();
        HttpInterface httpInterface = new HttpInterface(context);
        httpInterface.getCode(userName, "0", new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {

                    // A body that fails to parse lands in the catch and shows the parse-error
                    // message.
                    BaseModel baseModel = JSON.parseObject(response.toString(), new TypeReference<BaseModel>() {
                    });

                    // Success here means status 1, and only then does the countdown start, so a
                    // failed request leaves the button clickable for an immediate retry.
                    if (baseModel != null && baseModel.getStatus() == 1) {

                        startCounter(60 * 1000, 1 * 1000);//1分钟倒计时

                        ToastUtil.showShort(context, "验证码已发送到手机，5分钟内有效");
                    } else if (baseModel != null && !TextUtils.isEmpty(baseModel.getMsg())) {
                        ToastUtil.showShort(context, baseModel.getMsg().toString());
                    } else {
                        // 提示出错
                        ToastUtil.showShort(context, getString(R.string.error_msg0));//服务器数据异常
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // 提示出错
                    ToastUtil.showShort(context, getString(R.string.error_msg1));//服务器返回数据解析出错
                }
            }
        });
    }

    public void getLogin() {//登录
        HttpInterface httpInterface = new HttpInterface(context);
        // Sends the validated phone and password that the register button stored in the fields.
        httpInterface.doLogin(userName, pwd, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    DefaultModel defaultModel = JSON.parseObject(response.toString(), new TypeReference<DefaultModel>() {
                    });


                    if (defaultModel != null && defaultModel.getStatus() == 1) {

                        // Status 1 alone is not enough: the data must also hold a non-empty
                        // userAccessToken. Without one, the no-token message is shown and the
                        // screen stays open.
                        String userAccessToken = App_Constants.getMapValueByKey(defaultModel.getData(), "userAccessToken");
                        if (TextUtils.isEmpty(userAccessToken)) {

                            ToastUtil.showShort(context, getString(R.string.error_notoken));
                        } else {
                            // Token and phone are saved under their App_Constants keys, and finish
                            // runs only after both saveString calls.
                            SharedPreferencesUtils.getInstance(context).saveString(App_Constants.Key_token, userAccessToken);
                            //记住用户名
                            SharedPreferencesUtils.getInstance(context).saveString(App_Constants.Key_phone, userName);
                            finish();
                        }

                    } else if (defaultModel != null && !TextUtils.isEmpty(defaultModel.getMsg())) {
                        // A non-empty server message is shown as is; a null model or blank message
                        // falls back to the generic server-data error.
                        ToastUtil.showShort(context, defaultModel.getMsg());
                    } else {
                        // 提示出错
                        ToastUtil.showShort(context, getString(R.string.error_msg0));//服务器数据异常
                    }
                } catch (Exception e) {
                    // Any exception from parsing or handling the reply ends here and shows the
                    // parse-error message.
                    e.printStackTrace();
                    // 提示出错
                    ToastUtil.showShort(context, getString(R.string.error_msg1));//服务器返回数据解析出错
                }
            }
        });
    }
}
