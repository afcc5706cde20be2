/*
 * Pages through the server's follow-up articles for the msgType from the intent and shows them in
 * a pull-to-refresh list. A refresh resets currentPage to 1 and replaces the adapter's data; a
 * load-more requests the current page and appends to it. After each successfully parsed page,
 * currentPage moves one ahead. Tapping a row returns the Article with RESULT_OK and finishes; a
 * child click opens WebActivity with the article's title and URL. The first load starts from
 * updateUI through autoRefresh, so it takes the same path as a pull-down.
 */
package bf.medical.vdoctor.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import bf.app.base.BaseExActivity;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.adapter.ArticleSelectAdapter;
import bf.medical.vdoctor.data.Article;
import bf.medical.vdoctor.data.BaseRes;
import bf.medical.vdoctor.holder.Holder;
import bf.medical.vdoctor.ui.web.WebActivity;
import bf.medical.vdoctor.util.GsonConvert;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 选择随访提醒内容：按提醒主题（extra "msgType"）列出文章，点击返回所选文章（"article"），
 * “详情”在网页中预览。
 */
public class ArticleSelectActivity extends BaseExActivity {

    protected Holder.ItemViewHolder titleHolder;
    private SmartRefreshLayout refreshLayout;
    private ArticleSelectAdapter adapter;
    private int msgType;
    /**
     * Next page to request, starting at 1; it advances only after a successful parse.
     */
    private int currentPage = 1;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_article_select;
    }

    @Override
    protected void init() {
        // Defaults to -1 when the extra is missing, and that value is sent to the server as is.
        msgType = getIntent().getIntExtra("msgType", -1);
        titleHolder = new Holder.ItemViewHolder(context, findViewById(R.id.view_title));
        titleHolder.tvTitle.setText("选择提醒内容");
        titleHolder.ivBack.setVisibility(View.VISIBLE);
        titleHolder.ivBack.setBackgroundResource(R.drawable.selector_btn_tran_grey);
        titleHolder.ivBack.setImageResource(R.drawable.btn_back_grey);
        titleHolder.tvRight.setVisibility(View.GONE);

        adapter = new ArticleSelectAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                Intent data = new Intent();
                // The caller reads this back in onActivityResult under "article".
                data.putExtra("article", adapter.getItem(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                Article article = adapter.getItem(position);
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("title", article.title);
                intent.putExtra("url", article.articleUrl);
                startActivity(intent);
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshlayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                currentPage = 1;
                // Clears the no-more flag left by an earlier last page, so load-more works again
                // after a refresh.
                layout.setNoMoreData(false);
                getArticles();
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Uses currentPage unchanged, because it already points at the page after the last
                // success.
                getArticles();
            }
        });
    }

    @Override
    protected void updateUI() {
        refreshLayout.autoRefresh();
    }

    private void getArticles() {
        new HttpInterface(context).getDoctorFollowArticle(msgType, currentPage, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                // Both are finished because the callback does not know whether a refresh or a
                // load-more failed.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                refreshLayout.finishRefresh();
                try {
                    BaseRes<List<Article>> res = GsonConvert.fromJson(response.toString(), new TypeToken<BaseRes<List<Article>>>() {
                    }.getType());
                    if (res.isSuccess()) {
                        // Null data counts as an empty page, so the page-size check below ends
                        // paging.
                        List<Article> rows = res.data == null ? new ArrayList<Article>() : res.data;
                        // A currentPage of 1 here means the request came from a refresh.
                        if (currentPage == 1) {
                            adapter.replaceData(rows);
                        } else {
                            adapter.addData(rows);
                        }
                        // Example: a successful refresh moves currentPage from 1 to 2, so the next
                        // load-more asks for page 2.
                        currentPage++;
                        // 每页 20 条（HttpInterface 固定）；有分页信息时以 hasMore 为准。
                        if (res.hasPaging() ? !res.hasMore() : rows.size() < 20) {
                            // Example: without paging info, a page of 12 rows (fewer than 20)
                            // marks the end.
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    } else {
                        // currentPage stays unchanged on a server-side failure, so the next
                        // load-more retries the same page.
                        refreshLayout.finishLoadMore();
                        ToastUtil.showShort(context, res.errorMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure is handled like a server failure: the page is not advanced
                    // and a toast is shown.
                    refreshLayout.finishLoadMore();
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }
            }
        });
    }
}
