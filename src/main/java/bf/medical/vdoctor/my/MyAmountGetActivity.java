/*
 * Withdraws the account balance to a chosen bank card. The balance map arrives as the "amount"
 * extra and drives both the hint and the take-all button. Tapping the card row opens
 * MyBankCardsActivity with request code 12, and onActivityResult stores the returned card map in
 * cardData. The confirm button checks the typed amount and the card, then getAmountCash posts the
 * withdrawal. When the response code is accepted, it raises MyAmountActivity's refresh flag and
 * closes the screen.
 */
package bf.medical.vdoctor.my;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import bf.app.base.BaseExActivity;
import bf.app.demon.BaseStringModel;
import bf.app.demon.DirectListData;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.holder.Holder;
import bf.medical.vdoctor.util.AndroidUuidUtils;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.zenlevio.toolslib.network.App_Constants;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.utils.NetUtils;
import com.zenlevio.toolslib.utils.ToastUtil;

import java.lang.reflect.Method;
import java.util.HashMap;

import okhttp3.Request;

/**
 * 可提现--提现
 */
public class MyAmountGetActivity extends BaseExActivity {


    /**
     * Title bar container, bound by MyAmountGetActivity_ViewBinding and handed to initTitleHolder
     * in init.
     */
    @BindView(R.id.view_title)
    View layoutTitle;
    @BindView(R.id.et_amount_get)
    EditText etAmountGet;
    @BindView(R.id.tv_getall)
    TextView tvGetall;
    /**
     * Shows the picked card as bank name plus its last four characters; it is set only in
     * onActivityResult.
     */
    @BindView(R.id.et_bankcardno)
    TextView etBankcardno;//选择银行卡
    @BindView(R.id.ly_bankcardget)
    LinearLayout lyBankcardget;
    @BindView(R.id.tv_get_confirm)
    TextView tvGetConfirm;

    /**
     * Wraps the title bar views; it is created by initTitleHolder and must exist before init
     * touches tvTitle, ivBack, tvRight and ivRight.
     */
    protected Holder.ItemViewHolder titleHolder;
    /**
     * amountData comes from the "amount" extra and supplies "acct_balance". cardData stays null until a
     * card is picked through request code 12, and confirm will not submit without it.
     */
    private HashMap<String, String> amountData, cardData;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_myamount_get;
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
        // Unchecked cast. A missing extra leaves amountData null, which turns the take-all tap
        // into a no-op and makes updateUI close the screen.
        amountData = (HashMap<String, String>) getIntent().getSerializableExtra("amount");
        initTitleHolder(layoutTitle);
        titleHolder.tvTitle.setText("立即提现");

        titleHolder.ivBack.setVisibility(View.VISIBLE);
        // The right-hand title button keeps its space but is not shown (INVISIBLE), and its click
        // listener below does nothing.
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

