/*
 * Shows patient groups in two tabs, one for group management and one for paid consultation, and
 * lets the user create or rename groups and pick groups for a group message. getData fetches each
 * tab's list with sort set to the tab index plus one, caches it in groupDataList or payDataList,
 * and shows it through one shared PatientGroupBQAdapter. A pull-down or autoRefresh clears the
 * rows and refetches the selected tab. Successful adds and renames, and a RESULT_OK return from
 * the detail screen, all lead back to that refetch. The top-bar button toggles group-send mode, in
 * which the next button forwards the selected groups.
 */
package bf.medical.vdoctor.functions;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import bf.app.base.BaseExActivity;
import bf.app.demon.BaseModel;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.adapter.PatientGroupBQAdapter;
import bf.medical.vdoctor.data.BaseRes;
import bf.medical.vdoctor.data.PatientGroup;
import bf.medical.vdoctor.ui.patient.PatientGroupMsgActivity;
import bf.medical.vdoctor.ui.patient.PatientSearchActivity;
import bf.medical.vdoctor.util.GsonConvert;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.utils.KeyBoardUtils;
import com.zenlevio.toolslib.utils.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;

public class PatientGroupActivity extends BaseExActivity {
    @BindView(R.id.tv_title)
    TextView topbarTitle;
    @BindView(R.id.tv_right)
    TextView topbarMenu;
    @BindView(R.id.tablayout)
    TabLayout mTabLayout;
    @BindView(R.id.tv_create)
    TextView tvCreate;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.refv_content)
    RecyclerView refvContent;

    /**
     * Cached list for tab 0 (sort 1). Null means it has not been loaded yet, so selecting that tab
     * triggers a refresh instead of showing the rows.
     */
    private List<PatientGroup> groupDataList;
    /**
     * Cached list for tab 1 (any sort other than 1). It follows the same rule as groupDataList:
     * null means not loaded.
     */
    private List<PatientGroup> payDataList;

    private PatientGroupBQAdapter mAdapter;
    /**
     * True while the adapter is in EDIT mode. showGroupSendView is the only writer, and it keeps
     * this flag in step with the button labels.
     */
    private boolean isGroupEdit = false;
    public static boolean IsRefresh;

    @Override
    public int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    public void initTitleHolder(View holder) {
        // The holder argument is not used, because the title views come from bound fields. That is
        // why init can pass null.
        topbarTitle.setText("患者管理");
        topbarMenu.setVisibility(View.VISIBLE);
        topbarMenu.setText("群发");
        topbarMenu.setTextColor(getResources().getColor(R.color.bluesky));
        topbarMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isGroupEdit is read at click time, so each tap flips between group-send mode and
                // normal mode.
                showGroupSendView(!isGroupEdit);
            }
        });
    }

    /**
     * true puts the adapter in EDIT mode, shows the next button and relabels the top-bar action as
     * cancel (取消). false restores NORMAL mode, hides the button and restores the group-send (群发)
     * label.
     */
    private void showGroupSendView(boolean b) {
        if (b) {
            mAdapter.setViewModel(PatientGroupBQAdapter.EDIT);
            btnNext.setVisibility(View.VISIBLE);
            topbarMenu.setText("取消");
        } else {
            mAdapter.setViewModel(PatientGroupBQAdapter.NORMAL);
            btnNext.setVisibility(View.GONE);
            topbarMenu.setText("群发");
        }
        isGroupEdit = b;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_patientgroup;
    }

    @Override
    protected void init() {
        // Installs the top-bar listener, which calls mAdapter. That is only valid because
        // initGroupView creates the adapter below, before any click can arrive.
        initTitleHolder(null);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The selection is cleared on every tab switch, so groups picked in one tab are
                // never sent along with the other tab's. The edit mode itself stays as it was.
                mAdapter.clearSelect();
                if (tab.getPosition() == 0) {//分组管理
                    // A cached list is shown directly. Without one, autoRefresh fires the refresh
                    // listener, which fetches the newly selected tab.
                    if (groupDataList != null) mAdapter.replaceData(groupDataList);
                    else mRefreshLayout.autoRefresh();
                    tvCreate.setVisibility(View.VISIBLE);
                } else {//收费咨询管理
                    if (payDataList != null) mAdapter.replaceData(payDataList);
                    else mRefreshLayout.autoRefresh();
                    // Creating a group is offered only on the group-management tab.
                    tvCreate.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        initGroupView();
    }

    private void initGroupView() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The rows are cleared first so items from the previous load are not left on
                // screen while the request runs.
                mAdapter.replaceData(Collections.<PatientGroup>emptyList());
                // Tab positions map to sort values by adding one: tab 0 asks for sort 1 and tab 1
                // for sort 2.
                getData(mTabLayout.getSelectedTabPosition() + 1);
            }
        });

        mAdapter = new PatientGroupBQAdapter();
        mAdapter.setListener(new PatientGroupBQAdapter.OnPatientGroupClickListener() {
            @Override
            public void onItem(int pos, PatientGroup item) {
                Intent idea=new Intent(context, PatientGroupDetailActivity.class);
                idea.putExtra("groupData", item);
                // Request code 0x110 is matched in onActivityResult, where RESULT_OK from the
                // detail screen triggers a refresh.
                startActivityForResult(idea,0x110);
            }
        });
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // 长按修改分组，首项为新建分组，“未分组”不能修改
                if(mAdapter.getViewModel()==PatientGroupBQAdapter.NORMAL){
                    if (position > 0) {
                        if("未分组".equals(mAdapter.getItem(position).groupName))
                            ToastUtil.showShort(context,"系统分组不能修改");
                        else
                            addORupdateGroup(String.valueOf(mAdapter.getItem(position).groupId));
                    } else {
                        // An empty id is treated like null by addORupdateGroup, so this opens the
                        // dialog in create mode. Other rows pass their numeric groupId as a string
                        // instead.
                        addORupdateGroup("");
                    }
                }
                // A long press handled here is consumed, so the row's click does not also open it.
                return mAdapter.getViewModel()==PatientGroupBQAdapter.NORMAL;
            }
        });
        refvContent.setLayoutManager(new LinearLayoutManager(this));
        refvContent.setAdapter(mAdapter);
    }

    @Override
    protected void updateUI() {
        // Runs the same path as a pull-down, refetching the selected tab whenever updateUI is
        // called.
        mRefreshLayout.autoRefresh();
    }

    @OnClick({R.id.iv_back, R.id.tv_search, R.id.tv_create, R.id.btn_next})
    public void onViewClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.tv_search) {
            startActivity(new Intent(this, PatientSearchActivity.class));
        } else if (view.getId() == R.id.tv_create) {
            addORupdateGroup(null);
        } else if (view.getId() == R.id.btn_next) {
            // An empty selection is answered with a prompt to pick a group, and the message screen
            // is not opened.
            if (mAdapter.getSelectItem().isEmpty()) {
                ToastUtil.showShort(this, "请选择分组");
            } else {
                Intent intent = new Intent(this, PatientGroupMsgActivity.class);
                // getSelectItem returns a map. Its values are copied into an ArrayList so the
                // selected groups can travel in the Intent as one Serializable list.
                intent.putExtra("groups", new ArrayList<>(mAdapter.getSelectItem().values()));
                startActivity(intent);
            }
        }
    }

    /**
     * A null or empty groupId opens the dialog in create mode. Any other value is looked up among
     * the rows currently shown to prefill the name.
     */
    public void addORupdateGroup(final String groupId) {
        final View view = View.inflate(this, R.layout.dialog_input, null);
        final EditText text = (EditText) view.findViewById(R.id.text_dialog);
        if (TextUtils.isEmpty(groupId)) {
            text.setText("");
        } else {
            // Only the current tab's rows are searched. If no groupId matches, the field stays
            // empty, but Save still takes the rename path because groupId is non-empty.
            for (PatientGroup pg : mAdapter.getData()) {
                if (groupId.equals(String.valueOf(pg.groupId))) {
                    text.setText(pg.groupName);
                    // Puts the cursor after the prefilled name so typing appends to it.
                    text.setSelection(text.getText().toString().length());
                }
            }
        }

        final Dialog dialog = new AlertDialog.Builder(this, R.style.NoteDialog).setCancelable(true).create();
        // show() runs before setContentView, so the dialog has built its window and dialog_input
        // then replaces its default layout.
        dialog.show();
        dialog.getWindow().setContentView(view);
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when its own layout has no text field. Clearing
        // the flag lets the EditText in the replaced content bring up the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        TextView btnCancle = (TextView) view.findViewById(R.id.cancle);
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView btnOk = (TextView) view.findViewById(R.id.sure);
        btnOk.setText("保存");

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确定按钮的执行事件
                String groupName = text.getText().toString();
                // An empty name is refused and the dialog stays open for another try.
                if (TextUtils.isEmpty(groupName)) {
                    ToastUtil.showShort(context, "请输入分组名称");
                    return;
                }
                // Names are compared exactly against every row in the current tab, including the
                // group being renamed. Saving a rename with its unchanged name is therefore
                // refused too, and the dialog stays open.
                for (PatientGroup pg : mAdapter.getData()) {
                    if (groupName.equals(pg.groupName)) {
                        ToastUtil.showShort(context, "该分组名称已存在，请重新输入");
                        return;
                    }
                }
                // The dialog closes and the keyboard is hidden before the request starts. The
                // request's own progress dialog then covers the wait.
                dialog.dismiss();
                KeyBoardUtils.hideSoftInput(v);
                // The same id test as at the top chooses between create and rename, so a single
                // save runs exactly one of them.
                if (TextUtils.isEmpty(groupId))
                    addGroupAct(groupName);
                else
                    updateGroupAct(groupName, groupId);
            }
        });

    }

    /**
     * sort 1 fills groupDataList and any other value fills payDataList. The adapter then shows
     * whichever tab is selected when the response arrives, so a reply for the other tab updates
     * its cache and, if the selected tab has no cache yet, loads that tab.
     */
    public void getData(final int sort) {
        HttpInterface hi = new HttpInterface(context);
        hi.getPatientGroup(sort, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                mRefreshLayout.finishRefresh();
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    // The TypeToken keeps the generic element type, so Gson builds PatientGroup
                    // objects inside data rather than untyped maps.
                    Type type = new TypeToken<BaseRes<List<PatientGroup>>>() {
                    }.getType();
                    BaseRes<List<PatientGroup>> res = GsonConvert.fromJson(response.toString(), type);
                    // A null res, or a body that does not parse, throws into the catch below,
                    // which shows the generic parse-error toast.
                    if (res.isSuccess()) {
                        if (sort == 1) groupDataList = res.data;
                        else payDataList = res.data;
                        // The selected tab is read when the reply arrives, not when the request
                        // was sent, so switching tabs mid-request shows the tab the user is now
                        // on.
                        int selected = mTabLayout.getSelectedTabPosition() + 1;
                        List<PatientGroup> shown = selected == 1 ? groupDataList : payDataList;
                        if (shown != null) mAdapter.replaceData(shown);
                        else if (selected != sort) getData(selected);
                    } else {
                        ToastUtil.showShort(context, res.errorMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }
                // finishRefresh runs after success, server error and parse failure alike, so the
                // pull-down indicator closes whenever a reply arrives.
                mRefreshLayout.finishRefresh();
            }
        });
    }

    public void addGroupAct(String groupName) {
        HttpInterface hi = new HttpInterface(context);
        // A progress dialog covers the request. It is dismissed on every exit path: in onError,
        // and after the try-catch in onResponse.
        OkHttpClientManager.getInstance().showDialog(this);
        hi.addGroup(groupName, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
                OkHttpClientManager.getInstance().dismissDialog();
            }

            @Override
            public void onResponse(Object response) {
                try {
                    BaseModel model = JSON.parseObject(response.toString(), BaseModel.class);
                    // Only errorCode 200 counts as success. A parsed model with any other code
                    // shows the server's message, and a null parse result shows the generic
                    // error_msg0 text.
                    if (model != null && model.getErrorCode() == 200) {
                        ToastUtil.showShort(context, "添加成功");
                        // The new group appears by reloading the selected tab rather than by
                        // inserting a row locally.
                        getData(mTabLayout.getSelectedTabPosition() + 1);
                    } else if (model != null) {
                        ToastUtil.showShort(context, model.getErrorMessage());
                    } else {
                        ToastUtil.showShort(context, getString(R.string.error_msg0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }
                OkHttpClientManager.getInstance().dismissDialog();
            }
        });

    }

    /**
     * Works like addGroupAct, with the same progress dialog, the same errorCode 200 test and the
     * same refetch of the selected tab on success. Only the request and the success text differ.
     */
    public void updateGroupAct(String groupName, String groupId) {
        HttpInterface hi = new HttpInterface(context);
        OkHttpClientManager.getInstance().showDialog(this);
        hi.updateGroup(groupName, groupId, null, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
                OkHttpClientManager.getInstance().dismissDialog();
            }

            @Override
            public void onResponse(Object response) {
                try {
                    BaseModel model = JSON.parseObject(response.toString(), BaseModel.class);
                    if (model != null && model.getErrorCode() == 200) {
                        ToastUtil.showShort(context, "修改成功");
                        getData(mTabLayout.getSelectedTabPosition() + 1);
                    } else if (model != null) {
                        ToastUtil.showShort(context, model.getErrorMessage());
                    } else {
                        ToastUtil.showShort(context, getString(R.string.error_msg0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }
                OkHttpClientManager.getInstance().dismissDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the detail screen started with 0x110 can trigger a reload here, and only when it
        // reports RESULT_OK. Other results leave the cached lists as they are.
        if(requestCode==0x110&&resultCode==RESULT_OK){
            mRefreshLayout.autoRefresh();
        }
    }
}
