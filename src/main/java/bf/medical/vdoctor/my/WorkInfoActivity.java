/*
 * Lets a doctor edit consultation settings: whether image-and-text and voice consultations are
 * offered, their prices, an outpatient description and a ringing option. updateUI calls
 * getDoctorInfo, which merges the server record into the shared loginData map, saves that map as
 * JSON in shared preferences and then fills the views through refreshUI. While a price field has
 * focus it holds only the number; when focus leaves, the 元/次 suffix is added back. Submitting
 * checks the required fields, and saveUserInfo posts the values; on success, getDoctorInfo(true)
 * reloads the record and closes the screen.
 */
package bf.medical.vdoctor.my;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import bf.app.base.BaseExActivity;
import bf.app.demon.BaseModel;
import bf.app.demon.DoctorInfoModel;
import bf.medical.vdoctor.ProApp;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.holder.Holder;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.zenlevio.toolslib.network.App_Constants;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.tools.SharedPreferencesUtils;
import com.zenlevio.toolslib.utils.ToastUtil;

import java.util.HashMap;

import okhttp3.Request;

/**
 * 门诊信息
 */
public class WorkInfoActivity extends BaseExActivity implements View.OnClickListener {
    @BindView(R.id.view_title)
    View layoutTitle;
    /**
     * Wraps the title bar views; it stays null until init calls initTitleHolder, so init must do
     * that before touching any title view.
     */
    protected Holder.ItemViewHolder titleHolder;
    @BindView(R.id.rb_word)
    CheckBox rb_word;
    @BindView(R.id.rb_audio)
    CheckBox rb_audio;
    @BindView(R.id.rb_ring)
    CheckBox rb_ring;
    @BindView(R.id.et_pic)
    EditText etPic;
    @BindView(R.id.tv_unit_pic)
    TextView tvUnitPic;
    @BindView(R.id.ly_pic)
    LinearLayout lyPic;
    @BindView(R.id.et_audio)
    EditText etAudio;
    @BindView(R.id.tv_unit_audio)
    TextView tvUnitAudio;
    @BindView(R.id.ly_audio)
    LinearLayout lyAudio;
    @BindView(R.id.et_p_subject)
    EditText etPSubject;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_workinfo;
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
        initTitleHolder(layoutTitle);
        titleHolder.tvTitle.setText("门诊服务");
        titleHolder.ivBack.setVisibility(View.VISIBLE);
        titleHolder.tvRight.setVisibility(View.GONE);
        titleHolder.ivRight.setVisibility(View.VISIBLE);
        titleHolder.view.setBackgroundResource(R.drawable.shape_bg_bottom_line);
        titleHolder.ivBack.setBackgroundResource(R.drawable.selector_btn_tran_grey);
        titleHolder.ivBack.setImageResource(R.drawable.btn_back_grey);
        titleHolder.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // A fully transparent drawable replaces the default check mark on each box.
        rb_word.setButtonDrawable(new ColorDrawable(0x00000000));
        rb_audio.setButtonDrawable(new ColorDrawable(0x00000000));
        rb_ring.setButtonDrawable(new ColorDrawable(0x00000000));
        // The right-hand text button was hidden above, and its handler only shows a toast; it does
        // not call saveUserInfo.
        titleHolder.tvRight.setText(getResources().getString(R.string.user_info_save1));
        titleHolder.tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.showShort(context, "保存成功");
            }
        });
        // Taps go to onClick, which can focus the field again and reopen the keyboard.
        etPic.setOnClickListener(this);
        etPic.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // Removes the display suffix so the user edits only the number; for example,
                    // "12.5元/次" becomes "12.5".
                    if (etPic.getText().toString().trim().contains("元/次")) {
                        etPic.setText(etPic.getText().toString().replaceAll("元/次", ""));
                    }
                    // The text is stripped before the 4-character cap is set. Setting the cap
                    // first could cut off text such as "12.5元/次" (7 characters).
                    etPic.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                    tvUnitPic.setVisibility(View.VISIBLE);
                    etViewGetFocus(etPic);
                    etPic.setInputType(InputType.TYPE_CLASS_NUMBER); //变成数字键盘
                } else {
                    // The limit is raised before the suffix is appended. With the cap of 4 still
                    // in place, appending "元/次" to "9999" would be cut off; 10 leaves room for 4
                    // digits plus the 3-character suffix.
                    etPic.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                    etPic.setInputType(InputType.TYPE_CLASS_TEXT); //变成字符键盘
                    // An empty field stays empty, so a cleared price never shows a bare suffix.
                    if (etPic.getText().toString().trim().length() > 0) {
                        etPic.append("元/次");
                    }
                    tvUnitPic.setVisibility(View.GONE);
                    etViewLostFocus(etPic);
                }
            }
        });
        // Same focus handling as the image price field, applied to the voice price field and its
        // unit label.
        etAudio.setOnClickListener(this);
        etAudio.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (etAudio.getText().toString().trim().contains("元/次")) {
                        etAudio.setText(etAudio.getText().toString().replaceAll("元/次", ""));
                    }
                    etAudio.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                    tvUnitAudio.setVisibility(View.VISIBLE);
                    etViewGetFocus(etAudio);
                    etAudio.setInputType(InputType.TYPE_CLASS_NUMBER); //变成数字键盘
                } else {
                    etAudio.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                    etAudio.setInputType(InputType.TYPE_CLASS_TEXT); //变成字符键盘
                    if (etAudio.getText().toString().trim().length() > 0) {
                        etAudio.append("元/次");
                    }
                    tvUnitAudio.setVisibility(View.GONE);
                    etViewLostFocus(etAudio);
                }
            }
        });
        // A price is required only for a consultation type whose box is checked, and the
        // outpatient text is always required. The first failed check shows a toast and returns
        // before saveUserInfo.
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rb_word.isChecked()) {//选中
                    if (TextUtils.isEmpty(etPic.getText().toString().trim())) {
                        ToastUtil.showShort(context, "请输入图文咨询价格");
                        return;
                    }
                }
                if (rb_audio.isChecked()) {//选中
                    if (TextUtils.isEmpty(etAudio.getText().toString().trim())) {
                        ToastUtil.showShort(context, "请输入语音咨询价格");
                        return;
                    }
                }
                if (TextUtils.isEmpty(etPSubject.getText().toString().trim())) {
                    ToastUtil.showShort(context, "请输入门诊信息");
                    return;
                }
                saveUserInfo();
            }
        });
    }

    @Override
    protected void updateUI() {
        // Passing false makes a successful load refresh the views instead of closing the screen.
        getDoctorInfo(false);
    }

    /**
     * Does nothing while loginData is null. A flag box is checked only when its value equals the
     * string "1"; any other returned value unchecks it.
     */
    public void refreshUI() {
        if (ProApp.getInstance().loginData != null) {
            if ("1".equals(App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "isImageConsult"))) {
                rb_word.setChecked(true);

            } else {
                rb_word.setChecked(false);
            }

            if ("1".equals(App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "isVoiceConsult"))) {
                rb_audio.setChecked(true);

            } else {
                rb_audio.setChecked(false);
            }
            if (TextUtils.isEmpty(App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "imageConsultPrice"))) {
                etPic.setText("");

            } else {
                // The suffix is added here, so each price field starts in the same display form it
                // returns to after losing focus.
                etPic.setText(App_Constants.formatAmount(App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "imageConsultPrice")) + "元/次");
            }

            if (TextUtils.isEmpty(App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "voiceConsultPrice"))) {
                etAudio.setText("");

            } else {
                etAudio.setText(App_Constants.formatAmount(App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "voiceConsultPrice")) + "元/次");
            }

            etPSubject.setText(App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "outpatientInfo"));

            // isRinging is inverted compared with the other flags: "0" checks rb_ring.
            // saveUserInfo writes "0" when the box is checked, so a load followed by a save
            // round-trips.
            if ("0".equals(App_Constants.getMapValueByKey((ProApp.getInstance().loginData), "isRinging"))) {
                rb_ring.setChecked(true);

            } else {
                rb_ring.setChecked(false);
            }
        }
    }

    /**
     * 控件失去焦点
     */
    private void etViewLostFocus(EditText et_view) {
        // Centred text marks the display state; etViewGetFocus switches back to start gravity for
        // editing.
        et_view.setGravity(Gravity.CENTER);
        et_view.clearFocus();
        //关闭软键盘
        InputMethodManager imm = (InputMethodManager) et_view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_view.getWindowToken(), 0);
    }

    private void etViewGetFocus(EditText et_view) {
        et_view.requestFocus();
        et_view.setGravity(Gravity.START);
        // Showing the keyboard is posted so it runs on a later pass of the message loop, after
        // requestFocus has taken effect.
        et_view.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) et_view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_view, 0);
            }
        });
        //将光标定位到文字后面
        et_view.setSelection(et_view.getText().length());
    }

    /**
     * 查询医生信息
     */
    public void getDoctorInfo(final boolean IsChangeSuccess) {
        // With IsChangeSuccess true, a successful reload closes the screen instead of refreshing
        // it. saveUserInfo uses this after a save.
        new HttpInterface(context).getDoctorInfo(new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    DoctorInfoModel model = JSON.parseObject(response.toString(), DoctorInfoModel.class);
                    if (model != null && model.getErrorCode() == 200) {
                        // putAll merges into the existing map, so keys missing from the response
                        // keep their old values. The whole merged map is then stored under
                        // Key_USERINFO.
                        ProApp.getInstance().loginData.putAll(model.getResult());
                        SharedPreferencesUtils.getInstance(context).saveString(App_Constants.Key_USERINFO, JSON.toJSONString(ProApp.getInstance().loginData));
                        if (IsChangeSuccess) {
                            finish();
                            return;
                        }
                        refreshUI();

                    } else {
                        if (model != null && !TextUtils.isEmpty(model.getMsg())) {
                            ToastUtil.showShort(context, model.getMsg());
                        } else {
                            ToastUtil.showShort(context, getString(R.string.error_msg0));
                        }
                    }
                } catch (Exception e) {
                    // Parse failures, and any exception thrown by refreshUI, end here with the
                    // generic error toast.
                    e.printStackTrace();
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }
            }
        });
    }

    /**
     * 保存
     */
    public void saveUserInfo() {
        // Builds the update request from the current view state. Every field is sent each time,
        // not only the changed ones.
        HashMap<String, String> map = new HashMap<>();
        String oldImageConsultPrice = "";
        String oldVoiceConsultPrice = "";
        String newImageConsultPrice = "";
        String newVoiceConsultPrice = "";
        oldImageConsultPrice = App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "imageConsultPrice");
        if (!TextUtils.isEmpty(etPic.getText().toString().trim())) {
            // Prices are sent in hundredths: "12.5元/次" becomes 12.5, then "1250". The product
            // is rounded to the nearest whole number. Text that does not parse as a number
            // throws NumberFormatException, and this method does not catch it.
            newImageConsultPrice = String.valueOf(Math.round(Double.parseDouble(etPic.getText().toString().trim().replaceAll("元/次", "")) * 100));
        } else {
            // An empty field resends the stored price unchanged, so clearing a price in the screen
            // does not clear it on the server.
            newImageConsultPrice = oldImageConsultPrice;
        }
        oldVoiceConsultPrice = App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "voiceConsultPrice");
        if (!TextUtils.isEmpty(etAudio.getText().toString().trim())) {
            newVoiceConsultPrice = String.valueOf(Math.round(Double.parseDouble(etAudio.getText().toString().trim().replaceAll("元/次", "")) * 100));
        } else {
            newVoiceConsultPrice = oldVoiceConsultPrice;
        }

        map.put("imageConsultPrice", newImageConsultPrice);
        map.put("voiceConsultPrice", newVoiceConsultPrice);
        // The outpatient text is sent untrimmed, even though the submit check trims it.
        map.put("outpatientInfo", etPSubject.getText().toString());
        if (rb_word.isChecked()) {//选中
            map.put("isImageConsult", "1");
        } else {
            map.put("isImageConsult", "0");
        }
        if (rb_audio.isChecked()) {//选中
            map.put("isVoiceConsult", "1");
        } else {
            map.put("isVoiceConsult", "0");
        }
        // Inverted to match refreshUI: a checked box sends "0".
        if (rb_ring.isChecked()) {//选中
            map.put("isRinging", "0");
        } else {
            map.put("isRinging", "1");
        }
        // userId is read from shared preferences, with an empty default when no id is stored.
        map.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId, ""));
        new HttpInterface(context).updateDoctorInfo(map, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    BaseModel model = JSON.parseObject(response.toString(), BaseModel.class);
                    if (model != null && model.getErrorCode() == 200) {
                        ToastUtil.showShort(context, "保存成功");
                        // A fresh fetch with true updates loginData and the saved JSON from the
                        // server, then closes the screen.
                        getDoctorInfo(true);

                    } else {
                        if (model != null && !TextUtils.isEmpty(model.getMsg())) {
                            ToastUtil.showShort(context, model.getMsg());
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

    @Override
    public void onClick(View view) {
        // When isCursorVisible reports false, the tap reruns etViewGetFocus. That focuses the
        // field, moves the cursor to the end and shows the keyboard.
        switch (view.getId()) {
            case R.id.et_audio://语音
                EditText et_audio = (EditText) view;
                if (!et_audio.isCursorVisible()) {
                    etViewGetFocus(et_audio);
                }
                break;
            case R.id.et_pic://图文
                EditText et_pic = (EditText) view;
                if (!et_pic.isCursorVisible()) {
                    etViewGetFocus(et_pic);
                }
                break;

            default:
                break;
        }

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch-down outside the focused EditText's visible rectangle clears its focus. That
        // fires the price fields' focus-lost handlers, which add the suffix back and hide the
        // keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null && v instanceof EditText) {
                //获取EditText的边界
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                }
            }
        }
        // The event is always passed on, so the tap still reaches the view under it.
        return super.dispatchTouchEvent(ev);
    }
}
