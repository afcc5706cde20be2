/*
 * Shows one consultation order: init reads orderNo from the intent and wires the title bar, submit
 * and archive buttons, then updateUI closes the screen if orderNo is empty or calls getDetail.
 * getDetail merges the server result into dataMap and then calls showData, which builds the title
 * from name, sex and age, fills the three text fields and sets up the photo count and preview.
 * dataMap is the shared state between them; until a successful response arrives it is empty, so
 * the archive row does nothing before then.
 */
package bf.medical.vdoctor.functions;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bf.app.base.BaseExActivity;
import bf.app.demon.OrderModel;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.holder.Holder;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.utils.NumberUtil;
import com.zenlevio.toolslib.utils.ToastUtil;
import com.photoview.ex.ImagePagerActivity;

import java.util.Date;
import java.util.HashMap;

import okhttp3.Request;

/**
 *  病历查看
 *
 */
public class PatientDocOrderActivity extends BaseExActivity {

    @BindView(R.id.view_title)
    View layoutTitle;// 顶部标题
    @BindView(R.id.et_current_like)
    TextView etCurrentLike;
    @BindView(R.id.et_current_medic)
    TextView etCurrentMedic;
    @BindView(R.id.et_current_problem)
    TextView etCurrentProblem;
    @BindView(R.id.tv_picnum)
    TextView tvPicnum;
    @BindView(R.id.iv_pic_arrow)
    ImageView ivPicArrow;
    @BindView(R.id.tv_submit)
    TextView tv_submit;//返回
    @BindView(R.id.rl_archive)
    RelativeLayout archiveLayout;// 档案布局

    protected Holder.ItemViewHolder titleHolder;
    /**
     * Order to show, from the "orderNo" extra; updateUI relies on init having read it.
     */
    private String orderNo;

    /**
     * Filled by getDetail with putAll; showData and the archive click read their keys from it.
     */
    private HashMap<String, String> dataMap = new HashMap<String, String>();

    @Override
    protected int initLayoutId() {
        return R.layout.activity_patientdoc_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initTitleHolder(View titleView) {
        titleHolder = new Holder.ItemViewHolder(context, titleView);
    }

    @Override
    protected void init() {

        orderNo = getIntent().getStringExtra("orderNo");
        // 初始化标题栏
        initTitleHolder(layoutTitle);
        // Left blank until showData puts the name, sex and age here.
        titleHolder.tvTitle.setText("");// 标题名

        titleHolder.ivBack.setVisibility(View.VISIBLE);// 返回按钮
        titleHolder.tvRight.setVisibility(View.GONE);// 保存按钮
        titleHolder.ivRight.setVisibility(View.INVISIBLE);// 保存图标

        titleHolder.ivBack.setBackgroundResource(R.drawable.selector_btn_tran_grey);
        titleHolder.ivBack.setImageResource(R.drawable.btn_back_grey);
        titleHolder.view.setBackgroundResource(R.drawable.shape_bg_bottom_line);

        titleHolder.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleHolder.tvRight.setText(getResources().getString(R.string.user_info_save1));
        titleHolder.tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showShort(context, "修改成功");
                finish();
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        archiveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The archive row opens only when the order carried an archivesId, which is passed
                // on under the key "archiveId".
                if (dataMap.containsKey("archivesId")) {
                    Intent sintent = new Intent(PatientDocOrderActivity.this, PatientDocShowActivity.class);
                    sintent.putExtra("archiveId", dataMap.get("archivesId"));
                    startActivity(sintent);
                }
            }
        });

    }

    @Override
    protected void updateUI() {

        // Without an order number there is nothing to request, so the screen closes.
        if (TextUtils.isEmpty(orderNo)) {
            finish();
            return;
        }

        getDetail();
    }

    /**
     * 显示数据
     */
    public void showData() {
        try {
            // 标题拼接
            StringBuilder sb = new StringBuilder();
            // A missing realName is appended by StringBuilder as the text "null".
            sb.append(dataMap.get("realName"));
            if (dataMap.containsKey("sex") && !TextUtils.isEmpty(dataMap.get("sex"))) {
                // Sex "0" shows 男; any other non-empty value shows 女, and an absent or empty sex
                // adds nothing.
                if ("0".equals(dataMap.get("sex"))) {
                    sb.append(" 男");
                } else {
                    sb.append(" 女");
                }
            }
            String birthday = dataMap.get("birthday");
            // birthday holds epoch milliseconds as text; empty or "0" skips the age. A non-numeric
            // value makes parseLong throw, and the catch at the end then leaves the title and all
            // later fields unset.
            if (!TextUtils.isEmpty(birthday) && !TextUtils.equals(birthday, "0")) {
                long time = Long.parseLong(birthday);
                sb.append(" ");
                sb.append(NumberUtil.getAgeFromBirthTime(new Date(time)) + "岁");
            }
            titleHolder.tvTitle.setText(sb.toString());

            // 文本信息
            etCurrentLike.setText(dataMap.get("currentSymptoms"));
            etCurrentMedic.setText(dataMap.get("medicationSituation"));
            etCurrentProblem.setText(dataMap.get("consultationQuestion"));

            // 提问图片
            String string = dataMap.get("conditionPhoto");
            String[] photos = null;
            if (!TextUtils.isEmpty(string)) {
                // Doubled commas are collapsed before splitting, and split drops trailing empty
                // strings: "a,,b," gives [a, b].
                photos = string.replaceAll(",,", ",").split(",");
            }

            // A value of only "," splits to an empty array, so it shows 无 just like an empty
            // field.
            if (photos != null && photos.length > 0) {
                tvPicnum.setText(photos.length + "张");
                tvPicnum.setTextColor(getResources().getColor(R.color.bluesky));
                ivPicArrow.setVisibility(View.VISIBLE);
            } else {
                tvPicnum.setText("无");
                tvPicnum.setTextColor(getResources().getColor(R.color.darkg2rey));
                ivPicArrow.setVisibility(View.GONE);
            }

            // A final copy for the click listener to capture; the listener ignores taps when there
            // are no photos.
            final String[] photos1 = photos;
            tvPicnum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (photos1 != null && photos1.length > 0) {
                        // 图片预览
                        Intent sintent = new Intent();
                        sintent.setClass(context, ImagePagerActivity.class);
                        // The preview opens at the first photo, with the whole array passed for
                        // paging.
                        sintent.putExtra("image_index", 0);
                        sintent.putExtra("image_urls", photos1);
                        startActivity(sintent);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 获取详情
     */
    public void getDetail() {
        HttpInterface httpInterface = new HttpInterface(context);
        httpInterface.getOrderDetail(orderNo,
                new OkHttpClientManager.ResultCallbackListener() {
                    @Override
                    public void onError(Request request, Exception e) {
                        ToastUtil.showShort(context, getString(R.string.error_msg2));
                    }

                    @Override
                    public void onResponse(Object response) {
                        try {

                            OrderModel model = JSON.parseObject(response.toString(),
                                    OrderModel.class);

                            if (model != null && model.getErrorCode() == 200) {

                                // putAll merges rather than replaces, so keys from an earlier
                                // response stay unless overwritten.
                                dataMap.putAll(model.getResult());
                                // showData runs only after a successful response.
                                showData();
                            } else {

                                if (model != null) {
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
                });
    }
}
