/*
 * Runs the phone-and-password sign-in screen. init sets up the title bar, the clear and
 * show-password icons, and the login, register and forgot-password links, then pre-fills the phone
 * field from the value stored under "phone". Tapping login validates both fields in order, copies
 * the trimmed text into userName and pwd, and calls getLogin, which posts them through
 * HttpInterface.doLogin. A reply with status 1 and a non-empty userAccessToken saves the token and
 * phone number to shared preferences and closes the screen. Any other outcome shows a toast and
 * leaves the screen open.
 */
package bf.medical.vdoctor.my;

import android.os.Bundle;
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

import bf.app.base.BaseExActivity;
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

/**
 * 用户登录
 */
public class LoginActivity extends BaseExActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.layout_phone)
    LinearLayout layoutPhone;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.iv_vis)
    ImageView ivVis;
    @BindView(R.id.layout_pwd)
    LinearLayout layoutPwd;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.layout_btn)
    LinearLayout layoutBtn;
    @BindView(R.id.tv_register)
    TextView tvRegister;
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
    @BindView(R.id.view_title)
    View layoutTitle;
    /**
     * Created in initTitleHolder from layoutTitle; init must call initTitleHolder before it
     * touches tvTitle, ivBack or tvRight, or those accesses throw NullPointerException.
     */
    protected Holder.ItemViewHolder titleHolder;

    /**
     * Set from the stored phone number in init and overwritten with trimmed input on each valid
     * login tap. getLogin reads userName and pwd instead of taking parameters, so both must be set
     * before it is called.
     */
    private String userName = "";
    private String pwd = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initTitleHolder(View titleView) {
        // Wraps the bound title view so that its child views can be reached through the holder.
        titleHolder = new Holder.ItemViewHolder(context, titleView);
    }

    @Override
    protected void init() {
        initTitleHolder(layoutTitle);
        titleHolder.tvTitle.setText(getResources().getString(R.string.login_title_text));
        titleHolder.ivBack.setVisibility(View.VISIBLE);
        titleHolder.tvRight.setText(getResources().getString(R.string.logindriect));
        titleHolder.tvRight.setVisibility(View.VISIBLE);
        titleHolder.ivBack.setBackgroundResource(R.drawable.selector_btn_tran_grey);
        titleHolder.ivBack.setImageResource(R.drawable.btn_back_white);
        // Switching to the other login mode replaces this screen, because finish removes it from
        // the back stack.
        titleHolder.tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(LoginDirectActivity.class);
                finish();
            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear icon only while the phone field holds at least one character:
                // typing "1" shows it, and deleting that character hides it.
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
            public void onClick(View view) {
                // setText("") also fires onTextChanged with length 0, which already hides the
                // icon; the explicit GONE repeats that step.
                etPhone.setText("");
                ivClear.setVisibility(View.GONE);
            }
        });
        ivVis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The visibility state lives in the icon's tag. A null tag on the first tap counts
                // as hidden, so that tap reveals the password and stores true; the next tap reads
                // true, masks the password again and stores false.
                boolean isvis = view.getTag() == null ? false : (Boolean) view.getTag();
                if (isvis) {
                    ivVis.setImageResource(R.drawable.img_unvis);
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    ivVis.setImageResource(R.drawable.img_vis);
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Changing the transformation method moves the cursor, so it is put back at the
                // end of the text.
                etPwd.setSelection(etPwd.getText().length());
                view.setTag(!isvis);
            }
        });
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order and stop at the first failure with a toast: empty
                // phone, phone rejected by StringUtil.isPhoneNo, empty password, length outside
                // 6..20, then password rejected by StringUtil.isPassword. A 5-character password
                // stops at the length check and never reaches isPassword.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    ToastUtil.show(context, "请输入手机号", 0);
                    return;
                }
                if (!StringUtil.isPhoneNo(etPhone.getText().toString())) {
                    ToastUtil.show(context, "请输入有效的手机号", 0);
                    return;
                }
                if (TextUtils.isEmpty(etPwd.getText().toString())) {
                    ToastUtil.show(context, "请输入密码", 0);
                    return;
                }
                if (etPwd.getText().toString().length() < 6 || etPwd.getText().toString().length() > 20) {
                    ToastUtil.show(context, "请输入6-20位，包含字母数字符号的密码", 0);
                    return;
                }
                if (!StringUtil.isPassword(etPwd.getText().toString())) {
                    ToastUtil.show(context, "请输入6-20位，包含字母数字符号的密码", 0);
                    return;
                }
                // The checks above used the untrimmed text, so surrounding spaces count toward the
                // 6..20 length but are stripped before sending.
                userName = etPhone.getText().toString().trim();
                pwd = etPwd.getText().toString().trim();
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

        // Restores the last phone number from the preferences key "phone", or empty if none is
        // stored, and puts the cursor after it. This runs after the TextWatcher is attached, so a
        // non-empty value also shows the clear icon.
        userName = SharedPreferencesUtils.getInstance(context).getString("phone", "");
        etPhone.setText(userName);
        etPhone.setSelection(userName.length());
    }

    @Override
    protected void updateUI() {

    }

    /**
     * 获取数据
     */
    public void getLogin() {
        // Sends the current userName and pwd fields; the callback alone decides whether the screen
        // closes.
        HttpInterface httpInterface = new HttpInterface(context);
        httpInterface.doLogin(userName, pwd, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                // On a transport failure only a toast is shown, and the screen stays open for
                // another try.
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    // Any exception while parsing the raw response or handling the result falls to
                    // the catch below.
                    DefaultModel defaultModel = JSON.parseObject(response.toString(),
                            new TypeReference<DefaultModel>() {
                            });
                    // Status 1 counts as success, and only then is userAccessToken looked up in
                    // the data map.
                    if (defaultModel != null && defaultModel.getStatus() == 1) {
                        String token = App_Constants.getMapValueByKey(defaultModel.getData(), "userAccessToken");
                        if (!TextUtils.isEmpty(token)) {
                            // Both the token and the phone number that logged in are stored before
                            // finish, so other screens can read them from shared preferences.
                            SharedPreferencesUtils.getInstance(context).saveString(App_Constants.Key_token, token);
                            SharedPreferencesUtils.getInstance(context).saveString(App_Constants.Key_phone, userName);
                            finish();
                        } else {
                            ToastUtil.showShort(context, getString(R.string.error_notoken));
                        }
                    } else if (defaultModel != null && !TextUtils.isEmpty(defaultModel.getMsg())) {
                        // For a failure status, the server's message is shown when it is present;
                        // otherwise a generic error string is shown.
                        ToastUtil.showShort(context, defaultModel.getMsg());
                    } else {
                        ToastUtil.showShort(context, getString(R.string.error_msg0));
                    }
                } catch (Exception e) {
                    // An exception is logged and reported as a generic error, and the screen is
                    // not closed.
                    e.printStackTrace();
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }
            }
        });
    }

}
