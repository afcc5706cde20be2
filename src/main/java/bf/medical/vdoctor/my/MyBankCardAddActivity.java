/*
 * Binds a bank card to the logged-in user. refreshUi fills the cardholder name from the login data
 * and locks it, or closes the screen when nobody is logged in. The submit button requires a name
 * and a trimmed card number before bindBankCard sends the number with the stored user id. A
 * successful bind sets MyBankCardsActivity's refresh flag and finishes.
 */
package bf.medical.vdoctor.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bf.app.base.BaseExActivity;
import bf.medical.vdoctor.ProApp;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.data.BaseRes;
import bf.medical.vdoctor.data.DataWrapper;
import bf.medical.vdoctor.holder.Holder;
import bf.medical.vdoctor.util.GsonConvert;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.zenlevio.toolslib.network.App_Constants;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.tools.SharedPreferencesUtils;
import com.zenlevio.toolslib.utils.ToastUtil;

import okhttp3.Request;

/**
 * 添加银行卡
 */
public class MyBankCardAddActivity extends BaseExActivity {


    @BindView(R.id.view_title)
    View layoutTitle;
    @BindView(R.id.et_uname)
    EditText etUname;
    @BindView(R.id.et_cardno)
    EditText etCardno;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Wraps the title bar views; it is created by initTitleHolder before init configures them.
     */
    protected Holder.ItemViewHolder titleHolder;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_mybankcard_add;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initTitleHolder(View v) {
        titleHolder = new Holder.ItemViewHolder(context, v);
    }


    @Override
    protected void init() {
        initTitleHolder(layoutTitle);
        titleHolder.tvTitle.setText("添加银行卡");

        titleHolder.ivBack.setVisibility(View.VISIBLE);
        // The right-hand title button keeps its space but is not shown, and its listener below
        // does nothing.
        titleHolder.tvRight.setVisibility(View.INVISIBLE);
        titleHolder.ivRight.setVisibility(View.GONE);

        titleHolder.ivBack.setBackgroundResource(R.drawable.selector_btn_tran_grey);
        titleHolder.ivBack.setImageResource(R.drawable.btn_back_grey);
        titleHolder.ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleHolder.tvRight.setText("");
        titleHolder.tvRight.setTextColor(getResources().getColor(R.color.bluesky));
        titleHolder.tvRight.setBackgroundResource(R.drawable.selector_btn_tran_grey);
        titleHolder.tvRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks stop at the first failure: name first, then card number. Only the card
                // number is trimmed, and the trimmed text is used for both the check and the
                // request.
                if (TextUtils.isEmpty(etUname.getText().toString())) {
                    ToastUtil.showShort(context, "请输入持卡人姓名");
                } else if (TextUtils.isEmpty(etCardno.getText().toString().trim())) {
                    ToastUtil.showShort(context, "请输入银行卡号");
                } else {
                    bindBankCard(etCardno.getText().toString().trim());
                }
            }
        });

    }


    @Override
    protected void updateUI() {
        refreshUi();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public void refreshUi() {
        // Focus goes to the card number, since the name field is prefilled and disabled for a
        // logged-in user.
        etCardno.requestFocus();
        // Both the IsLogin flag and non-null loginData are required. Otherwise the user gets a
        // not-logged-in toast and the screen closes.
        if (ProApp.getInstance().IsLogin && ProApp.getInstance().loginData != null) {
            etUname.setText(App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "realName"));
            etUname.setEnabled(false);
            etUname.setTextColor(getResources().getColor(R.color.light4grey));
        } else {
            ToastUtil.showShort(context, "未登录");
            finish();
        }
    }

    /**
     * 绑定银行卡
     *
     * @param bankCardNo
     */
    public void bindBankCard(String bankCardNo) {
        // The user id comes from SharedPreferences under App_Constants.Key_userId.
        String userId = SharedPreferencesUtils.getInstance(this).getString(App_Constants.Key_userId, "");
        // Shows OkHttpClientManager's loading dialog before the request starts.
        OkHttpClientManager.getInstance().showDialog(this);
        DataWrapper.addBankCard(userId, bankCardNo, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    // Gson parses through a TypeToken so that data is typed as Boolean rather than
                    // left raw.
                    BaseRes<Boolean> baseRes = (BaseRes<Boolean>) GsonConvert.fromJson(response.toString(), new TypeToken<BaseRes<Boolean>>() {
                    }.getType());
                    if (baseRes != null) {
                        // Success needs both isSuccess() and a true data. A null data fails when
                        // unboxed and lands in the catch, which shows error_msg1. Any other
                        // failure shows the server's errorMessage.
                        if (baseRes.isSuccess() && baseRes.data) {
                            ToastUtil.showShort(context, "绑定成功");
                            // Sets the static refresh flag on MyBankCardsActivity before this
                            // screen closes.
                            MyBankCardsActivity.IsRefresh = true;
                            finish();
                        } else {
                            ToastUtil.showShort(context, baseRes.errorMessage);
                        }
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
