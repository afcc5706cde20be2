/*
 * Shows one patient archive as a read-only screen. init takes the archive id from the "model" map
 * extra, the archiveId extra or the launching URI's query. updateUI then fetches the details with
 * getData, whose success replaces dataMap and calls refreshUI to fill the views and the photo
 * grid. dataMap, mSelectPath (photo URLs) and datasList (adapter rows) are shared state, and the
 * grid handlers index both lists by one position. A confirm dialog leads to removeInfo, while a
 * second path picks images, records each upload's remote path in tmpImgMap, and lets
 * checkAllFinish call sendComment to save or update the form once every path is uploaded.
 */
package bf.medical.vdoctor.functions;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bf.app.base.BaseExActivity;
import bf.app.demon.BaseModel;
import bf.app.demon.MapModel;
import bf.app.demon.PatientInfoModel;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Request;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 患者档案详情
 */
public class PatientDocShowActivity extends BaseExActivity implements EasyPermissions.PermissionCallbacks{
    /**
     * Key for the archive id, read both as an intent extra and as the URI query parameter in init.
     */
    public static final String EXTRA_ARCHIVEID = "archiveId";
    @BindView(R.id.tv_patient_name)
    TextView tvPatientName;
    @BindView(R.id.tv_patient_cardno)
    TextView tvPatientCardno;
    @BindView(R.id.tv_patient_sex)
    TextView tvPatientSex;
    @BindView(R.id.layout_sex)
    LinearLayout layoutSex;
    @BindView(R.id.tv_patient_age)
    TextView tvPatientAge;
    @BindView(R.id.layout_age)
    LinearLayout layoutAge;
    @BindView(R.id.layout_operation_date)
    LinearLayout layoutOperationDate;
    @BindView(R.id.layout_operation_mode)
    LinearLayout layoutOperationMode;
    @BindView(R.id.tv_operation_info)
    TextView tvOperationInfo;
    @BindView(R.id.tv_operation_date)
    TextView tvOperationDate;
    @BindView(R.id.tv_operation_mode)
    TextView tvOperationMode;
    @BindView(R.id.iv_doc_arr)
    ImageView ivDocArr;
    @BindView(R.id.layout_affect)
    LinearLayout layoutAffect;
    @BindView(R.id.tv_affect_info)
    TextView tvAffectInfo;
    @BindView(R.id.layout_affect_content)
    LinearLayout layoutAffectContent;
    @BindView(R.id.et_current_medic)
    TextView etCurrentMedic;
    @BindView(R.id.et_current_detail)
    TextView etCurrentDetail;
    @BindView(R.id.tv_pic_num)
    TextView tvPicNum;
    @BindView(R.id.ry_pics)
    RecyclerView ryPics;
    @BindView(R.id.tv_docs_see)
    TextView  tvSeeDocs;
    @BindView(R.id.view_title)
    View layoutTitle;
    @BindView(R.id.ll_docs)
    LinearLayout llDocs;
    /**
     * Wraps the shared title bar; created by initTitleHolder from layoutTitle, so it must exist
     * before init configures the title views.
     */
    protected Holder.ItemViewHolder titleHolder;
    /**
     * Created on the first showProgress call and reused afterwards.
     */
    private Dialog progressDialog;
    /**
     * Archive fields keyed by server names such as id, realName, sex and conditionPhoto; null
     * until passed in the "model" extra or replaced by a successful getData. While null, the
     * delete confirmation skips the server call and sendComment saves instead of updating.
     */
    private HashMap<String, String> dataMap;
    /**
     * Adapter rows: each is a map with a "url" key, or null as a placeholder slot that item clicks
     * ignore; this same list object is handed to the adapter, so edits here change what it shows.
     */
    private ArrayList<HashMap<String,String>> datasList = new ArrayList<>();
    /**
     * Built in init, so setViewEnable and refreshUI need init to have run first.
     */
    PicItemBQAdapter picsBQAdapter;