        // Fills the amount field with the whole balance as formatted by
        // App_Constants.formatAmountStr. It then moves the cursor to the end so further typing
        // appends; without amountData the tap does nothing.
        tvGetall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (amountData != null) {
                    etAmountGet.setText(App_Constants.formatAmountStr(amountData.get("acct_balance")));
                    etAmountGet.setSelection(etAmountGet.getText().toString().length());
                }
            }
        });
        lyBankcardget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyBankCardsActivity.class);
                // Request code 12 is the value onActivityResult matches to read the chosen card
                // back.
                startActivityForResult(intent, 12);
            }
        });
        tvGetConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: empty text, a value that
                // parses to zero, then no card. For example "abc" throws NumberFormatException,
                // fnum falls back to 0, and the user sees the zero-amount message rather than a
                // parse error.
                if (TextUtils.isEmpty(etAmountGet.getText().toString())) {
                    ToastUtil.showShort(context, "请输入提现金额");
                    return;
                }
                float fnum = 0;
                try {
                    fnum = Float.parseFloat(etAmountGet.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    fnum = 0;
                }
                if (fnum == 0) {
                    ToastUtil.showShort(context, "提现金额不能为0");
                    return;
                }
                if (cardData == null) {
                    ToastUtil.showShort(context, "请选择提现银行卡");
                    return;
                }

                // "T1" is passed through as cashType; getAmountCash re-reads the amount itself
                // from the field.
                getAmountCash(App_Constants.getMapValueByKey(cardData, "bindCardId"), "T1");
                //收益提现
            }
        });
    }

    @Override
    protected void updateUI() {
        // Without the balance map there is nothing to withdraw from, so the screen closes at once.
        if (amountData == null) {
            finish();
            return;
        }
        float fnum = 0;
        try {
            // Any failure leaves fnum at 0 and selects the generic hint. This includes a missing
            // balance, since parseFloat(null) throws NullPointerException, which the broad catch
            // takes.
            fnum = Float.parseFloat(amountData.get("acct_balance"));
        } catch (Exception e) {
            e.printStackTrace();
            fnum = 0;
        }
        if (fnum > 0) {
            // The raw balance string is shown, not a formatted one. For example "12.50" gives the
            // hint 本次可转出12.50元.
            etAmountGet.setHint("本次可转出" + amountData.get("acct_balance") + "元");
        } else {
            etAmountGet.setHint("请输入提现金额");
        }
        refreshUi();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Hook called at the end of updateUI; it currently has no body.
     */
    public void refreshUi() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return with request code 12 updates the card, so a cancelled pick keeps
        // any card chosen earlier.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 12) {//选择银行卡
                cardData = (HashMap<String, String>) data.getSerializableExtra("model");
                String cardNo = cardData.get("cardNo");
                // Keeps only the last four characters; a number of four or fewer characters is
                // shown whole. For example "1234567890123456" becomes "3456", and the label reads
                // bankName(3456).
                if (cardNo.length() > 4) {
                    cardNo = cardNo.substring(cardNo.length() - 4);
                }
                etBankcardno.setText(cardData.get("bankName") + "(" + cardNo + ")");
            }
        }
    }

    /**
     * 根据银行卡查询绑定的银行卡信息
     */
    public void getBankCards() {
        // A 200 error code takes no further action here. Any other result shows the server's
        // getErrorMessage when getMsg is non-empty, otherwise error_msg0. Network errors show
        // error_msg2, and parse failures show error_msg1.
        final HttpInterface httpInterface = new HttpInterface(context);
        httpInterface.getDirectListData(new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    DirectListData welcome = JSON.parseObject(response.toString(), DirectListData.class);
                    if (welcome != null && welcome.getErrorCode() == 200) {

                    } else {
                        if (welcome != null && !TextUtils.isEmpty(welcome.getMsg())) {
                            ToastUtil.showShort(context, welcome.getErrorMessage());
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
     * 提现
     *
     * @param bankCardId
     * @param cashType
     */
    public void getAmountCash(String bankCardId, String cashType) {
        // The amount is read from the field at send time, then trimmed and passed through
        // App_Constants.formatAmountStr before it is sent.
        String itemAmount = App_Constants.formatAmountStr(etAmountGet.getText().toString().trim());

        final HttpInterface httpInterface = new HttpInterface(context);
        // Besides the card id, cash type and amount, the request carries
        // AndroidUuidUtils.androidUUID() and the device's local IPv4 address from NetUtils.
        httpInterface.getAmountGetCash(bankCardId, cashType, itemAmount, AndroidUuidUtils.androidUUID(), NetUtils.getLocalIpV4(context), new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    BaseStringModel welcome = JSON.parseObject(response.toString(), BaseStringModel.class);
                    if (welcome != null && welcome.getErrorCode() == 200) {
                        // Either C00000 or C00001 in the data map's resp_code counts as accepted.
                        // The user is told the request is submitted and processing,
                        // MyAmountActivity.IsRefresh is set, and this screen finishes.
                        if (welcome.getDataMap() != null && ("C00000".equals(welcome.getDataMap().get("resp_code")) || "C00001".equals(welcome.getDataMap().get("resp_code")))) {
                            ToastUtil.showShort(context, "提交成功，处理中");
                            MyAmountActivity.IsRefresh = true;
                            finish();
                        } else {
                            // Any other resp_code shows the server's resp_desc followed by the
                            // resp_code in parentheses.
                            ToastUtil.showShort(context, App_Constants.getMapValueByKey(welcome.getDataMap(), "resp_desc") + "(" + App_Constants.getMapValueByKey(welcome.getDataMap(), "resp_code") + ")");
                        }
                    } else {
                        // A non-200 error code shows getErrorMessage when getMsg is non-empty,
                        // otherwise the generic error_msg0.
                        if (welcome != null && !TextUtils.isEmpty(welcome.getMsg())) {
                            ToastUtil.showShort(context, welcome.getErrorMessage());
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
     * On API 21 and above it calls TelephonyManager.getImei by reflection. Below that, it calls
     * getDeviceId only when READ_PHONE_STATE is granted. Any exception is printed and swallowed,
     * and a null or empty result falls back to the fixed string assigned first.
     */
    public String getIMEI(Context context) {
        String DeviceId = "3553200846666033";
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
                Class<?> telephonyManagerClass = telephonyManager.getClass();
                Method getImei = telephonyManagerClass.getMethod("getImei");
                DeviceId = (String) getImei.invoke(telephonyManager);
            } else {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
                    DeviceId = telephonyManager.getDeviceId();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (!TextUtils.isEmpty(DeviceId)) {
            return DeviceId;
        } else {
            return "3553200846666033";
        }

    }

}
