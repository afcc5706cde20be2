/*
 * Shows the patients of the group passed in the launch intent, loaded page by page from the server
 * with keyword search, pull-to-refresh and load-more, and lets the user select patients to move
 * them to another group, remove them from this group, or open a group-message screen. init sets up
 * the title bar from the group. Group ids -1 and -2 switch sortType to 2, so edit mode offers the
 * message button instead of the move/remove buttons. updateUI wires every listener, builds the
 * adapter and issues the first getData. Moves go through getGroupList, showSelectDialog and
 * updateGroupDetailAct, and removals go to removeGroupDetailAct; both reload page 1 when they
 * succeed.
 */
package bf.medical.vdoctor.functions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bf.app.base.BaseExActivity;
import bf.app.demon.BaseModel;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.adapter.PatientItemAdapter;
import bf.medical.vdoctor.data.BaseRes;
import bf.medical.vdoctor.data.PatientGroup;
import bf.medical.vdoctor.holder.Holder;
import bf.medical.vdoctor.ui.patient.PatientGroupMsgActivity;
import bf.medical.vdoctor.util.GsonConvert;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.google.gson.reflect.TypeToken;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.utils.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

public class PatientGroupDetailActivity extends BaseExActivity {

    @BindView(R.id.ll_search_top)
    LinearLayout ll_search_top;
    @BindView(R.id.et_keyword1)
    EditText et_keyword1;
    @BindView(R.id.tv_search)
    TextView tv_search;
    @BindView(R.id.refv_content)
    RecyclerView refvContent;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.view_title)
    View layoutTitle;
    @BindView(R.id.lay_btns)
    LinearLayout layBtns;
    @BindView(R.id.btn_next)
    TextView btnNext;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    /**
     * Built by initTitleHolder from layoutTitle; init calls that first because every following
     * title-bar line dereferences this holder.
     */
    private Holder.ItemViewHolder titleHolder;
    PatientItemAdapter mAdapter;
    /**
     * Next page number to request; getData reads it when it is called and advances it to the
     * requested page plus one only after a successful response.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Size of the last page received: reset to pageSize before a fresh load, set to the received
     * list size on success and to 0 when the server reports failure.
     */
    private int count = 10;
    /**
     * Comes from the "groupData" intent extra; getData and the remove handler read
     * groupData.groupId without a null check, so the activity has to be started with this extra.
     */
    private PatientGroup groupData;

    /**
     * 1 for ordinary groups and 2 for group ids -1 and -2; it is sent to getGroupDetail and
     * decides whether edit mode shows layBtns (1) or btnNext (2).
     */
    private int sortType = 1;

    @Override
    public void initTitleHolder(View view) {
        titleHolder = new Holder.ItemViewHolder(context, view);
    }

    @Override
    protected void init() {
        initTitleHolder(layoutTitle);
        groupData = (PatientGroup) this.getIntent().getSerializableExtra("groupData");
        titleHolder.ivBack.setVisibility(View.VISIBLE);
        titleHolder.ivRight.setVisibility(View.GONE);
        titleHolder.ivBack.setBackgroundResource(R.drawable.selector_btn_tran_grey);
        titleHolder.ivBack.setImageResource(R.drawable.btn_back_grey);
        titleHolder.view.setBackgroundResource(R.drawable.shape_bg_bottom_line);
        titleHolder.ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (groupData != null) {
            titleHolder.tvTitle.setText(groupData.groupName);
            // Ids -1 and -2 get sortType 2 and a "群发" button, so entering edit mode here leads to
            // selecting patients for a message rather than regrouping them.
            if (groupData.groupId == -1 || groupData.groupId == -2) {
                sortType = 2;
                titleHolder.tvRight.setText("群发");
                titleHolder.tvRight.setVisibility(View.VISIBLE);
            } else {
                // The "未分组" group gets no edit button and no remove button; its move buttons are
                // shown by getData only while the list has rows.
                if ("未分组".equals(groupData.groupName)) {
                    titleHolder.tvRight.setVisibility(View.GONE);
                    tvCancle.setVisibility(View.GONE);
                } else {
                    titleHolder.tvRight.setVisibility(View.VISIBLE);
                    titleHolder.tvRight.setText("编辑");
                }
            }
        }
        titleHolder.tvRight.setTag(false);
        titleHolder.tvRight.setTextColor(getResources().getColor(R.color.bluesky));
        titleHolder.tvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes the next onResume reload page 1, so returning to this screen after
                // toggling edit mode fetches a fresh list.
                IsRefresh = true;
                // Each tap flips the adapter between its NORMAL and EDIT view models. EDIT shows the
                // bottom controls for the current sortType, and NORMAL hides them and restores the
                // button text.
                if (mAdapter.getViewModel() == PatientItemAdapter.NORMAL) {
                    mAdapter.setViewModel(PatientItemAdapter.EDIT);
                    titleHolder.tvRight.setText("取消");
                    if (sortType == 1) {
                        layBtns.setVisibility(View.VISIBLE);
                    } else {
                        btnNext.setVisibility(View.VISIBLE);
                    }
                } else {
                    mAdapter.setViewModel(PatientItemAdapter.NORMAL);
                    if (sortType == 1) {
                        titleHolder.tvRight.setText("编辑");
                        layBtns.setVisibility(View.GONE);
                    } else {
                        titleHolder.tvRight.setText("群发");
                        btnNext.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    protected void updateUI() {
        btnNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one selected patient is required; the selected rows go to
                // PatientGroupMsgActivity as an ArrayList extra named "patients".
                if (mAdapter.getSelectItem().isEmpty()) {
                    ToastUtil.showShort(PatientGroupDetailActivity.this, "请选择患者");
                    return;
                }
                Intent intent = new Intent(PatientGroupDetailActivity.this, PatientGroupMsgActivity.class);
                // getSelectItem returns a map, so its values are copied into an ArrayList, which
                // the Intent accepts as a Serializable extra.
                intent.putExtra("patients", new ArrayList<>(mAdapter.getSelectItem().values()));
                startActivity(intent);
            }
        });
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more reuses the current page, which the last successful getData already
                // moved one past the page it received.
                getData(0);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh starts again from page 1 and turns off the adapter's load-more while
                // page 1 is being replaced.
                page = 1;
                count = pageSize;
                mAdapter.setEnableLoadMore(false);
                getData(0);
            }
        });
        refvContent.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PatientItemAdapter();
        // Group id 0 opens with the adapter already in EDIT view model; the title-bar toggle then
        // flips it back to NORMAL on its first tap.
        if (groupData != null && groupData.groupId==0){
            mAdapter.setViewModel(PatientItemAdapter.EDIT);
        }
        mAdapter.setEmptyView(getEmptyView("暂无数据"));
        mAdapter.bindToRecyclerView(refvContent);
        mAdapter.setEnableLoadMore(false);
        refvContent.setAdapter(mAdapter);
        mAdapter.disableLoadMoreIfNotFullPage();
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.shape_divide_line));
        refvContent.addItemDecoration(itemDecoration);

        mAdapter.setOnPatientClickListener(new PatientItemAdapter.OnPatientClickListener() {
            @Override
            public void onPatientClick(int position, HashMap<String, String> data) {
                // A row tap opens that patient's archive, identified by the row's "archivesId"
                // value.
                Intent intent1 = new Intent(context, PatientDocShowActivity.class);
                intent1.putExtra("archiveId", data.get("archivesId"));
                startActivity(intent1);
            }
        });

        et_keyword1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only emptying the box reloads, giving the unfiltered page 1 because getData
                // sends the current text; typing alone never searches.
                if (et_keyword1.getText().length() == 0) {
                    page = 1;
                    mAdapter.setEnableLoadMore(false);
                    getData(0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_keyword1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action is routed through tv_search so the same
                // empty-keyword check applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    tv_search.performClick();
                    return true;
                }
                return false;
            }
        });
        tv_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty keyword is refused here; clearing the box is already handled by the
                // text watcher above.
                if (TextUtils.isEmpty(et_keyword1.getText().toString())) {
                    ToastUtil.showShort(PatientGroupDetailActivity.this.context, "请输入患者姓名");
                    return;
                } else {
                    page = 1;
                    count = pageSize;
                    mAdapter.setEnableLoadMore(false);
                    getData(0);
                }
            }
        });
        tvCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal needs a selection and is refused for group id 0.
                if (mAdapter.getSelectItem().size() == 0) {
                    ToastUtil.showShort(PatientGroupDetailActivity.this.context, "请选择患者信息");
                    return;
                }

                if (groupData.groupId == 0) {
                    ToastUtil.showShort(PatientGroupDetailActivity.this.context, "不能移出未分组");
                    return;
                }
                ArrayList<HashMap<String, String>> selectData1 = new ArrayList<>(mAdapter.getSelectItem().values());
                ArrayList<Integer> ids = new ArrayList<Integer>();

                for (int i = 0; i < selectData1.size(); i++) {
                    // An empty "archivesId" becomes 0; the ids keep the order of the selection
                    // map's values.
                    ids.add(TextUtils.isEmpty(selectData1.get(i).get("archivesId")) ? 0 : Integer.parseInt(selectData1.get(i).get("archivesId")));
                }
                removeGroupDetailAct(String.valueOf(groupData.groupId), ids);

            }
        });
        tvSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving needs a selection; getGroupList fetches or reuses the group list and then
                // opens the picker dialog.
                if (mAdapter.getSelectItem().size() == 0) {
                    ToastUtil.showShort(PatientGroupDetailActivity.this.context, "请选择患者信息");
                    return;
                }
                getGroupList();
            }
        });
        mAdapter.setEnableLoadMore(false);
        // Initial load of page 1 once the adapter and listeners are in place.
        getData(0);
    }


    @Override
    protected int initLayoutId() {
        return R.layout.activity_patientgroupdetail;
    }

    /**
     * Public and static, so one flag is shared by every instance and can be set from any class;
     * onResume clears it after a single reload.
     */
    public static boolean IsRefresh;

    @Override
    protected void onResume() {
        super.onResume();
        if (IsRefresh) {
            IsRefresh = false;
            page = 1;
            count = pageSize;
            mAdapter.setEnableLoadMore(false);
            getData(0);
        }

    }

    /**
     * Cached target groups with "未分组" removed; getGroupList fills it once and the picker shows it
     * in order, so a dialog row position indexes this list directly.
     */
    List<PatientGroup> groupList = new ArrayList<PatientGroup>();

    AlertDialog alertDialog;

    public void showSelectDialog() {
        // Any dialog still showing is dismissed before a new one replaces the alertDialog
        // reference.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();

        }
        View dialogView = View.inflate(context, R.layout.dialog_optionlist, null);
        TextView title = (TextView) dialogView.findViewById(R.id.tv_title);
        ListView lv_options = (ListView) dialogView.findViewById(R.id.lv_options);
        Button btn_d3 = (Button) dialogView.findViewById(R.id.btn_d3);

        title.setText("选择分组");
        // A tap on the dialog's root view closes it.
        dialogView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        lv_options.setAdapter(new MyAdapter(context, groupList));
        lv_options.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                alertDialog.dismiss();
                // The ids are rebuilt from the current selection at pick time, the same way the
                // remove handler builds them, then sent with the chosen group's id.
                ArrayList<HashMap<String, String>> selectData1 = new ArrayList<>(mAdapter.getSelectItem().values());
                ArrayList<Integer> ids = new ArrayList<Integer>();
                for (int i = 0; i < selectData1.size(); i++) {
                    ids.add(TextUtils.isEmpty(selectData1.get(i).get("archivesId")) ? 0 : Integer.parseInt(selectData1.get(i).get("archivesId")));
                }
                updateGroupDetailAct(groupList.get(position).groupName, String.valueOf(groupList.get(position).groupId), ids);

            }
        });


        btn_d3.setText("取消");
        btn_d3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog);
        builder.setView(dialogView);
        builder.setCancelable(true);
        alertDialog = builder.create();
        // The window is adjusted after create() and before show(), giving a full-width dialog with
        // no decor padding.
        Window window = alertDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        alertDialog.show();

    }

    /**
     * Lists group names for the picker; it keeps the list it is given, which is groupList, instead
     * of copying it.
     */
    public class MyAdapter extends BaseAdapter {

        Context context;
        private List<PatientGroup> mlists;

        public MyAdapter(Context context, List<PatientGroup> mlists) {
            this.context = context;
            this.mlists = mlists;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row inflates item_menu and stores its holder in the view tag; a recycled row
            // reads the holder back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_menu, null);
                holder.tv_menue = (TextView) convertView.findViewById(R.id.tv_menue);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_menue.setText(mlists.get(position).groupName);
            holder.tv_menue.setTextColor(context.getResources().getColor(R.color.darkg2rey));
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return mlists.get(position);
        }

        @Override
        public int getCount() {
            // A null list counts as no rows instead of throwing.
            return mlists == null ? 0 : mlists.size();
        }

        public class ViewHolder {
            public TextView tv_menue;
        }

    }

    /**
     * 获取患者列表信息
     */
    public void getData(int type) {
        // Sends sortType, the group id, the current keyword, the page and pageSize to
        // getGroupDetail.
        HttpInterface httpInterface = new HttpInterface(context);
        String groupId1 = String.valueOf(groupData.groupId);
        String keyword = et_keyword1.getText().toString();
        // The page is captured so the callback works with the page that was asked for. For
        // example, requesting page 3 appends the rows and sets page to 4, while page 1 replaces
        // the list.
        final int requestPage = page;
        httpInterface.getGroupDetail(sortType, groupId1, keyword, String.valueOf(requestPage), String.valueOf(pageSize), new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                // Both indicators are stopped on error and on response, since the request may have
                // come from either a refresh or a load-more gesture.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                try {
                    BaseRes<List<HashMap<String, String>>> result = GsonConvert.fromJson(response.toString(), new TypeToken<BaseRes<List<HashMap<String, String>>>>() {
                    }.getType());
                    if (result.isSuccess()) {
                        if (requestPage == 1) {
                            mAdapter.replaceData(result.data);
                        } else {
                            mAdapter.addData(result.data);
                        }
                        // For example, a full page of 20 rows sets count to 20 and a last page of
                        // 7 sets it to 7.
                        count = result.data.size();
                        page = requestPage + 1;
                    } else {
                        // On a failed result page stays unchanged, so the next load-more asks for
                        // the same page again.
                        count = 0;
                        ToastUtil.showShort(context, result.errorMessage);
                    }
                } catch (Exception e) {
                    // A response that cannot be parsed only shows a toast; the "未分组" button check
                    // below still runs on whatever the adapter holds.
                    e.printStackTrace();
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }
                //未分组时仅在有患者时显示操作按钮
                if ("未分组".equals(groupData.groupName)) {
                    if (mAdapter.getItemCount() > 0) {
                        layBtns.setVisibility(View.VISIBLE);
                    } else {
                        layBtns.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 获取分组列表信息
     */
    public void getGroupList() {
        // After one successful fetch the cached list is reused; on error or a failed result no
        // dialog opens and the cache stays empty, so the next submit tries again.
        if (groupList.size() > 0) {
            showSelectDialog();
            return;
        }
        HttpInterface httpInterface = new HttpInterface(context);
        httpInterface.getPatientGroup(1, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    BaseRes<List<PatientGroup>> result = GsonConvert.fromJson(response.toString(), new TypeToken<BaseRes<List<PatientGroup>>>() {
                    }.getType());
                    if (result.isSuccess()) {
                        // Clearing before adding avoids duplicate groups if the fetch runs again.
                        groupList.clear();
                        groupList.addAll(result.data);
                        // Only the first group named "未分组" is removed (the loop breaks), so it
                        // cannot be picked as a move target.
                        Iterator<PatientGroup> iterator = groupList.iterator();
                        while (iterator.hasNext()) {
                            PatientGroup group = iterator.next();
                            if (TextUtils.equals("未分组", group.groupName)) {
                                iterator.remove();
                                break;
                            }
                        }
                        showSelectDialog();
                    } else {
                        ToastUtil.showShort(context, result.errorMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }
            }
        });
    }

    /**
     * 新增分组
     */
    public void addGroupDetailAct(ArrayList<HashMap<String, Object>> datas) {
        HttpInterface httpInterface = new HttpInterface(context);
        httpInterface.addGroupDetail(datas, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    BaseModel result = JSON.parseObject(response.toString(), BaseModel.class);
                    if (result != null && result.getErrorCode() == 200) {
                        ToastUtil.showShort(context, "添加成功");
                        page = 1;
                        getData(1);
                    } else if (result != null) {
                        ToastUtil.showShort(context, result.getErrorMessage());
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
     * 变更分组
     */
    public void updateGroupDetailAct(String groupName, String groupId1, ArrayList<Integer> ids) {
        HttpInterface httpInterface = new HttpInterface(context);
        httpInterface.updateGroupDetail(groupId1, ids, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    BaseRes<Boolean> result = GsonConvert.fromJson(response.toString(), new TypeToken<BaseRes<Boolean>>() {
                    }.getType());
                    if (result.isSuccess()) {
                        ToastUtil.showShort(context, "修改成功");
                        page = 1;
                        setResult(Activity.RESULT_OK);
                        getData(1);
                    } else {
                        ToastUtil.showShort(context, result.errorMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }
            }
        });
    }

    /**
     * 移除分组
     */
    public void removeGroupDetailAct(String groupId1, ArrayList<Integer> ids) {
        HttpInterface httpInterface = new HttpInterface(context);
        httpInterface.removeGroupDetail(groupId1, ids, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    BaseModel result = JSON.parseObject(response.toString(), BaseModel.class);
                    if (result != null && result.getErrorCode() == 200) {
                        ToastUtil.showShort(context, "修改成功");
                        page = 1;
                        setResult(Activity.RESULT_OK);
                        getData(1);
                    } else if (result != null) {
                        ToastUtil.showShort(context, result.getErrorMessage());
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