    private String archiveId;   //档案Id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_patientdoc_show;
    }

    @Override
    public void initTitleHolder(View view) {
        titleHolder = new Holder.ItemViewHolder(context, view);
    }

    @Override
    protected void init() {
        // The extra may be absent, leaving dataMap null; the cast assumes a map of strings was put
        // in.
        dataMap = (HashMap<String, String>) getIntent().getSerializableExtra("model");
        archiveId = getIntent().getStringExtra(EXTRA_ARCHIVEID);
        // A URI such as ...?archiveId=42 sets archiveId to "42", overriding the extra; an empty or
        // missing parameter keeps the extra's value.
        Uri uri = getIntent().getData();
        if (uri != null) {
            //从url传递的参数里找档案Id
            String path = uri.getQueryParameter(EXTRA_ARCHIVEID);
            if (!TextUtils.isEmpty(path)) {
                this.archiveId = path;
            }
        }
        initTitleHolder(layoutTitle);
        titleHolder.tvTitle.setText("档案详情");
        titleHolder.ivBack.setVisibility(View.VISIBLE);
        // The right-hand text carrying the delete action is hidden here, so the listener set below
        // only runs if it is made visible again.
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

        titleHolder.tvRight.setTextColor(getResources().getColor(R.color.bluesky));
        titleHolder.tvRight.setText("删除");
        titleHolder.tvRight.setOnClickListener((View v) -> {
                removerData();
        });
        // Tag 0 means no allergies; sendComment reads this tag, so it holds a value even before
        // refreshUI runs.
        tvAffectInfo.setTag(0);
        tvAffectInfo.setText("无");
        layoutAffectContent.setVisibility(View.GONE);
        llDocs.setOnClickListener((View v)-> {
                Intent mIntent = new Intent(PatientDocShowActivity.this,FileOnlineListActivity.class);
                // Uses the map's id when a map exists, else the bare archiveId, the same choice
                // updateUI makes.
                mIntent.putExtra("archivesId",dataMap == null ? archiveId : dataMap.get("id"));
                startActivity(mIntent);
        });

        RVGridLayoutManager layoutManager = new RVGridLayoutManager(context, 3);
        ryPics.setLayoutManager(layoutManager);
        ryPics.setHasFixedSize(true);
        // Disabled so the grid moves with the surrounding scroll instead of scrolling on its own.
        ryPics.setNestedScrollingEnabled(false);
        datasList.clear();
        picsBQAdapter = new PicItemBQAdapter(datasList);
        picsBQAdapter.bindToRecyclerView(ryPics);
        ryPics.setAdapter(picsBQAdapter);
        picsBQAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
                // Null rows are the placeholder slot and open nothing; otherwise every photo URL
                // goes to the pager starting at pos, which relies on datasList and mSelectPath
                // sharing one order.
                if (datasList.get(pos) == null) {
                    return;
                } else {
                    Intent intent = new Intent(context, ImagePagerActivity.class);
                    String [] picUrls = new String[mSelectPath.size()];
                    for (int i = 0; i < mSelectPath.size(); i++) {
                        picUrls[i] = mSelectPath.get(i);
                    }
                    intent.putExtra("image_urls",picUrls);
                    intent.putExtra("image_index",pos);
                    startActivity(intent);
                }
            }
        });
        picsBQAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                // Removes position i from both lists to keep them aligned, then keeps one trailing
                // null placeholder; deleting the first of [a, b] leaves mSelectPath [b] and
                // datasList [row b, null].
                if (view.getId() == R.id.iv_delete_pic) {
                    mSelectPath.remove(i);
                    datasList.remove(i);
                    if (!datasList.contains(null)) {
                        datasList.add(null);
                    }
                    picsBQAdapter.setNewData(datasList);
                    picsBQAdapter.notifyDataSetChanged();
                }
            }
        });
        layoutAffectContent.setVisibility(View.GONE);
    }

    @Override
    protected void updateUI() {
        // Views stay disabled and delete icons hidden, keeping the screen view-only.
        setViewEnable(false);
        // A passed-in map wins over archiveId; with neither, nothing is fetched and the views keep
        // their init defaults.
        if (this.dataMap != null) {
            getData(dataMap.get("id"));
        } else if(!TextUtils.isEmpty(archiveId)) {
            getData(archiveId);  //档案id
        }
    }

    /**
     * Also toggles the adapter's delete icons and redraws the grid, so picsBQAdapter must already
     * be built.
     */
    public void setViewEnable(boolean isEnable) {
        tvPatientName.setEnabled(isEnable);
        tvPatientCardno.setEnabled(isEnable);
        layoutSex.setEnabled(isEnable);
        layoutAge.setEnabled(isEnable);
        layoutAffect.setEnabled(isEnable);

        etCurrentMedic.setEnabled(isEnable);
        etCurrentDetail.setEnabled(isEnable);

        picsBQAdapter.setShowDelete(isEnable);
        picsBQAdapter.notifyDataSetChanged();
    }

    /**
     * Copies dataMap into the views and the photo grid, so dataMap must be non-null; the tags set
     * here (sex, birthday Date, allergy flag) are what sendComment sends back.
     */
    public void refreshUI() {
        //基本信息
        tvPatientName.setText(dataMap.get("realName"));
        tvPatientCardno.setText(dataMap.get("idCard"));

        // Only "0" counts as male with tag 0; any other non-empty value shows female with tag 1,
        // and a missing or empty value leaves the view and its tag untouched.
        if (dataMap.containsKey("sex") && (!TextUtils.isEmpty(dataMap.get("sex")))) {
            if("0".equals(dataMap.get("sex"))) {
                tvPatientSex.setText("男");
                tvPatientSex.setTag(0);
            } else {
                tvPatientSex.setText("女");
                tvPatientSex.setTag(1);
            }
        }

        // Dates arrive as epoch milliseconds in strings; a value that fails Long.parseLong throws,
        // is swallowed below, and skips every later step inside this block, including the
        // birthday.
        try {
            String operationDate = dataMap.get("operationDate");   //手术时间
            if (!TextUtils.isEmpty(operationDate)) {
                tvOperationInfo.setText("有");
                layoutOperationDate.setVisibility(View.VISIBLE);
                // SimpleDateFormat uses the device's default time zone, so the shown day follows
                // the device setting.
                tvOperationDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(operationDate))));
                layoutOperationMode.setVisibility(View.VISIBLE);
                tvOperationMode.setText(dataMap.get("diseaseLabelStr"));
            } else {
                tvOperationInfo.setText("无");
            }

            String birthday = dataMap.get("birthday");   //生日
            if (!TextUtils.isEmpty(birthday)) {
                long birthdayLong = Long.parseLong(birthday);   //生日
                tvPatientAge.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(birthdayLong)));
                // The Date tag keeps the full timestamp for sendComment while the text shows only
                // the day.
                tvPatientAge.setTag(new Date(birthdayLong));
            } else {
                tvPatientAge.setText("");
                tvPatientAge.setTag(null);
            }
        } catch (Exception e) {
        }

        etCurrentDetail.setText(dataMap.get("medicalHistory")); //历史症状

        // Three states: "1" shows the allergy text, "0" hides it, and any other value, missing
        // included, shows blank text with a null tag.
        if ("1".equals(dataMap.get("isAllergies"))) {
            tvAffectInfo.setText("有");
            tvAffectInfo.setTag(1);
            etCurrentMedic.setText(dataMap.get("allergies"));
            layoutAffectContent.setVisibility(View.VISIBLE);
        } else if("0".equals(dataMap.get("isAllergies"))) {
            tvAffectInfo.setText("无");
            tvAffectInfo.setTag(0);
            etCurrentMedic.setText("");
            layoutAffectContent.setVisibility(View.GONE);
        } else {
            tvAffectInfo.setText("");
            tvAffectInfo.setTag(null);
            etCurrentMedic.setText("");
            layoutAffectContent.setVisibility(View.GONE);
        }

        // An empty count shows the generic 查看 label; a count such as "3" shows 3个.
        tvSeeDocs.setText(TextUtils.isEmpty(dataMap.get("archivesFileNums"))? "查看": dataMap.get("archivesFileNums") + "个");   //档案文件数

        //档案资料
        if (!TextUtils.isEmpty(dataMap.get("conditionPhoto"))) {
            // Double commas are collapsed before splitting, so "a,,b" gives [a, b]; split also
            // drops trailing empties, so "a,b," gives [a, b], but a leading comma still yields an
            // empty first entry.
            String[] pp = dataMap.get("conditionPhoto").replaceAll(",,", ",").split(",");
            mSelectPath.clear();
            for(int i = 0; i < pp.length; i++) {
                mSelectPath.add(pp[i]);
            }
            // Rows are rebuilt from mSelectPath in the same order, which the item click relies on.
            datasList.clear();
            if (mSelectPath != null && mSelectPath.size() > 0) {
                for(int i = 0; i < mSelectPath.size(); i++) {
                    HashMap<String,String> rowMap = new HashMap<>();
                    rowMap.put("url",mSelectPath.get(i));
                    datasList.add(rowMap);
                }
            }
            picsBQAdapter.setNewData(datasList);
            tvPicNum.setVisibility(View.GONE);
        } else {
            // With no photos the earlier rows are kept and tvPicNum is shown instead.
            tvPicNum.setVisibility(View.VISIBLE);
        }

        picsBQAdapter.notifyDataSetChanged();
    }

    /**
     * The first call creates and shows the dialog; later calls show the same instance again.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "数据加载中", "");
        }
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
    /**
     * 获取档案详情
     * @param id
     */
    public void getData(String id) {
        HttpInterface hi = new HttpInterface(this);
        showProgress();
        // Both callbacks hide the progress dialog; only errorCode 200 replaces dataMap and
        // refreshes the views, so later deletion and the file list use the fetched map's id.
        hi.getPatientDetail(id, new OkHttpClientManager.ResultCallbackListener() {

            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
                hideProgress();
            }

            @Override
            public void onResponse(Object response) {
                hideProgress();
                try {
                    // A body that does not parse into PatientInfoModel throws into the catch below
                    // and shows error_msg1.
                    PatientInfoModel model = JSON.parseObject(response.toString(), PatientInfoModel.class);
                    if (model != null && model.getErrorCode() == 200) {
                        dataMap = model.getResult();
                        refreshUI();
                    } else {
                        // A parsed model with another code shows the server's own message; a null
                        // parse shows error_msg0.
                        if (model != null) {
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
     * 分割身份证号
     * @param idCard
     * @return
     */
    public String splitIcard(String idCard) {
        if (TextUtils.isEmpty(idCard)) {
            return "";
        }
        // Reads characters 6 to 13 as yyyyMMdd and returns them as yyyy-MM-dd; empty input or
        // fewer than 15 characters gives an empty string.
        return !TextUtils.isEmpty(idCard) && idCard.length() >= 15 ? idCard.substring(6, 10) + "-" + idCard.substring(10, 12) + "-" + idCard.substring(12, 14) : "";
    }

    public void removerData() {
        // Builds the confirm dialog from dialog_custom, whose cancel and sure views get their
        // handlers below.
        View view = View.inflate(context, R.layout.dialog_custom, null);
        TextView tv = (TextView) view.findViewById(R.id.text_dialog);
        tv.setText("确定删除？");
        final Dialog netDialog = new AlertDialog.Builder(context,
                R.style.NoteDialog).setCancelable(true).create();
        netDialog.show();
        // The content view is set after show because an AlertDialog installs its own layout when
        // first shown, which would replace a view set earlier.
        netDialog.getWindow().setContentView(view);
        TextView cancle = (TextView) view.findViewById(R.id.cancle);
        cancle.setOnClickListener((v) -> {
                netDialog.dismiss();
        });

        TextView sure = (TextView) view.findViewById(R.id.sure);
        sure.setOnClickListener((v) -> {
                netDialog.dismiss();
                //删除档案
                if (dataMap != null) {
                    removeInfo(dataMap);
                } else {
                    ToastUtil.showShort(context,"删除成功");
                    finish();
                }
        });
    }
    /**
     * 删除患者档案
     */
    public void removeInfo(HashMap<String, String> dataMap) {
        // No progress dialog is shown here; on errorCode 200 the static
        // PatientDocListActivity.IsRefresh flag is set before this screen closes, while failures
        // only toast.
        new HttpInterface(context).doRemovePatient(dataMap.get("id"), new OkHttpClientManager.ResultCallbackListener() {

            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    BaseModel model = JSON.parseObject(response.toString(), BaseModel.class);
                    if (model != null && model.getErrorCode() == 200) {
                        ToastUtil.showShort(context,"删除成功");

                        PatientDocListActivity.IsRefresh = true;
                        finish();
                    } else {
                        if (model != null) {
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

    //图像资料
    private static final int REQUEST_IMAGE = 3;
    /**
     * Photo paths or URLs in grid order, parallel to datasList; filled from conditionPhoto or
     * replaced by the selector result, and used as the lock in checkAllFinish.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();
    /**
     * Maps each local path to the remote path returned by its upload; an entry exists only after
     * that upload's response succeeded.
     */
    private HashMap<String,String> tmpImgMap = new HashMap<>();

    /**
     * 检查图片是否全部上传完成，完成后提交
     */
    public void checkAllFinish() {
        // Returns at the first path lacking a non-empty remote path, so sendComment runs only from
        // the callback that finds every upload done; an empty list never submits.
        synchronized(mSelectPath) {
            if (mSelectPath.size() > 0) {
                for(String localPath : mSelectPath ) {
                    if(tmpImgMap.containsKey(localPath) && (!TextUtils.isEmpty(tmpImgMap.get(localPath)))) {
                        System.out.println("local:" + localPath + "\nonline:" + tmpImgMap.get(localPath));
                    } else {
                        ///说明没有发送完成的
                        return;
                    }
                }
                sendComment();
            }
        }
    }

    public void sendComment() {
        // Joins remote paths in mSelectPath order: local [a, b] uploaded as [x, y] gives "x,y,"
        // trimmed to "x,y"; with no photos the value stays empty.
        String result = "";
        if (mSelectPath.size() > 0) {
            for(String localPath : mSelectPath) {
                result += tmpImgMap.get(localPath) + ",";
            }
            if (result.endsWith(",")) {
                result = result.substring(0,result.length() - 1);
            }
            System.out.println("online_result:" + result);
        }

        LinkedHashMap<String, String> paraMap = new LinkedHashMap<>();
        // Values come from view text and from tags set in refreshUI or init; tvPatientSex and
        // tvPatientAge must carry an Integer and a Date tag, since a missing tag throws here.
        paraMap.put("realName",tvPatientName.getText().toString().trim());
        paraMap.put("idCard",tvPatientCardno.getText().toString().trim());
        paraMap.put("sex",tvPatientSex.getTag().toString());  //性别
        paraMap.put("birthday",String.valueOf(((Date) tvPatientAge.getTag()).getTime()));   //生日
        paraMap.put("isAllergies",tvAffectInfo.getTag().toString());
        paraMap.put("allergies",etCurrentMedic.getText().toString().trim());
        paraMap.put("medicalHistory",etCurrentDetail.getText().toString().trim());
        paraMap.put("conditionPhoto",result);
        // The user id comes from shared preferences, defaulting to an empty string when none is
        // stored.
        paraMap.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId, ""));

        HttpInterface hi = new HttpInterface(context);
        // No map means a new archive is saved; otherwise its id is added and the archive is
        // updated.
        if (dataMap == null) {
            hi.doSavePatient(paraMap, new ResultListener());
        } else {
            paraMap.put("id",dataMap.get("id"));
            hi.doUpdatePatient(paraMap, new ResultListener());
        }
    }

    /**
     * Shared by save and update: errorCode 200 toasts success, sets
     * PatientDocListActivity.IsRefresh and closes the screen, while any other outcome only toasts
     * and leaves it open.
     */
    class ResultListener implements OkHttpClientManager.ResultCallbackListener{
        @Override
        public void onError(Request request, Exception e) {
            ToastUtil.showShort(context, getString(R.string.error_msg2));
        }

        @Override
        public void onResponse(Object response) {
            try {
                BaseModel model = JSON.parseObject(response.toString(), BaseModel.class);
                if (model != null && model.getErrorCode() == 200) {
                    ToastUtil.showShort(context, "提交成功");

                    PatientDocListActivity.IsRefresh = true;
                    finish();
                } else {
                    if (model != null) {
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
    }

    /**
     * 6.0图片权限
     */
    protected static final int REQUEST_PERMISSION_STORAGE_READ_WRITE_CAMERA = 100;
    private void pickImage() {
        // All three permissions must be held before the selector opens; otherwise EasyPermissions
        // asks for them with code 100 and onPermissionsGranted retries.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(context, perms)) {
            // Allows up to 9 images in multi mode, preselects the current mSelectPath, and returns
            // through onActivityResult with REQUEST_IMAGE.
            MultiImageSelector selector = MultiImageSelector.create(this, REQUEST_IMAGE);
            selector.count(9);
            selector.multi();
            selector.origin(mSelectPath);
            selector.showSelectDialog();
        } else {
            EasyPermissions.requestPermissions(this, "应用需要文件读写和照相机权限，请授权", REQUEST_PERMISSION_STORAGE_READ_WRITE_CAMERA, perms);
        }
    }
    /**
     * 请求单个权限，必要时先显示说明
     * @param permission
     * @param rationale
     * @param requestCode
     */
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // When a rationale is due, the request waits until the user accepts the explanation; below
        // API level M neither branch requests anything, since runtime permissions begin there.
        if (ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
            new android.support.v7.app.AlertDialog.Builder(context)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Afterwards we will request permission
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                requestPermissions(new String[] { permission }, requestCode);
                            }
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            // Request permission now
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[] {permission}, requestCode);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied on this
        // activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // A grant callback can cover only part of the request, so the full set is checked again
        // before picking.
        if (EasyPermissions.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            pickImage();
        }
    }

    /**
     * Denial is ignored, so the selector simply stays closed.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful selector result is handled; cancelling keeps the current lists.
        if (resultCode == RESULT_OK && requestCode == REQUEST_IMAGE) {
            // The selector's list replaces mSelectPath outright and rows are rebuilt from it,
            // without the null placeholder the delete handler adds.
            mSelectPath = data.getStringArrayListExtra("select_result");
            datasList.clear();
            if (mSelectPath != null && mSelectPath.size() > 0) {
                for(int i = 0; i < mSelectPath.size(); i++) {
                    HashMap<String,String> rowMap = new HashMap<>();
                    rowMap.put("url",mSelectPath.get(i));
                    datasList.add(rowMap);
                }
            }
            picsBQAdapter.setNewData(datasList);
            picsBQAdapter.notifyDataSetChanged();
        }
    }

    /**
     * One listener per upload, remembering its local path so the returned remote path lands under
     * the right key in tmpImgMap.
     */
    class UploadListener implements OkHttpClientManager.ResultCallbackListener{
        String localPath = "";
        public UploadListener(String localPath) {
            this.localPath = localPath;
        }

        @Override
        public void onError(Request request, Exception e) {
            // A failed upload leaves no tmpImgMap entry, so checkAllFinish will not submit until
            // that path succeeds.
            ToastUtil.showShort(context, getString(R.string.error_msg2));
        }

        @Override
        public void onResponse(Object response) {
            try {
                MapModel model = JSON.parseObject(response.toString(), MapModel.class);
                // Success here is status 1, not errorCode 200; the remote path comes from the
                // "path" entry of the data map, and each success re-runs checkAllFinish.
                if (model != null && model.getStatus() == 1) {
                    String path = (String) model.getData().get("path");
                    tmpImgMap.put(localPath,path);
                    checkAllFinish();
                } else {
                    if (model != null) {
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
    }
}
