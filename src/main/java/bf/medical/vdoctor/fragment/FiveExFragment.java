/*
 * A profile tab that shows the logged-in doctor's avatar, name, job title, verification state,
 * hospital and team and patient counts, and sends taps on its entries to other screens. init wires
 * the click listeners. updateUI fetches the doctor record, merges it into ProApp's shared
 * loginData map and the shared preferences, then redraws through refreshUI. onResume redraws from
 * loginData and refetches the counts whenever the user is logged in, and every tap goes through a
 * login check first. An avatar path asks for storage and camera permissions, opens an image
 * selector and crops the chosen picture to 200 by 200; the assistant entry opens an IM
 * conversation, fetching and caching customer service details in ProApp when none are held.
 */
package bf.medical.vdoctor.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bf.app.base.BaseExFragment;
import bf.app.demon.BaseIntModel;
import bf.app.demon.BaseMapModel;
import bf.app.demon.DoctorInfoModel;
import bf.medical.vdoctor.ProApp;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.data.BaseRes;
import bf.medical.vdoctor.data.CustomerService;
import bf.medical.vdoctor.functions.DocTeamListActivity;
import bf.medical.vdoctor.functions.NewsActivity;
import bf.medical.vdoctor.functions.PatientGroupActivity;
import bf.medical.vdoctor.my.LoginDescActivity;
import bf.medical.vdoctor.my.MyAmountActivity;
import bf.medical.vdoctor.my.MyCodePicActivity;
import bf.medical.vdoctor.my.MyHistoryActivity;
import bf.medical.vdoctor.my.PersonInfoActivity;
import bf.medical.vdoctor.my.SettingActivity;
import bf.medical.vdoctor.my.WorkInfoActivity;
import bf.medical.vdoctor.provider.im.IMManager;
import bf.medical.vdoctor.ui.patient.PatientThankActivity;
import bf.medical.vdoctor.ui.personal.FollowPlanActivity;
import bf.medical.vdoctor.util.GsonConvert;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.zenlevio.toolslib.ImageLoadUtil;
import com.zenlevio.toolslib.load.CircleTransform;
import com.zenlevio.toolslib.network.App_Constants;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.tools.FileProvider7;
import com.zenlevio.toolslib.tools.SharedPreferencesUtils;
import com.zenlevio.toolslib.utils.ToastUtil;
import com.zenlevio.toolslib.widget.RoundAngleACImageView;
import com.multi_image_selector.MultiImageSelector;
import com.multi_image_selector.utils.CropHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import pub.devrel.easypermissions.EasyPermissions;

public class FiveExFragment extends BaseExFragment implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks {

    /**
     * Request code that pickImage passes to EasyPermissions; the answer returns through
     * onRequestPermissionsResult and then onPermissionsGranted or onPermissionsDenied.
     */
    protected static final int REQUEST_PERMISSION_STORAGE_READ_WRITE_CAMERA = 101;

    /**
     * pickImage clears this list and hands it to the selector as the prior selection;
     * onActivityResult then replaces it with the returned list, which may be null.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();
    /**
     * Request code given to MultiImageSelector; onActivityResult starts cropping only for a
     * successful result that carries this code.
     */
    private static final int REQUEST_IMAGE = 2;


    @BindView(R.id.layou_head)
    LinearLayout layoutHead;
    @BindView(R.id.layout_menzhen)
    TextView layoutMenzhen;
    @BindView(R.id.layout_yeji)
    TextView layoutYeji;
    @BindView(R.id.layout_pocket)
    TextView layoutPocket;
    @BindView(R.id.layout_ptients)
    LinearLayout layoutPtients;
    @BindView(R.id.layout_team)
    LinearLayout layoutTeam;
    @BindView(R.id.layout_infomation)
    TextView layoutInfomation;
    @BindView(R.id.layout_guide)
    TextView layoutGuide;
    @BindView(R.id.layout_content)
    LinearLayout layoutContent;

