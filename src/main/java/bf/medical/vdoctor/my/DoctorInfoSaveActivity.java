/*
 * Collects a doctor's qualification details (name, hospital, department, title, ID card number,
 * specialty, introduction, region and up to nine certificate images) and submits them for review.
 * updateUI fetches the stored profile, which is merged into ProApp loginData and copied into the
 * form by refreshUI. On submit the required fields are checked, and local images are uploaded.
 * Each UploadListener records its returned address in tmpImgMap and calls checkAllFinish, which
 * runs saveUserInfo once every path in mSelectPath has an address. After a successful save the
 * profile is fetched again with getDoctorInfo(true), which may open MainActivity and then closes
 * this screen. mSelectPath and datasList are kept in step: datasList holds one {"url": path} map
 * per path, in the same order, plus a trailing null that acts as the add tile.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import bf.app.base.BaseExActivity;
import bf.app.demon.BaseModel;
import bf.app.demon.BaseUploadModel;
import bf.app.demon.DirectListData;
import bf.app.demon.DirectPickerVData;
import bf.app.demon.DoctorInfoModel;
import bf.app.demon.QualificationsPickerVData;
import bf.medical.vdoctor.MainActivity;
import bf.medical.vdoctor.ProApp;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.adapter.PicItemBQAdapter;
import bf.medical.vdoctor.data.Hospital;
import bf.medical.vdoctor.holder.Holder;
import bf.medical.vdoctor.provider.im.IMManager;
import bf.medical.vdoctor.ui.personal.HospitalActivity;
import bf.util.widget.RVGridLayoutManager;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlevio.toolslib.network.App_Constants;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.tools.SharedPreferencesUtils;
import com.zenlevio.toolslib.utils.ExcelCreateUserAction;
import com.zenlevio.toolslib.utils.ToastUtil;
import com.multi_image_selector.MultiImageSelector;
import com.photoview.ex.ImagePagerActivity;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 完善/编辑信息
 */

