/*
 * Shows one consultation order to the doctor and drives the actions its status allows. init takes
 * the order from an intent map, an order-number extra or a deep-link query parameter, and closes
 * the screen if none of them gives anything to show. Every onResume then refetches the order by
 * number, replaces dataMap with the server result and redraws through showData. showData fills the
 * doctor, patient, payment and photo views and, from the orderStatus string, chooses which buttons
 * appear and what they call. The action methods post the current dataMap or order number and, on
 * error code 200, either refetch the order or finish the screen; most of them also set the static
 * MyOrderListActivity.IsRefresh flag.
 */
package bf.medical.vdoctor.functions;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bf.app.base.BaseExActivity;
import bf.app.demon.BaseModel;
import bf.app.demon.BaseStringModel;
import bf.app.demon.OrderModel;
import bf.medical.vdoctor.ProApp;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.data.BaseRes;
import bf.medical.vdoctor.holder.Holder;
import bf.medical.vdoctor.my.MyOrderListActivity;
import bf.medical.vdoctor.ui.dialog.CommonDialog;
import bf.medical.vdoctor.ui.dialog.OrderCloseDialog;
import bf.medical.vdoctor.util.GsonConvert;
import bf.medical.vdoctor.util.PlaySound;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.zenlevio.toolslib.ImageLoadUtil;
import com.zenlevio.toolslib.load.CircleTransform;
import com.zenlevio.toolslib.network.App_Constants;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.tools.SharedPreferencesUtils;
import com.zenlevio.toolslib.utils.NumberUtil;
import com.zenlevio.toolslib.utils.ToastUtil;
import com.zenlevio.toolslib.widget.RoundAngleACImageView;
import com.photoview.ex.ImagePagerActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Request;

/**
 * 接单详情
 */
public class OrderDetailActivity extends BaseExActivity {


