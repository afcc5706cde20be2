/*
 * Shows health records as a paged, pull-to-refresh list fetched from the server, opens
 * PatientDocActivity to add or edit a record, and deletes a record after a long-press
 * confirmation. getData is the single loader: it requests page number page with pageSize rows,
 * replaces datas when page is 1 and appends otherwise, then advances page and uses count to decide
 * whether the adapter may ask for more. The refresh listener, onResume and a successful delete
 * reset to page 1 before calling getData, while load-more calls it with the current page. updateUI
 * creates adapter, which getData and the listeners use from then on.
 */
package bf.medical.vdoctor.functions;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bf.app.base.BaseExActivity;
import bf.app.demon.BaseModel;
import bf.app.demon.PatientsListData;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.adapter.PatientDocBQAdapter;
import bf.medical.vdoctor.holder.Holder;
import bf.util.widget.RVLinearLayoutManager;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Request;

/**
 * 健康档案列表
 */
public class PatientDocListActivity extends BaseExActivity {
    // 置为 true 时，onResume 重新加载列表
    public static boolean IsRefresh;

    /**
     * Title bar root; init wraps it in titleHolder to reach the back button, the title text and
     * the right-side add button.
     */
    @BindView(R.id.view_title)
    View layoutTitle;// 顶部标题
    @BindView(R.id.swiperef_content)
    SwipeRefreshLayout swiperefContent;
    @BindView(R.id.refv_content)
    RecyclerView refvContent;

    /**
     * Created in updateUI; getData, onResume and the listeners call it, so they expect updateUI to
     * have run first.
     */
    PatientDocBQAdapter adapter;
    RVLinearLayoutManager layoutManager;

