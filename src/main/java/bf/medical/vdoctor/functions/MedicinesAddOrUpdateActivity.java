/*
 * Form for adding a drug to, or editing a drug in, the suggestion list for one order. updateUI
 * reads the order number, closing at once without it, and an optional "drugData" map whose
 * presence switches the screen to edit mode; that same dataMap then collects the form values on
 * submit. Tapping the name row opens MedicinesActivity to pick a drug, whose reply fills the
 * fields. Submission goes to the update call when dataMap carries a non-empty "id" and to the add
 * call otherwise, and success returns to MedicinesSuggestActivity flagged to reload.
 */
package bf.medical.vdoctor.functions;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import bf.app.base.BaseExActivity;
import bf.app.demon.BaseModel;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.holder.Holder;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.utils.ToastUtil;

import java.util.HashMap;

import okhttp3.Request;

public class MedicinesAddOrUpdateActivity extends BaseExActivity {

    @BindView(R.id.view_title)
    View layoutTitle;
    @BindView(R.id.tv_drug_name)
    TextView tvDrugName;
    @BindView(R.id.lay_name)
    LinearLayout layName;
    @BindView(R.id.tv_drug_unit)
    EditText tvDrugUnit;
    @BindView(R.id.tv_drug_desc)
    EditText tvDrugDesc;
    @BindView(R.id.tv_drug_amount)
    EditText tvDrugAmount;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    Holder.ItemViewHolder titleHolder;

    /**
     * Request body for submit; in edit mode it is the map received from the caller, so any keys it
     * already holds are sent back along with the edited ones. It is non-null only after updateUI
     * has run.
     */
    private HashMap<String, String> dataMap;
    private String orderNo;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_medchines_add;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initTitleHolder(View titleRoot) {
        titleHolder = new Holder.ItemViewHolder(context, titleRoot);
    }

    @Override
    protected void init() {
        initTitleHolder(layoutTitle);

        initTitleHolder(layoutTitle);
        titleHolder.tvTitle.setText("添加药品");
        titleHolder.ivBack.setVisibility(View.VISIBLE);
        titleHolder.tvRight.setVisibility(View.GONE);
        titleHolder.ivRight.setVisibility(View.INVISIBLE);
        titleHolder.ivBack.setBackgroundResource(R.drawable.selector_btn_tran_grey);
        titleHolder.ivBack.setImageResource(R.drawable.btn_back_grey);
        titleHolder.view.setBackgroundResource(R.drawable.shape_bg_bottom_line);
        titleHolder.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleHolder.tvRight.setText("");
        titleHolder.tvRight.setTextColor(getResources().getColor(R.color.black));
        titleHolder.tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        layName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 22 is the one onActivityResult matches to read the picked drug.
                startActivityForResult(new Intent(context, MedicinesActivity.class), 22);
            }
        });

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in order and the first empty one stops submission with a
                // toast; nothing is sent until all four hold text.
                if (TextUtils.isEmpty(tvDrugName.getText().toString())) {
                    ToastUtil.showShort(context, "请选择药品");
                    return;
                } else if (TextUtils.isEmpty(tvDrugUnit.getText().toString())) {
                    ToastUtil.showShort(context, "请选择药品");
                    return;
                } else if (TextUtils.isEmpty(tvDrugDesc.getText().toString())) {
                    ToastUtil.showShort(context, "请选择药品");
                    return;
                } else if (TextUtils.isEmpty(tvDrugAmount.getText().toString())) {
                    ToastUtil.showShort(context, "请输入用药数量");
                    return;
                }

                // Form values overwrite the same keys on each submit, so a retry after an error
                // sends the latest input.
                dataMap.put("orderNumber", orderNo);
                dataMap.put("drugName", tvDrugName.getText().toString());
                dataMap.put("drugSpecification", tvDrugUnit.getText().toString());
                dataMap.put("drugUsage", tvDrugDesc.getText().toString());
                dataMap.put("quantity", tvDrugAmount.getText().toString());

                HttpInterface hi = new HttpInterface(context);
                // Only a record that arrived with a non-empty "id" is updated; a picked drug's id
                // is stored as "drugId", so picking a drug does not turn an add into an update.
                if (dataMap.containsKey("id") && !TextUtils.isEmpty(dataMap.get("id"))) {
                    hi.updateDrugsToSuggestion(dataMap, new ResultCallbackListener());
                } else {
                    hi.addDrugsToSuggestion(dataMap, new ResultCallbackListener());
                }
            }
        });
    }

    @Override
    protected void updateUI() {
        // Without an order number the form has nothing to submit against, so the screen closes.
        // This method also writes to titleHolder, so init must have run first.
        orderNo = getIntent().getStringExtra("orderNo");
        if (TextUtils.isEmpty(orderNo)) {
            finish();
            return;
        }
        dataMap = (HashMap<String, String>) getIntent().getSerializableExtra("drugData");
        if (dataMap != null) {
            titleHolder.tvTitle.setText("编辑药品");
            refreshUI(dataMap);
        } else {
            titleHolder.tvTitle.setText("添加药品");
            dataMap = new HashMap<>();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public class ResultCallbackListener implements OkHttpClientManager.ResultCallbackListener {

        @Override
        public void onError(Request request, Exception e) {
            ToastUtil.showShort(context, MedicinesAddOrUpdateActivity.this.getString(R.string.error_msg2));
        }

        @Override
        public void onResponse(Object response) {
            try {
                BaseModel baseModel = JSON.parseObject(response.toString(), BaseModel.class);
                if (baseModel != null && baseModel.getErrorCode() == 200) {
                    // The static flag tells MedicinesSuggestActivity to reload; CLEAR_TOP with
                    // SINGLE_TOP finishes the activities above an existing instance in the task
                    // and delivers this intent to it instead of stacking a new copy.
                    MedicinesSuggestActivity.IsRefresh = true;
                    ToastUtil.showShort(context, "保存成功");
                    Intent intent = new Intent(context, MedicinesSuggestActivity.class);
                    intent.putExtra("orderNo", orderNo);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    if (baseModel != null) {
                        ToastUtil.showShort(context, baseModel.getErrorMessage());
                    } else {
                        ToastUtil.showShort(context, MedicinesAddOrUpdateActivity.this.getString(R.string.error_msg0));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showShort(context, MedicinesAddOrUpdateActivity.this.getString(R.string.error_msg1));
            }
        }
    }

    public void refreshUI(HashMap<String, String> map) {
        if (map != null) {
            tvDrugName.setText(map.get("drugName"));
            tvDrugUnit.setText(map.get("drugSpecification"));
            tvDrugDesc.setText(map.get("drugUsage"));
            // An empty or missing quantity shows as "1"; the cursor is then placed after the last
            // character.
            tvDrugAmount.setText(TextUtils.isEmpty(map.get("quantity")) ? "1" : map.get("quantity"));
            tvDrugAmount.setSelection(tvDrugAmount.getText().toString().length());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match, so backing out of the picker, which
        // leaves the default RESULT_CANCELED, leaves the form untouched.
        if (resultCode == RESULT_OK && requestCode == 22) {
            HashMap<String, String> dataMap = (HashMap<String, String>) data.getSerializableExtra("model");
            // The local dataMap is the picked row and shadows the field, hence the qualified name;
            // only its id is copied into the request map, as drugId, while refreshUI copies name,
            // specification and usage into the form.
            MedicinesAddOrUpdateActivity.this.dataMap.put("drugId", dataMap.get("id"));
            refreshUI(dataMap);
        }
    }

}
