/*
 * Shows a paged list of doctor teams for the user id stored in shared preferences under
 * Key_userId, fetched through DataWrapper.getTeamList ten at a time, with pull-to-refresh and
 * load-more. The page and count fields carry paging state between calls: each successful response
 * appends its items, advances page and records how many came back. Load-more stays enabled only
 * while the last page was full. Tapping an item branches on its audit status, and child buttons
 * open team management or editing screens. Setting the static IsRefresh flag forces a reload from
 * page 1 on the next resume.
 */
package bf.medical.vdoctor.functions;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import bf.app.base.BaseExActivity;
import bf.app.demon.DoctorTeamDataModel;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.adapter.DocTeamListBQAdapter;
import bf.medical.vdoctor.data.BaseRes;
import bf.medical.vdoctor.data.DataWrapper;
import bf.medical.vdoctor.holder.Holder;
import bf.medical.vdoctor.util.GsonConvert;
import bf.util.widget.RVLinearLayoutManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.zenlevio.toolslib.network.App_Constants;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.tools.SharedPreferencesUtils;
import com.zenlevio.toolslib.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class DocTeamListActivity extends BaseExActivity {
    /**
     * Wraps the title bar views; it is created by initTitleHolder inside init, so it is null until
     * init has run.
     */
    Holder.ItemViewHolder titleHolder;

    /**
     * Backing list handed to the adapter; it is only recreated if null, and is otherwise cleared
     * in place on page 1 and appended to on later pages.
     */
    ArrayList<DoctorTeamDataModel> datas = new ArrayList();
    DocTeamListBQAdapter adapter;
    RVLinearLayoutManager layoutManager;

    @BindView(R.id.view_title)
    View layoutTitle;
    @BindView(R.id.srf_content)
    SwipeRefreshLayout srfContent;

    @BindView(R.id.rf_content)
    RecyclerView rfContent;

    /**
     * Public and static; init sets it to false, and onResume clears it and reloads from page 1
     * whenever it is true.
     */
    public static boolean IsRefresh;
    // 第几页
    private int page = 1;
    // 分页加载的条数
    private int pageSize = 10;
    /**
     * Size of the most recently received page. It starts at pageSize so the first load-more check
     * passes, and any value below pageSize stops further paging.
     */
    private int count = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initTitleHolder(View titleView) {
        titleHolder = new Holder.ItemViewHolder(context, titleView);
    }

    @Override
    protected void init() {
        IsRefresh = false;
        initTitleHolder(layoutTitle);
        titleHolder.ivRight.setVisibility(View.GONE);
        titleHolder.ivBack.setVisibility(View.VISIBLE);
        titleHolder.ivBack.setBackgroundResource(R.drawable.selector_btn_tran_grey);
        titleHolder.ivBack.setImageResource(R.drawable.btn_back_grey);
        titleHolder.tvTitle.setText("我的团队");
        titleHolder.tvTitle.setTextColor(getResources().getColor(R.color.black));
        titleHolder.view.setBackgroundResource(R.drawable.shape_bg_bottom_line);
        titleHolder.tvRight.setVisibility(View.VISIBLE);
        titleHolder.tvRight.setTextColor(getResources().getColor(R.color.bluesky));
        titleHolder.tvRight.setText("创建团队");
        // The right-hand title text opens CreateTeamActivity with no model extra.
        titleHolder.tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CreateTeamActivity.class);
                startActivity(intent);
            }
        });

        srfContent.setVisibility(View.VISIBLE);
        srfContent.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);
        srfContent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page and count before fetching makes the next response clear the list.
                // Load-more is disabled so a scroll-triggered request does not run alongside the
                // refresh.
                page = 1;
                count = pageSize;
                adapter.setEnableLoadMore(false);
                getData(0);
            }
        });
        layoutManager = new RVLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rfContent.setLayoutManager(layoutManager);
        adapter = new DocTeamListBQAdapter(datas);
        // Load-more starts off and is switched on only by getData once a full page arrives.
        // disableLoadMoreIfNotFullPage also keeps it off while the items do not fill the list.
        adapter.setEnableLoadMore(false);
        adapter.bindToRecyclerView(rfContent);
        rfContent.setAdapter(adapter);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A short last page means there is nothing more to fetch. For example, 23 teams
                // arrive as 10, 10 and 3, so after the third page count is 3 and scrolling shows a
                // toast instead of requesting page 4.
                if (count < pageSize) {
                    ToastUtil.showShort(context, "暂无数据");
                    adapter.loadMoreComplete();
                    adapter.setEnableLoadMore(false);
                    srfContent.setRefreshing(false);
                } else {
                    getData(1);
                }
            }
        }, rfContent);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Audit status is compared as a string. "0" shows a dialog whose two buttons both
                // just close it, "1" opens the team, and "2" offers to edit the rejected request;
                // any other value does nothing.
                if ("0".equals(datas.get(position).getAuditStatus())) {
                    View dialogView = View.inflate(context, R.layout.dialog_cofirm, null);
                    TextView textTitle = (TextView) dialogView.findViewById(R.id.text_dialog);
                    textTitle.setText("团队审核中！请耐心等待");
                    final Dialog dialog = new AlertDialog.Builder(context, R.style.NoteDialog).setCancelable(true).create();
                    dialog.show();
                    dialog.getWindow().setContentView(dialogView);
                    TextView cancle = (TextView) dialogView.findViewById(R.id.cancle);
                    cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    TextView sure = (TextView) dialogView.findViewById(R.id.sure);
                    sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                } else if ("1".equals(datas.get(position).getAuditStatus())) {
                    // The tapped DoctorTeamDataModel travels as the "model" extra, which putExtra
                    // accepts only because the model is Serializable or Parcelable.
                    Intent intent = new Intent();
                    intent.setClass(context, DocTeamActivity.class);
                    intent.putExtra("model", datas.get(position));
                    startActivity(intent);
                } else if ("2".equals(datas.get(position).getAuditStatus())) {
                    View dialogView = View.inflate(context, R.layout.dialog_custom2, null);
                    TextView textTitle = (TextView) dialogView.findViewById(R.id.text_dialog);
                    textTitle.setText("您提交的团队申请被拒绝，去修改？");
                    final Dialog dialog = new AlertDialog.Builder(context, R.style.NoteDialog).setCancelable(true).create();
                    dialog.show();
                    dialog.getWindow().setContentView(dialogView);
                    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    TextView cancle = (TextView) dialogView.findViewById(R.id.cancle);
                    cancle.setText("取消");
                    cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    TextView sure = (TextView) dialogView.findViewById(R.id.sure);
                    sure.setText("确定");
                    sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent intent = new Intent();
                            intent.setClass(context, CreateTeamActivity.class);
                            // position is final so this handler can still read the tapped item;
                            // the rejected team is passed to CreateTeamActivity for editing.
                            intent.putExtra("model", datas.get(position));
                            startActivity(intent);
                        }
                    });
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // btn_more opens the management screen and tv_modify opens the create screen, each
                // with the team at that position as the "model" extra.
                if (view.getId() == R.id.btn_more) {
                    Intent intent = new Intent(context, DocTeamManageActivity.class);
                    intent.putExtra("model", datas.get(position));
                    startActivity(intent);
                } else if (view.getId() == R.id.tv_modify) {
                    Intent intent = new Intent(context, CreateTeamActivity.class);
                    intent.putExtra("model", datas.get(position));
                    startActivity(intent);
                }
            }
        });
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.shape_divide_line2));
        rfContent.addItemDecoration(divider);
    }

    @Override
    protected void updateUI() {
        // Initial load; page is still 1 here, so the response fills the list from scratch.
        getData(0);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_docteamlist;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading so each request triggers only one reload, with the
        // same reset as pull-to-refresh.
        if (IsRefresh) {
            IsRefresh = false;
            page = 1;
            count = pageSize;
            adapter.setEnableLoadMore(false);
            getData(0);
        }
    }


    /**
     * Fetches the page numbered by the page field and merges it into datas. Whether the list is
     * replaced or appended depends on page being 1 when the response arrives, and paging state
     * advances only on success.
     */
    public void getData(final int loadType) {
        String doctorId = SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId, "");
        OkHttpClientManager.getInstance().showDialog(this);
        // Snapshot of the page this request is for, compared in onResponse to tell whether page
        // has moved since the request was sent.
        final int requestPage = page;
        // The page size is sent as the literal "10", which has to stay equal to pageSize for a
        // short page to mean there is no more data.
        DataWrapper.getTeamList(doctorId, String.valueOf(page), "10", new OkHttpClientManager.ResultCallbackListener() {

            @Override
            public void onError(Request request, Exception e) {
                // Errors leave page and count unchanged and turn load-more off, so the next fetch
                // comes only from a refresh or a resume with IsRefresh set.
                OkHttpClientManager.getInstance().dismissDialog();
                adapter.loadMoreComplete();
                adapter.setEnableLoadMore(false);
                srfContent.setRefreshing(false);
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                // Drops a response for a page that is no longer current, for example a page-2
                // response that arrives after a refresh has reset page to 1.
                if (requestPage != page) return;
                OkHttpClientManager.getInstance().dismissDialog();
                srfContent.setRefreshing(false);
                try {
                    BaseRes res = (BaseRes) GsonConvert.fromJson(response.toString(), new TypeToken<BaseRes<List<DoctorTeamDataModel>>>() {
                    }.getType());
                    if (res.isSuccess()) {
                        // Page 1 means a fresh load, so the old items are removed before the new
                        // ones are added.
                        if (page == 1) {
                            if (datas == null) {
                                datas = new ArrayList<DoctorTeamDataModel>();
                            } else {
                                datas.clear();
                            }
                        }
                        // The size recorded here drives the load-more decision below. page is
                        // incremented only after a successful parse, so the next call asks for the
                        // following page.
                        count = ((List<DoctorTeamDataModel>) res.data).size();
                        datas.addAll((List<DoctorTeamDataModel>) res.data);
                        adapter.replaceData(datas);
                        page++;
                    } else {
                        // A server-reported failure sets count to 0, which disables load-more
                        // below. A thrown exception leaves count as it was, so load-more follows
                        // the previous page's size.
                        count = 0;
                        ToastUtil.showShort(context, res.errorMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }

                // loadMoreComplete ends the footer's loading state in both branches, and only a
                // full page turns load-more back on. For example, 20 teams arrive as 10, 10 and
                // then an empty page 3, which sets count to 0 and stops paging.
                if (count < pageSize) {
                    adapter.loadMoreComplete();
                    adapter.setEnableLoadMore(false);
                } else {
                    adapter.loadMoreComplete();
                    adapter.setEnableLoadMore(true);
                }
            }
        });

    }
}