    /**
     * Backing list for the adapter and for the click handlers, which index it by row position;
     * getData clears it for page 1 and appends later pages.
     */
    ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
    Holder.ItemViewHolder titleHolder;
    /**
     * Next page number to request, starting at 1; getData increments it only after a successful
     * response, so a failed page is requested again with the same number.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Row count of the last page received; load-more continues only while it is at least pageSize.
     * It starts equal to pageSize so the first load-more check does not stop paging before any
     * data arrives.
     */
    private int count = 10;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_patients;
    }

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

        initTitleHolder(layoutTitle);

        // 初始化标题栏
        initTitleHolder(layoutTitle);
        titleHolder.tvTitle.setText("健康档案");// 标题名

        titleHolder.ivBack.setVisibility(View.VISIBLE);// 返回按钮
        titleHolder.tvRight.setVisibility(View.VISIBLE);// 添加按钮
        titleHolder.ivRight.setVisibility(View.INVISIBLE);// 保存图标

        titleHolder.ivBack.setBackgroundResource(R.drawable.selector_btn_tran_grey);
        titleHolder.ivBack.setImageResource(R.drawable.btn_back_grey);
        titleHolder.view.setBackgroundResource(R.drawable.shape_bg_bottom_line);

        titleHolder.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleHolder.tvRight.setText("添加");
        titleHolder.tvRight.setTextColor(getResources().getColor(R.color.bluesky));
        titleHolder.tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sintent = new Intent();
                sintent.setClass(context, PatientDocActivity.class);
                startActivity(sintent);
            }
        });
    }

    @Override
    protected void updateUI() {

        swiperefContent.setVisibility(View.VISIBLE);
        swiperefContent.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light);
        swiperefContent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page and count makes the next response replace the list instead of
                // appending to it.
                page = 1;
                count = pageSize;
                // Load-more is off during the refresh so that scrolling to the bottom cannot start
                // a second request alongside the page-1 request; getData turns it back on if the
                // page comes back full.
                adapter.setEnableLoadMore(false);
                getData(0);
            }
        });

        layoutManager = new RVLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        refvContent.setLayoutManager(layoutManager);

        adapter = new PatientDocBQAdapter(datas);
        adapter.setEnableLoadMore(false);
        // Shown by the adapter while datas is empty, for example when the first page returns no
        // rows.
        adapter.setEmptyView(getEmptyView("暂无数据"));
        adapter.bindToRecyclerView(refvContent);
        refvContent.setAdapter(adapter);//给RecyclerView设置适配器
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A short last page means the server has no more rows: with pageSize 10, a last
                // page of 6 rows leaves count at 6, so paging stops and the footer spinner closes
                // without a request.
                if (count < pageSize) {
                    adapter.loadMoreComplete();
                    adapter.setEnableLoadMore(false);
                    swiperefContent.setRefreshing(false);
                } else {
                    getData(1);
                }
            }
        }, refvContent);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.shape_divide_line);
        dividerItemDecoration.setDrawable(drawable);
        refvContent.addItemDecoration(dividerItemDecoration);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View itemView, final int position) {
                Intent sintent = new Intent();
                sintent.setClass(context, PatientDocActivity.class);
                // The row's map goes to the editor under "model" as a Serializable extra; the add
                // button starts the same screen with no extra.
                sintent.putExtra("model", datas.get(position));
                startActivity(sintent);
            }
        });

        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                View dview = View.inflate(PatientDocListActivity.this, R.layout.dialog_custom, null);

                TextView content = (TextView) dview.findViewById(R.id.text_dialog);
                // The confirmation names the record by its realName value.
                content.setText("确定删除 " + datas.get(position).get("realName") + "？");

                // The dialog is shown first and only then given dview, because show() installs
                // AlertDialog's own layout in the window and a later setContentView replaces it.
                final Dialog dialog = new AlertDialog.Builder(PatientDocListActivity.this, R.style.NoteDialog).setCancelable(true).create();
                dialog.show();
                dialog.getWindow().setContentView(dview);

                dview.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dview.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The dialog closes before the request starts; the row leaves the screen
                        // only when removeInfo reloads the list after a successful delete.
                        removeInfo(datas.get(position));
                    }
                });
                // Returning true reports the long press as consumed, so the row click does not fire.
                return true;
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view,
                                         final int position) {
                view.getId();
            }
        });

        // Initial load: page is still 1, and load-more stays off until getData sees a full page.
        adapter.setEnableLoadMore(false);
        getData(0);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 重新刷新数据
        if (IsRefresh) {
            // Clearing the flag first means one reload for each time it is set to true.
            IsRefresh = false;
            page = 1;
            count = pageSize;
            adapter.setEnableLoadMore(false);
            getData(0);
        }
    }


    /**
     * 获取档案列表信息
     */
    public void getData(final int type) {
        HttpInterface httpInterface = new HttpInterface(context);
        // Snapshot of the page this request asks for. If a refresh resets page while the request
        // is in flight, for example page 3 is requested and then page becomes 1, the late page-3
        // response fails the check in onResponse and is dropped instead of being appended to the
        // new list.
        final int requestPage = page;
        httpInterface.getPatients(String.valueOf(page), String.valueOf(pageSize),
                new OkHttpClientManager.ResultCallbackListener() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // On a network error load-more is disabled and both spinners stop, so
                        // paging halts until a refresh.
                        adapter.loadMoreComplete();
                        adapter.setEnableLoadMore(false);
                        swiperefContent.setRefreshing(false);

                        ToastUtil.showShort(context, getString(R.string.error_msg2));
                    }

                    @Override
                    public void onResponse(Object response) {
                        if (requestPage != page) return;
                        swiperefContent.setRefreshing(false);

                        try {
                            PatientsListData model = JSON.parseObject(response.toString(),
                                    PatientsListData.class);

                            if (model != null && model.getErrorCode() == 200) {

                                // Page 1 starts the list over; higher pages are appended to what
                                // datas already holds.
                                if (page == 1) {
                                    if (datas == null) {
                                        datas = new ArrayList<>();
                                    } else {
                                        datas.clear();
                                    }
                                }
                                // count records how many rows arrived, for the check below: with
                                // pageSize 10, a 10-row page enables load-more and a 4-row page
                                // disables it.
                                count = model.getResult().getData().size();
                                datas.addAll(model.getResult().getData());
                                adapter.replaceData(datas);
                                // Advanced only here, so after a success page names the next page
                                // to load.
                                page++;

                            } else {
                                // A server-side error sets count to 0 so load-more is disabled
                                // below; a parse exception in the catch leaves count at its
                                // previous value.
                                count = 0;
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

                        // loadMoreComplete ends the footer's loading state in both branches; only
                        // a full page re-enables further loading.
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

    /**
     * 删除档案
     */
    public void removeInfo(final HashMap<String, String> map) {
        HttpInterface httpInterface = new HttpInterface(context);
        // The record is identified by its "id" value; on success the list is reloaded from page 1
        // rather than the row being removed locally, so the display follows the server.
        httpInterface.doRemovePatient(map.get("id"), new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    BaseModel model = JSON.parseObject(response.toString(),
                            BaseModel.class);

                    if (model != null && model.getErrorCode() == 200) {

                        ToastUtil.showShort(context, "删除成功");
                        page = 1;
                        adapter.setEnableLoadMore(false);
                        getData(0);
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
     * 菜单的adapter
     */
    public class MyAdapter extends BaseAdapter {
        /**
         * Rows to show; may be null, which getCount treats as an empty list.
         */
        private ArrayList<HashMap<String, String>> mlists;
        Context context;

        public MyAdapter(Context context, ArrayList<HashMap<String, String>> mlists) {
            super();
            this.context = context;
            this.mlists = mlists;
        }

        @Override
        public int getCount() {

            return mlists == null ? 0 : mlists.size();
        }

        @Override
        public Object getItem(int position) {

            // No null check here: it is called only for positions below getCount, which is 0 when
            // mlists is null.
            return mlists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids do not stay with a row when the list
            // changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Recycled rows carry their ViewHolder in the tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_menu, null);
                holder.tv_menue = (TextView) convertView.findViewById(R.id.tv_menue);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each menu row shows its map's "name" value in white over the grey pressed-state
            // selector.
            holder.tv_menue.setText(mlists.get(position).get("name"));
            holder.tv_menue.setTextColor(context.getResources().getColor(R.color.white));
            holder.tv_menue.setBackgroundResource(R.drawable.selector_btn_tran_grey);
            return convertView;
        }

        public class ViewHolder {
            public TextView tv_menue;

        }
    }

}
