/*
 * Runs a feedback form: the user types a note, may attach up to nine pictures through a
 * multi-image picker, and submits. Picked paths live in mSelectPath, while datasList mirrors them
 * as grid items plus a trailing null that renders as the add cell, and the two lists share
 * indices. On submit, each local picture is uploaded, and UploadListener records the returned
 * server path in tmpImgMap. checkAllFinish then sends the note with every server path once each
 * picture has one. isSending blocks a second send while one is in flight, and the phone field is
 * filled from login data and locked.
 */
package bf.medical.vdoctor.my;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bf.app.base.BaseExActivity;
import bf.app.demon.BaseModel;
import bf.app.demon.MapModel;
import bf.medical.vdoctor.ProApp;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.adapter.PicItemBQAdapter;
import bf.medical.vdoctor.holder.Holder;
import bf.util.widget.RVGridLayoutManager;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlevio.toolslib.network.App_Constants;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.tools.SharedPreferencesUtils;
import com.zenlevio.toolslib.utils.ToastUtil;
import com.multi_image_selector.MultiImageSelector;
import com.photoview.ex.ImagePagerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 意见反馈页面
 */

public class FeedbackActivity extends
        BaseExActivity implements EasyPermissions.PermissionCallbacks {


    @BindView(R.id.view_title)
    View layoutTitle;
    @BindView(R.id.et_p_name)
    EditText etPName;
    @BindView(R.id.et_p_phone)
    EditText etPPhone;
    @BindView(R.id.et_p_note)
    EditText etPNote;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.ry_pics)
    RecyclerView ryPics;

    protected Holder.ItemViewHolder titleHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initTitleHolder(View layoutTitle) {
        // Wraps the shared title bar view so init can reach its back button, title and right-side
        // controls.
        titleHolder = new Holder.ItemViewHolder(context, layoutTitle);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void init() {
        //1.自定义导航头
        initTitleHolder(layoutTitle);
        titleHolder.tvTitle.setText(getResources().getString(R.string.title_feedback));
        titleHolder.ivBack.setVisibility(View.VISIBLE);
        titleHolder.tvRight.setVisibility(View.GONE);
        titleHolder.ivRight.setVisibility(View.INVISIBLE);
        titleHolder.ivBack.setBackgroundResource(R.drawable.selector_btn_tran_grey);
        titleHolder.ivBack.setImageResource(R.drawable.btn_back_white);
        titleHolder.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right-hand action only shows a toast and closes the screen; it does not send the
        // form.
        titleHolder.tvRight.setText(getResources().getString(R.string.user_info_save1));
        titleHolder.tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showShort(context, "修改成功");
                finish();
            }
        });

        // The picture grid has three columns, with nested scrolling turned off for it.
        RVGridLayoutManager mGridLayoutManager = new RVGridLayoutManager(context, 3);
        ryPics.setLayoutManager(mGridLayoutManager);
        ryPics.setHasFixedSize(true);
        ryPics.setNestedScrollingEnabled(false);
        // Starts with a single null item, which the adapter shows as the add-picture cell; with no
        // pictures the grid is just that cell.
        datasList.clear();
        datasList.add(null);
        picsBQAdapter = new PicItemBQAdapter(datasList);
        picsBQAdapter.bindToRecyclerView(ryPics);
        ryPics.setAdapter(picsBQAdapter);
        picsBQAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A null item is the add cell and any other position is a picked picture. Because
                // the null cell is only ever appended at the end, the tapped position also indexes
                // mSelectPath.
                if (datasList.get(position) == null) {    //跳转到相册选择
                    pickImage();

                } else {                                    //跳转到相册浏览
                    Intent intent = new Intent(context,
                            ImagePagerActivity.class);
                    // Copies the picked paths into an array for the pager, which opens at the
                    // tapped picture; for example, tapping the second of three thumbnails opens
                    // index 1.
                    String choiceImgsPath[] = new String[mSelectPath.size()];
                    for (int i = 0; i < mSelectPath.size(); i++) {
                        choiceImgsPath[i] = mSelectPath.get(i);
                    }
                    intent.putExtra("image_urls", choiceImgsPath);
                    intent.putExtra("image_index", position);
                    startActivity(intent);
                }
            }
        });
        picsBQAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_delete_pic:
                        // Removes from both lists at the same index to keep them aligned. When the
                        // grid was full at nine pictures it had no null cell, so one is appended
                        // to bring back the add cell; for example, nine pictures minus one gives
                        // eight plus the add cell.
                        mSelectPath.remove(position);
                        datasList.remove(position);
                        if (!datasList.contains(null)) {
                            datasList.add(null);
                        }
                        picsBQAdapter.setNewData(datasList);
                        picsBQAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A note is required even when pictures are attached, and whitespace-only text
                // counts as empty.
                if (TextUtils.isEmpty(etPNote.getText().toString().trim())) {
                    ToastUtil.showShort(context, "请输入内容");
                    return;
                }

                // Fills tmpImgMap before uploading. A path starting with upload maps to itself, as
                // if already on the server. Any other path maps to an empty string, which marks
                // its upload as pending.
                if (mSelectPath.size() > 0) {
                    String localUrl = "";
                    for (String path : mSelectPath) {
                        localUrl = path;
                        if (path.startsWith("upload")) {
                            tmpImgMap.put(path, localUrl);
                        } else {
                            tmpImgMap.put(path, "");
                        }
                    }
                    HttpInterface httpInterface = new HttpInterface(context);
                    String key = "";
                    // Entries already holding a server path just trigger checkAllFinish; the rest
                    // start an upload whose UploadListener fills in the server path when it
                    // replies.
                    for (java.util.Map.Entry<String, String> entry : tmpImgMap.entrySet()) {
                        key = entry.getKey();
                        if (key.startsWith("upload")) {// 如果key值已经上传过,转到上传完成判断
                            checkAllFinish();
                        } else {// 否则开始执行上传
                            httpInterface.uploadImgNoScale(
                                    new File(key), "file",
                                    null, new UploadListener(key));
                        }
                    }
                } else {
                    // Without pictures the note is sent at once with an empty picture string.
                    sendComment();
                }
            }
        });
    }

    @Override
    protected void updateUI() {
        // The phone field is display-only. It is filled only when logged in, from the login data
        // or, if that value is empty or the text null in any case, from the phone stored in shared
        // preferences.
        etPPhone.setEnabled(false);
        if (ProApp.getInstance().IsLogin) {
            String phone = App_Constants.getMapValueByKey(ProApp.getInstance().loginData,
                    "phone");

            if (TextUtils.isEmpty(phone) || "null".equals(phone.toLowerCase())) {
                phone = SharedPreferencesUtils.getInstance(context).getString(
                        App_Constants.Key_phone, "");
            }
            etPPhone.setText(phone);
        }
    }

    /**
     * Sends only when every picked path has a non-empty server path in tmpImgMap and returns at
     * the first path still missing. It can therefore be called after each upload, and only the
     * call that finds all paths filled goes on to send. With no pictures it does nothing.
     */
    public void checkAllFinish() {
        synchronized (mSelectPath) {
            if (mSelectPath.size() > 0) {// 有图片
                for (String $str : mSelectPath) {// 有还没缓存到本地hashmap里的图片, 直接返回
                    if (!tmpImgMap.containsKey($str)
                            || TextUtils.isEmpty(tmpImgMap.get($str))) {
                        return;
                    } else {
                        System.out.println("local:" + $str + "\nonline:"
                                + tmpImgMap.get($str));
                    }
                }
                sendComment();
            }
        }
    }

    public void sendComment() {
        // isSending stays true after a success because the screen closes, and every failure path
        // resets it so the user can retry. A call made while a request is open returns without
        // sending.
        if (isSending) {
            return;
        }
        isSending = true;
        String content = etPNote.getText().toString().trim();
        String onlineUrl = "";
        // Joins the server paths in picked order with commas and drops the trailing one; for
        // example, paths a and b give a,b.
        if (mSelectPath.size() > 0) {
            for (String $str : mSelectPath) {
                onlineUrl += tmpImgMap.get($str) + ",";
            }
            if (onlineUrl.endsWith(",")) {
                onlineUrl = onlineUrl
                        .substring(0, onlineUrl.length() - 1);
            }
            System.out.println("online_result:" + onlineUrl);
        }
        new HttpInterface(context).sendFeedback(content, onlineUrl, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                isSending = false;
                ToastUtil.showShort(context,
                        getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    BaseModel m = JSON.parseObject(response.toString(),
                            BaseModel.class);
                    // Status 1 means success. Any other status shows the server's message, a null
                    // model shows error_msg0, and a reply that fails to parse lands in the catch
                    // with error_msg1.
                    if (m != null && m.getStatus() == 1) {
                        ToastUtil.showShort(context, "提交成功");
                        finish();
                    } else {
                        isSending = false;
                        if (m != null) {
                            ToastUtil.showShort(context,
                                    m.getMsg());
                        } else {
                            ToastUtil.showShort(context,
                                    getString(R.string.error_msg0));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isSending = false;
                    ToastUtil.showShort(context,
                            getString(R.string.error_msg1));
                }
            }
        });
    }

    public void getComment() {
        // Calls the same feedback endpoint with an empty note and picture string, and shows a
        // toast only on failure; a success reply is ignored.
        new HttpInterface(context).sendFeedback("", "", new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context,
                        getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    BaseModel m = JSON.parseObject(response.toString(),
                            BaseModel.class);
                    if (m != null && m.getStatus() == 1) {
                    } else {
                        if (m != null) {
                            ToastUtil.showShort(context,
                                    m.getMsg());
                        } else {
                            ToastUtil.showShort(context,
                                    getString(R.string.error_msg0));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context,
                            getString(R.string.error_msg1));
                }
            }
        });
    }

    private static final int REQUEST_IMAGE = 3;

    PicItemBQAdapter picsBQAdapter;
    /**
     * Grid items: one map per picture holding its path under url, plus a trailing null for the add
     * cell, at the same indices as mSelectPath.
     */
    private ArrayList<HashMap<String, String>> datasList = new ArrayList<>();
    private ArrayList<String> mSelectPath = new ArrayList<>();
    /**
     * Maps each picked local path to its server path; an empty value means that upload has not
     * finished.
     */
    private HashMap<String, String> tmpImgMap = new HashMap<>();
    private boolean isSending = false;
    protected static final int REQUEST_PERMISSION_STORAGE_READ_WRITE_CAMERA = 100;

    /**
     * 选择照片
     */
    private void pickImage() {
        // Storage and camera permissions must all be held before the picker opens. If any is
        // missing, EasyPermissions asks for all three with request code 100, and
        // onPermissionsGranted reopens the picker.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(context, perms)) {
            // 已经申请过权限，做想做的事
            MultiImageSelector selector = MultiImageSelector.create(this, REQUEST_IMAGE);
            // Allows up to nine pictures and passes the current selection in as the picker's
            // starting set.
            selector.count(9);
            selector.multi();
            selector.origin(mSelectPath);
            selector.showSelectDialog();
        } else {
            // 没有申请过权限，现在去申请
            EasyPermissions.requestPermissions(FeedbackActivity.this, "应用需要文件读写和照相机权限，请授权", REQUEST_PERMISSION_STORAGE_READ_WRITE_CAMERA, perms);
        }
    }

    /**
     * 申请权限
     */

    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // Shows the rationale dialog first when the system says one is due. The request itself
        // runs only on Android 6.0 or later, where runtime permissions begin.
        if (ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);  //这里一定要调回去
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Goes back into the picker only once every requested permission is granted.
        if (EasyPermissions.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            pickImage();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Replaces the whole selection with the picker's result and rebuilds the grid: one item
        // per path, plus the add cell when there are fewer than nine. For example, three paths
        // give four cells and nine paths give nine.
        super.onActivityResult(requestCode, resultCode, data);
        // 图片选择相关操作
        if (resultCode == RESULT_OK && requestCode == REQUEST_IMAGE) {
            // Get the result list of select image paths
            mSelectPath = data.getStringArrayListExtra("select_result");
            // 选择图片处理
            datasList.clear();
            if (mSelectPath != null && mSelectPath.size() > 0) {
                for (int i = 0; i < mSelectPath.size(); i++) {
                    HashMap<String, String> item = new HashMap<>();
                    item.put("url", mSelectPath.get(i));
                    datasList.add(item);
                }
            }
            if (datasList.size() < 9) {
                datasList.add(null);
            }
            picsBQAdapter.setNewData(datasList);
            picsBQAdapter.notifyDataSetChanged();
        }
    }

    class UploadListener implements OkHttpClientManager.ResultCallbackListener {
        /**
         * Local path this upload belongs to; it is the tmpImgMap key whose empty value gets
         * replaced.
         */
        String localPath = "";

        public UploadListener(String key) {
            localPath = key;
        }

        @Override
        public void onError(Request request, Exception e) {
            // A failed upload only shows a toast; its tmpImgMap entry stays empty, so
            // checkAllFinish keeps holding the send back.
            ToastUtil.showShort(context,
                    getString(R.string.error_msg2));
        }

        @Override
        public void onResponse(Object response) {
            try {
                MapModel m = JSON.parseObject(response.toString(),
                        MapModel.class);
                if (m != null && m.getStatus() == 1) {
                    // Stores the server's path for this picture, then rechecks all pictures, so
                    // the upload that finishes last triggers the send.
                    String absUrl = (String) m.getData().get("path");
                    tmpImgMap.put(localPath,
                            absUrl);
                    checkAllFinish();
                } else {
                    if (m != null) {
                        ToastUtil.showShort(context,
                                m.getMsg());
                    } else {
                        ToastUtil.showShort(context,
                                getString(R.string.error_msg0));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showShort(context,
                        getString(R.string.error_msg1));
            }
        }
    }
}
