/*
 * Home screen of the doctor app, which shows a banner carousel, patient and order totals,
 * per-status order badges for image-text and voice consultations, and an entry into the
 * customer-service chat with its unread count. Data comes from several independent HttpInterface
 * calls. Pull-to-refresh and onResume start getBannerList and getMainpageData, and updateUI starts
 * getDoctorInfo, the permission chain and the customer-service lookup. State is shared through the
 * ProApp singleton (IsLogin, loginData, customerService), the static AppUpdate.firstOpen and this
 * class's static firstLogin. Permission results come back through EasyPermissions into
 * onPermissionsGranted, which continues the startup chain or repeats the camera request.
 */
package bf.medical.vdoctor.fragment;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bf.app.base.BaseExFragment;
import bf.app.demon.BaseMapModel;
import bf.app.demon.BaseModel;
import bf.app.demon.DoctorInfoModel;
import bf.app.demon.VersionModel;
import bf.medical.vdoctor.ProApp;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.data.BaseRes;
import bf.medical.vdoctor.data.CustomerService;
import bf.medical.vdoctor.functions.DocTeamListActivity;
import bf.medical.vdoctor.functions.PatientGroupActivity;
import bf.medical.vdoctor.holder.BannerHolder;
import bf.medical.vdoctor.my.LoginDescActivity;
import bf.medical.vdoctor.my.MyCodePicActivity;
import bf.medical.vdoctor.my.MyOrderListActivity;
import bf.medical.vdoctor.my.WorkInfoActivity;
import bf.medical.vdoctor.provider.im.IMManager;
import bf.medical.vdoctor.ui.web.WebActivity;
import bf.medical.vdoctor.util.AppUpdate;
import bf.medical.vdoctor.util.GsonConvert;
import bf.util.widget.BadgeViewUtil;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.zenlevio.toolslib.network.App_Constants;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.tools.SharedPreferencesUtils;
import com.zenlevio.toolslib.utils.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.rong.calllib.RongCallClient;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.pushperm.ResultCallback;
import io.rong.pushperm.RongPushPremissionsCheckHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Implements the EasyPermissions callbacks so that requests made here report back to
 * onPermissionsGranted and onPermissionsDenied, which are reached through
 * onRequestPermissionsResult.
 */
