/*
 * Screen for entering or editing a patient record: name, ID card number, birth date and sex, sent
 * to the server through `HttpInterface`. `init` wires all the handlers. `updateUI` reads an
 * optional `"model"` map from the intent; when the map is present, it switches the screen to edit
 * mode and fills the form. While the ID number is typed, a text watcher derives the birth date
 * through `splitIcard` and picks the sex radio button. The submit button validates the form and
 * calls `saveInfo`. `saveInfo` posts a create or update request whose reply goes to
 * `ResultListener`, which closes the screen on success.
 */
package bf.medical.vdoctor.functions;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import bf.app.base.BaseExActivity;
import bf.app.demon.BaseModel;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.holder.Holder;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.zenlevio.toolslib.network.App_Constants;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.tools.SharedPreferencesUtils;
import com.zenlevio.toolslib.utils.ExcelCreateUserAction;
import com.zenlevio.toolslib.utils.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

import okhttp3.Request;

/**
 * @ClassName AddPatientActivity.java
 * @Description 添加问诊人
 */

public class AddPatientActivity extends BaseExActivity {

    @BindView(R.id.view_title)
    View layoutTitle;


    @BindView(R.id.tv_patient_name)
    EditText tvPatientName;
    @BindView(R.id.tv_patient_cardno)
    EditText tvPatientCardno;
    @BindView(R.id.layout_age)
    LinearLayout layoutAge;
    @BindView(R.id.tv_patient_age)
    TextView tvPatientAge;
    /**
     * These three are not bound by annotation. They stay null until `init` looks them up with
     * `findViewById`, so `updateUI` and the text watcher depend on `init` having run first.
     */
    RadioGroup rgSex;
    RadioButton rbSexMan;
    RadioButton rbSexWoman;

    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    protected Holder.ItemViewHolder titleHolder;
    /**
     * Sex code sent to the server: `"0"` when the man button is checked, `"1"` for the woman
     * button. The default matches the man button that `init` checks.
     */
    private String sex = "0";
    /**
     * Formats birth dates as text like 1990-01-01 for display in the birth-date field.
     */
    private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");

    /* 全局变量 */
    private HashMap<String, String> dataMap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initTitleHolder(View v) {
        titleHolder = new Holder.ItemViewHolder(context, v);
    }

