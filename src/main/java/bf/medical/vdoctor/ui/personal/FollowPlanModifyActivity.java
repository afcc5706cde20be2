/*
 * Lets a doctor add or edit one follow-up plan made of a reminder start point, a send interval, a
 * reminder theme and an article as content, then saves or deletes it through HttpInterface. init
 * reads an optional serialized "follow" extra. When it is present, its values seed the selection
 * fields and labels and its id goes with the save; otherwise id 0 is sent. Start-point and theme
 * option lists are fetched from the server on first tap, cached, and shown in pickers built once.
 * The article is chosen in ArticleSelectActivity, which needs a theme first, and each selection
 * field holds -1 until a value is chosen.
 */
package bf.medical.vdoctor.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import bf.app.base.BaseExActivity;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.data.Article;
import bf.medical.vdoctor.data.BaseRes;
import bf.medical.vdoctor.data.DoctorFollow;
import bf.medical.vdoctor.data.ParamType;
import bf.medical.vdoctor.ui.ArticleSelectActivity;
import bf.medical.vdoctor.util.GsonConvert;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.reflect.TypeToken;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 随访计划的添加、管理
 */
public class FollowPlanModifyActivity extends BaseExActivity {

    /**
     * Same value as the -1 that the selection fields below use, written literally, to mean nothing
     * chosen.
     */
    public static final int NO_SELECT = -1;
    
