/*
 * Shows a paged news list in a refresh layout and opens a tapped item in WebActivity. The adapter
 * is built on the datas list itself, so getData changes the shown rows by editing that list and
 * calling notifyDataSetChanged. updateUI starts an automatic refresh. A refresh resets page to 1,
 * a load more reuses the current page, and every reply ends the running animation.
 */
package bf.medical.vdoctor.functions;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import bf.app.base.BaseExActivity;
import bf.app.demon.MapListResult;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.adapter.NewsBQAdapter;
import bf.medical.vdoctor.holder.Holder;
import bf.medical.vdoctor.ui.web.WebActivity;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Request;

/**
 * 医学资讯：分页列出资讯，点击在网页中打开。
 */
public class NewsActivity extends BaseExActivity {

    protected Holder.ItemViewHolder titleHolder;
    private SmartRefreshLayout refreshLayout;
    private NewsBQAdapter adapter;
    /**
     * Shared with the adapter by reference; assigning a new list here would leave the adapter
     * showing the old one.
     */
    private ArrayList<HashMap<String, String>> datas = new ArrayList<>();
    /**
     * The next page to request, starting at 1. It is raised only after a successful reply, so a
     * failed load asks for the same page again.
     */
    private int page = 1;
    private int pageSize = 10;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_news;
    }

    @Override
    protected void init() {
        titleHolder = new Holder.ItemViewHolder(context, findViewById(R.id.view_title));
        titleHolder.tvTitle.setText("医学资讯");
        titleHolder.ivBack.setVisibility(View.VISIBLE);
        titleHolder.ivBack.setBackgroundResource(R.drawable.selector_btn_tran_grey);
        titleHolder.ivBack.setImageResource(R.drawable.btn_back_grey);
        titleHolder.tvRight.setVisibility(View.GONE);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new NewsBQAdapter(datas);
        adapter.setEmptyView(getEmptyView("暂无资讯"));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                HashMap<String, String> item = datas.get(position);
                // Rows without a linkUrl ignore taps; the title extra is null when the row has no
                // title.
                if (TextUtils.isEmpty(item.get("linkUrl"))) {
                    return;
                }
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("title", item.get("title"));
                intent.putExtra("url", item.get("linkUrl"));
                startActivity(intent);
            }
        });

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshlayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                page = 1;
                // Clears an earlier no-more-data state so that load more works again after a
                // refresh.
                layout.setNoMoreData(false);
                getData();
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                getData();
            }
        });
    }

    @Override
    protected void updateUI() {
        // autoRefresh needs a refresh header to reach onRefresh; the application installs a
        // default one.
        refreshLayout.autoRefresh();
    }

    public void getData() {
        new HttpInterface(context).getNewsList("", "", String.valueOf(page), String.valueOf(pageSize), new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                // Both are ended because this callback cannot tell whether a refresh or a load
                // more started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                refreshLayout.finishRefresh();
                try {
                    MapListResult model = JSON.parseObject(response.toString(), MapListResult.class);
                    // Success means errorCode 200; a null model or any other code falls through to
                    // the error toast.
                    if (model != null && model.getErrorCode() == 200) {
                        // A missing result or data list counts as an empty page, so the success
                        // path never adds null.
                        ArrayList<HashMap<String, String>> rows = model.getResult() == null || model.getResult().getData() == null
                                ? new ArrayList<HashMap<String, String>>() : model.getResult().getData();
                        // The first page replaces the list, and later pages append to it.
                        if (page == 1) {
                            datas.clear();
                        }
                        datas.addAll(rows);
                        adapter.notifyDataSetChanged();
                        page++;
                        // A short page ends paging. With pageSize 10, a first page of 7 rows shows
                        // 7 rows, sets page to 2 and turns off load more. A page of 10 rows keeps
                        // load more on.
                        if (rows.size() < pageSize) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    } else {
                        refreshLayout.finishLoadMore();
                        ToastUtil.showShort(context, model != null && !TextUtils.isEmpty(model.getErrorMessage())
                                ? model.getErrorMessage() : getString(R.string.error_msg0));
                    }
                } catch (Exception e) {
                    // A parse failure is thrown before any list change, so datas and page stay as
                    // they were.
                    e.printStackTrace();
                    refreshLayout.finishLoadMore();
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }
            }
        });
    }
}
