/*
 * Builds a form for publishing a request: title, content and amount fields, start and end times, a
 * category, and a three-column grid of up to nine chosen images. init wires every interactive
 * view. The two time pickers check each other through the Date objects stored as view tags, and
 * the category picker stores its chosen index the same way. Image selection first passes a
 * permission check in pickImage; the selector's result then arrives in onActivityResult, which
 * rebuilds the adapter list from the returned paths. mSelectPath and the non-null entries of
 * datasList are kept index-aligned, and the preview and delete handlers rely on that.
 */
package bf.medical.vdoctor.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import bf.app.base.BaseExFragment;
import bf.app.demon.SubjectPickerVData;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.adapter.PicItemBQAdapter;
import bf.medical.vdoctor.holder.Holder;
import bf.util.widget.RVGridLayoutManager;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.contrarywind.interfaces.IPickerViewData;
import com.zenlevio.toolslib.utils.ToastUtil;
import com.multi_image_selector.MultiImageSelector;
import com.photoview.ex.ImagePagerActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class SecondExFragment extends BaseExFragment implements EasyPermissions.PermissionCallbacks {
    /**
     * Request code given to EasyPermissions when storage or camera access is missing; the outcome
     * comes back through onRequestPermissionsResult.
     */
    protected static final int REQUEST_PERMISSION_STORAGE_READ_WRITE_CAMERA = 100;
    /**
     * Request code given to the image selector; onActivityResult only handles results carrying
     * this code.
     */
    private static final int REQUEST_IMAGE = 3;

    @BindView(R.id.layout_second_main)
    LinearLayout layout_second_main;
    @BindView(R.id.et_n_title)
    EditText et_n_title;
    @BindView(R.id.et_n_content)
    EditText et_n_content;
    @BindView(R.id.tv_n_start_time)
    TextView tv_n_start_time;
    @BindView(R.id.tv_n_end_time)
    TextView tv_n_end_time;
    @BindView(R.id.et_n_amount)
    EditText et_n_amount;
    @BindView(R.id.tv_n_cate)
    TextView tv_n_cate;
    @BindView(R.id.ry_pics)
    RecyclerView ryPics;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    View view_top;
    Holder.ItemViewHolder titleHolder;
    TextView tv_title;

    PicItemBQAdapter picsBQAdapter;
    /**
     * Backing list of the image grid. It holds one map per chosen image under the key "url", plus
     * a trailing null entry that is drawn as the add tile while fewer than nine images are chosen.
     */
    private ArrayList<HashMap<String, String>> datasList = new ArrayList<>();
    /**
     * Formats picked times for display only; the Date itself is kept in the view's tag and used
     * for comparisons.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Options for the category picker, rebuilt on each click of tv_n_cate.
     */
    private ArrayList<IPickerViewData> subjectList = new ArrayList<>();
    /**
     * Paths of the chosen images, index-aligned with the non-null entries of datasList. They are
     * handed back to the selector so that earlier picks stay selected.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();

    @Override
    protected void init() {
        // The header view is looked up by id rather than bound; its holder sets the title text and
        // shows the back and right-hand views.
        view_top = rootView.findViewById(R.id.view_top);
        titleHolder = new Holder.ItemViewHolder(getActivity(), view_top);
        titleHolder.tvTitle.setText(getResources().getString(R.string.publish_needs));
        titleHolder.ivBack.setVisibility(View.VISIBLE);
        titleHolder.tvRight.setVisibility(View.VISIBLE);

        tv_n_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date mNow = new Date();
                //开始时间从tomorrow开始
                Calendar startDate = new GregorianCalendar();
                startDate.setTime(mNow);
                // The picker range runs from tomorrow at 00:00:00 to ten years from now, so
                // today's times cannot be chosen, and the picker opens at the start of that range.
                try {
                    startDate.add(Calendar.DAY_OF_MONTH, 1);//把日期往后增加一天

                    startDate.set(Calendar.HOUR_OF_DAY, 0);
                    startDate.set(Calendar.MINUTE, 0);
                    startDate.set(Calendar.SECOND, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Calendar endDate = new GregorianCalendar();
                endDate.setTime(mNow);
                try {
                    endDate.add(Calendar.YEAR, 10);//把日期往后增加十年
                } catch (Exception e) {
                    e.printStackTrace();
                }
                TimePickerView pvTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // With no end time chosen yet, the start only has to lie after the current
                        // moment; once an end time exists, its tag Date also caps the start.
                        if (tv_n_end_time.getTag() == null) {
                            if (date.getTime() > System.currentTimeMillis()) {
                                tv_n_start_time.setTag(date);
                                tv_n_start_time.setText(sdf.format(date));
                            } else {
                                ToastUtil.showShort(getActivity(), "开始时间必须是今天之后的时间");
                            }
                        } else {
                            Date e_d = (Date) (tv_n_end_time.getTag());
                            // For example, with an end time of tomorrow 10:00, a pick of tomorrow
                            // 12:00 fails the upper bound and reaches the last branch, which shows
                            // a toast and leaves the tag and text unchanged.
                            if (date.getTime() > System.currentTimeMillis() && date.getTime() < e_d.getTime()) {
                                tv_n_start_time.setTag(date);
                                tv_n_start_time.setText(sdf.format(date));
                            } else if (date.getTime() <= System.currentTimeMillis()) {
                                ToastUtil.showShort(getActivity(), "开始时间必须是今天之后的时间");
                            } else if (date.getTime() >= e_d.getTime()) {
                                ToastUtil.showShort(getActivity(), "开始时间不能晚于结束时间");
                            }
                        }
                    }
                }).setTitleText("开始时间").setRangDate(startDate, endDate).setDate(startDate).isDialog(true).build();

                // Turns the dialog into a full-width sheet at the bottom of the screen. It sets
                // zero decor padding, MATCH_PARENT width, bottom gravity and a scale animation,
                // and zeroes the side margins of the picker's container, whose params are cast to
                // FrameLayout.LayoutParams. The end-time and category pickers repeat the same
                // steps.
                if (pvTime.getDialog() != null && pvTime.getDialog().getWindow() != null) {

                    Window window = pvTime.getDialog().getWindow();

                    window.getDecorView().setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(lp);
                    window.setWindowAnimations(R.style.picker_view_scale_anim);
                    window.setGravity(Gravity.BOTTOM);

                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) pvTime.getDialogContainerLayout().getLayoutParams();
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                    pvTime.getDialogContainerLayout().setLayoutParams(layoutParams);
                }
                pvTime.show();
            }
        });

        tv_n_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date mNow = new Date();
                //结束时间从tomorrow开始
                Calendar startDate = new GregorianCalendar();
                startDate.setTime(mNow);
                // The end range starts at tomorrow 23:59:59, so the earliest end that can be
                // picked is the last second of tomorrow.
                try {
                    startDate.add(Calendar.DAY_OF_MONTH, 1);//把日期往后增加一天

                    startDate.set(Calendar.HOUR_OF_DAY, 23);
                    startDate.set(Calendar.MINUTE, 59);
                    startDate.set(Calendar.SECOND, 59);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Calendar endDate = new GregorianCalendar();
                endDate.setTime(mNow);
                try {
                    endDate.add(Calendar.YEAR, 10);//把日期往后增加十年
                } catch (Exception e) {
                    e.printStackTrace();
                }
                TimePickerView pvTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // Without a start time, the end only has to lie after now. With one, it
                        // only has to be strictly after that start Date, so a pick equal to the
                        // start is refused with a toast.
                        if (tv_n_start_time.getTag() == null) {
                            if (date.getTime() > System.currentTimeMillis()) {
                                tv_n_end_time.setTag(date);
                                tv_n_end_time.setText(sdf.format(date));
                            } else {
                                ToastUtil.showShort(getActivity(), "结束时间必须是今天之后的时间");
                            }
                        } else {
                            Date s_d = (Date) (tv_n_start_time.getTag());
                            if (date.getTime() > s_d.getTime()) {
                                tv_n_end_time.setTag(date);
                                tv_n_end_time.setText(sdf.format(date));
                            } else {
                                ToastUtil.showShort(getActivity(), "结束时间不能早于开始时间");
                            }
                        }
                    }
                }).setTitleText("结束时间").setRangDate(startDate, endDate).setDate(startDate).isDialog(true).build();

                if (pvTime.getDialog() != null && pvTime.getDialog().getWindow() != null) {

                    Window window = pvTime.getDialog().getWindow();

                    window.getDecorView().setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(lp);
                    window.setWindowAnimations(R.style.picker_view_scale_anim);
                    window.setGravity(Gravity.BOTTOM);

                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) pvTime.getDialogContainerLayout().getLayoutParams();
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                    pvTime.getDialogContainerLayout().setLayoutParams(layoutParams);
                }
                pvTime.show();
            }
        });

        tv_n_cate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fixed set of three category names. subjectList is cleared first so that
                // repeated clicks don't append duplicates.
                String[] mtypetemp = {"自动化", "计算机", "网络"};

                subjectList.clear();
                for (String str : mtypetemp) {
                    SubjectPickerVData model = new SubjectPickerVData();
                    model.setName(str);
                    subjectList.add(model);
                }

                // The tag holds the index chosen last time as a boxed Integer, so the picker
                // reopens on that entry; before any choice it starts at 0.
                int curPos = 0;
                if (tv_n_cate.getTag() != null)
                    curPos = (int) (tv_n_cate.getTag());

                OptionsPickerView categoryOPV = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        tv_n_cate.setTag(options1);

                        // Only the first-level index matters because the picker is given a single
                        // list. The index is saved as the tag for the next opening and its text is
                        // shown.
                        tv_n_cate.setText(subjectList.get(options1).getPickerViewText());
                    }
                }).isDialog(true).setTitleText("选择专业").setSelectOptions(curPos).build();

                // The options are supplied after build and before show.
                categoryOPV.setPicker(subjectList);

                if (categoryOPV.getDialog() != null && categoryOPV.getDialog().getWindow() != null) {

                    Window window = categoryOPV.getDialog().getWindow();

                    window.getDecorView().setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(lp);
                    window.setWindowAnimations(R.style.picker_view_scale_anim);
                    window.setGravity(Gravity.BOTTOM);

                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) categoryOPV.getDialogContainerLayout().getLayoutParams();
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                    categoryOPV.getDialogContainerLayout().setLayoutParams(layoutParams);
                }
                categoryOPV.show();
            }
        });

        // Three image tiles per row; nested scrolling is turned off for the grid.
        RVGridLayoutManager manager = new RVGridLayoutManager(context, 3);
        ryPics.setLayoutManager(manager);
        ryPics.setHasFixedSize(true);
        ryPics.setNestedScrollingEnabled(false);

        datasList.clear();
        // A single null entry is the add tile, so an empty form still shows one tile to tap.
        datasList.add(null);

        picsBQAdapter = new PicItemBQAdapter(datasList);

        picsBQAdapter.bindToRecyclerView(ryPics);

        ryPics.setAdapter(picsBQAdapter);

        picsBQAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A null entry is the add tile and opens the picker; any other position is an
                // image. Because the add tile is always last, that position equals the image's
                // index in mSelectPath, and the preview uses it as its start index.
                if (datasList.get(position) == null) {
                    pickImage();
                } else {
                    Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
                    // Copies the path list into an array for the "image_urls" extra.
                    String[] tmppicstring = new String[mSelectPath.size()];

                    for (int ix1 = 0; ix1 < mSelectPath.size(); ix1++) {
                        tmppicstring[ix1] = mSelectPath.get(ix1);
                    }

                    intent.putExtra("image_urls", tmppicstring);
                    intent.putExtra("image_index", position);

                    startActivity(intent);
                }
            }
        });

        //child
        picsBQAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_delete_pic:
                        // Removes the same index from both lists to keep them aligned. If nine
                        // images filled the grid there was no add tile, so one is appended again;
                        // for example, deleting one of nine leaves eight images plus the tile.
                        mSelectPath.remove(position);
                        datasList.remove(position);
                        if (!datasList.contains(null))
                            datasList.add(null);

                        // The adapter is given the same list object again and then told that
                        // everything changed, so the grid redraws from datasList.
                        picsBQAdapter.setNewData(datasList);
                        picsBQAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    /**
     * Returns the current time shifted by the given number of days, with negative values moving it
     * back. If the calendar step throws, the unshifted current time is returned.
     */
    public Date getNeedDate(int days) {
        Date mNow = new Date();

        Calendar myDate = new GregorianCalendar();
        myDate.setTime(mNow);
        try {
            myDate.add(Calendar.DAY_OF_MONTH, days);//把日期往后增加指定天数，整数往后推，负数往前移

            return myDate.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mNow;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_second;
    }

    @Override
    protected void updateUI() {
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void pickImage() {
        // Reading, writing and camera access are all required. If any one is missing,
        // EasyPermissions asks for them with a rationale, and onPermissionsGranted later calls
        // back into this method.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            // The selector allows up to nine images in multi-select mode and is preloaded with
            // mSelectPath, so it returns the full selection rather than only the new picks.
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
     * Shows a rationale dialog first when the system says one should be shown, and requests the
     * single permission from its OK button; otherwise it requests the permission directly.
     */
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
            new AlertDialog.Builder(getActivity()).setTitle(R.string.mis_permission_dialog_title).setMessage(rationale).setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestPermissions(new String[]{permission}, requestCode);
                }
            }).setNegativeButton(R.string.mis_permission_dialog_cancel, null).create().show();
        } else {
            requestPermissions(new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which dispatches to onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Runs pickImage again once all are granted, so the user does not have to tap the tile a
        // second time.
        if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            pickImage();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave both the grid and the selected paths as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_IMAGE) {
            // The returned list replaces mSelectPath entirely, which matches the preloading done
            // in pickImage.
            mSelectPath = data.getStringArrayListExtra("select_result");

            HashMap<String, String> ptm;
            datasList.clear();

            if (mSelectPath != null && mSelectPath.size() > 0) {
                for (int ix = 0; ix < mSelectPath.size(); ix++) {
                    ptm = new HashMap<>();
                    ptm.put("url", mSelectPath.get(ix));
                    datasList.add(ptm);
                }
            }

            // For example, three paths give three maps plus the add tile, four entries in all;
            // nine paths give nine entries and no tile, which caps the grid.
            if (datasList.size() < 9) {
                datasList.add(null);
            }

            picsBQAdapter.setNewData(datasList);
            picsBQAdapter.notifyDataSetChanged();
        }
    }
}
