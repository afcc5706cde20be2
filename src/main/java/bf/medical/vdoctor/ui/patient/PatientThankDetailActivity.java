/*
 * Shows one patient care message: its text, plus a patient block with name, sex and age on one
 * line and the formatted creation time on the next. The message either arrives ready-made in the
 * "care" extra, as sent by PatientThankActivity, or is fetched by the "msgId" extra through
 * asyncGetPatientMsgDetail. Both routes end in setViewData, which reads the shared mPatientCare
 * field.
 */
package bf.medical.vdoctor.ui.patient;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import bf.app.base.BaseExActivity;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.data.BaseRes;
import bf.medical.vdoctor.data.PatientCare;
import bf.medical.vdoctor.util.DatesUtil;
import bf.medical.vdoctor.util.GsonConvert;
import bf.medical.vdoctor.util.SpanUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.utils.ToastUtil;

import okhttp3.Request;

/**
 * 患者关怀详情
 */
public class PatientThankDetailActivity extends BaseExActivity {

    @BindView(R.id.tv_title)
    TextView topbarTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_patient)
    TextView tvPatient;
    private PatientCare mPatientCare;
    private String msgId;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_patient_thank_detail;
    }

    @Override
    protected void init() {
        topbarTitle.setText(R.string.patient_care);


    }

    @Override
    protected void updateUI() {

        mPatientCare = (PatientCare) getIntent().getSerializableExtra("care");
        msgId = getIntent().getStringExtra("msgId");
        // The "care" extra wins when both extras are present. With neither, or with an empty
        // msgId, no request is made and the text views are never set.
        if (mPatientCare != null)
            setViewData();
        else if (!TextUtils.isEmpty(msgId))
            asyncGetPatientMsgDetail(msgId);

    }

    private void setViewData() {
        // This guard is needed because a successful fetch can still store a null data field in
        // mPatientCare.
        if (mPatientCare != null) {
            tvContent.setText(mPatientCare.contextText);

            // appendLine ends the first line after "name sex age", so the creation time sits on
            // the second line.
            SpanUtils.with(tvPatient)
                    .appendLine(mPatientCare.archiveName + " " + mPatientCare.getSex() + " " + mPatientCare.getAge())
                    .append(DatesUtil.format(mPatientCare.createTime))
                    .create();

        }
    }

    @Override
    public int getStatusBarColor() {
        return R.color.white;
    }

    @OnClick({R.id.iv_back})
    public void onViewClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    private void asyncGetPatientMsgDetail(String msgId) {
        // The loading dialog shown here is dismissed on the error path and again after the
        // response is handled.
        OkHttpClientManager.getInstance().showDialog(this);
        new HttpInterface(context).getPatientCareMsgDetail(msgId, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
                OkHttpClientManager.getInstance().dismissDialog();
            }

            @Override
            public void onResponse(Object response) {
                try {
                    BaseRes<PatientCare> res = (BaseRes<PatientCare>) GsonConvert.fromJson(response.toString(), new TypeToken<BaseRes<PatientCare>>() {
                    }.getType());
                    if (res.isSuccess()) {
                        mPatientCare = res.data;
                        setViewData();
                    } else
                        ToastUtil.showShort(context, res.errorMessage);

                } catch (Exception e) {
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }
                // Placed after the try-catch so the dialog closes whether parsing succeeded, the
                // server refused, or parsing threw.
                OkHttpClientManager.getInstance().dismissDialog();
            }
        });

    }
}
