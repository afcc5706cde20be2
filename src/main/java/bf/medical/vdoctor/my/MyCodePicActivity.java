/*
 * Shows the signed-in doctor's card: a QR code in ivLogo, plus name, job title and hospital taken
 * from ProApp's loginData. init encodes the user id and real name as JSON and draws a first code.
 * updateUI fills the text views and then asks the server for a code string, which replaces that
 * code when it arrives. createCodePic loads the head image asynchronously and draws it, rounded,
 * in the middle of the code. showCode keeps only the bitmap for the latest data recorded in
 * codeData. A permission-gated picker and crop flow can also put a cropped image into ivLogo.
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
import bf.app.demon.BaseStringModel;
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
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.tools.FileProvider7;
import com.zenlevio.toolslib.tools.SharedPreferencesUtils;
import com.zenlevio.toolslib.utils.ToastUtil;
import com.zenlevio.toolslib.widget.RoundAngleACImageView;
import com.multi_image_selector.MultiImageSelector;
import com.multi_image_selector.utils.CropHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import pub.devrel.easypermissions.EasyPermissions;

public class MyCodePicActivity extends BaseExActivity implements EasyPermissions.PermissionCallbacks {


    @BindView(R.id.view_title)
    View layoutTitle; //头布局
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

    /**
     * Created by initTitleHolder; init calls that first because every title step after it
     * dereferences this holder.
     */
    protected Holder.ItemViewHolder titleHolder; // 头布局

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initTitleHolder(View layoutTitle) {
        titleHolder = new Holder.ItemViewHolder(context, layoutTitle);
    }
    @Override
    protected int initLayoutId() {
        return R.layout.activity_codepic;
    }

    @Override
    protected void init() {

        initTitleHolder(layoutTitle);
        titleHolder.tvTitle.setText("我的二维码");
        titleHolder.ivBack.setVisibility(View.VISIBLE);
        titleHolder.tvRight.setVisibility(View.VISIBLE);
        titleHolder.ivRight.setVisibility(View.GONE);
        titleHolder.view.setBackgroundResource(R.drawable.shape_bottom_line);
        titleHolder.ivBack.setBackgroundResource(R.drawable.selector_btn_tran_grey);
        titleHolder.ivBack.setImageResource(R.drawable.btn_back_grey);
        // The back arrow only closes this screen.
        titleHolder.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // After this line tvRight is hidden, even though it was made visible above and keeps its
        // click listener.
        titleHolder.tvRight.setVisibility(View.GONE);
        titleHolder.tvRight.setText("分享");
        titleHolder.tvRight.setTextColor(getResources().getColor(R.color.bluesky));
        titleHolder.tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyDescActivity.class);
            }
        });

        // An empty string is used when no user id is stored, and it still goes into the JSON.
        String doctorId = SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId, "");
        // A missing realName becomes "" instead of the text "null" that String.valueOf would give
        // for a null value.
        String doctorName = String.valueOf((ProApp.getInstance().loginData.get("realName") == null) ? "" : ProApp.getInstance().loginData.get("realName"));
        SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_headImage, "");

        Map<String, String> map = new HashMap<>();
        map.put("userDoctorId", doctorId);
        map.put("realName", doctorName);

        // With id "42" and name "Li", this gives a JSON object whose two string fields are
        // userDoctorId "42" and realName "Li"; that text is what the code encodes.
        String sourceData = JSON.toJSONString(map);

        // Draws the code from local data; a later successful getDoctorUrl replaces it with the
        // server's string.
        createCodePic(sourceData);


    }

    @Override
    protected void updateUI() {
        // These options are used only by the fallback branch, which shows the bundled doctor image
        // uncached in memory and cropped to a circle.
        RequestOptions options = new RequestOptions();
        options.skipMemoryCache(true);
        options.diskCacheStrategy(DiskCacheStrategy.DATA);


        options.circleCrop();
        options.transform(new CircleTransform(context));


        String headImage = App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "headImage");
        if (headImage != null && !TextUtils.isEmpty(headImage)) {
            ImageLoadUtil.getInstance().showImageCircle(context, headImage, R.mipmap.img_doctor, R.mipmap.img_doctor, ivImg);
        } else {
            ImageLoadUtil.getInstance().showImage(context, R.mipmap.img_doctor, ivImg, options);
        }
        tvName.setText(App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "realName"));
        String jobTitle = App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "jobTitle");
        // jobTitle must be decimal text: parseInt throws NumberFormatException for anything else,
        // and this method does not catch it.
        if (!TextUtils.isEmpty(jobTitle)) {
            int index = Integer.parseInt(jobTitle);

            // Only the upper bound is checked. For example, "3" with five titles shows
            // subjectArr[3], while "7" leaves tvPosition unchanged.
            if (index < App_Constants.subjectArr.length) {
                tvPosition.setText(App_Constants.subjectArr[index]);
                tvPosition.setTag(index);
            }
        }
        // Hospital and department are joined by two spaces.
        tvHospital.setText(App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "belongHospital") + "  " +
                App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "belongDepartment"));

        getDoctorUrl();

    }

    /**
     * 二维码生成中间是logo
     */
    public void createCodePic(final String sourceData) {
        // Recorded before the async load starts, so showCode can tell whether a bitmap belongs to
        // the newest request.
        codeData = sourceData;
        // The logo comes from the head image URL in shared preferences, not from loginData as in
        // updateUI.
        String headImage = SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_headImage, "");
        RequestOptions options = new RequestOptions();
        // The logo is decoded at 100x100 px before being drawn into the 440 px code.
        options.override(100, 100);
        options.skipMemoryCache(false);
        options.error(R.mipmap.img_doctor);
        options.diskCacheStrategy(DiskCacheStrategy.DATA);
        ImageLoadUtil.getInstance().showImageAsync(context, headImage, options, new ImageLoadUtil.ImageLoadListener() {
            @Override
            public void loadStart() {
                // The progress dialog opened here is closed in both loadFailed and loadFinish.
                OkHttpClientManager.getInstance().showDialog(context);
            }

            @Override
            public void loadFailed() {
                OkHttpClientManager.getInstance().dismissDialog();

                // If the head image fails to load, the code is still drawn, with the bundled
                // doctor image as its logo.
                Bitmap logo = BitmapRoundConner.drawableToBitmap(getResources().getDrawable(R.mipmap.img_doctor));
                Bitmap bitmap = CodeUtils.createQRCode(sourceData, 440, logo);
                showCode(sourceData, bitmap);
            }

            @Override
            public void loadFinish(Drawable drawable) {
                OkHttpClientManager.getInstance().dismissDialog();
                // Corner radius 10 rounds the decoded head image before it is placed at the centre
                // of the code.
                Bitmap logo = BitmapRoundConner.genRoundCorner(BitmapRoundConner.drawableToBitmap(drawable), 10);//头像圆角化
                Bitmap bitmap = CodeUtils.createQRCode(sourceData, 440, logo);
                showCode(sourceData, bitmap);
            }
        });


    }

    /** The data of the newest code asked for. */
    private String codeData;

    /** Glide answers on its own thread: the code is set on the main thread, unless a newer one was asked for meanwhile. */
    private void showCode(String sourceData, Bitmap bitmap) {
        runOnUiThread(() -> {
            // For example, if the local JSON code is requested and then the server string is
            // requested, a late JSON bitmap finds codeData changed and is dropped.
            if (sourceData.equals(codeData)) {
                ivLogo.setImageBitmap(bitmap);
            }
        });
    }

    public void getDoctorUrl() {


        // Asks the server for the text to encode. Only a successful reply changes the code; every
        // failure path shows a toast and leaves the current code on screen.
        new HttpInterface(this).queryCodeUrl(new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {

                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    BaseStringModel model = JSON.parseObject(response.toString(), BaseStringModel.class);
                    // Success means errorCode 200; an empty result also keeps the current code.
                    if (null != model && model.getErrorCode() == 200) {
                        if (!TextUtils.isEmpty(model.getResult())) {
                            createCodePic(model.getResult());
                        }
                    } else {
                        if (null != model) {
                            ToastUtil.showShort(context, model.getErrorMessage());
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

    /**
     * Passed to EasyPermissions, whose answer returns through onRequestPermissionsResult.
     */
    protected static final int REQUEST_PERMISSION_STORAGE_READ_WRITE_CAMERA = 101;

    private void pickImage() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(context, perms)) {
            // Cleared so the selector opens with nothing preselected.
            mSelectPath.clear();
            MultiImageSelector selector = MultiImageSelector.create(this, REQUEST_IMAGE);
            // The selection is capped at one image, and onActivityResult reads only the first
            // path.
            selector.count(1);
            selector.multi();
            selector.origin(mSelectPath);
            selector.showSelectDialog();
        } else {
            // When permission is granted, onPermissionsGranted calls pickImage again, and this
            // time the selector opens.
            EasyPermissions.requestPermissions(this, "应用需要文件读写和照相机权限，请授权", REQUEST_PERMISSION_STORAGE_READ_WRITE_CAMERA, perms);
        }

    }

    /**
     * Replaced by the list returned in onActivityResult, which may be null.
     */
    private ArrayList<String> mSelectPath = new ArrayList<String>();

    /**
     * Must match the requestCode checked in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 2;

    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // When the system says a rationale is due, the request is sent only after the user
        // confirms the dialog.
        if (ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Runtime requests exist only from API 23 on; below that, nothing is
                            // requested.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                requestPermissions(new String[]{permission}, requestCode);
                            }
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{permission}, requestCode);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding here is what makes EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

        // This ignores requestCode, so any grant reported through EasyPermissions reopens the
        // picker once all three permissions are held.
        if (EasyPermissions.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            pickImage();
        }

    }

    /**
     * A denial does nothing, so the picker simply stays closed.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // CropHelper sees every successful result, including its own crop result, before the
            // REQUEST_IMAGE check.
            CropHelper.getInstance(this).onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST_IMAGE) {
                // "select_result" holds the paths chosen in the selector.
                ArrayList<String> path = data.getStringArrayListExtra("select_result");
                mSelectPath = path;
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    // A FileProvider URI is used so the crop target can read the chosen file.
                    Uri fileUri = FileProvider7.getUriForFile(context, new File(mSelectPath.get(0)));
                    // The old helper is dropped so the crop below starts from a fresh instance
                    // with only this listener and size.
                    CropHelper.distoryInstance();
                    CropHelper.getInstance(this).setSaveName("").setCropSize(200, 200).setCallbackListener(new CropHelper.OnFinishListener() {
                        @Override
                        public void onFinish(String path) {
                            // The circular cropped image replaces the QR bitmap in ivLogo; any
                            // showCode result arriving later would overwrite it.
                            ImageLoadUtil.getInstance().showImageCircle(context, path, ivLogo);
                        }
                    }).crop(fileUri);

                }
            }
        }
    }


}