public class ShouYeExFragment extends BaseExFragment implements EasyPermissions.PermissionCallbacks {
    /**
     * Public static flag. onResume resets it to false on its logged-in, no-call path, and nothing
     * else in this class reads it.
     */
    public static boolean IsRefresh = false;
    @BindView(R.id.rl_im_service)
    RelativeLayout imServiceLayout;
    @BindView(R.id.tv_im_count)
    TextView tvImCount;
    @BindView(R.id.tv_im_subtitle)
    TextView tvImSubTitle;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.font_banner)
    ConvenientBanner fontBanner;
    @BindView(R.id.lay_needservice)
    LinearLayout lay_needservice;
    @BindView(R.id.tv_needservice)
    TextView tv_needservice;
    @BindView(R.id.lay_serviceing)
    LinearLayout lay_serviceing;
    @BindView(R.id.lay_orderfinish)
    LinearLayout lay_orderfinish;
    @BindView(R.id.tv_serviceing)
    TextView tv_serviceing;
    @BindView(R.id.tv_orderfinish)
    TextView tv_orderfinish;
    @BindView(R.id.tv_service_num)
    TextView tv_service_num;
    @BindView(R.id.tv_total_num)
    TextView tv_total_num;
    @BindView(R.id.lay_2needservice)
    LinearLayout lay_2needservice;
    @BindView(R.id.tv_2needservice)
    TextView tv_2needservice;
    @BindView(R.id.lay_2serviceing)
    LinearLayout lay_2serviceing;
    @BindView(R.id.lay_2orderfinish)
    LinearLayout lay_2orderfinish;
    @BindView(R.id.tv_2serviceing)
    TextView tv_2serviceing;
    @BindView(R.id.tv_2orderfinish)
    TextView tv_2orderfinish;
    /**
     * Backing list for the banner pages. initBanner passes it to the banner, and getBannerList
     * refills this same object in place before calling notifyDataSetChanged. The click handler
     * also indexes into it by page position, so the list and the pages must stay in step.
     */
    ArrayList<HashMap<String, String>> bannerList = new ArrayList<>();
    CBViewHolderCreator bannerHolderCreator;

    private static final int REQUEST_CODE = 18;
    /**
     * Shared by the startup batch in getPermissionsOnStart and the camera request in
     * getPermissions. onPermissionsGranted tells the two apart by isgetpermissions, not by this
     * code.
     */
    protected static final int REQUEST_PERMISSION_CAMERA = 258;
    /**
     * Request code for the single READ_PHONE_STATE request in getPhonePermissions.
     */
    protected static final int REQUEST_PERMISSION_PHONE = 259;
    /**
     * True only after getPermissions runs. It decides whether onPermissionsGranted repeats the
     * camera request or continues the startup phone-permission and version-check chain.
     */
    boolean isgetpermissions = false;
    /**
     * Static, so it outlives a single fragment instance. init sets it to 0, and the first
     * logged-in onResume sets it to 1, so the work-info redirect check runs at most once per init.
     */
    public static int firstLogin = 0;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_first;
    }

    @Override
    protected void init() {
        // Re-arms the first-login check in onResume for this fragment instance.
        firstLogin = 0;
        initBanner();
        // A pull reloads both the banner and the counters. Only getMainpageData's callbacks call
        // finishRefresh, so that request is the one that ends the refresh indicator.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (!ProApp.getInstance().IsLogin) {
                    Intent intent = new Intent(context, LoginDescActivity.class);
                    startActivity(intent);
                    return;
                }
                getBannerList();
                getMainpageData();
            }
        });
        // Observes with the fragment as lifecycle owner, so updates stop when it is destroyed. New
        // values arrive after the getConversation calls in onResume, onHiddenChanged and
        // asyncGetCustomerService. For example, unreadCount 3 shows "3" on the badge, 0 hides it,
        // and a null value leaves both views unchanged.
        IMManager.getInstance().conversationLiveData.observe(this, new Observer<IMManager.ImConversation>() {
            @Override
            public void onChanged(IMManager.ImConversation imConversation) {
                if (imConversation != null) {
                    tvImSubTitle.setText(imConversation.content);
                    if (imConversation.unreadCount > 0) {
                        tvImCount.setText(String.valueOf(imConversation.unreadCount));
                        tvImCount.setVisibility(View.VISIBLE);
                    } else tvImCount.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * One handler serves ten views. Every one of them sends a logged-out user to the login screen
     * instead of its own target.
     */
    @OnClick({R.id.layout_second1, R.id.layout_second2, R.id.layout_second3, R.id.rl_im_service, R.id.lay_needservice, R.id.lay_serviceing, R.id.lay_orderfinish, R.id.lay_2needservice, R.id.lay_2serviceing,
            R.id.lay_2orderfinish})
    public void onViewClicked(View view) {
        if (!ProApp.getInstance().IsLogin) {
            startActivity(new Intent(context, LoginDescActivity.class));
            return;
        }

        if (view.getId() == R.id.layout_second1) {
            startActivity(new Intent(context, PatientGroupActivity.class));
        }
        // The first check stands alone, but view ids are distinct, so at most one branch below
        // matches a given click.
        if (view.getId() == R.id.rl_im_service) {
            // customerService is cached on ProApp. When it is missing, the fetch runs with true so
            // the chat opens as soon as the lookup succeeds.
            if (ProApp.getInstance().customerService != null) {
                IMManager.getInstance().startConversation(context, ProApp.getInstance().customerService.kefuTargetId, ProApp.getInstance().customerService.kefuName);
            } else asyncGetCustomerService(true);
        } else if (view.getId() == R.id.layout_second2) {//医生团队
            startActivity(new Intent(context, DocTeamListActivity.class));
        } else if (view.getId() == R.id.layout_second3) {
            startActivity(new Intent(context, MyCodePicActivity.class));
        } else if (view.getId() == R.id.lay_needservice) {//图文问诊————待服务  服务中  已完成
            Intent myord = new Intent(context, MyOrderListActivity.class);
            myord.putExtra("type", 2);
            myord.putExtra("ordertype", 0);
            startActivity(myord);
        } else if (view.getId() == R.id.lay_serviceing) {
            Intent myord = new Intent(context, MyOrderListActivity.class);
            myord.putExtra("type", 3);
            myord.putExtra("ordertype", 0);
            startActivity(myord);
        } else if (view.getId() == R.id.lay_orderfinish) {
            Intent myord = new Intent(context, MyOrderListActivity.class);
            myord.putExtra("type", 4);
            myord.putExtra("ordertype", 0);
            startActivity(myord);
        } else if (view.getId() == R.id.lay_2needservice) {//语音问诊————待服务  服务中  已完成
            Intent myord = new Intent(context, MyOrderListActivity.class);
            myord.putExtra("type", 2);
            myord.putExtra("ordertype", 1);
            startActivity(myord);
        } else if (view.getId() == R.id.lay_2serviceing) {
            Intent myord = new Intent(context, MyOrderListActivity.class);
            myord.putExtra("type", 3);
            myord.putExtra("ordertype", 1);
            startActivity(myord);
        } else if (view.getId() == R.id.lay_2orderfinish) {
            Intent myord = new Intent(context, MyOrderListActivity.class);
            myord.putExtra("type", 4);
            myord.putExtra("ordertype", 1);
            startActivity(myord);
        }
    }

    /**
     * Builds the holder creator, which makes a BannerHolder for each page from
     * layout_font_banner_item. It then sets the two indicator drawables, centers the indicator,
     * and installs a click handler that opens WebActivity with bannerName as title and linkUrl as
     * url.
     */
    private void initBanner() {
        bannerHolderCreator = new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new BannerHolder(itemView, context);
            }

            @Override
            public int getLayoutId() {
                return R.layout.layout_font_banner_item;
            }
        };
        fontBanner.setPages(bannerHolderCreator, bannerList)
                .setPageIndicator(new int[]{R.drawable.shape_indicator_n, R.drawable.shape_indicator_p})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Entries whose linkUrl is null or empty are ignored, which includes the
                        // placeholder added below.
                        HashMap<String, String> map = bannerList.get(position);
                        if (TextUtils.isEmpty(map.get("linkUrl"))) return;
                        Intent mintent = new Intent(getActivity(), WebActivity.class);
                        mintent.putExtra("title", map.get("bannerName"));
                        mintent.putExtra("url", map.get("linkUrl"));
                        startActivity(mintent);
                    }
                });
        // The banner starts with one empty placeholder page so it has something to show before
        // getBannerList returns. Clicking it does nothing, since it has no url.
        // getBannerList clears the list before adding server data, so the placeholder never sits
        // next to real entries.
        HashMap<String, String> map = new HashMap<>();
        bannerList.add(map);
        fontBanner.notifyDataSetChanged();
    }

    /**
     * Loads the doctor profile only when logged in. It always starts the permission chain and a
     * customer-service lookup with false, so the chat is not opened.
     */
    @Override
    protected void updateUI() {
        if (ProApp.getInstance().IsLogin) {
            getDoctorInfo();
        }
        getPermissionsOnStart();
        asyncGetCustomerService(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The whole refresh is skipped while a RongCall session exists or when no user is logged
        // in.
        if (RongCallClient.getInstance().getCallSession() == null && ProApp.getInstance().IsLogin) {
            IsRefresh = false;
            // Auto-scroll starts only with two or more pages, so a lone placeholder or single
            // banner stays still. Pages turn every 3000 ms, and onPause stops it.
            if (fontBanner != null && bannerList.size() > 1)
                fontBanner.startTurning(3000);

            getBannerList();
            getMainpageData();

            // This class moves firstOpen only from 0 to 1, when the version check starts. When it
            // reads 2 on resume, the AppUpdate object is asked to install the apk.
            if (AppUpdate.firstOpen == 2) {
                AppUpdate.getUpateObj(context, false).installApk();
            }
            // Refreshes the chat preview and unread total when the service is already known.
            // Otherwise it fetches the service, and on success that fetch makes the same two IM
            // calls.
            if (ProApp.getInstance().customerService != null) {
                IMManager.getInstance().getConversation(ProApp.getInstance().customerService.kefuTargetId);
                IMManager.getInstance().getTotalUnReadCount();
            } else asyncGetCustomerService(false);
        }
        //首次登录且未填写工作资料则跳转至个人资料填写
        if (ProApp.getInstance().IsLogin && firstLogin == 0) {
            firstLogin = 1;//标记首次登录标志 防止进入该页面返回首页再一次跳
            // The redirect happens only when both loginData flags are "0". For example,
            // isImageConsult "0" with isVoiceConsult "1" causes no redirect. Because firstLogin is
            // already 1, the check does not repeat on later resumes either way. Before opening
            // WorkInfoActivity, an E_GoPublish event with "publish" is posted.
            if ("0".equals(App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "isImageConsult")) && "0".equals(App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "isVoiceConsult"))) {
                LiveEventBus.get("E_GoPublish", String.class).post("publish");
                startActivity(new Intent(context, WorkInfoActivity.class));
            }
        }


    }

    /**
     * When the fragment is shown again, it refreshes IM state only if the service is already
     * cached. Unlike onResume, it never fetches the service.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (ProApp.getInstance().customerService != null) {
                IMManager.getInstance().getConversation(ProApp.getInstance().customerService.kefuTargetId);
                IMManager.getInstance().getTotalUnReadCount();
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops banner auto-scrolling while the fragment is not in the foreground.
        if (fontBanner != null && bannerList.size() > 0)
            fontBanner.stopTurning();
    }


    /**
     * Hands the push-permission check, and any dialog it shows, to the Rong helper for the current
     * activity.
     */
    public void checkPremiss() {
        RongPushPremissionsCheckHelper.checkPermissionsAndShowDialog(getActivity(), new ResultCallback() {
            @Override
            public boolean onBeforeShowDialog(String failedPermission) {
                return false;
            }

            @Override
            public void onAreadlyOpened(String permission) {

            }

            @Override
            public void onGoToSetting(String goToActivityPermission) {
            }

            @Override
            public void onFailed(String failedPermission, FailedType type) {
                if (!Build.BRAND.toLowerCase().contains("xiaomi")) {
                    int api = Build.VERSION.SDK_INT;
                }
            }
        });
    }

    //  android6.0之后需要动态获取权限
    public void getPhonePermissions() {
        // Clears the flag so that a grant for this request follows the startup path in
        // onPermissionsGranted. directRequestPermissions asks the system at once, without a
        // rationale dialog.
        isgetpermissions = false;
        String[] pers = {Manifest.permission.READ_PHONE_STATE};
        if (EasyPermissions.hasPermissions(getActivity(), pers)) {
            if (!Build.BRAND.toLowerCase().contains("xiaomi")) {
                int api = Build.VERSION.SDK_INT;
            }
        } else {
            // Do not have permissions, request them now
            new PermissionRequest.Builder(this, REQUEST_PERMISSION_PHONE, pers).build().getHelper().directRequestPermissions(REQUEST_PERMISSION_PHONE, pers);
        }
    }

    /**
     * When every listed permission is already held, it starts the one-time version check and then
     * moves on to the phone permission. Otherwise it requests the whole list directly, and
     * onPermissionsGranted continues the chain with whatever was granted.
     */
    public void getPermissionsOnStart() {
        isgetpermissions = false;
        String[] per = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.FLASHLIGHT,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE};
        if (EasyPermissions.hasPermissions(getActivity(), per)) {
            // The firstOpen guard is shared with onPermissionsGranted, so updateversion runs only
            // once, whichever path reaches it first.
            if (AppUpdate.firstOpen == 0) {
                AppUpdate.firstOpen = 1;
                AppUpdate.getUpateObj(context, false).updateversion();//第一次打开软件检查升级
            }
            getPhonePermissions();
        } else {
            // Do not have permissions, request them now
            new PermissionRequest.Builder(this, REQUEST_PERMISSION_CAMERA, per).build().getHelper().directRequestPermissions(REQUEST_PERMISSION_CAMERA, per);
        }
    }

    /**
     * Sets the flag so that a grant re-enters this method. EasyPermissions.requestPermissions
     * shows the given rationale text when the system says one is needed, and nothing is requested
     * if both permissions are held.
     */
    public void getPermissions() {
        isgetpermissions = true;
        String[] per = {Manifest.permission.CAMERA, Manifest.permission.FLASHLIGHT};
        if (!EasyPermissions.hasPermissions(getActivity(), per)) {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "应用需要照相机权限，请授权", REQUEST_PERMISSION_CAMERA, per);
        }
    }

    /**
     * Forwarding to EasyPermissions is what drives onPermissionsGranted and onPermissionsDenied.
     * Without it, neither callback fires.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (isgetpermissions) {
            getPermissions();
        } else {
            if (!perms.contains(Manifest.permission.READ_PHONE_STATE))
                getPhonePermissions();
            else {
                if (!Build.BRAND.toLowerCase().contains("xiaomi")) {
                    int api = Build.VERSION.SDK_INT;
                }
            }
            if (AppUpdate.firstOpen == 0) {
                AppUpdate.firstOpen = 1;
                AppUpdate.getUpateObj(context, false).updateversion();//第一次打开软件检查升级
            }
        }
    }

    /**
     * A denial triggers nothing further here: no retry and no message.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * Loads the dashboard figures. allPatient and allOrder fill the two totals, and six result
     * keys become badges on the order-status labels. Outcomes are reported as follows: errorCode
     * 200 means success, any other code toasts the server's message, an unparsable null model
     * toasts error_msg0, a parse exception toasts error_msg1, and a network error toasts
     * error_msg2. The other requests below follow the same pattern.
     */
    public void getMainpageData() {
        new HttpInterface(context).getMainpageData(new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, context.getString(R.string.error_msg2));
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Object response) {
                // Finishes the refresh before parsing, so the indicator stops even when parsing
                // throws.
                mRefreshLayout.finishRefresh();
                try {
                    BaseMapModel mBaseModel = JSON.parseObject(response.toString(), BaseMapModel.class);
                    if (mBaseModel != null && mBaseModel.getErrorCode() == 200) {
                        tv_service_num.setText(App_Constants.getMapValueByKey(mBaseModel.getResult(), "allPatient"));
                        tv_total_num.setText(App_Constants.getMapValueByKey(mBaseModel.getResult(), "allOrder"));
                        BadgeViewUtil.showBadgeView(context, tv_needservice, App_Constants.getMapValueByKey(mBaseModel.getResult(), "waitService"), true);
                        BadgeViewUtil.showBadgeView(context, tv_serviceing, App_Constants.getMapValueByKey(mBaseModel.getResult(), "onService"), true);
                        BadgeViewUtil.showBadgeView(context, tv_orderfinish, App_Constants.getMapValueByKey(mBaseModel.getResult(), "complete"), true);
                        BadgeViewUtil.showBadgeView(context, tv_2needservice, App_Constants.getMapValueByKey(mBaseModel.getResult(), "voiceWaitService"), true);
                        BadgeViewUtil.showBadgeView(context, tv_2serviceing, App_Constants.getMapValueByKey(mBaseModel.getResult(), "voiceOnService"), true);
                        BadgeViewUtil.showBadgeView(context, tv_2orderfinish, App_Constants.getMapValueByKey(mBaseModel.getResult(), "voiceComplete"), true);
                    } else if (mBaseModel != null) {
                        ToastUtil.showShort(context, mBaseModel.getErrorMessage());
                    } else
                        ToastUtil.showShort(context, context.getString(R.string.error_msg0));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, context.getString(R.string.error_msg1));
                }
            }
        });
    }

    //获取banner
    public void getBannerList() {
        // Unlike getMainpageData, neither callback here ends the pull-to-refresh indicator.
        new HttpInterface(context).getBannerList(new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, context.getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    // The banner response is parsed as a VersionModel, and its result's data is
                    // the list of string maps used as pages.
                    VersionModel mVersionModel = JSON.parseObject(response.toString(), VersionModel.class);
                    if (mVersionModel != null && mVersionModel.getErrorCode() == 200) {
                        // A null data list keeps the current pages, including the placeholder. A
                        // non-null list, even an empty one, replaces them.
                        if (mVersionModel.getResult().getData() != null) {
                            bannerList.clear();
                            bannerList.addAll(mVersionModel.getResult().getData());
                            if (fontBanner != null)
                                fontBanner.notifyDataSetChanged();
                        }
                    } else if (mVersionModel != null) {
                        ToastUtil.showShort(context, mVersionModel.getErrorMessage());
                    } else
                        ToastUtil.showShort(context, context.getString(R.string.error_msg0));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, context.getString(R.string.error_msg1));
                }
            }
        });
    }

    //获取用户信息
    public void getDoctorInfo() {
        // Refreshes the doctor profile and spreads it to every place that holds a copy: the
        // in-memory loginData, the saved user-info JSON, the saved name and head image, and the IM
        // user info.
        new HttpInterface(context).getDoctorInfo(new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, context.getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    DoctorInfoModel mBaseModel = JSON.parseObject(response.toString(), DoctorInfoModel.class);
                    if (mBaseModel != null && mBaseModel.getErrorCode() == 200) {
                        // putAll overwrites keys the server returns and keeps any other keys
                        // already in loginData. The whole merged map is then saved as JSON.
                        ProApp.getInstance().loginData.putAll(mBaseModel.getResult());
                        SharedPreferencesUtils.getInstance(context).saveString(App_Constants.Key_USERINFO, JSON.toJSONString(ProApp.getInstance().loginData));
                        //保存用户姓名、头像
                        SharedPreferencesUtils.getInstance(context).saveString(App_Constants.Key_nickName, App_Constants.getMapValueByKey(mBaseModel.getResult(), "realName"));
                        SharedPreferencesUtils.getInstance(context).saveString(App_Constants.Key_headImage, App_Constants.getMapValueByKey(mBaseModel.getResult(), "headImage"));
                        //更新本地的用户头像和名字
                        IMManager.getInstance().refreshUserInfo(SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId, ""), SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_nickName, ""), SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_headImage, ""));
                        // Any value other than "1", including a missing key, triggers updateUser.
                        if (!"1".equals(App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "isReadAgreement"))) {//首次登陆的隐私政策设置
                            updateUser();
                        }
                    } else if (mBaseModel != null && !TextUtils.isEmpty(mBaseModel.getErrorMessage())) {
                        ToastUtil.showShort(context, mBaseModel.getErrorMessage());
                    } else
                        ToastUtil.showShort(context, context.getString(R.string.error_msg0));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, context.getString(R.string.error_msg1));
                }
            }
        });
    }

    //修改用户信息
    public void updateUser() {
        // Makes the update call with no arguments from this class. On errorCode 200 it marks the
        // agreement as read in the in-memory loginData only. The saved Key_USERINFO copy keeps the
        // earlier value until getDoctorInfo saves again.
        new HttpInterface(context).updateUser(new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, context.getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    BaseModel mBaseModel = JSON.parseObject(response.toString(), BaseModel.class);
                    if (mBaseModel != null && mBaseModel.getErrorCode() == 200) {
                        ProApp.getInstance().loginData.put("isReadAgreement", "1");
                    } else if (mBaseModel != null && !TextUtils.isEmpty(mBaseModel.getErrorMessage())) {
                        ToastUtil.showShort(context, mBaseModel.getErrorMessage());
                    } else
                        ToastUtil.showShort(context, context.getString(R.string.error_msg0));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, context.getString(R.string.error_msg1));
                }
            }
        });
    }

    /**
     * Shows a loading dialog, then fetches the customer-service room. On success it caches the
     * room on ProApp, refreshes the Rong group cache with its name and icon, and refreshes the
     * conversation and unread total. When isJumpActivity is true, it also opens the chat. A
     * non-success result shows a toast only when a user is logged in.
     */
    public void asyncGetCustomerService(boolean isJumpActivity) {
        OkHttpClientManager.getInstance().showDialog(context);
        new HttpInterface(context).getImCustomerServiceRoom(new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, context.getString(R.string.error_msg2));
                OkHttpClientManager.getInstance().dismissDialog();
            }

            @Override
            public void onResponse(Object response) {
                try {

                    // Parsed with Gson through a TypeToken so that the generic CustomerService
                    // payload lands in res.data.
                    BaseRes<CustomerService> res = GsonConvert.fromJson(response.toString(), new TypeToken<BaseRes<CustomerService>>() {
                    }.getType());
                    if (res.isSuccess()) {
                        ProApp.getInstance().customerService = res.data;

                        // The group id, name and icon come from the cached service, so the chat
                        // screen can show them for that target.
                        Group group = new Group(ProApp.getInstance().customerService.kefuTargetId, ProApp.getInstance().customerService.kefuName, Uri.parse(ProApp.getInstance().customerService.kefuIcon));
                        RongIM.getInstance().refreshGroupInfoCache(group);

                        IMManager.getInstance().getConversation(ProApp.getInstance().customerService.kefuTargetId);
                        IMManager.getInstance().getTotalUnReadCount();

                        if (isJumpActivity) {
                            IMManager.getInstance().startConversation(context, ProApp.getInstance().customerService.kefuTargetId, ProApp.getInstance().customerService.kefuName);
                        }
                    } else if (ProApp.getInstance().IsLogin) {
                        ToastUtil.showShort(context, res.errorMessage);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, context.getString(R.string.error_msg1));
                }
                // Sits after the try/catch, so the dialog is dismissed after success, failure and
                // caught exceptions alike. onError dismisses it on its own path.
                OkHttpClientManager.getInstance().dismissDialog();
            }
        });
    }

}