    @BindView(R.id.tv_right)
    TextView topbarRight;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_start)
    TextView tvStart;

    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.tv_theme)
    TextView tvTheme;

    @BindView(R.id.tv_content)
    TextView tvContent;

    /**
     * Built on first use by showTimePickerView and reused on later taps, so its two wheels keep
     * their last position.
     */
    private OptionsPickerView<String> timePickerView = null;

    private OptionsPickerView<ParamType> startTypePickerView = null;

    private OptionsPickerView<ParamType> msgThemeTypePickerView = null;

    /**
     * 外部传递过来的值，不为空，为修改随访计划，否则是添加随访计划
     */
    private DoctorFollow mDoctorFollow = null;

    /**
     * Stays null until a start-type fetch succeeds; while null, tapping rl_start fetches instead
     * of showing the picker.
     */
    private List<ParamType> startTypeList = null;

    /**
     * Server type id of the chosen start point; -1 blocks saving with a toast.
     */
    private int selectStartTypeId = -1;

    private List<ParamType> msgThemeTypeList = null;

    /**
     * Server type id of the chosen theme; also sent as "msgType" to filter the article list, so
     * the content row refuses to open while it is -1.
     */
    private int selectMsgThemeTypeId = -1;

    /**
     * Cleared back to -1 whenever a different theme is picked, because the article was chosen for
     * the old theme.
     */
    private int selectArticleId = -1;

    private String selectArticleTitle = null;

    /**
     * Interval unit from the time picker, 1-based: 1 is 日, 2 is 周, 3 is 月.
     */
    private int selectSendTypeRole = -1;

    /**
     * Interval count from the time picker, in the range 1 to 50.
     */
    private int selectSendRoleValue = -1;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_follow_plan_modify;
    }
    @Override
    public int getStatusBarColor() {
        return R.color.white;
    }
    @Override
    protected void init() {
        // Extra key "follow"; null means a new plan, and the later save then sends id 0.
        mDoctorFollow = (DoctorFollow)getIntent().getSerializableExtra("follow");
        if (mDoctorFollow != null) {
            tvTitle.setText("编辑随访计划");
            topbarRight.setVisibility(View.VISIBLE);
            topbarRight.setTextColor(getResources().getColor(R.color.darkgrey));
            topbarRight.setText("删除");
            // Copies the stored ids so an unchanged plan passes the save checks without reopening
            // any picker; the labels use the server's display strings rather than rebuilding them.
            selectStartTypeId = mDoctorFollow.msgStartType;
            selectSendTypeRole = mDoctorFollow.sendTypeRule;
            selectSendRoleValue = mDoctorFollow.sendRoleValue;
            selectMsgThemeTypeId = mDoctorFollow.msgType;
            selectArticleId = mDoctorFollow.articleId;
            selectArticleTitle = mDoctorFollow.msgTitle;
            tvStart.setText(mDoctorFollow.msgStartTypeStr);
            tvTime.setText(mDoctorFollow.sendRoleValueStr);
            tvTheme.setText(mDoctorFollow.msgTypeStr);
            tvContent.setText(mDoctorFollow.msgTitle);
        } else {
            tvTitle.setText("添加随访计划");
        }
    }
    @Override
    protected void updateUI() {

    }

    /**
     * One handler for every clickable view; each branch tests view.getId().
     */
    @OnClick({R.id.iv_back,R.id.tv_right,R.id.rl_start,R.id.rl_time,R.id.rl_theme,R.id.rl_content,R.id.btn_next})
    public void onViewClick(View view) {
        if (view.getId()==R.id.iv_back) {
            finish();
        }
        else if (view.getId()==R.id.tv_right) {
            asyncDeleteFollow();
        }
        else if (view.getId()==R.id.rl_start) {
            // The first tap only starts the fetch, and the picker opens from the success callback;
            // later taps reuse the cached list.
            if (startTypeList == null) {
                asyncGetParamsTime();
            } else {
                showStartTypePickerView();
            }
        }
        else if (view.getId()==R.id.rl_time) {
            showTimePickerView();
        }
        else if (view.getId()==R.id.rl_theme) {
            if (msgThemeTypeList == null) {
                asyncGetParamsMsg();
            } else {
                showMsgThemeTypePickerView();
            }
        }
        else if (view.getId()==R.id.rl_content) {
            // Request code 16 must match the case in onActivityResult for the chosen article to be
            // applied.
            if (selectMsgThemeTypeId == -1) {
                ToastUtil.showShort(FollowPlanModifyActivity.this, "请选择提醒主题");
                return;
            }
            Intent intent = new Intent(FollowPlanModifyActivity.this, ArticleSelectActivity.class);
            intent.putExtra("msgType", selectMsgThemeTypeId);
            startActivityForResult(intent, 16);
        }
        else if (view.getId()==R.id.btn_next) {
            // Checks run in field order, and only the first missing selection is reported.
            if (selectStartTypeId == -1) {
                ToastUtil.showShort(FollowPlanModifyActivity.this, "请选择提醒起点");
                return;
            }
            if (selectSendTypeRole == -1) {
                ToastUtil.showShort(FollowPlanModifyActivity.this, "请选择提醒时间");
                return;
            }
            if (selectMsgThemeTypeId == -1) {
                ToastUtil.showShort(FollowPlanModifyActivity.this, "请选择提醒主题");
                return;
            }
            if (selectArticleId == -1) {
                ToastUtil.showShort(FollowPlanModifyActivity.this, "请选择提醒内容");
                return;
            }
            asyncPutFollow();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, and a result without an article leaves the current choice
        // as it is.
        if (Activity.RESULT_OK== resultCode){
            switch (requestCode){
                case 16:
                    Article article = (Article)data.getSerializableExtra("article");
                    if (article != null) {
                        selectArticleId = article.id;
                        selectArticleTitle = article.title;
                        tvContent.setText(article.title);
                    }
                    break;
            }
        }
    }

    /**
     * Wheel one holds the strings 1 to 50 and wheel two holds the three units; pickerTwoData is
     * final so the listener can read the unit label.
     */
    private void showTimePickerView() {
        if (timePickerView == null) {
            List<String> pickerOneData = new ArrayList<>();
            final List<String> pickerTwoData = new ArrayList<>();
            for (int i=1; i<=50; i++) {
                pickerOneData.add(String.valueOf(i));
            }
            pickerTwoData.add("日");
            pickerTwoData.add("周");
            pickerTwoData.add("月");
            // 弹出时间选择器
            timePickerView = new OptionsPickerBuilder(FollowPlanModifyActivity.this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // Indices are 0-based. For example, options1 = 2 and options2 = 1 give value
                    // 3, unit 2 and the label "3周".
                    selectSendRoleValue = options1 + 1;
                    selectSendTypeRole = options2 + 1;
                    tvTime.setText(selectSendRoleValue + pickerTwoData.get(options2));
                }
            }).build();
            // A null third list leaves the picker with only two wheels.
            timePickerView.setNPicker(pickerOneData,pickerTwoData,null);
        }
        timePickerView.show();
    }

    private void showStartTypePickerView() {
        if (startTypePickerView == null) {
            // 弹出选择器
            startTypePickerView = new OptionsPickerBuilder(FollowPlanModifyActivity.this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // options1 indexes the list that was cached before the picker was first built,
                    // which is the same list the picker shows.
                    ParamType paramType = startTypeList.get(options1);
                    selectStartTypeId = paramType.typeId;
                    tvStart.setText(paramType.typeName);
                }
            }).build();
            startTypePickerView.setPicker(startTypeList);
        }
        startTypePickerView.show();
    }

    private void showMsgThemeTypePickerView() {
        if (msgThemeTypePickerView == null) {
            // 弹出选择器
            msgThemeTypePickerView = new OptionsPickerBuilder(FollowPlanModifyActivity.this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    ParamType paramType = msgThemeTypeList.get(options1);
                    // Picking the same theme again keeps the article. A different theme updates
                    // the theme and clears the article id, title and label.
                    if (selectMsgThemeTypeId != paramType.typeId) {
                        selectMsgThemeTypeId = paramType.typeId;
                        tvTheme.setText(paramType.typeName);
                        selectArticleId = -1;
                        selectArticleTitle = null;
                        tvContent.setText(null);
                    }
                }
            }).build();
            msgThemeTypePickerView.setPicker(msgThemeTypeList);
        }
        msgThemeTypePickerView.show();
    }

    /**
     * Shows the shared progress dialog, which each callback path closes.
     */
    private void asyncPutFollow() {
        OkHttpClientManager.getInstance().showDialog(FollowPlanModifyActivity.this);
        HttpInterface hi = new HttpInterface(FollowPlanModifyActivity.this);
        // Id 0 marks an add. The other arguments are the current selections, and the title is the
        // article's title.
        hi.putDoctorFollow(
                mDoctorFollow != null ? mDoctorFollow.id : 0,
                selectStartTypeId,
                selectSendTypeRole,
                selectSendRoleValue,
                selectMsgThemeTypeId,
                selectArticleId,
                selectArticleTitle,
                new OkHttpClientManager.ResultCallbackListener() {
                    @Override
                    public void onError(Request request, Exception e) {
                        ToastUtil.showShort(context, getString(R.string.error_msg2));
                        OkHttpClientManager.getInstance().dismissDialog();
                    }

                    @Override
                    public void onResponse(Object response) {
                        try {
                            // The response is parsed as BaseRes<Integer>, but only isSuccess and
                            // errorMessage are read.
                            BaseRes<Integer> data = GsonConvert.fromJson(response.toString(), new TypeToken<BaseRes<Integer>>() {
                            }.getType());
                            if (data.isSuccess()) {
                                ToastUtil.showShort(context, "随访计划保存成功！");
                                // On success the caller gets RESULT_OK and this screen closes; on
                                // failure the screen stays open so the user can retry.
                                setResult(Activity.RESULT_OK);
                                finish();
                            } else {
                                ToastUtil.showShort(context, data.errorMessage);
                            }
                        } catch (Exception ex) {
                            // Any parse error or null response ends here with the generic message
                            // instead of crashing the callback.
                            ToastUtil.showShort(context, getString(R.string.error_msg1));
                        }
                        // This runs after the try in every case, so the dialog closes whether the
                        // save succeeded, was rejected or failed to parse.
                        OkHttpClientManager.getInstance().dismissDialog();
                    }
                });
    }

    /**
     * Reads mDoctorFollow.id directly; this screen only sets up the 删除 label in edit mode, when
     * mDoctorFollow is non-null.
     */
    private void asyncDeleteFollow() {
        OkHttpClientManager.getInstance().showDialog(FollowPlanModifyActivity.this);
        HttpInterface hi = new HttpInterface(FollowPlanModifyActivity.this);
        hi.deleteDoctorFollow(
                mDoctorFollow.id,
                new OkHttpClientManager.ResultCallbackListener() {
                    @Override
                    public void onError(Request request, Exception e) {
                        ToastUtil.showShort(context, getString(R.string.error_msg2));
                        OkHttpClientManager.getInstance().dismissDialog();
                    }

                    @Override
                    public void onResponse(Object response) {
                        try {
                            // A raw BaseRes is used because only the success flag and error text
                            // matter here.
                            BaseRes data = GsonConvert.fromJson(response.toString(), new TypeToken<BaseRes>() {
                            }.getType());
                            if (data.isSuccess()) {
                                ToastUtil.showShort(context, "删除成功！");
                                setResult(Activity.RESULT_OK);
                                finish();
                            } else {
                                ToastUtil.showShort(context, data.errorMessage);
                            }
                        } catch (Exception ex) {
                            ToastUtil.showShort(context, getString(R.string.error_msg1));
                        }
                        OkHttpClientManager.getInstance().dismissDialog();
                    }
                });
    }

    /**
     * Loads the theme options. On success it caches them and opens the theme picker straight away.
     */
    private void asyncGetParamsMsg() {
        OkHttpClientManager.getInstance().showDialog(FollowPlanModifyActivity.this);
        HttpInterface hi = new HttpInterface(FollowPlanModifyActivity.this);
        hi.getDoctorFollowParamsMsg(new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
                OkHttpClientManager.getInstance().dismissDialog();
            }

            @Override
            public void onResponse(Object response) {
                try {
                    BaseRes<List<ParamType>> data = GsonConvert.fromJson(response.toString(), new TypeToken<BaseRes<List<ParamType>>>() {
                    }.getType());
                    if (data.isSuccess()) {
                        // A successful reply with null data keeps msgThemeTypeList null, so the
                        // next tap on rl_theme fetches again.
                        if (data.data != null) {
                            msgThemeTypeList = data.data;
                            showMsgThemeTypePickerView();
                        } else {
                            ToastUtil.showShort(context, "数据获取失败，请稍后重试");
                        }
                    } else {
                        ToastUtil.showShort(context, data.errorMessage);
                    }
                } catch (Exception ex) {
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }
                OkHttpClientManager.getInstance().dismissDialog();
            }
        });
    }

    /**
     * Loads the start-point options with the same flow as asyncGetParamsMsg, filling startTypeList
     * and opening the start picker.
     */
    private void asyncGetParamsTime() {
        OkHttpClientManager.getInstance().showDialog(FollowPlanModifyActivity.this);
        HttpInterface hi = new HttpInterface(FollowPlanModifyActivity.this);
        hi.getDoctorFollowParamsTime(new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
                OkHttpClientManager.getInstance().dismissDialog();
            }

            @Override
            public void onResponse(Object response) {
                try {
                    BaseRes<List<ParamType>> data = GsonConvert.fromJson(response.toString(), new TypeToken<BaseRes<List<ParamType>>>() {
                    }.getType());
                    if (data.isSuccess()) {
                        // A null payload leaves startTypeList null, so a later tap retries the
                        // fetch instead of building a picker with no data.
                        if (data.data != null) {
                            startTypeList = data.data;
                            showStartTypePickerView();
                        } else {
                            ToastUtil.showShort(context, "数据获取失败，请稍后重试");
                        }

                    } else {
                        ToastUtil.showShort(context, data.errorMessage);
                    }
                } catch (Exception ex) {
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }
                OkHttpClientManager.getInstance().dismissDialog();
            }
        });
    }
}