    @BindView(R.id.iv1_avator)
    RoundAngleACImageView iv1Avator;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_setting)
    ImageView ivSet;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.tv_reg)
    TextView tvReg;
    @BindView(R.id.iv_reg)
    ImageView ivReg;
    /**
     * tvTeamNum and tv_patinetnum stay blank when their count is missing or zero, and otherwise
     * show the number followed by a space.
     */
    @BindView(R.id.tv_team_num)
    TextView tvTeamNum;
    @BindView(R.id.tv_patinetnum)
    TextView tv_patinetnum;
    @BindView(R.id.tv_hospital)
    TextView tvHospital;

    @BindView(R.id.tv_patient_letter)
    TextView tvPatientLetter;
    @BindView(R.id.tv_assistant)
    TextView tvAssistant;

    @BindView(R.id.tv_follow_plan)
    TextView tvFollowPlan;

    /**
     * Views bound below are used directly here, so they have to be bound before init runs.
     */
    @Override
    protected void init() {
        // The settings icon gets its own listener rather than going through onClick, and picks the
        // login description or the settings screen from the login flag.
        ivSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ProApp.getInstance().IsLogin) {
                    Intent intent = new Intent(context, LoginDescActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, SettingActivity.class);
                    startActivity(intent);
                }
            }
        });
        tvName.setOnClickListener(this);
        iv1Avator.setOnClickListener(this);
        layoutInfomation.setOnClickListener(this);
        layoutGuide.setOnClickListener(this);

        layoutMenzhen.setOnClickListener(this);
        layoutYeji.setOnClickListener(this);
        layoutPocket.setOnClickListener(this);
        layoutTeam.setOnClickListener(this);
        layoutPtients.setOnClickListener(this);

        layoutMenzhen.setOnClickListener(this);
        layoutInfomation.setOnClickListener(this);
        tvPatientLetter.setOnClickListener(this);
        tvAssistant.setOnClickListener(this);
        tvFollowPlan.setOnClickListener(this);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_fifth;
    }

    /**
     * Only starts the request; the redraw happens later, in getDoctorInfo's callback.
     */
    @Override
    protected void updateUI() {
        getDoctorInfo();
    }

    /**
     * Redraws from whatever loginData currently holds, without waiting for the network, then
     * refreshes the counts. While logged out nothing here runs, so the views keep their earlier
     * contents.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ProApp.getInstance().IsLogin) {
            refreshUI();
            getTeamCount();


            String userId = SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId, "");
            // With a stored user id of "85" the pocket entry is hidden; any other id, including
            // the empty default when none is stored, shows it.
            if ("85".equals(userId)) {
                layoutPocket.setVisibility(View.GONE);
            } else {
                layoutPocket.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shared handler for every view registered in init except the settings icon. A logged-out user
     * always lands on the login description screen, and ids not matched below do nothing.
     */
    @Override
    public void onClick(View v) {
        if (!ProApp.getInstance().IsLogin) {
            startActivity(new Intent(context, LoginDescActivity.class));
            return;
        }
        if (v.getId() == R.id.iv1_avator) {
            startActivity(new Intent(context, PersonInfoActivity.class));
        } else if (v.getId() == R.id.tv_name) {
            startActivity(new Intent(context, PersonInfoActivity.class));
        } else if (v.getId() == R.id.layout_menzhen) {
            Intent intent = new Intent(context, WorkInfoActivity.class);
            intent.putExtra("type", 0);
            startActivity(intent);
        } else if (v.getId() == R.id.layout_yeji) {
            startActivity(new Intent(context, MyHistoryActivity.class));
        } else if (v.getId() == R.id.layout_pocket) {
            startActivity(new Intent(context, MyAmountActivity.class));
        } else if (v.getId() == R.id.layout_team) {
            startActivity(new Intent(context, DocTeamListActivity.class));
        } else if (v.getId() == R.id.layout_ptients) {
            startActivity(new Intent(context, PatientGroupActivity.class));
        } else if (v.getId() == R.id.layout_guide) {
            startActivity(new Intent(context, NewsActivity.class));
        } else if (v.getId() == R.id.layout_infomation) {
            startActivity(new Intent(context, MyCodePicActivity.class));
        } else if (v.getId() == R.id.tv_patient_letter) {
            startActivity(new Intent(context, PatientThankActivity.class));
        } else if (v.getId() == R.id.tv_follow_plan) {
            startActivity(new Intent(context, FollowPlanActivity.class));
        } else if (v.getId() == R.id.tv_assistant) {
            // The customer service record is cached in ProApp. With a cached record the
            // conversation opens at once; otherwise asyncGetCustomerService fetches and caches it,
            // then opens the conversation itself.
            if (ProApp.getInstance().customerService != null) {
                IMManager.getInstance().startConversation(context, ProApp.getInstance().customerService.kefuTargetId, ProApp.getInstance().customerService.kefuName);
            } else {
                asyncGetCustomerService();
            }
        }
    }

    /**
     * Reads everything from ProApp's loginData map, so that map must already be filled in;
     * onResume and getDoctorInfo both call this.
     */
    public void refreshUI() {
        RequestOptions options = new RequestOptions();
        // Skipping the memory cache makes each refresh load the avatar again from the disk cache
        // or the network instead of reusing a bitmap held in memory.
        options.skipMemoryCache(true);
        options.diskCacheStrategy(DiskCacheStrategy.DATA);
        options.circleCrop();

        options.transform(new CircleTransform(context));
        options.error(R.mipmap.img_doctor);
        options.placeholder(R.mipmap.img_doctor);

        // String.valueOf turns a missing headImage into the text "null", which the loader gets as
        // the path, so the error drawable is shown.
        ImageLoadUtil.getInstance().showImage(context,
                String.valueOf(ProApp.getInstance().loginData.get("headImage")),
                iv1Avator, options);
        // A null realName becomes "" and then falls back to account; if account is also missing
        // the name shows as "null".
        String name = String.valueOf(ProApp.getInstance().loginData.get("realName") == null ? "" : ProApp.getInstance().loginData.get("realName"));
        if (TextUtils.isEmpty(name)) {
            name = String.valueOf(ProApp.getInstance().loginData.get("account"));
        }
        tvName.setText(name);
        // jobTitle is an index into App_Constants.subjectArr: "2" shows subjectArr[2] and tags the
        // view with 2. An index past the end leaves the previous text in place, and a non-numeric
        // value makes parseInt throw.
        String jobTitle = App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "jobTitle");
        if (!TextUtils.isEmpty(jobTitle)) {
            int titleNo = Integer.parseInt(jobTitle);
            if (titleNo < App_Constants.subjectArr.length) {
                tvPosition.setText(App_Constants.subjectArr[titleNo]);
                tvPosition.setTag(titleNo);
            }
        } else {
            tvPosition.setText("");
        }

        // The status is compared as text, so a stored String "1" and a number 1 both count as
        // verified and show the badge; anything else, including a missing value, clears both.
        if ("1".equals(String.valueOf(ProApp.getInstance().loginData.get("auditStatus")))) {
            tvReg.setText("已认证");
            ivReg.setVisibility(View.VISIBLE);
        } else {
            tvReg.setText("");
            ivReg.setVisibility(View.GONE);
        }
        // Hospital and department are joined by two spaces; a missing value appears as "null".
        tvHospital.setText(ProApp.getInstance().loginData.get("belongHospital") + "  " + ProApp.getInstance().loginData.get("belongDepartment"));
    }

    /**
     * Fills both count labels from one request. Network errors are ignored, so the labels keep
     * their old values.
     */
    public void getTeamCount() {

        HttpInterface httpInterface = new HttpInterface(context);
        httpInterface.getDoctorInfoCount(new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(Object response) {
                try {
                    BaseMapModel baseModel = JSON.parseObject(response.toString(), BaseMapModel.class);
                    // An error code of 200 is the success case; any other code shows the server's
                    // message.
                    if (baseModel != null && baseModel.getErrorCode() == 200) {
                        if (TextUtils.isEmpty(App_Constants.getMapValueByKey(baseModel.getResult(), "doctorTeamCount"))
                                || "0".equals(App_Constants.getMapValueByKey(baseModel.getResult(), "doctorTeamCount"))) {
                            tvTeamNum.setText("");
                        } else {
                            // Counts are compared as text before display: a count of 3 shows as "3
                            // ", while "0" or an empty value leaves the label blank.
                            tvTeamNum.setText(baseModel.getResult().get("doctorTeamCount") + " ");
                        }

                        if (TextUtils.isEmpty(App_Constants.getMapValueByKey(baseModel.getResult(), "doctorPatientCount"))
                                || "0".equals(App_Constants.getMapValueByKey(baseModel.getResult(), "doctorPatientCount"))) {
                            tv_patinetnum.setText("");
                        } else {
                            tv_patinetnum.setText(baseModel.getResult().get("doctorPatientCount") + " ");
                        }

                    } else if (baseModel != null) {
                        ToastUtil.showShort(context, baseModel.getErrorMessage());
                    } else {
                        ToastUtil.showShort(context, context.getString(R.string.error_msg0));
                    }
                } catch (Exception exx) {
                    exx.printStackTrace();
                    ToastUtil.showShort(context, context.getString(R.string.error_msg1));
                }
            }
        });
    }

    /**
     * Writes only the patient count label from an integer result: 5 shows "5 ", while zero or a
     * negative value blanks it. getTeamCount writes the same label.
     */
    public void getPatientsCount() {
        SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId, "");

        HttpInterface httpInterface = new HttpInterface(context);
        httpInterface.getPatientsCount(new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, context.getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    BaseIntModel baseModel = JSON.parseObject(response.toString(), BaseIntModel.class);
                    if (baseModel != null && baseModel.getErrorCode() == 200) {
                        if (baseModel.getResult() > 0) {
                            tv_patinetnum.setText(baseModel.getResult() + " ");
                        } else {
                            tv_patinetnum.setText("");
                        }
                    } else if (baseModel != null) {
                        ToastUtil.showShort(context, baseModel.getErrorMessage());
                    } else {
                        ToastUtil.showShort(context, context.getString(R.string.error_msg0));
                    }
                } catch (Exception exx) {
                    exx.printStackTrace();
                    ToastUtil.showShort(context, context.getString(R.string.error_msg1));
                }
            }
        });
    }


    /**
     * On success putAll overwrites matching keys in loginData and keeps keys the response lacks.
     * Selected fields, including the user id read back in onResume, are then saved to shared
     * preferences before refreshUI redraws.
     */
    public void getDoctorInfo() {
        HttpInterface httpInterface = new HttpInterface(context);
        httpInterface.getDoctorInfo(new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, context.getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    DoctorInfoModel baseModel = JSON.parseObject(response.toString(), DoctorInfoModel.class);
                    if (baseModel != null && baseModel.getErrorCode() == 200) {
                        ProApp.getInstance().loginData.putAll(baseModel.getResult());
                        SharedPreferencesUtils.getInstance(context).saveString(App_Constants.Key_userId, App_Constants.getMapValueByKey(baseModel.getResult(), "userId"));
                        SharedPreferencesUtils.getInstance(context).saveString(App_Constants.Key_nickName, App_Constants.getMapValueByKey(baseModel.getResult(), "realName"));
                        SharedPreferencesUtils.getInstance(context).saveString(App_Constants.Key_id, App_Constants.getMapValueByKey(baseModel.getResult(), "id"));
                        SharedPreferencesUtils.getInstance(context).saveString(App_Constants.Key_sex, App_Constants.getMapValueByKey(baseModel.getResult(), "sex"));
                        SharedPreferencesUtils.getInstance(context).saveString(App_Constants.Key_birthdate, App_Constants.getMapValueByKey(baseModel.getResult(), "birthdate"));
                        SharedPreferencesUtils.getInstance(context).saveString(App_Constants.Key_createAt, App_Constants.getMapValueByKey(baseModel.getResult(), "createAt"));
                        SharedPreferencesUtils.getInstance(context).saveString(App_Constants.Key_headImage, App_Constants.getMapValueByKey(baseModel.getResult(), "headImage"));
                        SharedPreferencesUtils.getInstance(context).saveString(App_Constants.Key_rongCloudToken, App_Constants.getMapValueByKey(baseModel.getResult(), "rongCloudToken"));

                        refreshUI();
                    } else if (baseModel != null && !TextUtils.isEmpty(baseModel.getErrorMessage())) {
                        ToastUtil.showShort(context, baseModel.getErrorMessage());
                    } else {
                        ToastUtil.showShort(context, context.getString(R.string.error_msg0));
                    }
                } catch (Exception exx) {
                    exx.printStackTrace();
                    ToastUtil.showShort(context, context.getString(R.string.error_msg1));
                }
            }
        });
    }


    /**
     * The selector opens only when all three permissions are held; otherwise EasyPermissions asks
     * for them with a rationale, and onPermissionsGranted calls back into this method.
     */
    private void pickImage() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            {
                mSelectPath.clear();
                MultiImageSelector selector = MultiImageSelector.create(this, REQUEST_IMAGE);
                // Multi-select mode combined with a count of one limits the pick to a single
                // image.
                selector.count(1);
                selector.multi();
                // original select data set
                selector.origin(mSelectPath);
                selector.showSelectDialog();
            }

        } else {
            EasyPermissions.requestPermissions(this, "应用需要文件读写和照相机权限，请授权", REQUEST_PERMISSION_STORAGE_READ_WRITE_CAMERA, perms);
        }
    }

    /**
     * Asks for one permission. When Android says a rationale should be shown, a dialog appears
     * first: OK repeats the request and Cancel drops it. The answer arrives in
     * onRequestPermissionsResult.
     */
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            requestPermissions(new String[]{permission}, requestCode);
        }
    }

    /**
     * Forwarding to EasyPermissions is what triggers onPermissionsGranted or onPermissionsDenied
     * with this fragment as the receiver.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Re-enters pickImage once all three permissions are held, so a partial grant does not
        // ask again.
        if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            pickImage();
        }
    }

    /**
     * A denial does nothing, so the picker simply stays closed.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }


    /**
     * Only RESULT_OK is handled. Every successful result goes to the current CropHelper first, so
     * its own crop results can reach the onFinish listener.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            CropHelper.getInstance(this).onActivityResult(requestCode, resultCode, data);

            if (requestCode == REQUEST_IMAGE) {
                // Only the first returned path is used, since the selector was limited to one
                // image.
                mSelectPath = data.getStringArrayListExtra("select_result");
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    // The file is wrapped in a content Uri through FileProvider7 before it is
                    // handed to the cropper.
                    Uri uri = FileProvider7.getUriForFile(context, new File(mSelectPath.get(0)));
                    // The helper singleton is discarded and rebuilt, so the size and listener set
                    // below replace those of any earlier crop.
                    CropHelper.distoryInstance();
                    CropHelper.getInstance(this)
                            .setSaveName("")
                            .setCropSize(200, 200)
                            .setCallbackListener(new CropHelper.OnFinishListener() {
                                @Override
                                public void onFinish(String filePath) {
                                    // The cropped file is only shown in the avatar view; this code
                                    // sends nothing to the server.
                                    ImageLoadUtil.getInstance().showImageCircle(context, filePath, iv1Avator);
                                }
                            })
                            .crop(uri);
                }
            }

        }
    }

    /**
     * Shows a loading dialog and closes it on both the error and the response path. On success the
     * record is cached in ProApp, so later taps in onClick skip this request.
     */
    public void asyncGetCustomerService() {
        OkHttpClientManager.getInstance().showDialog(context);
        HttpInterface httpInterface = new HttpInterface(context);
        httpInterface.getImCustomerServiceRoom(new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, context.getString(R.string.error_msg2));
                OkHttpClientManager.getInstance().dismissDialog();
            }

            @Override
            public void onResponse(Object response) {
                try {
                    BaseRes<CustomerService> baseModel = GsonConvert.fromJson(response.toString(),
                            new TypeToken<BaseRes<CustomerService>>() {
                            }.getType());
                    if (baseModel.isSuccess()) {
                        ProApp.getInstance().customerService = baseModel.data;
                        // Loading the id, name and icon into RongIM's group info cache gives the
                        // conversation that opens next its title and avatar.
                        Group group = new Group(ProApp.getInstance().customerService.kefuTargetId, ProApp.getInstance().customerService.kefuName,
                                Uri.parse(ProApp.getInstance().customerService.kefuIcon));
                        RongIM.getInstance().refreshGroupInfoCache(group);
                        IMManager.getInstance().startConversation(context, ProApp.getInstance().customerService.kefuTargetId, ProApp.getInstance().customerService.kefuName);
                    } else {
                        // A reply that is not a success shows its own errorMessage and opens no
                        // conversation.
                        ToastUtil.showShort(context, baseModel.errorMessage);
                    }
                } catch (Exception exx) {
                    exx.printStackTrace();
                    ToastUtil.showShort(context, context.getString(R.string.error_msg1));
                }
                // Placed after the try/catch, so the dialog closes whether parsing worked or
                // threw.
                OkHttpClientManager.getInstance().dismissDialog();
            }
        });
    }
}
