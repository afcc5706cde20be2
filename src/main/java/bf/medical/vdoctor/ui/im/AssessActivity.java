/*
 * Shows the assessment report for one patient. init reads the patient id from the launching
 * intent, and handlerAssessData fetches the report asynchronously with a progress dialog. A report
 * with status 2 or 3 goes to updateDatas, which reveals the scroll view and fills the count,
 * per-item details and a colored conclusion. Other statuses and all failures only show a toast.
 */
package bf.medical.vdoctor.ui.im;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import bf.app.base.BaseExActivity;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.data.AssessModel;
import bf.medical.vdoctor.data.BaseRes;
import bf.medical.vdoctor.util.GsonConvert;
import bf.medical.vdoctor.util.SpanUtils;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.zenlevio.toolslib.network.HttpIp;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.utils.ToastUtil;

import okhttp3.Request;

public class AssessActivity extends BaseExActivity {
    /**
     * Intent extra key for the patient id, which is appended to the assess request URL.
     */
    public static final String EXTRA_ID = "id";
    @BindView(R.id.assess_content)
    ScrollView mScrollView;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_size)
    TextView tvSize;
    @BindView(R.id.tv_suggest)
    TextView tvSuggest;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    /**
     * Set in init before the request is sent; the request reads it when building its URL.
     */
    private String mPatientId = null;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_assess;
    }

    @Override
    protected void init() {
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.drawable.btn_back_grey);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AssessActivity.this.finish();
            }
        });
        tvTitle.setText(R.string.assess_title);
        // Must be read before handlerAssessData runs, because the request URL is built from this
        // field.
        mPatientId = getIntent().getStringExtra(EXTRA_ID);
        handlerAssessData();
    }

    @Override
    protected void updateUI() {

    }

    /**
     * The dialog is shown before the GET is sent, and each callback dismisses it, so it never
     * outlives the request.
     */
    private void handlerAssessData() {
        OkHttpClientManager.getInstance().showDialog(this);
        OkHttpClientManager.getInstance().getAsyn(HttpIp.getAssess + mPatientId, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(AssessActivity.this, "请求失败,请稍后重试");
                OkHttpClientManager.getInstance().dismissDialog();
            }

            @Override
            public void onResponse(Object o) {
                // A parse failure or any exception while rendering gets the same retry toast as a
                // network error.
                try {
                    BaseRes<AssessModel> basicRes = GsonConvert.fromJson(o.toString()
                            , new TypeToken<BaseRes<AssessModel>>() {
                            }.getType());
                    if (basicRes.isSuccess()) {
                        if (basicRes.data != null) {
                            // Status 2 and 3 render the report, 1 and 0 show a waiting toast, and
                            // any other value shows nothing and leaves the views untouched.
                            if (basicRes.data.status == 2 || basicRes.data.status == 3) {
                                updateDatas(basicRes.data);
                            } else if (basicRes.data.status == 1) {
                                ToastUtil.showShort(AssessActivity.this, "报告正在评估中，请稍后");
                            } else if (basicRes.data.status == 0) {
                                ToastUtil.showShort(AssessActivity.this, "报告正等待评估");
                            }
                        }
                    } else {
                        ToastUtil.showShort(AssessActivity.this, basicRes.errorMessage);
                    }
                } catch (Exception e) {
                    ToastUtil.showShort(AssessActivity.this, "请求失败,请稍后重试");

                }

                // Sits outside the try, so the dialog closes whether parsing succeeded or threw.
                OkHttpClientManager.getInstance().dismissDialog();
            }
        });
    }

    /**
     * The only place that makes mScrollView visible, so the report area appears only after a
     * renderable response.
     */
    private void updateDatas(AssessModel data) {
        if (data == null)
            return;
        mScrollView.setVisibility(View.VISIBLE);
        // When sizeList is null, tvType and tvSize keep their earlier text, but the conclusion is
        // still set.
        if (data.sizeList != null) {
            tvType.setText(data.sizeList.size() + "个");
            SpanUtils spanUtils = new SpanUtils();
            for (int index = 0; index < data.sizeList.size(); index++) {
                AssessModel.AssessSize assessSize = data.sizeList.get(index);
                // Each entry adds a numbered header line and then its size, TIRAS and position
                // values on the next line. For two entries the text is header 1, detail 1, a blank
                // gap, header 2, detail 2.
                spanUtils.appendLine("第" + (index + 1) + "个").append("大小：" + assessSize.size + "  TIRAS：" + assessSize.tiras + "  部位：" + (assessSize.position));
                // The gap is added only between entries, so there is no trailing blank space after
                // the last one.
                if (index < data.sizeList.size() - 1) {
                    spanUtils.appendLine().appendLine();
                }
            }
            tvSize.setText(spanUtils.create());
        }
        tvSuggest.setText(data.getConclusion());
        // Only non-empty values starting with '#' are parsed; otherwise the conclusion keeps its
        // existing text color.
        if (!TextUtils.isEmpty(data.conditionColor) && data.conditionColor.startsWith("#")) {
            tvSuggest.setTextColor(Color.parseColor(data.conditionColor));
        }
    }
}
