/*
 * Shows the signed-in doctor's profile and a QR code that encodes their user id and name. init()
 * sets up the title bar, then loads the stored head image in the background. Whether that load
 * succeeds or fails, it turns the id/name map into JSON and draws an 800-pixel QR code into
 * ivLogo, using the rounded head image or a default doctor picture as the centre logo. updateUI()
 * fills the avatar and text fields from the application's login data. A second path checks three
 * storage/camera permissions, opens a one-image selector, crops the chosen picture to 200x200 and
 * shows it as a circle in ivLogo.
 */
package bf.medical.vdoctor.my;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bf.app.base.BaseExActivity;
import bf.medical.vdoctor.ProApp;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.holder.Holder;
import bf.util.BitmapRoundConner;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.king.zxing.util.CodeUtils;
import com.zenlevio.toolslib.ImageLoadUtil;
import com.zenlevio.toolslib.load.CircleTransform;
import com.zenlevio.toolslib.network.App_Constants;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.tools.FileProvider7;
import com.zenlevio.toolslib.tools.SharedPreferencesUtils;
import com.zenlevio.toolslib.widget.RoundAngleACImageView;
import com.multi_image_selector.MultiImageSelector;
import com.multi_image_selector.utils.CropHelper;
import com.share_pay.sdklib.ShareActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implementing PermissionCallbacks lets EasyPermissions, fed from onRequestPermissionsResult,
 * report grants and denials back to this activity.
 */
