/*
 * Shows a profile form and posts it to the server. init sets up the title bar, a bottom-anchored
 * one-level picker for the grade field and the submit button. The picker refills
 * qualificationsList on each tap, keeps the chosen index in the grade view's tag and reopens at
 * that index. Submit calls saveUserInfo, which sends a five-key string map through
 * HttpInterface.updateDoctorInfo. From the parsed BaseModel it then either closes the screen or
 * shows the server message or a generic error.
 */
package bf.medical.vdoctor.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import bf.app.base.BaseExActivity;
import bf.app.demon.BaseModel;
import bf.app.demon.QualificationsPickerVData;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.holder.Holder;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Request;

public class PersonInfoSaveActivity extends BaseExActivity {
    @BindView(R.id.view_title)
    View layoutTitle;
    /**
     * Set only by initTitleHolder; init calls that first because every title-bar line after it
     * reads views through this holder.
     */
    protected Holder.ItemViewHolder titleHolder;
    @BindView(R.id.et_p_nickname)
    EditText etPNickname;
    @BindView(R.id.et_p_name)
    EditText etPName;
    @BindView(R.id.et_p_grade)
    TextView etPGrade;
    @BindView(R.id.et_p_subject)
    TextView etPSubject;
    @BindView(R.id.et_p_phone)
    EditText etPPhone;
    @BindView(R.id.et_p_note)
    EditText etPNote;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_userinfo_submit;
    }

    @Override
    protected void updateUI() {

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
        initTitleHolder(layoutTitle);
        titleHolder.tvTitle.setText(getResources().getString(R.string.user_info_save));
        titleHolder.ivBack.setVisibility(View.VISIBLE);
        titleHolder.tvRight.setVisibility(View.GONE);
        titleHolder.ivRight.setVisibility(View.VISIBLE);
        titleHolder.ivBack.setBackgroundResource(R.drawable.selector_btn_tran_grey);
        titleHolder.ivBack.setImageResource(R.drawable.btn_back_grey);
        // The back icon only closes this screen and sends nothing.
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

            }
        });

        etPGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] values = new String[]{"高中", "高中", "网络"};
                // The list is cleared before each fill, so repeated taps rebuild the same three
                // entries instead of adding three more each time; the loop bound of 3 matches the
                // array length.
                qualificationsList.clear();
                for (int i = 0; i < 3; i++) {
                    String value = values[i];
                    QualificationsPickerVData enumData = new QualificationsPickerVData();
                    enumData.setName(value);
                    qualificationsList.add(enumData);
                }
                // The tag holds the index last chosen in onOptionsSelect; before any choice it is
                // null and the picker opens on the first entry. Example: after picking the third
                // entry the tag is 2, and the next opening preselects it.
                int position = etPGrade.getTag() == null ? 0 : (int) etPGrade.getTag();

                //条件选择器
                OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String tx = qualificationsList.get(options1).getPickerViewText();
                        etPGrade.setTag(options1);
                        etPGrade.setText(tx);
                    }
                }).isDialog(true).setTitleText("选择专业").setSelectOptions(position).build();
                // The data is set after build and before show, so the dialog displays the freshly
                // filled list.
                pvOptions.setPicker(qualificationsList);//一级选择器
                // In dialog mode the picker sits in a Dialog whose window may be absent, hence the
                // guard. The window is made full width and content height, anchored to the bottom
                // with no padding, and the container's side margins are zeroed so the sheet spans
                // the screen edge to edge.
                if (pvOptions.getDialog() != null && pvOptions.getDialog().getWindow() != null) {
                    Window dialogWindow = pvOptions.getDialog().getWindow();
                    dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialogWindow.setAttributes(lp);
                    dialogWindow.setWindowAnimations(R.style.picker_view_scale_anim);
                    dialogWindow.setGravity(Gravity.BOTTOM);
                    FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) pvOptions.getDialogContainerLayout().getLayoutParams();
                    p.leftMargin = 0;
                    p.rightMargin = 0;
                    pvOptions.getDialogContainerLayout().setLayoutParams(p);
                }
                pvOptions.show();
            }
        });
        etPSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
        // Submitting does no local checks; it goes straight to the request.
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveUserInfo();
            }
        });
    }

    /**
     * Backs the grade picker: rebuilt on every tap on the grade field and read by the selection
     * callback at the index the picker reports.
     */
    private ArrayList<QualificationsPickerVData> qualificationsList = new ArrayList<>();

    /**
     * The result arrives only through the callback: onError covers a failed request, and
     * onResponse handles any reply body.
     */
    public void saveUserInfo() {
        HttpInterface httpInterface = new HttpInterface(context);
        HashMap<String, String> params = new HashMap<String, String>();

        String username = "";
        String levelId = "";
        String resume = "";
        String professional = "";
        String userAccessToken = "";


        params.put("username", username);
        params.put("levelId", levelId);
        params.put("resume", resume);
        params.put("professional", professional);
        params.put("userAccessToken", userAccessToken);

        httpInterface.updateDoctorInfo(params, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    // The body's string form is parsed as BaseModel; a parse failure lands in the
                    // catch below and shows the parse-error message instead of ending the callback
                    // with an exception.
                    BaseModel baseModel = JSON.parseObject(response.toString(), new TypeReference<BaseModel>() {
                    });

                    // Success here means errorCode 200. Otherwise a non-empty server msg is shown,
                    // and a null model or blank msg falls through to the generic server-data
                    // error.
                    if (baseModel != null && baseModel.getErrorCode() == 200) {
                        ToastUtil.showShort(context, "修改成功");
                        // The screen closes only on success; on any other outcome it stays open.
                        finish();

                    } else if (baseModel != null && !TextUtils.isEmpty(baseModel.getMsg())) {
                        ToastUtil.showShort(context, baseModel.getMsg());
                    } else {
                        // 提示出错
                        ToastUtil.showShort(context, getString(R.string.error_msg0));//服务器数据异常
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // 提示出错
                    ToastUtil.showShort(context, getString(R.string.error_msg1));//服务器返回数据解析出错
                }
            }
        });
    }
}
