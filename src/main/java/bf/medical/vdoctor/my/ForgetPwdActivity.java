/*
 * A screen for resetting or changing a password with a phone number and an SMS code. init picks
 * type "2" or "3" from ProApp's login flag and wires the input listeners. The get-code button
 * checks the phone number and calls getCode, which sends userName and type through HttpInterface
 * and, on status 1, starts a 60-second countdown that disables the button. The submit button
 * checks every field in a fixed order, stores the trimmed phone and password in userName and pwd,
 * then calls getForgetAndChagePwd. getDataListener parses a BaseModel reply and on status 1 saves
 * pwd, clears any login session and reopens MainActivity followed by LoginActivity.
 */
package bf.medical.vdoctor.my;

import android.content.Intent;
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
import bf.medical.vdoctor.MainActivity;
import bf.medical.vdoctor.ProApp;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.holder.Holder;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.tools.SharedPreferencesUtils;
import com.zenlevio.toolslib.utils.StringUtil;
import com.zenlevio.toolslib.utils.ToastUtil;

import okhttp3.Request;

public class ForgetPwdActivity extends BaseExActivity {

    /**
     * Root of the title bar; init passes it to initTitleHolder, so it must be bound before init
     * runs.
     */
    @BindView(R.id.view_title)
    View layoutTitle;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.layout_phone)
    LinearLayout layoutPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_getcode)
    TextView tvGetcode;
    @BindView(R.id.layout_code)
    LinearLayout layoutCode;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.iv_vis)
    ImageView ivVis;
    @BindView(R.id.layout_pwd)
    LinearLayout layoutPwd;
    @BindView(R.id.et_pwd2)
    EditText etPwd2;
    @BindView(R.id.iv_vis2)
    ImageView ivVis2;
    @BindView(R.id.layout_pwd2)
    LinearLayout layoutPwd2;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.layout_btn)
    LinearLayout layoutBtn;
    @BindView(R.id.tv_protocol)
    AppCompatCheckBox tvProtocol;
    @BindView(R.id.tv_forger_pwd)
    TextView tvForgerPwd;
    @BindView(R.id.layout_f_r)
    RelativeLayout layoutFR;
    @BindView(R.id.iv_third_qq)
    ImageView ivThirdQq;
    @BindView(R.id.iv_third_wx)
    ImageView ivThirdWx;
    @BindView(R.id.iv_third_wb)
    ImageView ivThirdWb;
    @BindView(R.id.layout_third_login)
    LinearLayout layoutThirdLogin;

    /**
     * Trimmed phone number, rewritten before each code request and before each submit.
     */
    private String userName ="";
    /**
     * Trimmed new password, kept so the response callback can save it under the "pwd" key.
     */
    private String pwd ="";
    /**
     * Sent with every code request; init overwrites the default from the login flag.
     */
    private String type = "2"; //类型   2 忘记密码   3 修改密码
    /**
     * Drives the resend lockout of tvGetcode; onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Null until initTitleHolder runs, so every use of tvTitle or ivBack must come after that
     * call.
     */
    protected Holder.ItemViewHolder titleHolder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks from updating tvGetcode after the screen is gone; the field is
        // nulled so a second destroy does nothing.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_forgerpwd;
    }

    @Override
    public void initTitleHolder(View view) {
        titleHolder = new Holder.ItemViewHolder(this.context, view);
    }

    @Override
    protected void init() {
        // Must be the first step, because the title lines below dereference titleHolder.
        initTitleHolder(layoutTitle);
        // A logged-in user gets the change-password title and type "3"; everyone else gets the
        // forgot-password title and type "2".
        if (ProApp.getInstance().IsLogin){
            titleHolder.tvTitle.setText(getResources().getString(R.string.resetpwd));
            type = "3";
        }else{
            titleHolder.tvTitle.setText(getResources().getString(R.string.forgetpwd));
            type = "2";
        }
        titleHolder.ivBack.setVisibility(View.VISIBLE);
        titleHolder.ivBack.setBackgroundResource(R.drawable.selector_btn_tran_grey);
        titleHolder.ivBack.setImageResource(R.drawable.btn_back_white);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon and the get-code button show only while the phone field holds at
                // least one character, so an empty field cannot request a code.
                if (s.length() > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                    tvGetcode.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                    tvGetcode.setVisibility(View.GONE);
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

        ivVis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon's tag holds the current visibility; a null tag on the first tap counts
                // as hidden, so the first tap reveals the password and stores true.
                boolean isShow = v.getTag()==null?false:(boolean)v.getTag();
                if(isShow){
                    ivVis.setImageResource(R.drawable.img_unvis);
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }else{
                    ivVis.setImageResource(R.drawable.img_vis);
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Moves the cursor to the end of the text after the display mode is swapped.
                etPwd.setSelection(etPwd.getText().length());
                v.setTag(!isShow);
            }
        });
        // Same toggle as ivVis, but for the confirmation field, with its own tag state.
        ivVis2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isShow = v.getTag()==null?false:(boolean)v.getTag();
                if(isShow){
                    ivVis2.setImageResource(R.drawable.img_unvis);
                    etPwd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }else{
                    ivVis2.setImageResource(R.drawable.img_vis);
                    etPwd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                etPwd2.setSelection(etPwd2.getText().length());
                v.setTag(!isShow);
            }
        });
        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure with a toast: phone present,
                // phone format, code present, code format, password present, length 6 to 20,
                // password format, then match with the confirmation. For example, a 5-character
                // password stops at the length check.
                if(TextUtils.isEmpty(etPhone.getText())){
                    ToastUtil.show(context,"请输入手机号",Toast.LENGTH_SHORT);
                    return;
                }
                if(!StringUtil.isPhoneNo(etPhone.getText().toString())){
                    ToastUtil.show(context,"请输入有效的手机号",Toast.LENGTH_SHORT);
                    return;
                }
                if(TextUtils.isEmpty(etCode.getText())){
                    ToastUtil.show(context,"请输入验证码",Toast.LENGTH_SHORT);
                    return;
                }
                if(!StringUtil.isVerCode(etCode.getText().toString())){
                    ToastUtil.show(context,"请输入正确的验证码",Toast.LENGTH_SHORT);
                    return;
                }
                if(TextUtils.isEmpty(etPwd.getText())){
                    ToastUtil.show(context,"请输入密码",Toast.LENGTH_SHORT);
                    return;
                }
                if(etPwd.getText().length()<6||etPwd.getText().length()>20){
                    ToastUtil.show(context,"请输入6-20位，包含字母数字符号的密码",Toast.LENGTH_SHORT);
                    return;
                }
                if(!StringUtil.isPassword(etPwd.getText().toString())){
                    ToastUtil.show(context,"请输入6-20位，包含字母数字符号的密码",Toast.LENGTH_SHORT);
                    return;
                }
                if(!(etPwd.getText().toString()).equals(etPwd2.getText().toString())){
                    ToastUtil.show(context,"两次输入密码不一致，请确认",Toast.LENGTH_SHORT);
                    return;
                }
                // Only reached when every check above has passed.
                userName = etPhone.getText().toString().trim();
                pwd = etPwd.getText().toString().trim();
                getForgetAndChagePwd();
            }
        });
        tvGetcode.setText("获取验证码");
        tvGetcode.setBackgroundResource(R.drawable.selector_btn_greydark);
        tvGetcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the phone number is checked here; the code and password fields may still be
                // empty.
                if(TextUtils.isEmpty(etPhone.getText())){
                    ToastUtil.show(context,"请输入手机号",Toast.LENGTH_SHORT);
                    return;
                }
                if(!StringUtil.isPhoneNo(etPhone.getText().toString())){
                    ToastUtil.show(context,"请输入有效的手机号",Toast.LENGTH_SHORT);
                    return;
                }
                getCode();
            }
        });
        tvForgerPwd.setBackgroundResource(R.drawable.selector_btn_tran_grey);
        tvForgerPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        layoutFR.setVisibility(View.GONE);
        layoutThirdLogin.setVisibility(View.GONE);
    }

    /**
     * The label shows whole seconds by integer division, so 59999 ms left shows "59"; it stays
     * unclickable until onFinish re-enables it as "重新获取".
     */
    public void startCounter(final long millisInFuture, long countDownInterval) {
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The null checks guard against ticks that arrive after the binding has nulled the
                // view fields.
                if (tvGetcode != null) {
                    tvGetcode.setText((millisUntilFinished / 1000) + "秒后重新获取");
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
        }.start();
    }

    /**
     * 获取验证码
     */
    public void getCode(){
        // The trimmed phone number is stored in userName before the request, so the field reflects
        // the last number a code was requested for.
        userName = etPhone.getText().toString().trim();
        HttpInterface interfa = new HttpInterface(context);
        interfa.getCode(userName,type,new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                // Transport failures use error_msg2, while replies that cannot be parsed fall to
                // error_msg1 in the catch below.
                ToastUtil.showShort(context,getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    BaseModel model = JSON.parseObject(response.toString(), new TypeReference<BaseModel>() {});
                    // Only status 1 starts the 60 s (60000 ms, 1000 ms steps) lockout; the toast
                    // tells the user the code lasts 5 minutes, which is separate from the lockout
                    // length.
                    if(null!=model&&model.getStatus()==1){
                        startCounter(60000, 1000);
                        ToastUtil.showShort(context,"验证码已发送到手机，5分钟内有效");
                    }else{
                        // On failure the server's own message is preferred, with error_msg0 used
                        // when the reply is null or carries no message.
                        if(null!=model&&!TextUtils.isEmpty(model.getMsg())) {
                            ToastUtil.showShort(context, model.getMsg().toString());
                        }else{
                            ToastUtil.showShort(context,getString(R.string.error_msg0));
                        }
                    }
                }catch (Exception e){
                    ToastUtil.showShort(context,getString(R.string.error_msg1));
                }
            }
        });
    }


    /**
     * 忘记密码与修改密码
     */
    public void getForgetAndChagePwd(){
        new HttpInterface(context);
    }


    /**
     * 加载回调
     */
    public class getDataListener implements OkHttpClientManager.ResultCallbackListener {
        /**
         * Same three-way error handling as getCode: error_msg2 for transport failures, the server
         * message or error_msg0 for a non-success status, error_msg1 when parsing throws.
         */
        @Override
        public void onError(Request request, Exception e) {
            ToastUtil.showShort(context,getString(R.string.error_msg2));
        }

        @Override
        public void onResponse(Object response) {
            try {
                BaseModel model = JSON.parseObject(response.toString(), new TypeReference<BaseModel>() {});
                if(null!=model&&model.getStatus()==1){
                    // Saves the trimmed new password locally before leaving the screen.
                    SharedPreferencesUtils.getInstance(context).saveString("pwd",pwd);
                    ToastUtil.showShort(context,"修改成功,请登录");
                    // Clears an active session so the user must sign in again with the new
                    // password.
                    if(ProApp.getInstance().IsLogin){
                        ProApp.getInstance().IsLogin = false;
                        ProApp.getInstance().loginData = null;
                    }

                    Intent intent = new Intent(context, MainActivity.class);
                    // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front and
                    // drops the activities above it, instead of creating a new instance.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);

                    // LoginActivity is started after MainActivity, so it opens on top of it, and
                    // finish then closes this screen.
                    Intent intent2 = new Intent(context, LoginActivity.class);
                    startActivity(intent2);
                    finish();
                }else{
                    if(null!=model&&!TextUtils.isEmpty(model.getMsg())) {
                        ToastUtil.showShort(context, model.getMsg());
                    }else{
                        ToastUtil.showShort(context,getString(R.string.error_msg0));
                    }
                }
            }catch (Exception e){
                ToastUtil.showShort(context,getString(R.string.error_msg1));
            }
        }
    }

    @Override
    protected void updateUI() {

    }
}