    /**
     * Sets up the title bar, the birth-date picker, the ID-number watcher, the sex buttons and the
     * submit check. Nothing is sent until submit passes validation.
     */
    @Override
    protected void init() {
        initTitleHolder(layoutTitle);
        titleHolder.tvTitle.setText("添加问诊人");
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

        titleHolder.tvRight.setText(getResources().getString(R.string.user_info_save1));
        titleHolder.tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showShort(context, "修改成功");
                finish();
            }
        });
        // Opens a bottom date-picker dialog whose allowed range runs from 150 years ago up to
        // today.
        layoutAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default and latest selectable date is today with the hour, minute and second
                // zeroed, so the picker's upper bound is the start of today.
                Date date = new Date();
                Calendar selectedDate = new GregorianCalendar();
                selectedDate.setTime(date);
                try {
                    //交验时分秒无效
                    selectedDate.set(Calendar.HOUR_OF_DAY,0);
                    selectedDate.set(Calendar.MINUTE,0);
                    selectedDate.set(Calendar.SECOND,0);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Earliest selectable date is the current moment minus 150 years.
                Calendar startDate = new GregorianCalendar();
                startDate.setTime(date);
                try {
                    startDate.add(Calendar.YEAR,-150);
                }catch (Exception e){
                    e.printStackTrace();
                }
                final TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // A date is accepted only if it lies before the current instant. Anything
                        // later leaves the field unchanged and shows a hint.
                        if(date.getTime()<System.currentTimeMillis()){
                            // The tag holds the `Date` that `saveInfo` sends, and the text holds
                            // its display form. Every path sets both together.
                            tvPatientAge.setTag(date);
                            tvPatientAge.setText(sdf.format(date));
                        }else{
                            ToastUtil.showShort(context, "请选择合适的日期");
                        }

                    }
                }).setTitleText("出生日期")//主标题文字
                        .setRangDate(startDate, selectedDate)//起止日期
                        .setDate(selectedDate)//默认时间
                        .isDialog(true)//是否显示Dialog
                        .build();
                //更改Dialog中TimePicker布局
                if (pvTime.getDialog() != null && pvTime.getDialog().getWindow() != null) {
                    // Makes the dialog window full width with no padding, anchored to the bottom
                    // with a scale animation.
                    Window dialogWindow = pvTime.getDialog().getWindow();
                    View view = dialogWindow.getDecorView();
                    view.setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialogWindow.setAttributes(lp);
                    dialogWindow.setWindowAnimations(R.style.picker_view_scale_anim); // 添加动画
                    dialogWindow.setGravity(Gravity.BOTTOM);
                    // The picker's container inside the dialog also gets zero side margins, so it
                    // spans the whole width.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) pvTime.getDialogContainerLayout().getLayoutParams();
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                    pvTime.getDialogContainerLayout().setLayoutParams(layoutParams);
                }
                pvTime.show();
            }
        });

        tvPatientCardno.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs only once 16 or more characters are entered. `splitIcard` returns `""` for
                // a number that fails validation, and parsing `""` throws `ParseException`, which
                // is caught and leaves the birth date untouched.
                if(s.length()>15){
                    String cardno= splitIcard(tvPatientCardno.getText().toString().trim());
                    try {
                        Date birthdayDate=new SimpleDateFormat ("yyyy-MM-dd").parse(cardno);
                        tvPatientAge.setTag(birthdayDate);
                        tvPatientAge.setText(cardno);
                    }catch (ParseException e){
                        e.printStackTrace();
                    }

                }
                // At exactly 18 characters, the 17th character picks the sex: even selects the
                // woman button, odd the man button. For example, a 17th character of 4 selects
                // woman. A non-digit there throws `NumberFormatException`, which is caught and
                // changes nothing.
                if(s.length()==18){
                    String cardno = tvPatientCardno.getText().toString().trim();
                    try {
                        String isfemale = cardno.substring(16).substring(0, 1);
                        if (Integer.parseInt(isfemale) % 2 == 0) {
                            rbSexMan.setChecked(false);
                            rbSexWoman.setChecked(true);
                        } else {
                            rbSexMan.setChecked(true);
                            rbSexWoman.setChecked(false);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // Looked up after the watcher is registered. This still works, because the watcher only
        // runs on later text changes.
        rbSexMan = (RadioButton) findViewById(R.id.rb_sex_man);
        rbSexWoman = (RadioButton) findViewById(R.id.rb_sex_woman);
        // A transparent drawable replaces the default radio circle, so only the buttons' own
        // backgrounds show.
        rbSexMan.setButtonDrawable(new ColorDrawable(0));
        rbSexWoman.setButtonDrawable(new ColorDrawable(0));
        rbSexMan.setChecked(true);
        rgSex = (RadioGroup) findViewById(R.id.rg_sex);
        // Keeps `sex` in step with whichever button is checked, including checks made in code by
        // the watcher or by `updateUI`.
        rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rbSexMan.isChecked()) {
                    sex = "0";
                } else if (rbSexWoman.isChecked()) {
                    sex = "1";
                }
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure: name, ID number, ID
                // validity, then birth date.
                if (TextUtils.isEmpty(tvPatientName.getText().toString().trim())) {
                    ToastUtil.showShort(context, "请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(tvPatientCardno.getText().toString().trim())) {
                    ToastUtil.showShort(context, "请输入身份证号");
                    return;
                }
                try {
                    // `IDCardValidate` returns an empty string for a valid number and a message
                    // otherwise. The message is shown as is.
                    if (! TextUtils.isEmpty(ExcelCreateUserAction.IDCardValidate(tvPatientCardno.getText().toString().trim()))) {
                        Toast.makeText(context,ExcelCreateUserAction.IDCardValidate(tvPatientCardno.getText().toString().trim()), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }catch (ParseException e){
                    // If validation throws `ParseException`, only the stack trace is printed and
                    // submission continues to the birth-date check.
                    e.printStackTrace();
                }

                // A non-empty date text means the tag was set too, which is what lets `saveInfo`
                // cast the tag to `Date`.
                if (TextUtils.isEmpty(tvPatientAge.getText().toString().trim())) {
                    ToastUtil.showShort(context, "请选择出生日期");
                    return;
                }
                saveInfo();
            }
        });
    }
    @Override
    protected void updateUI() {
        // `dataMap` is null in add mode. In edit mode it carries `realName`, `idCard`, `sex`,
        // `birthday` (epoch milliseconds as text) and `id`.
        dataMap = (HashMap<String, String>) getIntent().getSerializableExtra("model");
        if (dataMap != null) {
            titleHolder.tvTitle.setText("修改问诊人");
            tvPatientName.setText(dataMap.get("realName"));
            // Setting the ID text fires the watcher, which may reset the birth date and sex
            // buttons. The lines below then restore the stored sex and birthday.
            tvPatientCardno.setText(dataMap.get("idCard"));
            sex=dataMap.get("sex");
            if ("0".equals(sex)) {
                rbSexMan.setChecked(true);
                rbSexWoman.setChecked(false);
            } else {
                rbSexMan.setChecked(false);
                rbSexWoman.setChecked(true);

            }
            // `Long.parseLong` throws if `birthday` is missing or not numeric.
            tvPatientAge.setTag(new Date(Long.parseLong(dataMap.get("birthday"))));
            tvPatientAge.setText(sdf.format(tvPatientAge.getTag()));
        } else {
            titleHolder.tvTitle.setText("添加问诊人");



        }
    }
    /**
     * Returns the birth date encoded in a valid ID number as `yyyy-MM-dd`, or `""` if the input is
     * empty or fails `IDCardValidate`.
     */
    public String  splitIcard(String icard){
        String cIcard = "";
        if (TextUtils.isEmpty(icard)) {
            return "";
        }else{
            try {
                if ( TextUtils.isEmpty(ExcelCreateUserAction.IDCardValidate(icard))) {
                    if (!TextUtils.isEmpty(icard)) {
                        // An 18-character number drops its last character. A 15-character one gets
                        // `"19"` inserted after the sixth, so both become 17 characters with the
                        // year at positions 6 to 9.
                        if (icard.length() == 18) {
                            cIcard = icard.substring(0, 17);
                        } else if (icard.length() == 15) {
                            cIcard = icard.substring(0, 6) + "19"
                                    + icard.substring(6, 15);
                        }
                        // For example, an 18-character number whose characters 7 to 14 are
                        // 19900101 gives `"1990-01-01"`.
                        cIcard = cIcard.substring(6, 10)
                                + "-"
                                + cIcard.substring(10, 12)
                                + "-"
                                + cIcard.substring(12, 14);
                    }

                }
            }catch (ParseException e){
                e.printStackTrace();
            }

        }


        return cIcard;
    }


    @Override
    protected int initLayoutId() {
        return R.layout.activity_addpatient;
    }

    /**
     * Collects the form into an ordered map and sends it. Only `dataMap` decides whether a create
     * or an update request is made.
     */
    public void saveInfo() {
        tvPatientName.getText().toString().trim();
        LinkedHashMap<String, String> hashMap = new LinkedHashMap<String, String>();
        hashMap.put("realName", tvPatientName.getText().toString().trim());
        hashMap.put("idCard", tvPatientCardno.getText().toString().trim());
        hashMap.put("sex", sex);
        // Sent as epoch milliseconds in text form, the same format `updateUI` reads back.
        hashMap.put("birthday", ((Date) tvPatientAge.getTag()).getTime() + "");
        hashMap.put("isAllergies", "0");
        hashMap.put("allergies", "");
        hashMap.put("medicalHistory", "");
        hashMap.put("conditionPhoto", "");
        // The logged-in user's id from shared preferences, or `""` if none is stored.
        hashMap.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId, ""));
        HttpInterface httpInterface = new HttpInterface(context);
        // Add mode creates a record. Edit mode adds the existing `id` and updates it instead.
        if (dataMap == null) {
            httpInterface.doSavePatient(hashMap, new ResultListener());
        } else {
            hashMap.put("id", dataMap.get("id"));
            httpInterface.doUpdatePatient(hashMap, new ResultListener());
        }


    }

    /**
     * Handles replies to both the save and the update requests.
     */
    class ResultListener implements OkHttpClientManager.ResultCallbackListener {

        @Override
        public void onError(Request request, Exception e) {
            ToastUtil.showShort(context, getString(R.string.error_msg2));
        }

        @Override
        public void onResponse(Object response) {
            try {
                BaseModel baseModel = JSON.parseObject(response.toString(), BaseModel.class);
                // Success is an `errorCode` of 200. Otherwise the server's message is shown, or a
                // generic one if the body parsed to null.
                if (baseModel != null && baseModel.getErrorCode() == 200) {
                    ToastUtil.showShort(context, "提交成功");
                    // Static flag set before closing. It is left for `PatientsActivity` to read.
                    PatientsActivity.IsRefresh=true;
                    finish();

                } else {
                    if (baseModel != null) {
                        ToastUtil.showShort(context, baseModel.getErrorMessage());
                    } else {
                        ToastUtil.showShort(context, getString(R.string.error_msg0));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while parsing or handling the reply ends up here, for example a
                // body that is not JSON.
                ToastUtil.showShort(context, getString(R.string.error_msg1));
            }
        }
    }

    /**
     * Sends a feedback request with two empty strings. Only failures give visible feedback.
     */
    public void getComment() {
        HttpInterface httpInterface = new HttpInterface(context);
        httpInterface.sendFeedback("", "", new OkHttpClientManager.ResultCallbackListener() {

            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    BaseModel baseModel = JSON.parseObject(response.toString(), BaseModel.class);
                    // This reply is judged by `getStatus()` equal to 1, not by `errorCode` as in
                    // `ResultListener`. Success shows nothing.
                    if (baseModel == null || baseModel.getStatus() != 1) {
                        if (baseModel != null) {
                            ToastUtil.showShort(context, baseModel.getErrorMessage());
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
