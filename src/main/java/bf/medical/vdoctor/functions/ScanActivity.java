/*
 * Scans a QR code and adds the doctor it identifies to the team whose id arrives in the "teamId"
 * extra. Scanning runs while the page is resumed. A result sets busy and stops the scanner, then
 * either goes straight to addMember (JSON carrying userDoctorId) or looks the doctor up through
 * getDoctor first. Any failure shows a toast and calls rescan, which clears busy, restores the
 * hint and scans again. Success returns RESULT_OK and finishes the page.
 */
package bf.medical.vdoctor.functions;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import bf.app.base.BaseExActivity;
import bf.app.demon.DoctorInfoModel;
import bf.device.QrScanner;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.data.BaseRes;
import bf.medical.vdoctor.data.DataWrapper;
import bf.medical.vdoctor.holder.Holder;
import bf.medical.vdoctor.util.GsonConvert;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.zenlevio.toolslib.network.App_Constants;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.utils.ToastUtil;

import okhttp3.Request;

/**
 * 扫医生二维码加入团队（extra "teamId"）：二维码为医生二维码的 code（或含 code / userDoctorId 的 JSON），
 * 查到医生后加入团队，成功返回 RESULT_OK。
 */
public class ScanActivity extends BaseExActivity {

    protected Holder.ItemViewHolder titleHolder;
    private TextView tvHint;
    /**
     * Hint text read from the layout in init, so rescan can put it back after the recognizing
     * message has replaced it.
     */
    private CharSequence hint;
    private String teamId;
    /**
     * 正在处理一次识别结果时不再扫描。
     */
    private boolean busy;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    protected void init() {
        teamId = getIntent().getStringExtra("teamId");
        titleHolder = new Holder.ItemViewHolder(context, findViewById(R.id.view_title));
        titleHolder.tvTitle.setText("扫一扫");
        titleHolder.ivBack.setVisibility(View.VISIBLE);
        titleHolder.ivBack.setBackgroundResource(R.drawable.selector_btn_tran_grey);
        titleHolder.ivBack.setImageResource(R.drawable.btn_back_grey);
        titleHolder.tvRight.setVisibility(View.GONE);

        tvHint = (TextView) findViewById(R.id.tv_hint);
        hint = tvHint.getText();
    }

    @Override
    protected void updateUI() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // startScan returns at once while busy, so coming back during a pending request does not
        // open a second scan; that request's callback restarts scanning through rescan.
        startScan();
    }

    @Override
    protected void onPause() {
        // Stops the camera scan while the page is not visible; onResume starts it again.
        QrScanner.stop();
        super.onPause();
    }

    private void startScan() {
        if (busy) {
            return;
        }
        QrScanner.scan(new QrScanner.Callback() {
            @Override
            public void onScanned(String text) {
                onScanResult(text);
            }
        });
    }

    private void rescan() {
        busy = false;
        tvHint.setText(hint);
        startScan();
    }

    private void onScanResult(String text) {
        // Set before anything else, so a resume during the network calls below does not restart
        // scanning.
        busy = true;
        QrScanner.stop();
        tvHint.setText("正在识别二维码…");
        String code = text;
        try {
            // The text is tried as a JSON object first. When parsing fails, or the object has
            // neither key, code keeps the whole scanned text. Example:
            // {"userDoctorId":"12","realName":"A"} skips the lookup and calls addMember("12",
            // "A"), while {"code":"ab"} looks up "ab".
            JSONObject json = JSON.parseObject(text);
            if (json.containsKey("code")) {
                code = json.getString("code");
            } else if (json.containsKey("userDoctorId")) {
                addMember(json.getString("userDoctorId"), json.getString("realName"));
                return;
            }
        } catch (Exception e) {
            // 不是 JSON：整段文字即二维码 code
        }
        getDoctor(code);
    }

    private void getDoctor(String code) {
        new HttpInterface(context).getDoctorInfoByCode(code, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
                rescan();
            }

            @Override
            public void onResponse(Object response) {
                try {
                    DoctorInfoModel model = JSON.parseObject(response.toString(), DoctorInfoModel.class);
                    // Only errorCode 200 with a non-null result map counts as found. The doctor's
                    // userId and realName from that map go to addMember, which then owns the retry
                    // path.
                    if (model != null && model.getErrorCode() == 200 && model.getResult() != null) {
                        addMember(App_Constants.getMapValueByKey(model.getResult(), "userId"),
                                App_Constants.getMapValueByKey(model.getResult(), "realName"));
                        return;
                    }
                    // Uses the server message when there is one, otherwise the generic error_msg0;
                    // every path except success falls through to rescan.
                    ToastUtil.showShort(context, model != null && !TextUtils.isEmpty(model.getErrorMessage())
                            ? model.getErrorMessage() : getString(R.string.error_msg0));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }
                rescan();
            }
        });
    }

    private void addMember(String userId, final String realName) {
        // Shows a progress dialog while the add request is pending.
        OkHttpClientManager.getInstance().showDialog(context);
        DataWrapper.addTeamMember(teamId, userId, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
                rescan();
            }

            @Override
            public void onResponse(Object response) {
                try {
                    BaseRes<Boolean> res = GsonConvert.fromJson(response.toString(), new TypeToken<BaseRes<Boolean>>() {
                    }.getType());
                    // The reply is parsed with Gson into BaseRes<Boolean>; a parse failure lands
                    // in the catch below and then rescans.
                    if (res.isSuccess()) {
                        // An empty realName, as when the scanned JSON had none, is shown as 医生.
                        ToastUtil.showShort(context, "已将" + (TextUtils.isEmpty(realName) ? "医生" : realName) + "加入团队");
                        setResult(RESULT_OK);
                        finish();
                        return;
                    }
                    ToastUtil.showShort(context, TextUtils.isEmpty(res.errorMessage) ? getString(R.string.error_msg0) : res.errorMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }
                rescan();
            }
        });
    }
}