public class MyDescActivity extends BaseExActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.view_title)
    View layoutTitle;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.iv_img)
    RoundAngleACImageView ivImg;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.tv_hospital)
    TextView tvHospital;
    @BindView(R.id.tv_depart)
    TextView tvDepart;
    @BindView(R.id.tv_goodat)
    TextView tvGoodat;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_share)
    TextView tvShare;

    /**
     * Stays null until initTitleHolder runs, so every titleHolder access in init must come after
     * that call.
     */
    protected Holder.ItemViewHolder titleHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initTitleHolder(View mView) {
        titleHolder = new Holder.ItemViewHolder(context, mView);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_desc;
    }

    @Override
    protected void init() {
        // Must run first: the following lines dereference titleHolder and its child views.
        initTitleHolder(layoutTitle);
        titleHolder.tvTitle.setText("我的二维码");
        titleHolder.ivBack.setVisibility(View.VISIBLE);
        titleHolder.tvRight.setVisibility(View.GONE);
        titleHolder.ivRight.setVisibility(View.INVISIBLE);
        titleHolder.ivBack.setBackgroundResource(R.drawable.selector_btn_tran_grey);
        titleHolder.ivBack.setImageResource(R.drawable.btn_back_grey);
        titleHolder.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleHolder.tvRight.setText(getResources().getString(R.string.user_info_change));
        titleHolder.tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(PersonInfoSaveActivity.class);
            }
        });

        // Missing preference keys fall back to empty strings rather than null, so the QR payload
        // always has both entries.
        String userid = SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId, "");
        String nickName = SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_nickName, "");
        // Declared final so the image-load callbacks below can capture it; both callbacks
        // serialise the same map.
        final HashMap map = new HashMap();
        map.put("userDoctorId", userid);
        map.put("realName", nickName);
        String strImg = SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_headImage, "");
        // Decodes the head image at 100x100, allows memory caching and keeps the original source
        // data on disk.
        RequestOptions requestOptions=new RequestOptions();
        requestOptions.override(100,100);
        requestOptions.skipMemoryCache(false);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        ImageLoadUtil.getInstance().showImageAsync(context, strImg, requestOptions, new ImageLoadUtil.ImageLoadListener() {
            @Override
            public void loadStart() {
                // The progress dialog opened here is closed in both loadFailed and loadFinish, so
                // each end of the load must dismiss it.
                OkHttpClientManager.getInstance().showDialog(context);
            }

            @Override
            public void loadFailed() {
                OkHttpClientManager.getInstance().dismissDialog();

                // The fallback logo comes from the default doctor mipmap and is used without the
                // corner rounding applied on success.
                Bitmap logo = BitmapRoundConner.drawableToBitmap(getResources().getDrawable(R.mipmap.img_doctor));
                Bitmap bitmap = CodeUtils.createQRCode(JSON.toJSONString(map),
                        800, logo);
                ivLogo.setImageBitmap(bitmap);
            }

            @Override
            public void loadFinish(Drawable drawable) {
                OkHttpClientManager.getInstance().dismissDialog();

                Bitmap logo = BitmapRoundConner.drawableToBitmap(drawable);
                // The loaded avatar's corners are rounded with a value of 10 before it is embedded
                // as the QR centre logo.
                logo = BitmapRoundConner.genRoundCorner(logo, 10);
                Bitmap bitmap = CodeUtils.createQRCode(JSON.toJSONString(map),
                        800, logo);
                ivLogo.setImageBitmap(bitmap);
            }
        });

        ivLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The share screen gets a fixed title and URL as extras; nothing from the doctor's
                // profile is passed.
                Intent intent = new Intent(context, ShareActivity.class);
                intent.putExtra("title", "示例医院");
                intent.putExtra("share_url", "www.baidu.com");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void updateUI() {
        // These circular-crop options are used only by the fallback branch below, when no head
        // image URL is stored.
        RequestOptions requestOptions=new RequestOptions();
        requestOptions.skipMemoryCache(true);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        requestOptions.circleCrop();
        requestOptions.transform(new CircleTransform(context));

        // Reads from the in-memory login data, unlike init, which takes the head image from shared
        // preferences.
        String strImg = App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "headImage");
        if (strImg != null && !TextUtils.isEmpty(strImg)) {
            // The default doctor picture serves as both placeholder and error image for the remote
            // avatar.
            ImageLoadUtil.getInstance().showImageCircle(context, strImg, R.mipmap.img_doctor,
                    R.mipmap.img_doctor,
                    ivImg);
        }
        else {
            ImageLoadUtil.getInstance().showImage(context, R.mipmap.img_doctor, ivImg,requestOptions);
        }

        tvName.setText(App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "realName"));
        // jobTitle is a numeric string used as an index into subjectArr. For example, "2" shows
        // subjectArr[2] when the array has at least three entries. An index that is too large
        // leaves the field unchanged.
        String strPos = App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "jobTitle");
        if (!TextUtils.isEmpty(strPos)) {
            int index = Integer.parseInt(strPos);
            if (index < App_Constants.subjectArr.length) {
                tvPosition.setText(App_Constants.subjectArr[index]);
                // The tag keeps the raw index alongside the displayed title text.
                tvPosition.setTag(index);
            }
        }
        tvHospital.setText(App_Constants.getMapValueByKey(ProApp.getInstance().loginData,
                "belongHospital"));
        tvDepart.setText(App_Constants.getMapValueByKey(ProApp.getInstance().loginData,
                "belongDepartment"));
        tvGoodat.setText(App_Constants.getMapValueByKey(ProApp.getInstance().loginData,
                "goodAt"));
        tvDesc.setText(App_Constants.getMapValueByKey(ProApp.getInstance().loginData,
                "introduction"));
    }

    // Storage Permissions
    protected static final int REQUEST_PERMISSION_STORAGE_READ_WRITE_CAMERA = 101;

    /**
     * Request code for the image selector, matched in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 2;

    /**
     * Cleared and passed as the selector's pre-selected list, then replaced by the result list in
     * onActivityResult.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();

    /**
     * 选择图片
     */
    private void pickImage() {
        // These are the same three permissions that onPermissionsGranted checks through the
        // Manifest constants.
        String[] perms = {
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE"
        };
        // The selector opens only when all three permissions are held; otherwise all three are
        // requested together.
        if (EasyPermissions.hasPermissions(context, perms)) {
            mSelectPath.clear();
            MultiImageSelector selector = MultiImageSelector.create(MyDescActivity.this, REQUEST_IMAGE);
            // Even in multi mode the count of 1 limits the choice to one image.
            selector.count(1);
            selector.multi();
            selector.origin(mSelectPath);
            selector.showSelectDialog();
        } else {
            // The result goes through onRequestPermissionsResult into EasyPermissions, which then
            // calls onPermissionsGranted or onPermissionsDenied.
            EasyPermissions.requestPermissions(this, "应用需要文件读写和照相机权限，请授权",
                    REQUEST_PERMISSION_STORAGE_READ_WRITE_CAMERA, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Any grant, whatever the request code, retries pickImage once all three permissions are
        // held, so a partial grant does not ask again.
        if (EasyPermissions.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            pickImage();
        }
    }

    /**
     * A denial is ignored, so the selector simply does not open.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * Requests one permission. If Android says a rationale should be shown, a dialog explains
     * first and the request runs only on its positive button; cancelling asks nothing. Below API
     * 23 nothing is requested, since runtime permission requests start there.
     */
    private void requestPermission(final String permission,
                                   String rationale,
                                   final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
            new AlertDialog.Builder(context).
                    setTitle(R.string.mis_permission_dialog_title).
                    setMessage(rationale).
                    setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                MyDescActivity.this.requestPermissions(new String[]{permission},
                                        requestCode);
                            }
                        }
                    }).
                    setNegativeButton(R.string.mis_permission_dialog_cancel, null).
                    create().show();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.requestPermissions(new String[]{permission}, requestCode);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This forwarding is what makes EasyPermissions deliver results to onPermissionsGranted
        // and onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled; a cancelled selector or crop leaves everything
        // unchanged.
        if (resultCode == RESULT_OK) {
            // 这是本工具类 提供的接口
            CropHelper.getInstance(this).onActivityResult(requestCode, resultCode,
                    data);
            // The selector returns its paths under "select_result"; only the first path is used.
            if (requestCode == REQUEST_IMAGE) {
                mSelectPath = data.getStringArrayListExtra("select_result");
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    // The file path is turned into a content Uri through FileProvider7 before it
                    // is handed to the cropper.
                    Uri sourceUri = FileProvider7.getUriForFile(context, new File(mSelectPath.get
                            (0)));

                    // 单例使用，销毁上次使用的资源
                    CropHelper.distoryInstance();

                    // The previous singleton is destroyed just above, so this getInstance builds a
                    // fresh cropper with its own size and callback. Output is 200x200.
                    CropHelper.getInstance(this)
                            .setSaveName("")
                            .setCropSize(200, 200)
                            .setCallbackListener(new CropHelper.OnFinishListener() {

                                @Override
                                public void onFinish(String savePath) {

                                    // The cropped image replaces the QR code bitmap in ivLogo and
                                    // is drawn as a circle.
                                    ImageLoadUtil.getInstance().showImageCircle(context, savePath,
                                            ivLogo);
                                }
                            })
                            .crop(sourceUri);
                }
            }
        }
    }
}