    /**
     * Intent extra keys. EXTRA_ORDERNUMBER is also the query parameter name read from a launching
     * Uri, and EXTRA_IS_HISTORY is forwarded into the conversation bundle for in-service orders.
     */
    public static final String EXTRA_IS_HISTORY = "isHistory";
    public static final String EXTRA_ORDERNUMBER = "orderNumber";
    private static final String TAG = "OrderDetailActivity";
    /**
     * Current order as string fields keyed by server names such as orderStatus, orderNumber and
     * orderAmout. It starts as the intent's "model" extra and is replaced whole by each successful
     * detail fetch. Every click listener reads this field when tapped, so actions use the latest
     * fetched copy.
     */
    private HashMap<String, String> dataMap;
    @BindView(R.id.iv_img)
    RoundAngleACImageView ivImg;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.tv_hospital)
    TextView tvHospital;
    @BindView(R.id.tv_depart)
    TextView tvDepart;

    /**
     * The status label and the action buttons below are reconfigured by showData on every redraw,
     * according to orderStatus.
     */
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_pinfo)
    TextView tvPinfo;
    @BindView(R.id.tv_channel)
    TextView tvChannel;
    @BindView(R.id.tv_question)
    TextView tvQuestion;
    /**
     * tvPhoto and tvSeepic both open the photo pager; tvPhoto does nothing when there are no
     * photos, while tvSeepic shows a toast.
     */
    @BindView(R.id.tv_photo)
    TextView tvPhoto;
    @BindView(R.id.tv_seepic)
    TextView tvSeepic;
    @BindView(R.id.tv_docs_see)
    TextView tvSeeDocs;
    @BindView(R.id.tv_note)
    TextView tvNote;

    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.tv_medicaladvice)
    TextView tvMedicaladvice;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.tv_close)
    TextView tvClose;

    @BindView(R.id.iv_doc_arr)
    ImageView ivDocArr;
    @BindView(R.id.iv_pic_arr)
    ImageView ivPicArr;
    @BindView(R.id.tv_orderno)
    TextView tvOrderno;
    @BindView(R.id.tv_ordertime)
    TextView tvOrdertime;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_amount2)
    TextView tvAmount2;
    @BindView(R.id.tv_paytime)
    TextView tvPaytime;
    @BindView(R.id.tv_paytype)
    TextView tvPaytype;
    @BindView(R.id.view_title)
    View layoutTitle;

    /**
     * Tapping opens the patient archive for the order's archivesId.
     */
    @BindView(R.id.ll_docs)
    LinearLayout llDocs;
    protected Holder.ItemViewHolder titleHolder;
    /**
     * Order number from the extra or deep link. When refetching it takes precedence over dataMap's
     * orderNumber, and it is never updated from server results.
     */
    private String orderNumber;
    private boolean isHistory;

    /**
     * Photo URLs parsed from conditionPhoto by showData, null when there are none. The photo
     * listeners read this field at click time, not a copy taken when they were set.
     */
    private String[] photos = null;

    @Override
    public void initTitleHolder(View view) {
        // Builds the title bar from the included layout; back only finishes the screen, and the
        // right-hand action is hidden.
        titleHolder = new Holder.ItemViewHolder(context, view);

        titleHolder.tvTitle.setText("咨询详情");
        titleHolder.tvTitle.setTextColor(getResources().getColor(R.color.black));
        titleHolder.ivBack.setVisibility(View.VISIBLE);
        titleHolder.view.setBackgroundResource(R.drawable.shape_bg_bottom_line);
        titleHolder.ivBack.setBackgroundResource(R.drawable.selector_btn_tran_grey);
        titleHolder.ivBack.setImageResource(R.drawable.btn_back_grey);
        titleHolder.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleHolder.tvRight.setVisibility(View.GONE);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void init() {
        initTitleHolder(layoutTitle);
        // Unchecked cast: the "model" extra must be a HashMap or this throws ClassCastException.
        // It is null when the screen is launched only by order number.
        dataMap = (HashMap<String, String>) getIntent().getSerializableExtra("model");
        isHistory = getIntent().getBooleanExtra(EXTRA_IS_HISTORY, false);
        orderNumber = getIntent().getStringExtra(EXTRA_ORDERNUMBER);
        // A launching Uri's orderNumber query parameter overrides the extra, e.g.
        // "...?orderNumber=123" makes 123 the number to fetch; an empty parameter leaves the
        // extra's value in place.
        Uri mUri = getIntent().getData();
        if (mUri != null) {
            String num = mUri.getQueryParameter(EXTRA_ORDERNUMBER);
            if (!TextUtils.isEmpty(num)) {
                orderNumber = num;
            }
        }
        // With neither a number nor a map there is nothing to fetch or show. finish() only
        // schedules the close; this method still returns normally.
        if (TextUtils.isEmpty(orderNumber) && dataMap == null) {
            finish();
        }
    }

    @Override
    protected void updateUI() {
        // Draws whatever map came with the intent straight away; the onResume fetch redraws it
        // later with server data.
        showData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume means that after returning from payment, the archive or a
        // conversation, the screen shows the server's current status.
        handlerOrderData();
    }

    /**
     * Picks the number to fetch: the orderNumber field first, otherwise dataMap's orderNumber.
     * With neither, nothing is requested and the screen keeps its current content.
     */
    private void handlerOrderData() {
        if (!TextUtils.isEmpty(orderNumber)) {
            getDetail(orderNumber);
        } else if (dataMap != null && dataMap.containsKey("orderNumber")) {
            getDetail(dataMap.get("orderNumber"));
        }
    }

    /**
     * Renders dataMap into every view and wires the buttons for the current orderStatus. It runs
     * again after each fetch, so it resets visibility and reassigns listeners rather than adding
     * to them. The whole body sits in one try: a parse exception, for example from a non-numeric
     * job or birthday, stops rendering there and leaves the later views as they were.
     */
    public void showData() {
        try {
            if (dataMap == null) {
                return;
            }
            // These options serve only the placeholder path below; the URL path uses
            // showImageCircle with the same drawable as both placeholder and error image.
            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(true);
            options.diskCacheStrategy(DiskCacheStrategy.DATA);
            options.circleCrop();
            options.transform(new CircleTransform(context));
            String imageUrl = dataMap.get("docHeadImage");
            if (imageUrl == null || TextUtils.isEmpty(imageUrl)) {
                ImageLoadUtil.getInstance().showImage(context, R.mipmap.img_doctor, ivImg, options);
            } else {
                ImageLoadUtil.getInstance().showImageCircle(context, imageUrl, R.mipmap.img_doctor, R.mipmap.img_doctor, ivImg);
            }
            tvName.setText(dataMap.get("docRealName"));
            // job is a numeric index into App_Constants.subjectArr; e.g. "2" shows subjectArr[2]
            // and stores 2 as the view tag. An index at or past the array length leaves the
            // previous text unchanged.
            String json = dataMap.get("job");
            if (!TextUtils.isEmpty(json)) {
                int index = Integer.parseInt(json);
                if (index < App_Constants.subjectArr.length) {
                    tvPosition.setText(App_Constants.subjectArr[index]);
                    tvPosition.setTag(index);
                }
            }
            tvHospital.setText(dataMap.get("hospital"));
            tvDepart.setText(dataMap.get("department"));

            // orderType "1" is voice consultation, and any other value, including a missing one,
            // is text-and-image. The fee is then appended in brackets with the 元 unit.
            if ("1".equals(dataMap.get("orderType"))) {
                tvType.setText("语音咨询");
            } else {
                tvType.setText("图文咨询");
            }
            tvType.append("(" + App_Constants.formatAmount(dataMap.get("orderAmout")) + "元)");
            // Builds the patient line from name, sex and age, e.g. realName "A", sex "0" and an
            // age of 30 give "A 男 30岁". sex "0" means male and any other non-empty value female;
            // an empty sex adds nothing.
            StringBuilder sb = new StringBuilder();
            sb.append(dataMap.get("realName"));
            if (dataMap.containsKey("sex") && !TextUtils.isEmpty(dataMap.get("sex"))) {
                String scale = dataMap.get("sex");
                if ("0".equals(scale)) {
                    sb.append(" 男");
                } else {
                    sb.append(" 女");
                }
            }
            String birthday = dataMap.get("birthday");  //生日
            // birthday is in epoch milliseconds; an empty value or "0" means unknown and adds no
            // age.
            if (TextUtils.isEmpty(birthday) || TextUtils.equals(birthday, "0")) {
            } else {
                long birthdayLong = Long.parseLong(birthday);
                sb.append(" ");
                sb.append(NumberUtil.getAgeFromBirthTime(new Date(birthdayLong)) + "岁");
            }
            tvPinfo.setText(sb.toString());
            // Only channel "1" shows the channel marker; a missing or other value hides it.
            if (dataMap.containsKey("channel") &&
                    TextUtils.equals("1", dataMap.get("channel"))) {
                tvChannel.setVisibility(View.VISIBLE);
            } else {
                tvChannel.setVisibility(View.GONE);
            }
            tvQuestion.setText(dataMap.get("consultationQuestion"));

            // conditionPhoto is a comma-separated URL list. Doubled commas are collapsed first, so
            // "a,,b" splits into two entries, and split drops trailing empty entries, so "a,b,"
            // also gives two.
            String photoStr = dataMap.get("conditionPhoto");
            if (TextUtils.isEmpty(photoStr)) {
                photos = null;
            } else {
                photoStr = photoStr.replaceAll(",,", ",");
                photos = photoStr.split(",");
            }
            // Shows the count in the highlight colour with an arrow, e.g. two URLs give "2张"; with
            // none it shows 无 in grey and hides the arrow.
            if (photos == null || photos.length <= 0) {
                tvPhoto.setText("无");
                tvPhoto.setTextColor(getResources().getColor(R.color.darkg2rey));
                ivPicArr.setVisibility(View.GONE);
            } else {
                tvPhoto.setText(photos.length + "张");
                tvPhoto.setTextColor(getResources().getColor(R.color.bluesky));
                ivPicArr.setVisibility(View.VISIBLE);
            }

            // Each redraw replaces these listeners; both open the pager at the first photo with
            // the full URL array.
            tvPhoto.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (photos != null && photos.length > 0) {
                        Intent intent = new Intent();
                        intent.setClass(context, ImagePagerActivity.class);
                        intent.putExtra("image_index", 0);
                        intent.putExtra("image_urls", photos);
                        startActivity(intent);
                    }
                }

            });
            tvSeepic.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (photos != null && photos.length > 0) {
                        Intent intent = new Intent();
                        intent.setClass(context, ImagePagerActivity.class);
                        intent.putExtra("image_index", 0);
                        intent.putExtra("image_urls", photos);
                        startActivity(intent);
                    } else {
                        ToastUtil.showShort(context, "暂无照片");
                    }
                }

            });
            // Reads archivesId when tapped and passes it as "id" in a fresh map, the same "model"
            // extra shape this screen itself accepts.
            llDocs.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderDetailActivity.this, PatientDocShowActivity.class);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("id", dataMap.get("archivesId"));
                    intent.putExtra("model", map);
                    startActivity(intent);
                }

            });

            tvNote.setText(dataMap.get("intentionPeriod"));

            tvOrderno.setText(dataMap.get("orderNumber"));
            // createAt and payTime are epoch milliseconds, formatted in the device's default time
            // zone. A missing or non-numeric value throws NumberFormatException, which is caught
            // here so it only blanks this field instead of ending showData.
            try {
                tvOrdertime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(dataMap.get("createAt")))));
            } catch (Exception e) {
                e.printStackTrace();
                tvOrdertime.setText("");
            }
            // Both detail amounts go through formatAmountFloat with the 元 unit, while tvType above
            // uses formatAmount on orderAmout.
            tvAmount.setText(App_Constants.formatAmountFloat(dataMap.get("orderAmout")) + "元");
            tvAmount2.setText(App_Constants.formatAmountFloat(dataMap.get("payAmount")) + "元");

            try {
                tvPaytime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(dataMap.get("payTime")))));
            } catch (Exception e) {
                e.printStackTrace();
                tvPaytime.setText("");
            }
            // payType "0" and "1" pick the two payment-channel labels; any other value, including
            // a missing one, clears the text.
            if ("0".equals(dataMap.get("payType"))) {
                tvPaytype.setText("微信");
            } else if ("1".equals(dataMap.get("payType"))) {
                tvPaytype.setText("支付宝");
            } else {
                tvPaytype.setText("");
            }

            // Resets the three shared buttons before branching, so a button shown for an earlier
            // status does not survive a redraw; each branch then shows only what it needs.
            tvFinish.setVisibility(View.GONE);
            tvMedicaladvice.setVisibility(View.GONE);
            tvPay.setVisibility(View.GONE);
            // Status "1", awaiting payment: the only action opens OrderInfoActivity with the whole
            // dataMap as the "order" extra.
            if ("1".equals(dataMap.get("orderStatus"))) {
                tvStatus.setText("待支付");
                tvPay.setVisibility(View.VISIBLE);
                tvPay.setText("立即支付");
                tvPay.setBackgroundResource(R.drawable.selector_btn_blue);
                tvPay.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, OrderInfoActivity.class);
                        intent.putExtra("order", dataMap);
                        startActivity(intent);
                    }

                });
            } else if ("2".equals(dataMap.get("orderStatus"))) {     //待服务
                // Status "2", awaiting service: the main button calls doStart directly without
                // confirmation, while the tvFinish handler asks first and then calls doCancle.
                tvStatus.setText("待服务");

                tvFinish.setVisibility(View.GONE);
                tvMedicaladvice.setVisibility(View.GONE);
                tvPay.setVisibility(View.VISIBLE);
                tvFinish.setText("取消咨询");
                tvFinish.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CommonDialog dialog = new CommonDialog(OrderDetailActivity.this);
                        dialog.setMessage("您确认取消该咨询？").setOnSureListener(new CommonDialog.onSureListener() {

                            @Override
                            public void onSure() {
                                doCancle();
                            }
                        }).show();
                    }
                });
                tvPay.setText("开始咨询");
                tvPay.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        doStart();
                    }
                });
            } else if ("3".equals(dataMap.get("orderStatus"))) {      //服务中
                // Status "3", in service: close opens the refund dialog, finish asks for
                // confirmation before doFinish, and the main button reopens the order's group
                // conversation.
                tvStatus.setText("服务中");

                tvClose.setVisibility(View.VISIBLE);
                tvClose.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showCloseOrderDialog();
                    }

                });

                tvFinish.setText("结束咨询");
                tvFinish.setVisibility(View.VISIBLE);
                tvFinish.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CommonDialog dialog = new CommonDialog(OrderDetailActivity.this);
                        dialog.setMessage("您确认该咨询服务已完成，立即结束咨询？").setOnSureListener(new CommonDialog.onSureListener() {

                            @Override
                            public void onSure() {
                                doFinish();
                            }
                        }).show();
                    }
                });
                /**
                 * 已开药时显示“用药建议”和“继续咨询”两个按钮，否则只显示“继续咨询”
                 */
                if (!TextUtils.isEmpty(dataMap.get("orderMedicationAdviceCount")) && !"0".equals(dataMap
                        .get("orderMedicationAdviceCount"))) {
                    tvMedicaladvice.setVisibility(View.VISIBLE);
                } else {
                    tvMedicaladvice.setVisibility(View.GONE);
                }
                tvMedicaladvice.setText("用药建议");
                tvMedicaladvice.setBackgroundResource(R.drawable.selector_btn_blue);
                tvMedicaladvice.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // sendenable true is passed only from the in-service state; the completed
                        // state opens the same screen without it.
                        Intent intent = new Intent(context, MedicinesSuggestActivity.class);
                        intent.putExtra("orderNo", dataMap.get("orderNumber"));
                        intent.putExtra("sendenable", true);
                        startActivity(intent);
                    }
                });

                tvPay.setVisibility(View.VISIBLE);
                tvPay.setText("继续咨询");
                tvPay.setBackgroundResource(R.drawable.selector_btn_blue);
                tvPay.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The group conversation id is the order number and its title is
                        // rongcloudGroupName; isHistory travels along in the bundle.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(EXTRA_IS_HISTORY, isHistory);
                        RongIM.getInstance().startConversation(context, Conversation.ConversationType.GROUP,
                                dataMap.get("orderNumber"), dataMap.get("rongcloudGroupName"), bundle);
                    }
                });
            } else if ("4".equals(dataMap.get("orderStatus"))) {     //已完成
                // Status "4", completed: deletion after confirmation, medication advice opened
                // without sendenable, and the past conversation titled with the patient's realName
                // instead of the group name.
                tvStatus.setText("已完成");

                tvClose.setVisibility(View.GONE);

                tvFinish.setText("删除订单");
                tvFinish.setVisibility(View.VISIBLE);
                tvFinish.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CommonDialog dialog = new CommonDialog(OrderDetailActivity.this);
                        dialog.setMessage("您确定删除订单？").setOnSureListener(new CommonDialog.onSureListener() {

                            @Override
                            public void onSure() {
                                doDelete();
                            }
                        }).show();
                    }
                });
                if (!TextUtils.isEmpty(dataMap.get("orderMedicationAdviceCount")) && !"0".equals(dataMap
                        .get("orderMedicationAdviceCount"))) {
                    tvMedicaladvice.setVisibility(View.VISIBLE);
                } else {
                    tvMedicaladvice.setVisibility(View.GONE);
                }
                tvMedicaladvice.setText("用药建议");
                tvMedicaladvice.setBackgroundResource(R.drawable.selector_btn_blue);
                tvMedicaladvice.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, MedicinesSuggestActivity.class);
                        intent.putExtra("orderNo", dataMap.get("orderNumber"));
                        startActivity(intent);
                    }
                });
                tvPay.setVisibility(View.VISIBLE);
                tvPay.setText("历史咨询");
                tvPay.setBackgroundResource(R.drawable.selector_btn_blue);
                tvPay.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        RongIM.getInstance().startConversation(context,
                                Conversation.ConversationType.GROUP,
                                dataMap.get("orderNumber"), dataMap.get("realName"));
                    }
                });
            } else if ("5".equals(dataMap.get("orderStatus"))) {     //已取消
                // Status "5", cancelled: only deletion remains.
                tvStatus.setText("已取消");

                tvMedicaladvice.setVisibility(View.GONE);
                tvPay.setVisibility(View.GONE);
                tvClose.setVisibility(View.GONE);
                tvFinish.setText("删除订单");
                tvFinish.setVisibility(View.VISIBLE);
                tvFinish.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CommonDialog dialog = new CommonDialog(OrderDetailActivity.this);
                        dialog.setMessage("您确定删除订单？").setOnSureListener(new CommonDialog.onSureListener() {

                            @Override
                            public void onSure() {
                                doDelete();
                            }
                        }).show();
                    }
                });
            } else if ("6".equals(dataMap.get("orderStatus"))) {     //已关闭
                // Statuses "6" (closed) and "7" (refunding) show only the label, with every action
                // button hidden.
                tvStatus.setText("已关闭");
                tvClose.setVisibility(View.GONE);
                tvMedicaladvice.setVisibility(View.GONE);
                tvPay.setVisibility(View.GONE);
            } else if ("7".equals(dataMap.get("orderStatus"))) {     //退款中
                tvStatus.setText("退款中");
                tvClose.setVisibility(View.GONE);
                tvMedicaladvice.setVisibility(View.GONE);
                tvPay.setVisibility(View.GONE);
            } else if ("8".equals(dataMap.get("orderStatus"))) {    //已退款
                // Status "8", refunded: deletion only, as for cancelled. An orderStatus outside
                // "1" to "8" keeps the previous status text, with the three reset buttons hidden.
                tvStatus.setText("已退款");
                tvMedicaladvice.setVisibility(View.GONE);
                tvPay.setVisibility(View.GONE);
                tvClose.setVisibility(View.GONE);
                tvFinish.setVisibility(View.VISIBLE);

                tvFinish.setText("删除订单");
                tvFinish.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CommonDialog dialog = new CommonDialog(OrderDetailActivity.this);
                        dialog.setMessage("您确定删除订单？").setOnSureListener(new CommonDialog.onSureListener() {

                            @Override
                            public void onSure() {
                                doDelete();
                            }
                        }).show();
                    }
                });
            }


        } catch (Exception e) {
            // Errors are only logged; the screen keeps whatever was drawn before the exception.
            e.printStackTrace();
        }
    }

    /**
     * 显示关闭咨询弹出框
     */
    private void showCloseOrderDialog() {
        new OrderCloseDialog(this).setListener(new OrderCloseDialog.OnSureListener() {
            @Override
            public void onSure() {
                handlerRefundOrder();
            }
        }).show();
    }

    /**
     * Posts a refund request for the current order with the stored user id, empty if none is
     * saved, while a progress dialog shows that both callbacks dismiss. On success the screen
     * returns RESULT_OK and closes instead of refetching. The reply is parsed with Gson into
     * BaseRes, while the other requests here use fastjson.
     */
    private void handlerRefundOrder() {
        // Nothing can be refunded before any order data is loaded.
        if (dataMap == null) return;
        final String userId = SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId, "");
        String orderNumber = dataMap.get("orderNumber");
        OkHttpClientManager.getInstance().showDialog(this);
        new HttpInterface(context).postOrderRefund(userId, orderNumber, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
                OkHttpClientManager.getInstance().dismissDialog();
            }

            @Override
            public void onResponse(Object response) {
                try {
                    BaseRes res = (BaseRes) GsonConvert.fromJson(response.toString(), new TypeToken<BaseRes>() {
                    }.getType());
                    // A null result, an error result and a parse exception each get a different
                    // toast.
                    if (res != null && res.isSuccess()) {
                        setResult(RESULT_OK);
                        MyOrderListActivity.IsRefresh = true;
                        finish();
                    } else if (res != null) {
                        ToastUtil.showShort(context, res.errorMessage);
                    } else {
                        ToastUtil.showShort(context, getString(R.string.error_msg0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }
                OkHttpClientManager.getInstance().dismissDialog();
            }
        });
    }

    /**
     * 订单详情接口
     */
    public void getDetail(String orderNumber) {
        // Fetches the order and, on error code 200, swaps in the result map and redraws. Failures
        // only show a toast and keep the old dataMap, so the screen still shows the last data it
        // had. This is the only place dataMap is replaced after init.
        new HttpInterface(context).getOrderDetail(orderNumber, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    OrderModel baseModel = JSON.parseObject(response.toString(), OrderModel.class);
                    if (baseModel != null && baseModel.getErrorCode() == 200) {
                        dataMap = baseModel.getResult();
                        showData();
                    } else if (baseModel != null) {
                        ToastUtil.showShort(context, baseModel.getErrorMessage());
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
     * 开始咨询接口
     */
    public void doStart() {
        // Posts the whole dataMap to start the consultation. On success it asks for a refresh and
        // opens the group conversation at once; because the refresh is asynchronous, the
        // conversation uses the order number and group name from the map as it was before the
        // fetch.
        new HttpInterface(context).doStart(dataMap, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    BaseModel baseModel = JSON.parseObject(response.toString(), BaseModel.class);
                    if (baseModel != null && baseModel.getErrorCode() == 200) {
                        ToastUtil.showShort(context, "开始咨询成功");
                        // The list flag is set whether or not the refetch that follows succeeds.
                        MyOrderListActivity.IsRefresh = true;

                        handlerOrderData();
                        RongIM.getInstance().startConversation(context, Conversation.ConversationType.GROUP,
                                dataMap.get("orderNumber"), dataMap.get("rongcloudGroupName"));
                    } else if (baseModel != null) {
                        ToastUtil.showShort(context, baseModel.getErrorMessage());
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

    public void doFinish() {
        // Ends the consultation. On success it sets the list flag and refetches so the new status
        // is drawn, then plays a sound when the login data's isRinging value is "0".
        new HttpInterface(context).doFinish(dataMap, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    BaseStringModel baseModel = JSON.parseObject(response.toString(), BaseStringModel.class);
                    if (baseModel != null && baseModel.getErrorCode() == 200) {
                        ToastUtil.showShort(context, "已完成");
                        MyOrderListActivity.IsRefresh = true;
                        handlerOrderData();
                        String isRinging = App_Constants.getMapValueByKey(ProApp.getInstance().loginData,
                                "isRinging");
                        if ("0".equals(isRinging)) {
                            PlaySound.play(context);
                        }
                    } else if (baseModel != null) {
                        ToastUtil.showShort(context, baseModel.getErrorMessage());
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

    public void doClose() {
        // Posts the current map to close the order and refetches on success; unlike the other
        // state changes it leaves MyOrderListActivity.IsRefresh unchanged.
        new HttpInterface(context).doClose(dataMap, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    BaseModel baseModel = JSON.parseObject(response.toString(), BaseModel.class);
                    if (baseModel != null && baseModel.getErrorCode() == 200) {
                        ToastUtil.showShort(context, "已关闭");
                        handlerOrderData();
                    } else if (baseModel != null) {
                        ToastUtil.showShort(context, baseModel.getErrorMessage());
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

    public void doCancle() {
        // Posts the current map to cancel the consultation; on success it sets the list flag and
        // refetches so the new status is drawn.
        new HttpInterface(context).doCancle(dataMap, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    BaseModel baseModel = JSON.parseObject(response.toString(), BaseModel.class);
                    if (baseModel != null && baseModel.getErrorCode() == 200) {
                        ToastUtil.showShort(context, "已取消");
                        MyOrderListActivity.IsRefresh = true;
                        handlerOrderData();
                    } else if (baseModel != null) {
                        ToastUtil.showShort(context, baseModel.getErrorMessage());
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

    public void doDelete() {
        // Sends only the order number, read from dataMap, so it needs a loaded map; the buttons
        // that call it exist only after showData has rendered one. On success the screen closes
        // rather than refetching the deleted order.
        new HttpInterface(context).doDelete(dataMap.get("orderNumber"), new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    BaseModel baseModel = JSON.parseObject(response.toString(), BaseModel.class);
                    if (baseModel != null && baseModel.getErrorCode() == 200) {
                        ToastUtil.showShort(context, "已删除");
                        MyOrderListActivity.IsRefresh = true;
                        finish();
                    } else if (baseModel != null) {
                        ToastUtil.showShort(context, baseModel.getErrorMessage());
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
