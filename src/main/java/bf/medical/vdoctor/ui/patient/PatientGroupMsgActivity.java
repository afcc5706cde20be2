/*
 * Composes a text message and sends it either to patient groups or to single patients, as chosen
 * by the screen that started it. init reads the "groups" or "patients" serializable extra, shows
 * their names joined by "、" in tvPatient and builds a comma-separated id string into groupIds or
 * patientIds; when both extras are present, groups win. The confirm button checks for non-blank
 * text and calls asyncSendData, which posts the message with both id strings through HttpInterface
 * and, on success, sets RESULT_OK and finishes. Only one of groupIds and patientIds is filled; the
 * other stays null.
 */
package bf.medical.vdoctor.ui.patient;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bf.app.base.BaseExActivity;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.data.BaseRes;
import bf.medical.vdoctor.data.PatientGroup;
import bf.medical.vdoctor.util.GsonConvert;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.utils.ToastUtil;

import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Patient Group Msg activity
 */
public class PatientGroupMsgActivity extends BaseExActivity {

    @BindView(R.id.tv_title)
    TextView topbarTitle;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.tv_patient)
    TextView tvPatient;
    @BindView(R.id.et_content)
    EditText etContent;

    private List<PatientGroup> selectGroups;
    private List<Map<String, String>> selectPatients;
    /**
     * Comma-separated group ids, e.g. groups 3 and 7 give "3,7"; null when launched with patients.
     */
    private String groupIds;
    /**
     * Comma-separated patient ids; null when launched with groups.
     */
    private String patientIds;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_patient_group_msg;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    protected void init() {
        selectGroups = (List<PatientGroup>) getIntent().getSerializableExtra("groups");
        selectPatients = (List<Map<String, String>>) getIntent().getSerializableExtra("patients");
        topbarTitle.setText(R.string.title_patient_group_msg);
        // Shared by both branches so the single setText at the end shows either group names or
        // patient names.
        StringBuilder patients = new StringBuilder();
        if (selectGroups != null) {
            tvInfo.setText(R.string.msg_send_group);
            StringBuilder groupIdSb = new StringBuilder();
            for (PatientGroup group : selectGroups) {
                // Separators are added only once groupIdSb holds text, so the first item gets
                // none; the name list gets its "、" in the same step.
                if (groupIdSb.length() > 0) {
                    groupIdSb.append(",");
                    patients.append("、");
                }
                patients.append(group.groupName);
                groupIdSb.append(group.groupId);
            }
            groupIds = groupIdSb.toString();
        } else if (selectPatients != null) {
            tvInfo.setText(R.string.msg_send_patient);
            StringBuilder patientIdSb = new StringBuilder();
            for (Map<String, String> patient : selectPatients) {
                if (patientIdSb.length() > 0) {
                    patientIdSb.append(",");
                    patients.append("、");
                }
                patients.append(patient.get("realName"));
                // archivesId wins over id, e.g. {realName=A, archivesId=5} and {realName=B, id=9}
                // give "5,9" and "A、B"; a map with neither key adds a name but no id.
                if (patient.containsKey("archivesId")) {
                    patientIdSb.append(patient.get("archivesId"));
                } else if (patient.containsKey("id")) {
                    patientIdSb.append(patient.get("id"));
                }
            }
            patientIds = patientIdSb.toString();
            tvPatient.setText(patients.toString());
        }
        // Runs for every case; with neither extra present tvPatient is set to empty text.
        tvPatient.setText(patients.toString());
    }

    @Override
    protected void updateUI() {

    }

    @OnClick({R.id.iv_back, R.id.btn_confirm})
    public void onViewClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.btn_confirm) {
            // Trimming makes a whitespace-only message count as empty, so it shows the prompt
            // instead of sending.
            String message = etContent.getText().toString().trim();
            if (!TextUtils.isEmpty(message)) {
                asyncSendData(message);
            } else {
                ToastUtil.showShort(PatientGroupMsgActivity.this, "请输入消息内容");
            }
        }
    }

    public void asyncSendData(String message) {
        // The dialog is dismissed in both callbacks, and in onResponse after the try/catch so
        // parse failures also reach it.
        OkHttpClientManager.getInstance().showDialog(this);
        new HttpInterface(context).addPatientGroupMsg(message,
                groupIds, patientIds, new OkHttpClientManager.ResultCallbackListener() {
                    @Override
                    public void onError(Request request, Exception e) {
                        ToastUtil.showShort(PatientGroupMsgActivity.this.context, PatientGroupMsgActivity.this.getString(R.string.error_msg2));
                        OkHttpClientManager.getInstance().dismissDialog();
                    }

                    @Override
                    public void onResponse(Object response) {
                        try {
                            @SuppressWarnings("rawtypes")
                            BaseRes res = (BaseRes) GsonConvert.fromJson(response.toString(), new TypeToken<BaseRes>() {
                            }.getType());
                            if (res.isSuccess()) {
                                ToastUtil.showShort(PatientGroupMsgActivity.this.context, "发送完成");
                                // RESULT_OK lets a caller that started this screen for a result
                                // know the send went through; on failure the screen stays open for
                                // another try.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtil.showShort(PatientGroupMsgActivity.this.context, res.errorMessage);
                            }
                        } catch (Exception e) {
                            ToastUtil.showShort(PatientGroupMsgActivity.this.context, PatientGroupMsgActivity.this.getString(R.string.error_msg1));
                        }
                        OkHttpClientManager.getInstance().dismissDialog();
                    }
                });
    }

}