public class DoctorInfoSaveActivity extends BaseExActivity implements EasyPermissions.PermissionCallbacks{
    /**
     * Created by initTitleHolder; init calls that first, so every later use of titleHolder in init
     * sees a non-null holder.
     */
    protected Holder.ItemViewHolder titleHolder;
    @BindView(R.id.view_title)
    View layoutTitle;
    @BindView(R.id.et_p_name)
    EditText etPName;
    @BindView(R.id.et_hospital)
    TextView etHospital;
    @BindView(R.id.et_depart)
    EditText etDepart;
    @BindView(R.id.et_job)
    TextView etJob;
    @BindView(R.id.et_cardno)
    EditText etCardno;
    @BindView(R.id.et_goodat)
    EditText etGoodat;
    @BindView(R.id.et_induce)
    EditText etInduce;
    @BindView(R.id.ry_pics)
    RecyclerView ryPics;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_notice)
    TextView tvNotice;

    /**
     * The adapter renders datasList directly. A null entry is the add tile and sits last, and it
     * is appended only while fewer than nine images are listed.
     */
    PicItemBQAdapter picsBQAdapter;
    private ArrayList<HashMap<String,String>> datasList = new ArrayList<>();
    /**
     * "1" when the seventeenth ID character is an even digit, "0" when odd; it is also overwritten
     * with the stored value in refreshUI and sent as-is in saveUserInfo.
     */
    private String sex = "";
    /**
     * Rebuilt from App_Constants.subjectArr every time the title picker opens, so picker positions
     * equal indices into subjectArr.
     */
    private ArrayList<QualificationsPickerVData> qualificationsList = new ArrayList<>();
    /**
     * Province list, each entry carrying its cities and each city its districts; replaced whenever
     * DirectListCallbackListener receives a successful response.
     */
    private ArrayList<DirectPickerVData> directList = new ArrayList<>();
    /**
     * Preselected positions for the three-level region picker, each relative to its parent list;
     * set from stored ids in showDirectList and from the user's last pick.
     */
    private int pIndex = 0;
    private int cIndex = 0;
    private int dIndex = 0;
    /**
     * Set only from the HospitalActivity result; refreshUI fills the hospital text without
     * touching it, so submit keeps refusing until a hospital is picked on this screen.
     */
    private Hospital selectHospital;
    /**
     * Region name and ids come from loginData in refreshUI or from the region picker; saveUserInfo
     * sends each one only when it is non-empty.
     */
    private String areaName;
    private String provinceId;
    private String cityId;
    private String districtId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initTitleHolder(View convertView)
    {
        titleHolder = new Holder.ItemViewHolder(context, convertView);
    }
    @Override
    protected void init() {
        initTitleHolder(layoutTitle);
        titleHolder.tvTitle.setText("完善医生资质认证");
        titleHolder.ivBack.setVisibility(View.VISIBLE);
        titleHolder.tvRight.setVisibility(View.GONE);
        titleHolder.ivRight.setVisibility(View.INVISIBLE);
        titleHolder.view.setBackgroundResource(R.drawable.shape_bg_bottom_line);
        titleHolder.ivBack.setBackgroundResource(R.drawable.selector_btn_tran_grey);
        titleHolder.ivBack.setImageResource(R.drawable.btn_back_grey);

        titleHolder.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//返回
            }
        });
        titleHolder.tvRight.setText(getResources().getString(R.string.user_info_save1));
        titleHolder.tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The chosen title is kept as its Integer index in the view tag. The tag doubles as the
        // "title chosen" flag checked on submit and as the value sent as jobTitle. Example:
        // picking the third entry sets tag 2 and text subjectArr[2], and the next opening
        // preselects position 2.
        etJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qualificationsList.clear();
                for (String subject:App_Constants.subjectArr) {
                    QualificationsPickerVData tempData = new QualificationsPickerVData();
                    tempData.setName(subject);
                    qualificationsList.add(tempData);
                }
                int jobTag = 0;
                if (etJob.getTag()!=null){
                    jobTag=(Integer)etJob.getTag();
                }
                OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //职称选择
                        etJob.setTag(options1);
                        etJob.setText(qualificationsList.get(options1).getPickerViewText());
                    }
                })
                        .isDialog(true)
                        .setTitleText("选择职称")
                        .setSelectOptions(jobTag)
                        .build();

                pvOptions.setPicker(qualificationsList);//一级选择器
                //设置位置
                if (pvOptions.getDialog() != null) {
                    Window window = pvOptions.getDialog().getWindow();
                    if (window != null) {
                        View decorView = window.getDecorView();
                        decorView.setPadding(0, 0, 0, 0);//消除左右边界

                        WindowManager.LayoutParams lp = window.getAttributes();
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(lp);
                        window.setWindowAnimations(R.style.picker_view_scale_anim);//修改动画样式
                        window.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) pvOptions.getDialogContainerLayout().getLayoutParams();
                        layoutParams.leftMargin = 0;
                        layoutParams.rightMargin = 0;
                        pvOptions.getDialogContainerLayout().setLayoutParams(layoutParams);
                    }
                }
                pvOptions.show();//弹出选项选择器
            }
        });
        etCardno.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Once more than 15 characters are typed, a birthdate is attempted. splitIcard
                // returns "" for input that IDCardValidate rejects, so parse throws, the exception
                // is caught, and any earlier Date tag stays in place.
                if (s.length() > 15) {
                    String idCard = etCardno.getText().toString().trim();
                    String birthdateStr = splitIcard(idCard);//得到生日
                    try {
                        Date date = new SimpleDateFormat("yyyy-MM-dd").parse(birthdateStr);
                        etCardno.setTag(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                //开始获取性别
                if (s.length() == 18) {
                    String id = etCardno.getText().toString().trim();
                    try {
                        int sex_int = (Integer.parseInt(id.substring(16).substring(0, 1)));
                        if (sex_int % 2 == 0) {
                            sex = "1";//女
                        } else {
                            sex = "0";//男
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Three-column grid. datasList starts with a single null, so a fresh form shows only the
        // add tile.
        RVGridLayoutManager rvGridLM = new RVGridLayoutManager(context, 3);
        ryPics.setLayoutManager(rvGridLM);
        ryPics.setHasFixedSize(true);
        ryPics.setNestedScrollingEnabled(false);
        datasList.clear();
        datasList.add(null);
        picsBQAdapter = new PicItemBQAdapter(datasList);
        picsBQAdapter.bindToRecyclerView(ryPics);
        ryPics.setAdapter(picsBQAdapter);

        picsBQAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A null item opens the image picker. For any other item, the position is valid in
                // mSelectPath too, because datasList lists the paths in the same order before the
                // trailing null, so the pager starts at the tapped image.
                if (datasList.get(position)==null){//+
                    pickImage();
                }else{//图片
                    Intent picIntent = new Intent(context, ImagePagerActivity.class);
                    String[] temp = new String[mSelectPath.size()];
                    for(int i=0;i<mSelectPath.size();i++){
                        temp[i]=mSelectPath.get(i);
                    }
                    picIntent.putExtra("image_urls", temp);
                    picIntent.putExtra("image_index", position);
                    startActivity(picIntent);
                }
            }
        });

        picsBQAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.iv_delete_pic:
                        // The same position is removed from both lists to keep them aligned. If
                        // the add tile was absent because nine images filled the grid, it is
                        // restored: nine images minus one leaves eight images plus the add tile.
                        mSelectPath.remove(position);
                        datasList.remove(position);
                        if (!datasList.contains(null))
                            datasList.add(null);
                        picsBQAdapter.setNewData(datasList);
                        picsBQAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        });

        //选择医院
        etHospital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DoctorInfoSaveActivity.this, HospitalActivity.class);
                intent.putExtra("isWithResult", true);
                // 0x110 is the request code that onActivityResult matches to read the chosen
                // Hospital.
                startActivityForResult(intent, 0x110);
            }
        });
        // The region tree is fetched on each tap, and argument 1 makes the callback open the
        // picker once the data arrives.
        findViewById(R.id.et_area).setOnClickListener(v -> getDirectListData(1));

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存
                if (TextUtils.isEmpty(etPName.getText().toString().trim())){
                    ToastUtil.showShort(context,"请输入姓名");
                    return;
                }
                if (selectHospital==null){
                    ToastUtil.showShort(context,"请选择就职医院");
                    return;
                }
                if (TextUtils.isEmpty(etDepart.getText().toString().trim())){
                    ToastUtil.showShort(context,"请输入科室");
                    return;
                }
                if (etJob.getTag()==null){
                    ToastUtil.showShort(context,"请选择职称");
                    return;
                }
                if (TextUtils.isEmpty(etCardno.getText().toString().trim())){
                    ToastUtil.showShort(context,"请输入身份证号");
                    return;
                }
                if (mSelectPath.size()>0) {
                    // Entries for images removed since the last attempt are dropped. Addresses
                    // starting with "http" map to themselves because they are already online.
                    // Every local path is reset to "", so each submit uploads all local files
                    // again.
                    tmpImgMap.keySet().retainAll(mSelectPath);
                    for (String localImgPath:mSelectPath){
                        if (localImgPath.startsWith("http"))//在线地址
                            tmpImgMap.put(localImgPath,localImgPath);
                        else
                            tmpImgMap.put(localImgPath,"");
                    }
                    HttpInterface mInstance = new HttpInterface(context);
                    // The progress dialog opened here is dismissed by UploadListener on any upload
                    // failure and by CallbackListener when the save fails.
                    OkHttpClientManager.getInstance().showDialog(context);
                    Set<Map.Entry<String,String>> tmpImgSet = tmpImgMap.entrySet();
                    // Online entries are skipped, and the completion check runs once after the
                    // loop. Local files are uploaded in parallel, and each UploadListener writes
                    // the returned address back under its own local path.
                    for (Map.Entry<String,String> entry:tmpImgSet){
                        String localImgPath = entry.getKey();
                        if (localImgPath.startsWith("http"))
                            continue;
                        else
                            mInstance.uploadImg(new File(localImgPath), "file", null, new UploadListener(localImgPath));
                    }
                    // When every entry is already online, no upload starts and this call alone
                    // leads to saveUserInfo.
                    checkAllFinish();
                }else{
                    // With no images, the form is saved directly and professionalCertificate is
                    // sent as an empty string.
                    saveUserInfo();
                }
            }
        });
    }

    /**
     * Maps each entry of mSelectPath to its online address; an empty value means the upload is
     * still pending or has failed.
     */
    private HashMap<String,String> tmpImgMap = new HashMap<>();

    @Override
    protected int initLayoutId() {
        return R.layout.activity_doctor_infosave;
    }

    @Override
    protected void updateUI() {
        getDoctorInfo(false);
    }

    /**
     * Called inside GetDoctorInfoCallbackListener's try block, so a non-numeric jobTitle throws
     * NumberFormatException and ends in that callback's error toast. Numeric titles outside
     * subjectArr are ignored.
     */
    public void refreshUI(){
        etPName.setText(App_Constants.getMapValueByKey(ProApp.getInstance().loginData,"realName"));
        etHospital.setText(App_Constants.getMapValueByKey(ProApp.getInstance().loginData,"belongHospital"));
        etDepart.setText(App_Constants.getMapValueByKey(ProApp.getInstance().loginData,"belongDepartment"));
        String tempStrJobTag = App_Constants.getMapValueByKey(ProApp.getInstance().loginData,"jobTitle");
        if (!TextUtils.isEmpty(tempStrJobTag)){
            int jobTag = Integer.parseInt(tempStrJobTag);
            if (jobTag<App_Constants.subjectArr.length){
                etJob.setText(App_Constants.subjectArr[jobTag]);
                etJob.setTag(jobTag);
            }
        }
        sex = App_Constants.getMapValueByKey(ProApp.getInstance().loginData,"sex");
        etCardno.setText(App_Constants.getMapValueByKey(ProApp.getInstance().loginData,"idCard"));
        etGoodat.setText(App_Constants.getMapValueByKey(ProApp.getInstance().loginData,"goodAt"));
        etInduce.setText(App_Constants.getMapValueByKey(ProApp.getInstance().loginData,"introduction"));

        // Read straight from the map so that a missing value becomes "" rather than a null shown
        // in the field.
        areaName = ProApp.getInstance().loginData.get("areaName")==null?"":String.valueOf(ProApp.getInstance().loginData.get("areaName"));
        ((TextView) findViewById(R.id.et_area)).setText(areaName);
        provinceId = App_Constants.getMapValueByKey(ProApp.getInstance().loginData,"provinceId");
        cityId = App_Constants.getMapValueByKey(ProApp.getInstance().loginData,"cityId");
        districtId = App_Constants.getMapValueByKey(ProApp.getInstance().loginData,"districtId");

        // Stored certificates are a comma-separated list; for example, "a,b" gives mSelectPath [a,
        // b] and datasList [{url:a}, {url:b}, null]. When the value is empty, both lists are left
        // as they were.
        String picBooths = App_Constants.getMapValueByKey(ProApp.getInstance().loginData,"professionalCertificate");
        if (!TextUtils.isEmpty(picBooths)) {
            String[] picBoothsArr = picBooths.split(",");
            mSelectPath.clear();
            for (int i = 0 ; i < picBoothsArr.length ; i++){
                mSelectPath.add(picBoothsArr[i]);
            }
            datasList.clear();
            if (mSelectPath != null && mSelectPath.size() > 0) {
                for (int i = 0 ; i < mSelectPath.size() ; i++){
                    HashMap<String,String> itemMap = new HashMap<>();
                    itemMap.put("url",mSelectPath.get(i));
                    datasList.add(itemMap);
                }
            }
            if (datasList.size()<9){
                datasList.add(null);
            }
            picsBQAdapter.setNewData(datasList);
            picsBQAdapter.notifyDataSetChanged();
        }
        // The notice text is fixed and shown after every refresh, whatever the audit status.
        tvNotice.setText("已提交认证资料，审核通过即可开通医生问诊服务");
    }

    /**
     * Repeats the watcher's birthdate and sex derivation in one call, but only when the trimmed
     * number is exactly 18 characters long.
     */
    public void initBirthSex(){
        if (etCardno.getText().toString().trim().length() == 18) {
            String idCard = etCardno.getText().toString().trim();
            try {
                Date date = new SimpleDateFormat("yyyy-MM-dd").parse(splitIcard(idCard));
                etCardno.setTag(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                int sex_int = (Integer.parseInt(idCard.substring(16).substring(0, 1)));
                if (sex_int % 2 == 0) {
                    sex = "1";//女
                } else {
                    sex = "0";//男
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Builds the parallel lists the three-level picker expects: options2Items[i] holds the cities
     * of province i, and options3Items[i][j] holds the districts of city j in that province. While
     * walking them, it records the positions of the stored province, city and district ids so that
     * the picker opens on them.
     */
    public void showDirectList(){
        ArrayList<DirectPickerVData> options1Items = new ArrayList<>();
        ArrayList<ArrayList<DirectPickerVData>> options2Items = new ArrayList<>();
        ArrayList<ArrayList<ArrayList<DirectPickerVData>>> options3Items = new ArrayList<>();

        options1Items.clear();
        options1Items.addAll(directList); //省整体

        for (int i = 0; i < directList.size(); i++) {
            // Each index is overwritten on every match and is not reset first, so without a match
            // it keeps the value from the last pick or the initial 0.
            if (!TextUtils.isEmpty(provinceId)){
                if (provinceId.equals(directList.get(i).getId()))
                    pIndex = i;
            }
            ArrayList<DirectPickerVData> cities = directList.get(i).getCitiesList();
            options2Items.add(cities); //城市数组
            ArrayList<ArrayList<DirectPickerVData>> aCity = new ArrayList<>();//该省所有城市的地区集合
            for (int j = 0;j<directList.get(i).getCitiesList().size();j++){
                if (!TextUtils.isEmpty(cityId)){
                    if (cityId.equals(directList.get(i).getCitiesList().get(j).getId()))
                        cIndex = j;
                }
                ArrayList<DirectPickerVData> aDistricts = directList.get(i).getCitiesList().get(j).getDistrictList();
                aCity.add(aDistricts);//第j个城市的所有地区集合装进aCity
                for (int k = 0;k<directList.get(i).getCitiesList().get(j).getDistrictList().size();k++){
                    if (!TextUtils.isEmpty(districtId)){
                        if (districtId.equals(directList.get(i).getCitiesList().get(j).getDistrictList().get(k).getId()))
                            dIndex=k;
                    }
                }
            }
            options3Items.add(aCity);
        }

        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Stores the three positions so the next opening preselects them, then resolves
                // the ids. The display name joins the three names with spaces; for example,
                // positions 2, 0, 5 give province 2, city 0 of it and district 5 of that city.
                DoctorInfoSaveActivity.this.pIndex = options1;
                cIndex = option2;
                dIndex = options3;
                provinceId = directList.get(pIndex).getId();
                cityId = directList.get(pIndex).getCitiesList().get(cIndex).getId();
                districtId = directList.get(pIndex).getCitiesList().get(cIndex).getDistrictList().get(dIndex).getId();
                //返回的分别是三个级别的选中位置
                String tx = directList.get(options1).getName()
                        + " " + directList.get(options1).getCitiesList().get(option2).getName()
                        + " " + directList.get(options1).getCitiesList().get(option2).getDistrictList().get(options3).getName();
                areaName = tx;
                ((TextView) findViewById(R.id.et_area)).setText(tx);
            }
        })
                .isDialog(true)
                .setTitleText("选择地区")
                .setSelectOptions(pIndex,cIndex,dIndex)
                .build();

        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器

        //设置位置
        if (pvOptions.getDialog() != null) {
            Window window = pvOptions.getDialog().getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                decorView.setPadding(0, 0, 0, 0);//消除左右边界

                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
                window.setWindowAnimations(R.style.picker_view_scale_anim);//修改动画样式
                window.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) pvOptions.getDialogContainerLayout().getLayoutParams();
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                pvOptions.getDialogContainerLayout().setLayoutParams(layoutParams);
            }
        }
        pvOptions.show();//弹出选项选择器
    }

    /**
     * Loads the region tree into directList. The value 1 opens the picker after a successful load;
     * any other value only refreshes the data.
     */
    class DirectListCallbackListener implements OkHttpClientManager.ResultCallbackListener{
        private int isSelectTag = 0;
        public DirectListCallbackListener(int isSelectTag) {
            this.isSelectTag = isSelectTag;
        }

        @Override
        public void onError(Request request, Exception e) {
            ToastUtil.showShort(context, getString(R.string.error_msg2));
        }

        @Override
        public void onResponse(Object response) {
            try {
                DirectListData baseModel = JSON.parseObject(response.toString(),DirectListData.class);
                // Error code 200 means success. Otherwise the server message is shown, or a
                // generic one when there is none. A JSON parse failure is caught and shown as
                // error_msg1.
                if (baseModel!=null&&baseModel.getErrorCode()==200){
                    if (directList == null)
                        directList = new ArrayList<>();
                    directList.clear();
                    directList.addAll(baseModel.getResult());
                    if (isSelectTag==1)
                        showDirectList();
                }else if (baseModel!=null&&!TextUtils.isEmpty(baseModel.getMsg())){
                    ToastUtil.showShort(context, baseModel.getMsg());
                }else{
                    ToastUtil.showShort(context, getString(R.string.error_msg0));
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showShort(context,getString(R.string.error_msg1));
            }
        }
    }

    public void getDirectListData(int isSelect){
        HttpInterface mInstance = new HttpInterface(context);
        mInstance.getDirectListData(new DirectListCallbackListener(isSelect));
    }

    /**
     * isCloseAct decides whether the screen finishes after a successful fetch; updateUI passes
     * false and a successful save passes true.
     */
    public void getDoctorInfo(boolean isCloseAct){
        HttpInterface mInstance = new HttpInterface(context);
        mInstance.getDoctorInfo(new GetDoctorInfoCallbackListener(isCloseAct));
    }

    /**
     * On success it merges the profile into loginData, refreshes the form and saves identity
     * fields to preferences. When auditStatus is "1", it also connects IM with the stored token,
     * saves the login state and opens MainActivity. isCloseAct finishes the screen whether or not
     * the audit has passed.
     */
    class GetDoctorInfoCallbackListener implements OkHttpClientManager.ResultCallbackListener{
        boolean isCloseAct = false;
        public GetDoctorInfoCallbackListener(boolean isCloseAct) {
            this.isCloseAct = isCloseAct;
        }

        @Override
        public void onError(Request request, Exception e) {
            ToastUtil.showShort(context, getString(R.string.error_msg2));
        }

        @Override
        public void onResponse(Object response) {
            try {
                DoctorInfoModel baseModel = JSON.parseObject(response.toString(),DoctorInfoModel.class);
                if (baseModel!=null&&baseModel.getErrorCode()==200){
                    //success
                    ProApp.getInstance().loginData.putAll(baseModel.getResult());
                    refreshUI();
                    SharedPreferencesUtils spu = SharedPreferencesUtils.getInstance(context);
                    //存储此登入用户账号
                    spu.saveString(App_Constants.Key_userId, App_Constants.getMapValueByKey(baseModel.getResult(),"userId"));
                    spu.saveString(App_Constants.Key_nickName, App_Constants.getMapValueByKey(baseModel.getResult(),"realName"));
                    spu.saveString(App_Constants.Key_id, App_Constants.getMapValueByKey(baseModel.getResult(),"id"));
                    spu.saveString(App_Constants.Key_sex, App_Constants.getMapValueByKey(baseModel.getResult(),"sex"));
                    spu.saveString(App_Constants.Key_birthdate, App_Constants.getMapValueByKey(baseModel.getResult(),"birthdate"));
                    spu.saveString(App_Constants.Key_createAt, App_Constants.getMapValueByKey(baseModel.getResult(),"createAt"));
                    spu.saveString(App_Constants.Key_headImage, App_Constants.getMapValueByKey(baseModel.getResult(),"headImage"));
                    spu.saveString(App_Constants.Key_rongCloudToken, App_Constants.getMapValueByKey(baseModel.getResult(),"rongCloudToken"));
                    ProApp.getInstance().loginData.putAll(baseModel.getResult());

                    String auditStatus = App_Constants.getMapValueByKey(ProApp.getInstance().loginData,"auditStatus");
                    if ("1".equals(auditStatus)) {
                        //审核通过
                        IMManager.getInstance().connect(App_Constants.getMapValueByKey(ProApp.getInstance().loginData,"rongCloudToken"));
                        // Reads the user id, nickname and head image written to preferences a few
                        // lines above, so those saves must come first.
                        IMManager.getInstance().refreshUserInfo(SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId, ""),
                                SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_nickName, ""),
                                SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_headImage, ""));
                        String tel = App_Constants.getMapValueByKey(ProApp.getInstance().loginData,"account");
                        ProApp.getInstance().setUmengAlias(context,tel);
                        ProApp.getInstance().IsLogin = true;

                        SharedPreferencesUtils.getInstance(context).saveString(App_Constants.Key_USERINFO, JSON.toJSONString(ProApp.getInstance().loginData));
                        SharedPreferencesUtils.getInstance(context).saveBoolean(App_Constants.Key_IsLogin,true);
                        Intent intent = new Intent(context, MainActivity.class);
                        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and closes the
                        // activities stacked above it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);

                    }
                    if (isCloseAct)
                        finish();
                }else if (baseModel!=null&&!TextUtils.isEmpty(baseModel.getErrorMessage())){
                    ToastUtil.showShort(context, baseModel.getErrorMessage());
                }else{
                    ToastUtil.showShort(context, getString(R.string.error_msg0));
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showShort(context,getString(R.string.error_msg1));
            }
        }
    }

    /**
     * Handles one image upload. A failure dismisses the progress dialog and shows an error, but
     * other uploads keep running; the failed path keeps an empty address, so checkAllFinish cannot
     * reach saveUserInfo in this round.
     */
    class UploadListener implements OkHttpClientManager.ResultCallbackListener{
        String localPath = "";
        public UploadListener(String localPath) {
            this.localPath = localPath;
        }

        @Override
        public void onError(Request request, Exception e) {
            OkHttpClientManager.getInstance().dismissDialog();
            OkHttpClientManager.IsCancleAfterAct = true;
            ToastUtil.showLong(context, getString(R.string.error_msg2));
        }

        @Override
        public void onResponse(Object response) {
            try {
                BaseUploadModel baseModel = JSON.parseObject(response.toString(),BaseUploadModel.class);
                if (baseModel!=null&&baseModel.getErrorCode()==200){
                    String datas = baseModel.getResult();//上传图片返回值
                    // Records the address under the same key that mSelectPath holds, which is what
                    // checkAllFinish and saveUserInfo look up.
                    tmpImgMap.put(localPath,datas);//记录本地图片对应的在线地址
                    checkAllFinish();
                }else {//请求失败
                    OkHttpClientManager.getInstance().dismissDialog();
                    OkHttpClientManager.IsCancleAfterAct = true;
                    if (baseModel!=null)
                        ToastUtil.showLong(context, baseModel.getMsg());
                    else
                        ToastUtil.showLong(context, getString(R.string.error_msg0));
                }

            } catch (Exception e) {
                OkHttpClientManager.getInstance().dismissDialog();
                OkHttpClientManager.IsCancleAfterAct = true;
                e.printStackTrace();
                ToastUtil.showLong(context,getString(R.string.error_msg1));
            }
        }
    }

    /**
     * Returns at the first path without a non-empty address and calls saveUserInfo only when all
     * have one. Example: with three uploads, the first two callbacks return early, and the third
     * triggers the save. An empty mSelectPath does nothing.
     */
    public void checkAllFinish(){
        synchronized (mSelectPath) {
            if (mSelectPath.size()>0) {
                for (String localImgPath:mSelectPath){
                    if (tmpImgMap.containsKey(localImgPath)&&!TextUtils.isEmpty(tmpImgMap.get(localImgPath))){
                        System.out.println("local:"+localImgPath+"\nonline:"+tmpImgMap.get(localImgPath));
                    }else
                        return;
                }
                saveUserInfo();//全部上传完图片，直接上传数据
            }
        }
    }

    /**
     * Builds and posts the profile update. The birthdate is computed now if the watcher never set
     * one. Addresses are joined in mSelectPath order with the trailing comma removed, so [a, b]
     * gives "a,b". The birthdate is sent as epoch milliseconds, or "" when none could be parsed.
     */
    public void saveUserInfo(){
        if (etCardno.getTag()==null){
            String idCard = etCardno.getText().toString().trim();
            String birthdateStr = splitIcard(idCard);//得到生日
            try {
                Date date = new SimpleDateFormat("yyyy-MM-dd").parse(birthdateStr);
                etCardno.setTag(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        StringBuilder tmpImgResult = new StringBuilder();
        if (mSelectPath.size()>0) {
            for (String localImgPath: mSelectPath){
                tmpImgResult.append(tmpImgMap.get(localImgPath)).append(",");
            }
            String onlineImgResult = tmpImgResult.toString();
            if (onlineImgResult.endsWith(",")){
                onlineImgResult=onlineImgResult.substring(0,onlineImgResult.length()-1);
            }
            System.out.println("online_result:" + onlineImgResult);
            tmpImgResult = new StringBuilder(onlineImgResult);
        }

        HashMap<String,String> mPostBodyDatas = new HashMap<>();
        mPostBodyDatas.put("belongDepartment",etDepart.getText().toString());
        if (selectHospital!=null)
            mPostBodyDatas.put("belongHospital",selectHospital.hospital);
        mPostBodyDatas.put("idCard",etCardno.getText().toString());
        mPostBodyDatas.put("birthdate",etCardno.getTag()==null?"":String.valueOf(((Date)etCardno.getTag()).getTime()));
        mPostBodyDatas.put("goodAt",etGoodat.getText().toString());
        mPostBodyDatas.put("headImage", App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "headImage"));
        mPostBodyDatas.put("id", App_Constants.getMapValueByKey(ProApp.getInstance().loginData, "id"));
        mPostBodyDatas.put("introduction",etInduce.getText().toString());
        // The submit checks guarantee a non-null tag here, so jobTitle is the title's index as a
        // string, for example "2".
        mPostBodyDatas.put("jobTitle",etJob.getTag().toString());
        mPostBodyDatas.put("professionalCertificate",tmpImgResult.toString());
        mPostBodyDatas.put("realName",etPName.getText().toString());
        mPostBodyDatas.put("sex",sex);

        if (!TextUtils.isEmpty(provinceId))
            mPostBodyDatas.put("provinceId",provinceId);
        if (!TextUtils.isEmpty(cityId))
            mPostBodyDatas.put("cityId",cityId);
        if (!TextUtils.isEmpty(districtId))
            mPostBodyDatas.put("districtId",districtId);
        if (!TextUtils.isEmpty(areaName))
            mPostBodyDatas.put("areaName",areaName);

        // userId comes from preferences, which GetDoctorInfoCallbackListener fills on each
        // successful fetch.
        mPostBodyDatas.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId,""));

        HttpInterface mInstance = new HttpInterface(context);
        mInstance.updateDoctorInfoAfterRefuse(mPostBodyDatas, new CallbackListener());
    }

    /**
     * After a successful save, the profile is fetched again with isCloseAct true so that loginData
     * is refreshed and the screen closes. On failure the progress dialog is dismissed and the
     * server message or a generic error is shown.
     */
    public class CallbackListener implements OkHttpClientManager.ResultCallbackListener{
        @Override
        public void onError(Request request, Exception e) {
            ToastUtil.showShort(context, getString(R.string.error_msg2));
        }

        @Override
        public void onResponse(Object response) {
            try {
                BaseModel baseModel = JSON.parseObject(response.toString(),BaseModel.class);
                if (baseModel!=null&&baseModel.getErrorCode()==200){
                    ToastUtil.showShort(context, "保存成功");
                    getDoctorInfo(true);//保存成功之后，执行关闭操作
                }else{
                    OkHttpClientManager.getInstance().dismissDialog();
                    if (baseModel!=null&&!TextUtils.isEmpty(baseModel.getErrorMessage())){
                        ToastUtil.showShort(context, baseModel.getErrorMessage());
                    }else{
                        ToastUtil.showShort(context, getString(R.string.error_msg0));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showShort(context, getString(R.string.error_msg1));
                OkHttpClientManager.getInstance().dismissDialog();
            }
        }
    }

    /**
     * Returns the birthdate as yyyy-MM-dd, or "" for empty input, input IDCardValidate rejects, or
     * a ParseException. An 18-character number gives its characters 6 to 13: for example, 19900101
     * there becomes "1990-01-01". A 15-character number gets "19" inserted after its first six, so
     * 850312 there becomes "1985-03-12".
     */
    public String splitIcard(String idcard) {
        if (TextUtils.isEmpty(idcard)) {
            return "";
        }
        String birthday = "";
        String birthDateStr = "";
        try{
            String errorInfo = ExcelCreateUserAction.IDCardValidate(idcard);//判断是否是合法身份证
            if (TextUtils.isEmpty(errorInfo)&& !TextUtils.isEmpty(idcard)) {
                if (idcard.length() == 18) {
                    birthday = idcard.substring(0, 17);
                } else if (idcard.length() == 15) {
                    birthday = idcard.substring(0, 6) + "19" + idcard.substring(6, 15);
                }
                birthDateStr = birthday.substring(6, 10) + "-"+ birthday.substring(10, 12) + "-"+ birthday.substring(12, 14);
            }
        }catch (ParseException e){
            e.printStackTrace();
        }
        return birthDateStr;
    }

    /**
     * Ordered local paths or online addresses of the certificates. onActivityResult replaces it
     * with the selector's result, and it is passed back to the selector so earlier picks appear
     * preselected.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();
    private static final int REQUEST_IMAGE = 3;

    /**
     * 图片选择
     */
    protected static final int REQUEST_PERMISSION_STORAGE_READ_WRITE_CAMERA = 100;

    /**
     * Opens the multi-image selector, capped at nine, when all three permissions are held.
     * Otherwise it asks through EasyPermissions, and onPermissionsGranted reopens the selector
     * once all three are granted.
     */
    private void pickImage() {
        // 缺少权限时请求权限
        String[] permissionArr = {
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(context,permissionArr)) {
            MultiImageSelector selector = MultiImageSelector.create(this, REQUEST_IMAGE);
            selector.count(9);//最多选择9张
            selector.multi();
            selector.origin(mSelectPath);
            selector.showSelectDialog();
        } else {
            EasyPermissions.requestPermissions(this, "应用需要文件读写和照相机权限，请授权", REQUEST_PERMISSION_STORAGE_READ_WRITE_CAMERA, permissionArr);
        }
    }

    /**
     * Shows a rationale dialog first when the system asks for one. The runtime request call exists
     * only from API 23, so older versions skip it.
     */
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                requestPermissions(new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                requestPermissions(new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Forwarding to EasyPermissions is what makes onPermissionsGranted and onPermissionsDenied
        // run.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // perms may hold only part of the request, so all three permissions are checked again
        // before the selector opens.
        if (EasyPermissions.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            pickImage();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selector or hospital screen returns a non-OK result, which leaves every
        // field untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_IMAGE) {
            // The whole selection comes back, not just the additions, so both lists are rebuilt
            // from scratch, with the add tile appended when fewer than nine images are chosen.
            mSelectPath = data.getStringArrayListExtra("select_result");
            datasList.clear();
            if (mSelectPath != null && mSelectPath.size() > 0) {
                for (int i = 0 ; i < mSelectPath.size() ; i++){
                    HashMap<String,String> itemMap = new HashMap<>();
                    itemMap.put("url",mSelectPath.get(i));
                    datasList.add(itemMap);
                }
            }
            if (datasList.size()<9){
                datasList.add(null);
            }

            picsBQAdapter.setNewData(datasList);
            picsBQAdapter.notifyDataSetChanged();
        }else if (requestCode==0x110){
            // The chosen hospital arrives as a Serializable extra and satisfies the submit check
            // once it is non-null.
            selectHospital = (Hospital) data.getSerializableExtra("hospital");
            if (selectHospital!=null){
                etHospital.setText(selectHospital.hospital);
            }

        }
    }
}
