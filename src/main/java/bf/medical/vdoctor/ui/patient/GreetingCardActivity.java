/*
 * Shows the thank-you card a patient sent to the doctor, or forwards the request to a web page.
 * init picks one of two paths: with a data Uri on the launching intent it reads the orderNumber
 * query parameter, opens WebActivity with the greeting-card URL and finishes; otherwise it fetches
 * the card for the BUNDLE_ORDER_NUMBER extra through HttpInterface. The reply is parsed with Gson
 * into BaseRes<GreetingCard>, and initViewData fills the views and stores the card in
 * mGreetingCard. The send button acts only once mGreetingCard is set, turning the card's sender
 * into a one-patient list for PatientGroupMsgActivity.
 */
package bf.medical.vdoctor.ui.patient;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bf.app.base.BaseExActivity;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.app.WebUrl;
import bf.medical.vdoctor.data.BaseRes;
import bf.medical.vdoctor.data.GreetingCard;
import bf.medical.vdoctor.ui.web.WebActivity;
import bf.medical.vdoctor.util.GsonConvert;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 感谢医生
 */
public class GreetingCardActivity extends BaseExActivity {

    /**
     * Intent extra key that init reads only when the intent carries no data Uri.
     */
    public static final String BUNDLE_ORDER_NUMBER = "orderNumber";

    @BindView(R.id.tv_title)
    TextView topbarTitle;
    @BindView(R.id.iv_card_img)
    ImageView ivCard;
    @BindView(R.id.tv_card_price)
    TextView tvCardPrice;
    @BindView(R.id.tv_card_title)
    TextView tvCardTitle;
    @BindView(R.id.tv_patient_info)
    TextView tvPatientInfo;

    /**
     * Set only by initViewData, so it stays null until a fetch succeeds, and also when the server
     * returns no data; while null the send button does nothing.
     */
    private GreetingCard mGreetingCard;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_greeting_card;
    }

    @Override
    protected void init() {
        topbarTitle.setText("感恩医生");
        //处理通过 Uri 传入的参数，转到网页展示
        Uri uri = getIntent().getData();
        if (uri != null) {
            String orderNumber = uri.getQueryParameter("orderNumber");
            // An empty value becomes null, so "?orderNumber=" and a Uri without the parameter both
            // pass null to getGreetingCardUrl.
            if (TextUtils.isEmpty(orderNumber)) {
                orderNumber = null;
            }
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("title", "感恩医生");
            intent.putExtra("url", WebUrl.getGreetingCardUrl(orderNumber));
            startActivity(intent);
            // The Uri path only hands over to the web page and closes this screen; it never loads
            // card data here.
            finish();
        } else {
            // The extra may be null if the caller left it out; it is passed to the request
            // unchanged.
            handlerOrderData(getIntent().getStringExtra(GreetingCardActivity.BUNDLE_ORDER_NUMBER));
        }
    }

    @Override
    protected void updateUI() {

    }

    @OnClick({R.id.iv_back, R.id.btn_send})
    public void onViewClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.btn_send) {
            if (mGreetingCard != null) {
                List<Map<String, String>> selectList = new ArrayList<>();
                // Builds a one-patient list in the map shape PatientGroupMsgActivity reads.
                // archivesId is put only when present, so that screen uses it rather than id.
                Map<String, String> patient = new HashMap<>();
                patient.put("realName", mGreetingCard.realName);
                if (mGreetingCard.archivesId != null) {
                    patient.put("archivesId", mGreetingCard.archivesId);
                }
                // Unlike archivesId, id is always put, even when userId is null.
                patient.put("id", mGreetingCard.userId);
                selectList.add(patient);
                Intent intent = new Intent(GreetingCardActivity.this, PatientGroupMsgActivity.class);
                // ArrayList and HashMap are Serializable, so the list travels as one extra that
                // PatientGroupMsgActivity reads back with getSerializableExtra("patients").
                intent.putExtra("patients", (Serializable) selectList);
                startActivity(intent);
            }
        }
    }

    private void handlerOrderData(String orderNumber) {
        // The dialog shown here is dismissed in onError and in onResponse; there the dismiss
        // follows the try/catch, so parse failures also reach it.
        OkHttpClientManager.getInstance().showDialog(this);
        new HttpInterface(context).getGreetingCardInfo(orderNumber,
                new OkHttpClientManager.ResultCallbackListener() {
                    @Override
                    public void onError(Request request, Exception e) {
                        ToastUtil.showShort(GreetingCardActivity.this.context, GreetingCardActivity.this.getString(R.string.error_msg2));
                        OkHttpClientManager.getInstance().dismissDialog();
                    }

                    @Override
                    public void onResponse(Object response) {
                        try {
                            // The anonymous TypeToken subclass keeps the generic argument, so Gson
                            // fills data as a GreetingCard rather than a generic map.
                            BaseRes<GreetingCard> res = (BaseRes<GreetingCard>) GsonConvert.fromJson(response.toString(),
                                    new TypeToken<BaseRes<GreetingCard>>() {
                                    }.getType());
                            if (res.isSuccess()) {
                                initViewData(res.data);
                            } else {
                                // Server-reported failures show the server's errorMessage; parse
                                // exceptions show error_msg1 and network errors error_msg2.
                                ToastUtil.showShort(GreetingCardActivity.this.context, res.errorMessage);
                            }
                        } catch (Exception e) {
                            ToastUtil.showShort(GreetingCardActivity.this.context, GreetingCardActivity.this.getString(R.string.error_msg1));
                        }
                        OkHttpClientManager.getInstance().dismissDialog();
                    }
                });
    }

    private void initViewData(GreetingCard greetingCard) {
        mGreetingCard = greetingCard;
        if (greetingCard != null) {
            Glide.with(this).load(greetingCard.cardImage).into(ivCard);
            tvCardPrice.setText(greetingCard.cardAmount);
            tvCardTitle.setText(greetingCard.cardTitle);
            // For example realName "A", cardAmount "20" and cardTitle "T" give
            // "来自患者：A赠送了一个价格20元的T".
            tvPatientInfo.setText("来自患者：" + greetingCard.realName + "赠送了一个价格" + greetingCard.cardAmount + "元的" + greetingCard.cardTitle);
        }
    }

}
