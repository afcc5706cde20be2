/*
 * Shows and edits a doctor's profile. Each field is filled from the shared ProApp loginData map
 * and edited through text boxes, bottom-sheet pickers or the hospital chooser, and the edits are
 * sent back through HttpInterface.updateDoctorInfo. The title bar's right button runs
 * saveUserInfo; on success it stores the nickname, refreshes the IM user record, and refetches the
 * profile before closing the screen. The avatar follows its own chain: pickImage checks
 * permissions, onActivityResult crops the chosen photo, uploadImg sends it, and saveUserAvator
 * stores the returned URL. Every server reply is merged into loginData and redrawn by refreshUi,
 * while the sex and title widgets keep their selected indices in view tags.
 */
package bf.medical.vdoctor.my;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bf.app.base.BaseExActivity;
import bf.app.demon.BaseModel;
import bf.app.demon.BaseUploadModel;
import bf.app.demon.DoctorInfoModel;
import bf.app.demon.QualificationsPickerVData;
import bf.app.demon.SubjectPickerVData;
import bf.medical.vdoctor.ProApp;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.holder.Holder;
import bf.medical.vdoctor.provider.im.IMManager;
import bf.medical.vdoctor.ui.personal.HospitalActivity;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenlevio.toolslib.ImageLoadUtil;
import com.zenlevio.toolslib.load.CircleTransform;
import com.zenlevio.toolslib.network.App_Constants;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.tools.FileProvider7;
import com.zenlevio.toolslib.tools.SharedPreferencesUtils;
import com.zenlevio.toolslib.utils.ToastUtil;
import com.multi_image_selector.MultiImageSelector;
import com.multi_image_selector.utils.CropHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the EasyPermissions callbacks so that the runtime-permission answer for the avatar
 * picker comes back into onPermissionsGranted and onPermissionsDenied.
 */
