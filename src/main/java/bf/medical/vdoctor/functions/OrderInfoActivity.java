/*
 * Shows an order passed in through the intent and lets the user pay it. init() reads the order map
 * from the "order" extra, closes the screen if it is absent, sets up the title bar and wires the
 * two payment rows so that picking one checks its box, unchecks the other and records payType.
 * updateUI() fills the notice, amounts and description from the map, hooks the pay button and
 * selects the wxpay row by default. The pay button writes payType into the same map and doPay()
 * posts it; a reply with error code 200 opens MyOrderListActivity and closes this screen, and any
 * other outcome only shows a toast.
 */
package bf.medical.vdoctor.functions;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bf.app.base.BaseExActivity;
import bf.app.demon.BaseModel;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.holder.Holder;
import bf.medical.vdoctor.my.MyOrderListActivity;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.zenlevio.toolslib.network.App_Constants;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.utils.ToastUtil;

import java.util.HashMap;

import okhttp3.Request;

/**
 * 订单信息
 * <p>
 * 订单详情查看及支付页面
 */
public class OrderInfoActivity extends BaseExActivity {
    private static final String TAG = "OrderInfoActivity";
    @BindView(R.id.view_title)
    View layoutTitle;

    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.tv_amount_show)
    TextView tvAmountShow;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.ck_alipay)
    AppCompatCheckBox ckAlipay;
    @BindView(R.id.layout_alipay)
    LinearLayout layoutAlipay;
    @BindView(R.id.ck_wxpay)
    AppCompatCheckBox ckWxpay;
    @BindView(R.id.layout_wxpay)
    LinearLayout layoutWxpay;
    @BindView(R.id.et_amount)
    TextView etAmount;//实付款
    @BindView(R.id.tv_btn_holdon)
    TextView tvBtnHoldon;//支付

    /**
     * Order fields received as a serializable extra; every HttpInterface call below is given this
     * map, and it gains a "payType" entry when the pay button is pressed.
     */
    private HashMap<String, String> orderInfo;

    /**
     * Null until initTitleHolder() runs, which init() does only after an order was found.
     */
    protected Holder.ItemViewHolder titleHolder;

    /**
     * Written only by the two payment-row listeners and read by the pay button; updateUI()
     * re-selects "0" through performClick().
     */
    private String payType = "0";//0=微信(默认);1=支付宝


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * init() passes the bound layoutTitle here, so that field must already be bound when init()
     * runs.
     */
    @Override
    public void initTitleHolder(View view) {
        titleHolder = new Holder.ItemViewHolder(context, view);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void init() {
        // The cast checks only that the extra is a HashMap; its String key and value types are not
        // checked here.
        orderInfo = (HashMap<String, String>) getIntent().getSerializableExtra("order");
        // With no order there is nothing to show or pay, so the screen closes before the title and
        // payment rows are wired.
        if (orderInfo == null) {
            finish();
            return;
        }

        initTitleHolder(layoutTitle);
        titleHolder.tvTitle.setText("订单支付");
        titleHolder.ivBack.setVisibility(View.VISIBLE);
        titleHolder.tvRight.setVisibility(View.GONE);
        titleHolder.ivRight.setVisibility(View.VISIBLE);
        titleHolder.view.setBackgroundResource(R.drawable.shape_bg_bottom_line);
        titleHolder.ivBack.setBackgroundResource(R.drawable.selector_btn_tran_grey);
        titleHolder.ivBack.setImageResource(R.drawable.btn_back_grey);
        titleHolder.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // ColorDrawable(0) is a fully transparent colour, so the default check-box mark is hidden
        // and only the row layout reflects the selection.
        ckAlipay.setButtonDrawable(new ColorDrawable(0));
        ckWxpay.setButtonDrawable(new ColorDrawable(0));
        // The whole row takes the tap; each listener sets both boxes and payType together, so they
        // never disagree, e.g. tapping this row gives ckAlipay checked, ckWxpay unchecked and
        // payType "1".
        layoutAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ckAlipay.setChecked(true);
                ckWxpay.setChecked(false);
                payType = "1";
            }
        });
        layoutWxpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ckAlipay.setChecked(false);
                ckWxpay.setChecked(true);
                payType = "0";
            }
        });
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_order_info;
    }

    /**
     * Reads orderInfo directly, so it relies on init() having loaded a non-null map.
     */
    @Override
    protected void updateUI() {

        tvNotice.setText("请在24小时内完成支付，超时订单自动取消");
        tvAmountShow.setText(App_Constants.formatAmount(orderInfo.get("orderAmout")));
        // Only the exact string "0" gives the image-text label; "1", any other value or a missing
        // key gives the voice label, e.g. orderType "0" yields "图文咨询-" followed by docRealName.
        if ("0".equals(orderInfo.get("orderType"))) {
            tvDesc.setText("图文咨询");
        } else {
            tvDesc.setText("语音咨询");
        }
        tvDesc.append("-" + orderInfo.get("docRealName"));
        etAmount.setText(App_Constants.formatAmount(orderInfo.get("payAmount")));

        tvBtnHoldon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(payType)) {
                    ToastUtil.showShort(context, "请选择支付方式");
                }
                // Storing payType in orderInfo means the map handed to doPay(), and to any later
                // call on this screen, carries the chosen method.
                orderInfo.put("payType", payType);
                doPay();
            }
        });


        // Simulates a tap on the wxpay row so the check boxes match the default payType "0"; this
        // depends on the listener set in init().
        layoutWxpay.performClick();
    }

    /**
     * Results arrive in the callback: onError shows error_msg2; onResponse parses
     * object.toString() as a BaseModel, where errorCode 200 is success, another code shows the
     * server's message, a null parse result shows error_msg0, and any exception while parsing or
     * opening the next screen shows error_msg1.
     */
    public void doPay() {
        new HttpInterface(context).doOrderPay(orderInfo, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object object) {
                try {
                    BaseModel base = JSON.parseObject(object.toString(), BaseModel.class);
                    if (base != null && base.getErrorCode() == 200) {
                        ToastUtil.showShort(context, "支付成功");
                        Intent intent = new Intent();
                        intent.setClass(context, MyOrderListActivity.class);
                        // ordertype becomes 1 only when orderType is exactly "1", otherwise 0; the
                        // screen then finishes so back navigation does not return to it.
                        intent.putExtra("type", 2);
                        intent.putExtra("ordertype", "1".equals(orderInfo.get("orderType")) ? 1 : 0);
                        startActivity(intent);
                        finish();
                    } else if (base != null) {
                        ToastUtil.showShort(context, base.getErrorMessage());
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

    /**
     * Sends orderInfo through HttpInterface.doStart with the same reply handling as doPay(),
     * except that the order list opens with no extras.
     */
    public void doStart() {
        new HttpInterface(context).doStart(orderInfo, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object object) {
                try {
                    BaseModel base = JSON.parseObject(object.toString(), BaseModel.class);
                    if (base != null && base.getErrorCode() == 200) {
                        ToastUtil.showShort(context, "支付成功");
                        Intent intent = new Intent();
                        intent.setClass(context, MyOrderListActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (base != null) {
                        ToastUtil.showShort(context, base.getErrorMessage());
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

    /**
     * Same pattern as doStart(), through HttpInterface.doFinish.
     */
    public void doFinish() {
        new HttpInterface(context).doFinish(orderInfo, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object object) {
                try {
                    BaseModel base = JSON.parseObject(object.toString(), BaseModel.class);
                    if (base != null && base.getErrorCode() == 200) {
                        ToastUtil.showShort(context, "支付成功");
                        Intent intent = new Intent();
                        intent.setClass(context, MyOrderListActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (base != null) {
                        ToastUtil.showShort(context, base.getErrorMessage());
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

    /**
     * Same pattern as doStart(), through HttpInterface.doClose.
     */
    public void doClose() {
        new HttpInterface(context).doClose(orderInfo, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object object) {
                try {
                    BaseModel base = JSON.parseObject(object.toString(), BaseModel.class);
                    if (base != null && base.getErrorCode() == 200) {
                        ToastUtil.showShort(context, "支付成功");
                        Intent intent = new Intent();
                        intent.setClass(context, MyOrderListActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (base != null) {
                        ToastUtil.showShort(context, base.getErrorMessage());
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

    /**
     * Same pattern as doStart(), through HttpInterface.doCancle.
     */
    public void doCancle() {
        new HttpInterface(context).doCancle(orderInfo, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object object) {
                try {
                    BaseModel base = JSON.parseObject(object.toString(), BaseModel.class);
                    if (base != null && base.getErrorCode() == 200) {
                        ToastUtil.showShort(context, "支付成功");
                        Intent intent = new Intent();
                        intent.setClass(context, MyOrderListActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (base != null) {
                        ToastUtil.showShort(context, base.getErrorMessage());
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
