/*
 * Changes the account's bound phone number in two requests: getCode sends a verification code to
 * the typed number, then changePhone submits the number and the code. The code button requires a
 * non-empty number that passes StringUtil.isPhoneNo. Submit checks only that both fields are
 * non-empty. A successful code request starts a 60 second countdown that disables the button. A
 * successful change rewrites the saved phone and the cached login data, then closes the page.
 */
package bf.medical.vdoctor.my;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bf.app.base.BaseExActivity;
import bf.app.demon.BaseMapModel;
import bf.app.demon.BaseModel;
import bf.medical.vdoctor.ProApp;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.holder.Holder;

import com.alibaba.fastjson.JSON;
import com.zenlevio.toolslib.network.App_Constants;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.tools.SharedPreferencesUtils;
import com.zenlevio.toolslib.utils.StringUtil;
import com.zenlevio.toolslib.utils.ToastUtil;

import okhttp3.Request;

/**
 * 更换绑定手机号：新手机号收验证码，提交后更新本地保存的账号。
 */
public class ChangePhoneActivity extends BaseExActivity {

    protected Holder.ItemViewHolder titleHolder;
    private EditText etPhone;
    private EditText etCode;
    private TextView tvGetcode;
    /**
     * Countdown for the code button; onDestroy cancels it.
     */
    private CountDownTimer counter;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void init() {
        titleHolder = new Holder.ItemViewHolder(context, findViewById(R.id.view_title));
        titleHolder.tvTitle.setText("更换手机号");
        titleHolder.ivBack.setVisibility(View.VISIBLE);
        titleHolder.ivBack.setBackgroundResource(R.drawable.selector_btn_tran_grey);
        titleHolder.ivBack.setImageResource(R.drawable.btn_back_grey);
        titleHolder.tvRight.setVisibility(View.GONE);

        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        tvGetcode = (TextView) findViewById(R.id.tv_getcode);

        tvGetcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etPhone.getText())) {
                    ToastUtil.show(context, "请输入手机号", 0);
                    return;
                }
                if (TextUtils.isEmpty(etCode.getText())) {
                    ToastUtil.show(context, "请输入验证码", 0);
                    return;
                }
                // Both values are trimmed here, so spaces around the typed text are not sent.
                changePhone(etPhone.getText().toString().trim(), etCode.getText().toString().trim());
            }
        });
    }

    @Override
    protected void updateUI() {
    }

    @Override
    protected void onDestroy() {
        // Without cancelling, the timer would keep calling onTick and onFinish on the destroyed
        // page's views.
        if (counter != null) {
            counter.cancel();
            counter = null;
        }
        super.onDestroy();
    }

    public void getCode() {
        // "1"：验证码类型中登录/注册(0)、微信绑定与忘记密码(2)、修改密码(3)之外的一种。
        new HttpInterface(context).getCode(etPhone.getText().toString().trim(), "1", new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    BaseModel model = JSON.parseObject(response.toString(), BaseModel.class);
                    // Success needs errorCode 200 and a true result, and only then does the
                    // countdown start.
                    if (model != null && model.getErrorCode() == 200 && model.isResult()) {
                        // Counts down 60 * 1000 ms in steps of 1000 ms, so the button shows whole
                        // seconds left.
                        startCounter(60 * 1000, 1000);
                        ToastUtil.showShort(context, "验证码已发送到手机，5分钟内有效");
                    } else if (model != null && !TextUtils.isEmpty(model.getErrorMessage())) {
                        ToastUtil.showShort(context, model.getErrorMessage());
                    } else {
                        ToastUtil.showShort(context, getString(R.string.error_msg0));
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
        counter = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 42500 ms left shows 42秒后重新获取.
                tvGetcode.setText(millisUntilFinished / 1000 + "秒后重新获取");
                // Disabling the button on every tick stops a second code request during the
                // countdown; onFinish enables it again.
                tvGetcode.setClickable(false);
            }

            @Override
            public void onFinish() {
                tvGetcode.setText("重新获取");
                tvGetcode.setClickable(true);
            }
        }.start();
    }

    public void changePhone(final String phone, String code) {
        new HttpInterface(context).doChagePhone(phone, code, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    BaseMapModel model = JSON.parseObject(response.toString(), BaseMapModel.class);
                    // Only errorCode 200 counts as success; the result content is not checked.
                    if (model != null && model.getErrorCode() == 200) {
                        // The new number is stored under Key_phone. When a login map is held in
                        // memory, it also becomes that map's "account" entry, and the whole map is
                        // written again to Key_USERINFO so the saved user info matches.
                        SharedPreferencesUtils.getInstance(context).saveString(App_Constants.Key_phone, phone);
                        if (ProApp.getInstance().loginData != null) {
                            ProApp.getInstance().loginData.put("account", phone);
                            SharedPreferencesUtils.getInstance(context).saveString(App_Constants.Key_USERINFO, JSON.toJSONString(ProApp.getInstance().loginData));
                        }
                        ToastUtil.showShort(context, "手机号已更换");
                        finish();
                    } else if (model != null && !TextUtils.isEmpty(model.getErrorMessage())) {
                        ToastUtil.showShort(context, model.getErrorMessage());
                    } else {
                        ToastUtil.showShort(context, getString(R.string.error_msg0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }
            }
        });
    }
}