public class PersonInfoActivity extends BaseExActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Request code handed to EasyPermissions when pickImage lacks permissions;
     * onPermissionsGranted ignores the code, so any grant that completes the set reopens the
     * picker.
     */
    protected static final int REQUEST_PERMISSION_STORAGE_READ_WRITE_CAMERA = 101;
    /**
     * Request code for HospitalActivity; it shares the onActivityResult switch with REQUEST_IMAGE,
     * so the two values must stay distinct.
     */
    public static final int REQUEST_HOSPITAL = 272;
    @BindView(R.id.iv_p_avator) ImageView ivPAvator;
    @BindView(R.id.layout_avator) RelativeLayout layoutAvator;
    @BindView(R.id.et_p_nickname) EditText etPNickname;
    /**
     * Despite its id, this view shows the sex; its tag holds the picker index, 0 or 1, which is
     * also the code saveUserInfo sends as "sex".
     */
    @BindView(R.id.et_p_name) TextView etPName;
    @BindView(R.id.et_p_phone) TextView etPPhone;
    @BindView(R.id.et_hosp) TextView etHosp;
    @BindView(R.id.et_depart) EditText etDepart;
    /**
     * Shows a title from App_Constants.subjectArr; its tag holds the index into that array, and
     * that index, not the text, is what gets saved as "jobTitle".
     */
    @BindView(R.id.et_job) TextView etJob;
    @BindView(R.id.et_goodat) EditText etGoodat;
    @BindView(R.id.et_induce) EditText etInduce;
    @BindView(R.id.view_title) View layoutTitle;
    @BindView(R.id.layout_age) LinearLayout layoutAge;
    @BindView(R.id.tv_patient_age) TextView tvPatientAge;
    protected Holder.ItemViewHolder titleHolder;
    /**
     * Rebuilt from subjectArr each time the title picker opens; the picker callback indexes into
     * this same list, so it must not change while the picker is showing.
     */
    private ArrayList<QualificationsPickerVData> qualificationsList = new ArrayList<>();
    /**
     * provinceId, cityId and districtId are only read from loginData in refreshUi and sent back
     * unchanged by saveUserInfo; no widget on this screen edits them.
     */
    private String provinceId;
    private String cityId;
    private String districtId;
    /**
     * Used by the birth-date picker callback; refreshUi formats with its own local instance of the
     * same pattern.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private static final int REQUEST_IMAGE = 2;
    /**
     * Passed to the selector as the preselected paths after being cleared, then replaced by the
     * "select_result" list returned in onActivityResult.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();
    @Override
    protected int initLayoutId() {
        return R.layout.activity_userinfo;
    }
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the title bar from the included view: the back arrow finishes the activity without
     * saving, and the right-hand text runs saveUserInfo.
     */
    @Override
    public void initTitleHolder(View view) {
        titleHolder = new Holder.ItemViewHolder(context, view);
        titleHolder.view.setBackgroundResource(R.drawable.shape_topbar_white_line_bg);
        titleHolder.tvTitle.setText(getResources().getString(R.string.user_info));
        titleHolder.ivBack.setVisibility(View.VISIBLE);
        titleHolder.ivBack.setBackgroundResource(R.drawable.selector_btn_tran_grey);
        titleHolder.ivBack.setImageResource(R.drawable.btn_back_grey);
        titleHolder.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });
        titleHolder.tvRight.setVisibility(View.VISIBLE);
        titleHolder.tvRight.setText(getResources().getString(R.string.user_info_change));
        titleHolder.tvRight.setTextColor(getResources().getColor(R.color.bluesky));
        titleHolder.tvRight.setBackgroundResource(R.drawable.selector_btn_tran_grey);
        titleHolder.tvRight.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                saveUserInfo();
            }
        });
    }
    @Override
    protected void init() {
        initTitleHolder(layoutTitle);
        layoutAvator.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                pickImage();
            }
        });
        etPPhone.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                startActivity(ChangePhoneActivity.class);
            }
        });
        etPName.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The row order matches the stored codes (row 0 is "0", row 1 is "1"), so the
                // picker index can be used as the sex code directly.
                String[] sexs = new String[] { "男", "女" };
                final ArrayList<SubjectPickerVData> itemList = new ArrayList<>();
                itemList.clear();
                for (int i = 0; i < sexs.length; i++) {
                    String title = sexs[i];
                    SubjectPickerVData qualificationsPickerVData = new SubjectPickerVData();
                    qualificationsPickerVData.setName(title);
                    itemList.add(qualificationsPickerVData);
                }
                int select = 0;
                // The tag is set either by refreshUi from loginData or by an earlier pick, so the
                // picker opens on the current value; with no tag it starts at row 0.
                if (etPName.getTag() != null) {
                    select = (int) etPName.getTag();// 赋值之前选的序号 之后板块点击后变为选中行。
                }
                OptionsPickerView pvServiceList =
                        new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                            @Override public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                // Picking the second row sets the tag to 1 and the text to its
                                // label; saveUserInfo later sends "sex" = "1".
                                etPName.setTag(options1);
                                etPName.setText(itemList.get(options1).getPickerViewText());
                            }
                        }).isDialog(true).setTitleText("选择性别").setSelectOptions(select).build();
                pvServiceList.setPicker(itemList);
                // The dialog and window exist only because isDialog(true) was set; the styling
                // stretches the window to full width with zero padding and margins and pins it to
                // the bottom, so it looks like a bottom sheet.
                if (pvServiceList.getDialog() != null && pvServiceList.getDialog().getWindow() != null) {
                    Window window = pvServiceList.getDialog().getWindow();
                    window.getDecorView().setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(layoutParams);
                    window.setWindowAnimations(R.style.picker_view_scale_anim);
                    window.setGravity(Gravity.BOTTOM);
                    FrameLayout.LayoutParams rlp =
                            (FrameLayout.LayoutParams) pvServiceList.getDialogContainerLayout().getLayoutParams();
                    rlp.leftMargin = 0;
                    rlp.rightMargin = 0;
                    pvServiceList.getDialogContainerLayout().setLayoutParams(rlp);
                }
                pvServiceList.show();
            }
        });
        // The birth-date row is hidden and disabled here, so the handler below can only be reached
        // if this row is made visible and enabled again.
        layoutAge.setEnabled(false);
        layoutAge.setVisibility(View.GONE);
        layoutAge.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Date date = new Date();// 取时间
                // The range ends today at 00:00:00 and starts 150 years before now; end is also
                // the initially shown date.
                Calendar end = new GregorianCalendar();
                end.setTime(date);
                try {
                    end.set(Calendar.HOUR_OF_DAY, 0);
                    end.set(Calendar.MINUTE, 0);
                    end.set(Calendar.SECOND, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Calendar start = new GregorianCalendar();
                start.setTime(date);
                try {
                    start.add(Calendar.YEAR, -150);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //时间选择器
                TimePickerView pvTime =
                        new TimePickerBuilder(context, new OnTimeSelectListener() {
                            @Override public void onTimeSelect(Date date, View v) {
                                // Any date before the current instant is accepted. Picking today
                                // at 00:00 when it is 09:30 passes, because midnight is earlier
                                // than now; the picked Date is kept in the tag and shown as
                                // yyyy-MM-dd.
                                if (date.getTime() < System.currentTimeMillis()) {
                                    tvPatientAge.setTag(date);
                                    tvPatientAge.setText(sdf.format(date));
                                } else {
                                    ToastUtil.showShort(context, "请选择合适的日期");
                                }
                            }
                        }).setTitleText("出生日期").setRangDate(start, end).setDate(end).isDialog(true).build();
                if (pvTime.getDialog() != null && pvTime.getDialog().getWindow() != null) {
                    Window window = pvTime.getDialog().getWindow();
                    window.getDecorView().setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(layoutParams);
                    window.setWindowAnimations(R.style.picker_view_scale_anim);
                    window.setGravity(Gravity.BOTTOM);
                    FrameLayout.LayoutParams rlp =
                            (FrameLayout.LayoutParams) pvTime.getDialogContainerLayout().getLayoutParams();
                    rlp.leftMargin = 0;
                    rlp.rightMargin = 0;
                    pvTime.getDialogContainerLayout().setLayoutParams(rlp);
                }
                pvTime.show();
            }
        });
        etJob.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Cleared first so that reopening the picker does not append a second copy of
                // subjectArr.
                qualificationsList.clear();
                String[] parms = App_Constants.subjectArr;
                for (int i = 0; i < parms.length; i++) {
                    QualificationsPickerVData qualificationsPickerVData = new QualificationsPickerVData();
                    qualificationsPickerVData.setName(parms[i]);
                    qualificationsList.add(qualificationsPickerVData);
                }
                int select = 0;
                if (etJob.getTag() != null) {
                    select = (int) etJob.getTag();// 赋值之前选的序号 之后板块点击后变为选中行。
                }
                OptionsPickerView pvServiceList =
                        new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                            @Override public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                etJob.setTag(options1);
                                // The chosen index goes into the tag and the matching label into
                                // the text. For example, index 2 shows subjectArr[2], and
                                // saveUserInfo sends "jobTitle" = "2".
                                etJob.setText(qualificationsList.get(options1).getPickerViewText());
                            }
                        }).isDialog(true).setTitleText("选择职称").setSelectOptions(select).build();
                pvServiceList.setPicker(qualificationsList);
                // Same bottom-sheet window styling as the sex picker.
                if (pvServiceList.getDialog() != null && pvServiceList.getDialog().getWindow() != null) {
                    Window window = pvServiceList.getDialog().getWindow();
                    window.getDecorView().setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(layoutParams);
                    window.setWindowAnimations(R.style.picker_view_scale_anim);
                    window.setGravity(Gravity.BOTTOM);
                    FrameLayout.LayoutParams rlp =
                            (FrameLayout.LayoutParams) pvServiceList.getDialogContainerLayout().getLayoutParams();
                    rlp.leftMargin = 0;
                    rlp.rightMargin = 0;
                    pvServiceList.getDialogContainerLayout().setLayoutParams(rlp);
                }
                pvServiceList.show();
            }
        });
        etHosp.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The chosen hospital comes back through onActivityResult under REQUEST_HOSPITAL.
                Intent intent = new Intent(PersonInfoActivity.this, HospitalActivity.class);
                startActivityForResult(intent, REQUEST_HOSPITAL);
            }
        });
    }
    /**
     * Draws whatever loginData already holds first, then fetches fresh data, which redraws through
     * refreshUi when it arrives.
     */
    @Override protected void updateUI() {
        refreshUi();
        getDoctorInfo();
    }
    /**
     * Redraws from loginData on every resume, for example after returning from
     * ChangePhoneActivity; this overwrites unsaved edits in the text fields.
     */
    @Override protected void onResume() {
        super.onResume();
        refreshUi();
    }
    /**
     * Copies loginData into every widget and into the three location ids; it is called on resume,
     * after each successful fetch and after an avatar save, so it must only read loginData and
     * never send anything.
     */
    public void refreshUi() {
        // The explicit null check is needed because String.valueOf on a null Object returns the
        // text "null".
        String realName = ProApp.getInstance().loginData.get("realName") == null ? "" : String.valueOf(ProApp.getInstance().loginData.get("realName"));
        etPNickname.setText(realName);
        if (ProApp.getInstance().loginData.get("sex") != null) {
            // Only the codes "0" and "1" are recognised; any other value leaves the sex text and
            // tag as they were.
            if ("0".equals(String.valueOf(ProApp.getInstance().loginData.get("sex")))) {
                etPName.setText("男");
                etPName.setTag(0);
            } else if ("1".equals(String.valueOf(ProApp.getInstance().loginData.get("sex")))) {
                etPName.setText("女");
                etPName.setTag(1);
            }
        }
        etPPhone.setText(App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "account"));
        etHosp.setText(App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "belongHospital"));
        etDepart.setText(App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "belongDepartment"));
        String jobTitle = App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "jobTitle");
        // jobTitle holds an index into subjectArr. An index at or beyond the array length sets
        // neither the text nor the tag, so that title is then left out of a save unless the user
        // picks one.
        if (!TextUtils.isEmpty(jobTitle)) {
            int jobs = Integer.parseInt(jobTitle);
            if (jobs < App_Constants.subjectArr.length) {
                String str = App_Constants.subjectArr[jobs];
                etJob.setText(App_Constants.subjectArr[jobs]);
                etJob.setTag(jobs);
            }
        }
        etGoodat.setText(App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "goodAt"));
        etInduce.setText(App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "introduction"));
        provinceId = App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "provinceId");
        cityId = App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "cityId");
        districtId = App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "districtId");
        //glide
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.skipMemoryCache(true);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        requestOptions.circleCrop();
        requestOptions.transform(new CircleTransform(context));
        requestOptions.error(R.mipmap.img_doctor);
        requestOptions.placeholder(R.mipmap.img_doctor);
        ImageLoadUtil.getInstance().showImage(context, String.valueOf(ProApp.getInstance().loginData.get("headImage")), ivPAvator, requestOptions);
        //年龄
        String birthDate = "";
        if (ProApp.getInstance().loginData.get("birthdate") != null) {
            birthDate = String.valueOf(ProApp.getInstance().loginData.get("birthdate"));
        }
        // birthdate is stored as epoch milliseconds; for example 0 formats as 1970-01-01 in a UTC
        // time zone. The Date goes into the tag as well, matching what the picker stores.
        if (!TextUtils.isEmpty(birthDate)) {
            long birth = Long.parseLong(birthDate);
            Date d = new Date(birth);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            tvPatientAge.setText(sdf.format(d));
            tvPatientAge.setTag(d);
        }
    }
    /**
     * Builds the full update from the current widgets plus loginData and the stored user id, then
     * posts it. If an exception is thrown while the map is being filled, it is dropped and the
     * request still goes out with the keys put so far.
     */
    public void saveUserInfo() {
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("belongDepartment", etDepart.getText().toString());
            map.put("goodAt", etGoodat.getText().toString());
            // The avatar is not changed here: the URL already in loginData is resent, because
            // saveUserAvator updates that entry after each upload.
            map.put("headImage", App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "headImage"));
            map.put("id", App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "id"));
            map.put("introduction", etInduce.getText().toString());
            // With no tag, the key is omitted entirely rather than sent empty, for both jobTitle
            // and sex.
            if (etJob.getTag() != null) {
                map.put("jobTitle", etJob.getTag().toString());
            }
            map.put("realName", etPNickname.getText().toString());
            if (etPName.getTag() != null) {
                map.put("sex", etPName.getTag().toString());
            }
            map.put("provinceId", provinceId);
            map.put("cityId", cityId);
            map.put("districtId", districtId);
            map.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId, ""));
        } catch (Exception e) {
        }
        HttpInterface mHttpInterface = new HttpInterface(context);
        mHttpInterface.updateDoctorInfo(map, new OkHttpClientManager.ResultCallbackListener() {
            @Override public void onError(Request request, Exception error) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }
            @Override public void onResponse(Object response) {
                try {
                    BaseModel baseModel = JSON.parseObject(response.toString(), BaseModel.class);
                    // Only errorCode 200 counts as success. Otherwise the server's message is
                    // shown when it is non-empty, and a generic error is shown when it is empty or
                    // the reply does not parse.
                    if (baseModel != null && baseModel.getErrorCode() == 200) {
                        ToastUtil.showShort(context, "保存成功");
                        //保存昵称
                        SharedPreferencesUtils.getInstance(PersonInfoActivity.this.context).saveString(App_Constants.Key_nickName, etPNickname.getText().toString());
                        IMManager.getInstance().refreshUserInfo(SharedPreferencesUtils.getInstance(PersonInfoActivity.this.context).getString(App_Constants.Key_userId, ""),
                                SharedPreferencesUtils.getInstance(PersonInfoActivity.this.context).getString(App_Constants.Key_nickName, ""),
                                SharedPreferencesUtils.getInstance(PersonInfoActivity.this.context).getString(App_Constants.Key_headImage, ""));
                        //获取最新个人信息
                        getDoctorInfoToFinish();
                    } else if (baseModel != null && !TextUtils.isEmpty(baseModel.getMsg())) {
                        ToastUtil.showShort(context, baseModel.getMsg());
                    } else {
                        ToastUtil.showShort(context, getString(R.string.error_msg0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }
            }
        });
    }
    /**
     * Opens a one-image selector only when read storage, camera and write storage are all granted;
     * otherwise it asks EasyPermissions for all three, and a later full grant calls this method
     * again.
     */
    private void pickImage() {
        String REQUEST_PERMISSIONS[] = {
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE };
        if (EasyPermissions.hasPermissions(context, REQUEST_PERMISSIONS)) {
            mSelectPath.clear();
            // The result returns under REQUEST_IMAGE; origin gets the just-cleared list, so
            // nothing is preselected.
            MultiImageSelector selector = MultiImageSelector.create(this, REQUEST_IMAGE);
            selector.count(1);
            selector.multi();
            selector.origin(mSelectPath);
            selector.showSelectDialog();
        } else {
            EasyPermissions.requestPermissions(this, "应用需要文件读写和照相机权限，请授权", REQUEST_PERMISSION_STORAGE_READ_WRITE_CAMERA,
                    REQUEST_PERMISSIONS);
        }
    }
    /**
     * Shows a rationale dialog before asking when the system reports that one should be shown.
     * Below API 23 nothing is requested, because runtime requests need that level.
     */
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
            new AlertDialog.Builder(context).setTitle(R.string.mis_permission_dialog_title).setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok,
                            new DialogInterface.OnClickListener() {
                                @Override public void onClick(DialogInterface dialog, int which) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        requestPermissions(new String[] { permission }, requestCode);
                                    }
                                }
                            }).setNegativeButton(R.string.mis_permission_dialog_cancel, null).create().show();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[] { permission }, requestCode);
            }
        }
    }
    /**
     * Forwards the framework result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    /**
     * EasyPermissions reports a partial grant here too, so pickImage runs again only once all three
     * permissions are held.
     */
    @Override public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (EasyPermissions.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            pickImage();
        }
    }
    /**
     * A denial does nothing, so the avatar stays unchanged until the row is tapped again.
     */
    @Override public void onPermissionsDenied(int requestCode, List<String> perms) {
    }
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_IMAGE:
                    // CropHelper is given the raw result first; distoryInstance is then called, so
                    // the crop below is configured on the instance obtained after it.
                    CropHelper.getInstance(this).onActivityResult(requestCode, resultCode, data);
                    mSelectPath = data.getStringArrayListExtra("select_result");
                    if (mSelectPath != null && mSelectPath.size() > 0) {
                        Uri photoUri = FileProvider7.getUriForFile(context, new File(mSelectPath.get(0)));
                        CropHelper.distoryInstance();
                        // The photo path is turned into a content Uri through FileProvider7 and
                        // cropped to 200×200; only the first selected path is used.
                        CropHelper.getInstance(PersonInfoActivity.this).setSaveName("").setCropSize(200, 200)
                                .setCallbackListener(new CropHelper.OnFinishListener() {
                                    // The cropped file is shown locally at once and then uploaded,
                                    // so the picture appears before the server confirms anything.
                                    @Override public void onFinish(String path) {
                                        ImageLoadUtil.getInstance().showImageCircle(context, path, ivPAvator);
                                        uploadImg(path);
                                    }
                                }).crop(photoUri);
                    }
                    break;
                case REQUEST_HOSPITAL:
                    // Shows the returned hospital name, then refetches. The refetch redraws every
                    // field from server data, so this name and any unsaved edits are replaced by
                    // what the server holds.
                    String hospital = data.getStringExtra("hospital");
                    etHosp.setText(hospital);
                    getDoctorInfo();
                    break;
            }
        }
    }
    /**
     * Fetches the profile and merges the result into loginData with putAll. Keys missing from the
     * reply keep their old values; the screen is then redrawn.
     */
    public void getDoctorInfo() {
        HttpInterface mHttpInterface = new HttpInterface(context);
        mHttpInterface.getDoctorInfo(new OkHttpClientManager.ResultCallbackListener() {
            @Override public void onError(Request request, Exception error) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }
            @Override public void onResponse(Object response) {
                try {
                    DoctorInfoModel baseModel =
                            JSON.parseObject(response.toString(), DoctorInfoModel.class);
                    if (baseModel != null && baseModel.getErrorCode() == 200) {
                        ProApp.getInstance().loginData.putAll(baseModel.getResult());
                        refreshUi();
                    } else if (baseModel != null && !TextUtils.isEmpty(baseModel.getMsg())) {
                        ToastUtil.showShort(context, baseModel.getMsg());
                    } else {
                        ToastUtil.showShort(context, getString(R.string.error_msg0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }
            }
        });
    }
    /**
     * Same fetch and merge as getDoctorInfo, used after a successful save.
     */
    public void getDoctorInfoToFinish() {
        HttpInterface mHttpInterface = new HttpInterface(context);
        mHttpInterface.getDoctorInfo(new OkHttpClientManager.ResultCallbackListener() {
            @Override public void onError(Request request, Exception error) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }
            @Override public void onResponse(Object response) {
                try {
                    DoctorInfoModel baseModel =
                            JSON.parseObject(response.toString(), DoctorInfoModel.class);
                    if (baseModel != null && baseModel.getErrorCode() == 200) {
                        ProApp.getInstance().loginData.putAll(baseModel.getResult());
                        refreshUi();
                    } else if (baseModel != null && !TextUtils.isEmpty(baseModel.getMsg())) {
                        ToastUtil.showShort(context, baseModel.getMsg());
                    } else {
                        ToastUtil.showShort(context, getString(R.string.error_msg0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }
                // finish runs after any response, whether it succeeded, was rejected or failed to
                // parse; on a network error onError runs instead and the screen stays open.
                finish();
            }
        });
    }
    /**
     * Sends the cropped file as form field "file". A 200 reply carries the stored image URL in its
     * result, which is passed on to saveUserAvator.
     */
    public void uploadImg(String path) {
        HttpInterface httpInterface = new HttpInterface(context);
        httpInterface.uploadImgNoScale(new File(path), "file", null,
                new OkHttpClientManager.ResultCallbackListener() {
                    @Override public void onError(Request request, Exception error) {
                        ToastUtil.showShort(context, getString(R.string.error_msg2));
                    }
                    @Override public void onResponse(Object response) {
                        try {
                            BaseUploadModel baseModel =
                                    JSON.parseObject(response.toString(), BaseUploadModel.class);
                            if (baseModel != null && baseModel.getErrorCode() == 200) {
                                String url = baseModel.getResult();
                                saveUserAvator(url);
                            } else if (baseModel != null) {
                                ToastUtil.showShort(context, baseModel.getMsg());
                            } else {
                                ToastUtil.showShort(context, getString(R.string.error_msg0));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showShort(context, getString(R.string.error_msg1));
                        }
                    }
                });
    }
    /**
     * Sends only headImage, id and userId, so other profile fields are not overwritten by unsaved
     * edits on screen.
     */
    public void saveUserAvator(final String avatorUrl) {
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("headImage", avatorUrl);
            map.put("id", App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "id"));
            map.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId, ""));
        } catch (Exception e) {
        }
        HttpInterface mHttpInterface = new HttpInterface(context);
        mHttpInterface.updateDoctorInfo(map, new OkHttpClientManager.ResultCallbackListener() {
            @Override public void onError(Request request, Exception error) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }
            @Override public void onResponse(Object response) {
                try {
                    BaseModel baseModel = JSON.parseObject(response.toString(), BaseModel.class);
                    if (baseModel != null && baseModel.getErrorCode() == 200) {
                        ToastUtil.showShort(context, "保存成功");
                        // loginData and preferences are updated before the IM refresh, which reads
                        // the head image back from preferences.
                        ProApp.getInstance().loginData.put("headImage", avatorUrl);
                        SharedPreferencesUtils.getInstance(PersonInfoActivity.this.context).saveString(App_Constants.Key_headImage, avatorUrl);
                        IMManager.getInstance().refreshUserInfo(SharedPreferencesUtils.getInstance(PersonInfoActivity.this.context).getString(App_Constants.Key_userId, ""),
                                SharedPreferencesUtils.getInstance(PersonInfoActivity.this.context).getString(App_Constants.Key_nickName, ""),
                                SharedPreferencesUtils.getInstance(PersonInfoActivity.this.context).getString(App_Constants.Key_headImage, ""));
                        // Redraws from loginData, which also resets any unsaved text edits on the
                        // screen to their stored values.
                        refreshUi();
                    } else if (baseModel != null && !TextUtils.isEmpty(baseModel.getMsg())) {
                        ToastUtil.showShort(context, baseModel.getMsg());
                    } else {
                        ToastUtil.showShort(context, getString(R.string.error_msg0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }
            }
        });
    }
}
