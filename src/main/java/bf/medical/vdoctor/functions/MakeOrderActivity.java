/*
 * Collects a consultation order for one doctor. The doctor record arrives as an intent extra, the
 * user picks a patient in another screen, types symptoms, medication and a question, and may
 * attach up to nine pictures. The picture grid is driven by datasList, whose trailing null is the
 * add tile, while mSelectPath holds the matching paths in the same order. On submit, paths not yet
 * on the server are uploaded; each UploadListener stores the returned server path in tmpImgMap and
 * calls checkAllFinish, and only when every path has a server value does sendComment post the
 * order and open the order detail screen.
 */
package bf.medical.vdoctor.functions;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import bf.app.base.BaseExActivity;
import bf.app.demon.BaseModel;
import bf.app.demon.MapModel;
import bf.app.demon.OrderModel;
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
import com.zenlevio.toolslib.utils.NumberUtil;
import com.zenlevio.toolslib.utils.ToastUtil;
import com.multi_image_selector.MultiImageSelector;
import com.photoview.ex.ImagePagerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import pub.devrel.easypermissions.EasyPermissions;

public class MakeOrderActivity extends BaseExActivity implements
        EasyPermissions.PermissionCallbacks {
    /**
     * Request code passed to EasyPermissions when storage or camera access is missing; the outcome
     * comes back through onRequestPermissionsResult.
     */
    protected static final int REQUEST_PERMISSION_STORAGE_READ_WRITE_CAMERA = 100;


    /**
     * Request code for the multi-image selector; onActivityResult matches it to replace the
     * picture list.
     */
    private static final int REQUEST_IMAGE = 3;

    @BindView(R.id.view_title)
    View layoutTitle;
    /**
     * Wraps the title bar views; created by initTitleHolder before init configures it.
     */
    protected Holder.ItemViewHolder titleHolder;
    @BindView(R.id.tv_patient_info)
    TextView tvPatientInfo;
    @BindView(R.id.layout_info)
    LinearLayout layoutInfo;

    @BindView(R.id.layout_time)
    LinearLayout layoutTime;
    @BindView(R.id.et_current_like)
    EditText etCurrentLike;
    @BindView(R.id.et_current_medic)
    EditText etCurrentMedic;
    @BindView(R.id.et_current_problem)
    EditText etCurrentProblem;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.ry_pics)
    RecyclerView ryPics;
    @BindView(R.id.tv_patient_time)

    EditText tvPatientTime;

    /**
     * Doctor record passed in the "model" extra; sendComment reads its id, prices, hospital and
     * profile keys, and init closes the screen when it is absent.
     */
    private HashMap<String, String> dataMap;
    /**
     * Backing list of the picture grid: one map per picture, with its path under "url", followed
     * by a null entry that the adapter shows as the add tile while fewer than nine pictures are
     * chosen.
     */
    private ArrayList<HashMap<String,String>> datasList = new ArrayList<>();
    PicItemBQAdapter picsBQAdapter;
    /**
     * Consultation kind from the "type" extra; "voice" shows and requires the time field and
     * selects the voice price, while any other value is handled as an image consultation.
     */
    private String type = "";

    /**
     * Chosen picture paths in grid order, so index i here matches position i in datasList; a
     * selector result replaces the whole list.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();
    /**
     * Maps each chosen path to its server path; an empty value marks an upload still pending, and
     * checkAllFinish waits until no value is empty.
     */
    private HashMap<String,String> tmpImgMap = new HashMap<>();



    @Override
    protected int initLayoutId() {
        return R.layout.activity_makeorder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public void initTitleHolder(View view) {
        titleHolder = new Holder.ItemViewHolder(context, view);
    }

    @Override
    protected void init() {
        // The cast expects a HashMap of strings under "model". Without that record there is no
        // doctor or price to order from, so the screen closes at once.
        dataMap = (HashMap<String, String>) getIntent().getSerializableExtra("model");
        type = getIntent().getStringExtra("type");
        if (dataMap==null){
            finish();
            return;
        }

        initTitleHolder(layoutTitle);
        titleHolder.tvTitle.setText("病情信息");
        titleHolder.ivBack.setVisibility(View.VISIBLE);
        titleHolder.tvRight.setVisibility(View.GONE);
        titleHolder.ivRight.setVisibility(View.INVISIBLE);
        titleHolder.ivBack.setBackgroundResource(R.drawable.selector_btn_tran_grey);
        titleHolder.ivBack.setImageResource(R.drawable.btn_back_grey);
        titleHolder.view.setBackgroundResource(R.drawable.shape_bg_bottom_line);
        titleHolder.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        titleHolder.tvRight.setText(getResources().getString(R.string.user_info_save1));
        titleHolder.tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.showShort(context, "修改成功");
                finish();
            }
        });

        // The time-period row is only shown for voice consultations, and the submit handler
        // requires that field under the same condition.
        if (!TextUtils.isEmpty(type)&&"voice".equals(type)){
            layoutTime.setVisibility(View.VISIBLE);
        }else {
            layoutTime.setVisibility(View.GONE);
        }

        // The patient is chosen in PatientsActivity; request code 19 is what onActivityResult uses
        // to read the chosen record back.
        layoutInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PatientsActivity.class);
                startActivityForResult(intent,19);
            }
        });

        RVGridLayoutManager manager=new RVGridLayoutManager(context,3);//第二个参数是显示的列数
        ryPics.setLayoutManager(manager);
        ryPics.setHasFixedSize(true);
        ryPics.setNestedScrollingEnabled(false);

        // Starting with a single null gives an empty grid that shows only the add tile.
        datasList.clear();
        datasList.add(null);
        picsBQAdapter = new PicItemBQAdapter(datasList);
        picsBQAdapter.bindToRecyclerView(ryPics);
        ryPics.setAdapter(picsBQAdapter);
        picsBQAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The null entry is the add tile. Any other position opens the pager over
                // mSelectPath, and because the null always sits last, the position equals the
                // picture's index there.
                if (datasList.get(position)==null){
                    pickImage();
                }else {
                    Intent intent = new Intent(context, ImagePagerActivity.class);
                    String[] tmpStrings = new String[mSelectPath.size()];
                    for (int i=0;i<mSelectPath.size();i++){
                        tmpStrings[i] = mSelectPath.get(i);
                    }
                    intent.putExtra("image_urls", tmpStrings);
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
                        // Both lists lose the same index so they stay aligned. With nine pictures
                        // the list holds no add tile, so one is appended again: deleting position
                        // 2 of 9 leaves 8 pictures plus the add tile.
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
            public void onClick(View view) {
                // The tag holds the patient record set in onActivityResult; a null tag means no
                // patient has been chosen yet.
                if (tvPatientInfo.getTag()==null){
                    ToastUtil.showShort(context, "请输入选择问诊人");
                    return;
                }
                if (TextUtils.isEmpty(etCurrentLike.getText().toString().trim())) {
                    ToastUtil.showShort(context, "请输入目前症状");
                    return;
                }
                if (TextUtils.isEmpty(etCurrentMedic.getText().toString().trim())) {
                    ToastUtil.showShort(context, "请输入用药情况");
                    return;
                }
                if (TextUtils.isEmpty(etCurrentProblem.getText().toString().trim())) {
                    ToastUtil.showShort(context, "请输入要咨询的问题");
                    return;
                }
                if (!TextUtils.isEmpty(type)&&"voice".equals(type)){
                    if (TextUtils.isEmpty(tvPatientTime.getText().toString().trim())) {
                        ToastUtil.showShort(context, "请输入意向时间段");
                        return;
                    }
                }
                // Without pictures the order goes out at once; otherwise submission waits for the
                // uploads.
                if (mSelectPath.size()>0){
                    // Rebuilt on each submit. For example, paths [a.jpg, upload/x.png] give
                    // {a.jpg: "", upload/x.png: upload/x.png}, so only a.jpg is uploaded.
                    tmpImgMap.clear();
                    // paths starting with "upload" are already on the server
                    for (String localpath : mSelectPath){
                        if (localpath.startsWith("upload")){
                            tmpImgMap.put(localpath,localpath);
                        }else {
                            tmpImgMap.put(localpath,"");
                        }
                    }
                    HttpInterface hi = new HttpInterface(context);
                    boolean uploading = false;
                    for (Map.Entry<String,String> entry : tmpImgMap.entrySet()){
                        String key = entry.getKey();
                        if (key.startsWith("upload")){
                            continue;
                        }else {
                            uploading = true;
                            hi.uploadImgNoScale(new File(key), "file", null, new UploadListener(key));
                        }
                    }
                    // When every path is already on the server, no upload callback will call
                    // checkAllFinish, so it is called here directly.
                    if (!uploading){
                        checkAllFinish();
                    }
                }else {
                    sendComment();
                }
            }
        });


    }

    /**
     * Calls sendComment only once every chosen path has a non-empty server path in tmpImgMap. It
     * returns at the first path still pending, so each upload callback can call it, and the
     * callback that fills the last pending path is the one that gets past the loop. With no
     * pictures it does nothing.
     */
    public void checkAllFinish(){
        synchronized (mSelectPath){
            if (mSelectPath.size()>0){

                for (String localpath : mSelectPath){
                    if (tmpImgMap.containsKey(localpath) && !TextUtils.isEmpty(tmpImgMap.get(localpath))){
                        System.out.println("local:"+localpath+"\nonline:"+tmpImgMap.get(localpath));
                    }else {
                        return;
                    }
                }
                sendComment();
            }
        }
    }

    /**
     * Upload callback tied to one local path, so the response is stored under the key it belongs
     * to.
     */
    class UploadListener implements OkHttpClientManager.ResultCallbackListener {
        String localPath = "";
        public UploadListener(String localPath) {
            this.localPath = localPath;
        }

        @Override
        public void onError(Request request, Exception e) {
            // A failed upload only shows a message. Its entry stays empty, so checkAllFinish will
            // not send the order from this attempt; pressing submit again rebuilds the map and
            // uploads every local file again.
            ToastUtil.showShort(context, getString(R.string.error_msg2));
        }

        @Override
        public void onResponse(Object response) {
            try {
                MapModel model = JSON.parseObject(response.toString(), MapModel.class);
                // Status 1 marks success, with the server path under "path" in the data map.
                if (model != null && model.getStatus() == 1) {
                    String path = (String)model.getData().get("path");
                    tmpImgMap.put(localPath,path);
                    checkAllFinish();
                } else {
                    if (model != null) {
                        ToastUtil.showShort(context, model.getMsg());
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
     * Posts the order built from the patient tag, the typed fields, the doctor record and the
     * uploaded picture paths. It expects every picture path to already have a server value in
     * tmpImgMap, because those values are joined exactly as stored.
     */
    public void sendComment() {

        String onlinePaths = "";
        // Joins the server paths in selection order and drops the trailing comma: [upload/a,
        // upload/b] becomes "upload/a,upload/b". Without pictures the field is sent as an empty
        // string.
        if (mSelectPath.size()>0){
            for (String localpath : mSelectPath){
                onlinePaths += tmpImgMap.get(localpath)+",";
            }
            if (onlinePaths.endsWith(",")){
                onlinePaths = onlinePaths.substring(0,onlinePaths.length()-1);
            }
            System.out.println("online_result:"+onlinePaths);

        }

        // Checked again here because this runs after the uploads finish and reads the fields as
        // they are at that moment.
        if (TextUtils.isEmpty(etCurrentLike.getText().toString().trim())) {
            ToastUtil.showShort(context, "请输入目前症状");
            return;
        }
        if (TextUtils.isEmpty(etCurrentMedic.getText().toString().trim())) {
            ToastUtil.showShort(context, "请输入用药情况");
            return;
        }
        if (TextUtils.isEmpty(etCurrentProblem.getText().toString().trim())) {
            ToastUtil.showShort(context, "请输入要咨询的问题");
            return;
        }

        HashMap<String, String > map = new HashMap<>();
        // The tag is the patient record from PatientsActivity; its "id" is sent as the archive id.
        map.put("archivesId",((HashMap<String,String>)tvPatientInfo.getTag()).get("id"));
        map.put("birthday",((HashMap<String,String>)tvPatientInfo.getTag()).get("birthday"));
        map.put("realName",((HashMap<String,String>)tvPatientInfo.getTag()).get("realName"));
        map.put("sex",((HashMap<String,String>)tvPatientInfo.getTag()).get("sex"));

        map.put("conditionPhoto",onlinePaths);
        map.put("consultationQuestion",etCurrentProblem.getText().toString().trim());
        map.put("currentSymptoms",etCurrentLike.getText().toString().trim());
        map.put("medicationSituation",etCurrentMedic.getText().toString().trim());
        // Order type is "1" for voice and "0" for anything else; the same test below picks the
        // price and whether the intended period is sent.
        map.put("orderType", "voice".equals(type) ? "1" : "0");


        // The same amount is sent as both order amount and pay amount, taken from the doctor
        // record; it is null when the record lacks that key.
        String finalPrice = "0";
        if ("voice".equals(type)){
            finalPrice = dataMap.get("voiceConsultPrice");
            map.put("intentionPeriod",tvPatientTime.getText().toString());
        }else {
            finalPrice = dataMap.get("imageConsultPrice");
            map.put("intentionPeriod","");
        }
        map.put("orderAmout",finalPrice);
        map.put("payAmount",finalPrice);

        //用户
        map.put("userPatientId", SharedPreferencesUtils.getInstance(context).
                getString(App_Constants.Key_userId,""));

        // Doctor fields are copied from the record under the server's names, for example
        // "birthdate" to docBirthday and "belongHospital" to hospital.
        map.put("userDoctorId", dataMap.get("id"));
        map.put("department", dataMap.get("belongDepartment"));

        map.put("docBirthday", dataMap.get("birthdate"));
        map.put("docRealName", dataMap.get("realName"));
        map.put("docSex", dataMap.get("sex"));
        map.put("goodAt", dataMap.get("goodAt"));


        map.put("hospital",dataMap.get("belongHospital"));
        map.put("introduction", dataMap.get("introduction"));
        map.put("job", dataMap.get("jobTitle"));

        new HttpInterface(context).doMakeOrder(map,new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    OrderModel model = JSON.parseObject(response.toString(), OrderModel.class);
                    // Error code 200 means the order was created. Its result is passed to
                    // OrderInfoActivity and this screen finishes, so going back does not return to
                    // the form.
                    if (model != null && model.getErrorCode() == 200) {
                        ToastUtil.showShort(context, "提交成功");
                        Intent intent = new Intent();
                        intent.setClass(context, OrderInfoActivity.class);
                        intent.putExtra("order", model.getResult());
                        startActivity(intent);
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

    /**
     * Posts feedback with two empty strings. A status 1 reply needs no action, and any other
     * outcome only shows a message.
     */
    public void getComment() {
        new HttpInterface(context).sendFeedback("", "",new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    BaseModel model = JSON.parseObject(response.toString(), BaseModel.class);
                    if (model != null && model.getStatus() == 1) {
                    } else {
                        if (model != null) {
                            ToastUtil.showShort(context, model.getMsg());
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

    @Override
    protected void updateUI() {

    }


    /**
     * Opens the selector only when all three storage and camera permissions are held; otherwise it
     * asks for them, and onPermissionsGranted calls back here once all are granted.
     */
    private void pickImage() {
        String perms[] = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(context, perms)) {
            MultiImageSelector selector = MultiImageSelector.create(this, REQUEST_IMAGE);
            // At most nine pictures, matching the grid, which drops its add tile at nine.
            selector.count(9);
            selector.multi();
            // origin 是图片加载初始展示的路径
            selector.origin(mSelectPath);
            selector.showSelectDialog();
        } else {
            EasyPermissions.requestPermissions(this, "应用需要文件读写和照相机权限，请授权", REQUEST_PERMISSION_STORAGE_READ_WRITE_CAMERA, perms);
        }
    }

    /**
     * Asks for one permission, first explaining it in a dialog when the system says a rationale
     * should be shown. Activity.requestPermissions exists only from API 23, hence the version
     * checks; below that nothing is requested.
     */
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (Build.VERSION.SDK_INT >= 23) {
                                requestPermissions(new String[]{permission}, requestCode);
                            }
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]{permission}, requestCode);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //把申请权限的回调交由EasyPermissions处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,MakeOrderActivity.this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // A granted callback can cover only part of the set, so the picker is reopened only when
        // all three permissions are held.
        if (EasyPermissions.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            pickImage();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branch checks for returned data but not the result code. A "sex" value of "0" is
        // shown as male and any other non-empty value as female.
        if (requestCode == 19 && data != null) {
            HashMap<String, String> info = (HashMap<String, String>) data.getSerializableExtra("info");
            tvPatientInfo.setTag(info);
            if (info.containsKey("sex")&&!TextUtils.isEmpty(info.get("sex"))){
                tvPatientInfo.setText(info.get("realName")+"　"+("0".equals(info.get("sex")) ? "男" : "女")+"　");
            } else {
                tvPatientInfo.setText(info.get("realName")+"　");
            }
            String age = info.get("birthday");
            if (!TextUtils.isEmpty(age)){
                // The birthday is read as epoch milliseconds and shown as an age in years; a
                // non-numeric value makes parseLong throw.
                long birth_time = Long.parseLong(age);
                age = NumberUtil.getAgeFromBirthTime(new Date(birth_time))+"岁";
            }
            tvPatientInfo.append(age);
        }
        // A cancelled selector leaves the current pictures unchanged.
        if ( resultCode == RESULT_OK) {
            if (requestCode == REQUEST_IMAGE) {
                // The result replaces mSelectPath wholesale, and the grid is rebuilt from it with
                // one map per path under "url".
                mSelectPath = data.getStringArrayListExtra("select_result");
                datasList.clear();
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    for (int i = 0; i < mSelectPath.size(); i++) {
                        HashMap<String,String> json = new HashMap<>();
                        json.put("url",mSelectPath.get(i));
                        datasList.add(json);
                    }
                }
                // The add tile is kept only below nine pictures: three picks give four tiles, and
                // nine picks give nine tiles with no add tile.
                if (datasList.size()<9){
                    datasList.add(null);
                }
                picsBQAdapter.setNewData(datasList);
                picsBQAdapter.notifyDataSetChanged();
            }
        }
    }

}
