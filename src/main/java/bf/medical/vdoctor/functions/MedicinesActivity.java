/*
 * Shows a paged list of drugs fetched from the server and hands the tapped drug back to the
 * activity that started this one. The fields page, count and datas are shared by the
 * pull-to-refresh listener, the load-more listener and getData's callback. Refresh resets page to
 * 1, each successful reply appends its rows and advances page, and count, the size of the last
 * reply, decides whether load-more stays enabled. updateUI must build the adapter before getData
 * runs, since every reply callback touches it.
 */
package bf.medical.vdoctor.functions;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import bf.app.base.BaseExActivity;
import bf.app.demon.MedicineDataModel;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.adapter.MedicineBQAdapter;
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

public class MedicinesActivity extends BaseExActivity {

    @BindView(R.id.view_title)
    View layoutTitle;
    @BindView(R.id.refv_content)
    RecyclerView refvContent;
    @BindView(R.id.swiperef_content)
    SwipeRefreshLayout swiperefContent;

    Holder.ItemViewHolder titleHolder;
    /**
     * Backing list handed to MedicineBQAdapter; each row is one drug as a string map, which is
     * also what a tap returns to the caller.
     */
    ArrayList<HashMap<String, String>> datas = new ArrayList<>();

    MedicineBQAdapter adapter;
    RVLinearLayoutManager layoutManager;

    /**
     * page is the next page to request, starting at 1. count starts at pageSize so the first
     * load-more is not refused before any reply; afterwards it holds the row count of the last
     * successful reply, or 0 after a server error.
     */
    private int page = 1, pageSize = 10, count = pageSize;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_medicines;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initTitleHolder(View titleRoot) {
        titleHolder = new Holder.ItemViewHolder(context, titleRoot);
    }

    @Override
    protected void init() {
        initTitleHolder(layoutTitle);

        initTitleHolder(layoutTitle);
        titleHolder.tvTitle.setText("药品");
        titleHolder.ivBack.setVisibility(View.VISIBLE);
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
        titleHolder.tvRight.setText("添加");
        titleHolder.tvRight.setTextColor(getResources().getColor(R.color.black));
        titleHolder.tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void updateUI() {
        swiperefContent.setVisibility(View.VISIBLE);
        swiperefContent.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);
        swiperefContent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新的数据处理
                page = 1;
                // Restoring count to pageSize with page at 1 undoes an earlier "no more data"
                // state, and load-more stays off until the reply shows whether a full page came
                // back.
                count = pageSize;
                adapter.setEnableLoadMore(false);
                getData(0);
            }
        });

        layoutManager = new RVLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        refvContent.setLayoutManager(layoutManager);
        adapter = (new MedicineBQAdapter(datas));
        adapter.setEnableLoadMore(false);
        adapter.bindToRecyclerView(refvContent);
        refvContent.setAdapter(adapter);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A short page means the server has nothing further: with pageSize 10, a reply of
                // 7 rows sets count to 7, so the next scroll to the end only shows a toast and
                // turns load-more off instead of requesting another page.
                if (count < pageSize) {
                    ToastUtil.showShort(context, "暂无更多数据");
                    adapter.loadMoreComplete();
                    adapter.setEnableLoadMore(false);
                    swiperefContent.setRefreshing(false);
                } else {
                    getData(1);
                }
            }
        }, refvContent);
        //添加自定义分割线
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.shape_divide_line);
        divider.setDrawable(drawable);
        refvContent.addItemDecoration(divider);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent in = new Intent(context, MedicinesAddOrUpdateActivity.class);
                // The whole row map travels as a Serializable extra under "model", and result code
                // -1 equals RESULT_OK, the pair MedicinesAddOrUpdateActivity.onActivityResult
                // checks for its request code 22.
                in.putExtra("model", datas.get(position));
                setResult(-1, in);
                finish();
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                return false;
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, int position) {

            }
        });
        // Loads the first page as soon as the list and its listeners are set up.
        getData(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 请求网络数据、处理数据（网络、UI）
     *
     * @param type 0：刷新; 1：加载更多
     */
    public void getData(final int type) {
        HttpInterface hi = new HttpInterface(context);
        // Captures the page this request asks for so the reply can be checked against the current
        // page; e.g. a pull-to-refresh that resets page to 1 while page 3 is loading causes the
        // page-3 reply to be dropped.
        final int requestPage = page;
        hi.getDrugs(String.valueOf(page), String.valueOf(pageSize),
                new OkHttpClientManager.ResultCallbackListener() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // A network failure leaves page and count as they were; load-more is
                        // switched off and the spinner stopped, so a pull-to-refresh is the way to
                        // try again.
                        adapter.loadMoreComplete();
                        adapter.setEnableLoadMore(false);
                        swiperefContent.setRefreshing(false);
                        ToastUtil.showShort(context, MedicinesActivity.this.getString(R.string.error_msg2));
                    }

                    @Override
                    public void onResponse(Object response) {
                        // A reply for a page other than the one now expected is out of date.
                        if (requestPage != page) {
                            return;
                        }
                        swiperefContent.setRefreshing(false);
                        try {
                            MedicineDataModel baseModel = JSON.parseObject(response.toString(), MedicineDataModel.class);
                            if (baseModel != null && baseModel.getErrorCode() == 200) {
                                // Page 1 means a refresh or the first load, so earlier rows are
                                // cleared before the new ones are appended; later pages only
                                // append.
                                if (page == 1) {
                                    if (datas == null) {
                                        datas = new ArrayList<HashMap<String, String>>();
                                    } else {
                                        datas.clear();
                                    }
                                }
                                // count records this reply's size before page advances; e.g. page
                                // 2 returning 10 rows moves page to 3 and keeps load-more on,
                                // while 4 rows turns it off below.
                                count = baseModel.getResult().getData().size();
                                datas.addAll(baseModel.getResult().getData());
                                adapter.replaceData(datas);
                                page++;
                            } else {
                                // Setting count to 0 on a server error forces load-more off below;
                                // if parsing throws instead, count keeps its earlier value.
                                count = 0;
                                if (baseModel != null) {
                                    ToastUtil.showShort(context, baseModel.getErrorMessage());
                                } else {
                                    ToastUtil.showShort(context, MedicinesActivity.this.getString(R.string.error_msg0));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showShort(context, MedicinesActivity.this.getString(R.string.error_msg1));
                        }
                        // Both branches end the current load-more cycle; only a full page
                        // re-enables further loading.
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
