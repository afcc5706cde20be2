/*
 * Lists the files of one medical record, fetched page by page from the server, and downloads and
 * opens a file when its row is tapped. The record id comes from the "archivesId" extra; updateUI
 * closes the screen when it is empty, otherwise it loads page 1. getData requests the current
 * page: on success page 1 replaces the shared datas list, later pages append to it, and page moves
 * forward by one. count keeps the size of the last good page and drives paging: fewer than 20 rows
 * turns load-more off, a full page turns it on. Pull-to-refresh resets page to 1 and disables
 * load-more until its response arrives.
 */
package bf.medical.vdoctor.functions;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import bf.app.base.BaseExActivity;
import bf.app.demon.MapListResult;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.adapter.FileBQAdapter;
import bf.medical.vdoctor.holder.Holder;
import bf.medical.vdoctor.util.OpenFileUtil;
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
 * 在线病历列表
 * @ClassName FileOnlineListActivity
 */
public class FileOnlineListActivity extends BaseExActivity {
//需要传递病历ID
    public static final String EXTRA_ARCHIVESID = "archivesId";

    @BindView(R.id.view_title)
    View layoutTitle;
    protected Holder.ItemViewHolder titleHolder;

    @BindView(R.id.srlayout)
    SwipeRefreshLayout srlayout;
    @BindView(R.id.ryview)
    RecyclerView ryview;

    /**
     * Created in init and used by the refresh, load-more, click and response callbacks, which all
     * assume init has run.
     */
    FileBQAdapter mAdapter;

    /**
     * One list instance backs the adapter; responses clear or append to it in place.
     */
    ArrayList<HashMap<String, String>> datas = new ArrayList<>();

    //获取下一页
    private int page = 1;
    /**
     * Sent with every request and compared with count to decide whether another page may exist.
     */
    private int pageSize = 20;//每页条数
    /**
     * Row count of the last successful page, or 0 after an error result; it starts at 0, so
     * load-more stays off until a full page arrives.
     */
    private int count = 0;//计数，用于加载更多的标识

    /**
     * getStringExtra returns null when the extra is absent; the TextUtils.isEmpty check in
     * updateUI covers both null and "".
     */
    private String archivesId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void initTitleHolder(View titleLayout) {
        titleHolder = new Holder.ItemViewHolder(context, titleLayout);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_fileonline;
    }

    @Override
    protected void init() {
        archivesId = getIntent().getStringExtra(EXTRA_ARCHIVESID);
        //标题栏渲染
        initTitleHolder(layoutTitle);
        titleHolder.tvTitle.setText("病情文件");
        titleHolder.tvTitle.setTextColor(getResources().getColor(R.color.black));
        titleHolder.ivBack.setVisibility(View.VISIBLE);

        titleHolder.tvRight.setVisibility(View.GONE);
        titleHolder.ivRight.setVisibility(View.INVISIBLE);

        titleHolder.view.setBackgroundResource(R.drawable.shape_bg_bottom_line);
        titleHolder.ivBack.setBackgroundResource(R.drawable.selector_btn_tran_grey);
        titleHolder.ivBack.setImageResource(R.drawable.btn_back_grey);
        //返回键事件
        titleHolder.ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //下拉刷新
        srlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light);
        srlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Turning load-more off before refetching page 1 stops a scroll to the bottom from
                // requesting a later page in the meantime.
                mAdapter.setEnableLoadMore(false);
                page = 1;//重新开始获取
                getData();
            }
        });
        //构建列表适配器
        RVLinearLayoutManager mLinManager = new RVLinearLayoutManager(context);

        mLinManager.setOrientation(LinearLayoutManager.VERTICAL);
        // 设置RecyclerView 布局
        ryview.setLayoutManager(mLinManager);
        // 初始化自定义的适配器
        mAdapter = new FileBQAdapter(datas);
        //上拉加载
        mAdapter.setEnableLoadMore(false);
        //无数据时的显示
        mAdapter.setEmptyView(getEmptyView("暂无文档信息"));
        // 绑定
        mAdapter.bindToRecyclerView(ryview);
        // 设置适配器
        ryview.setAdapter(mAdapter);
        //上拉加载设置
        mAdapter.disableLoadMoreIfNotFullPage();
        //到达底部监听是否需要加载更多
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            // Fires when the list bottom is reached while load-more is on. A short last page
            // (count below 20) ends paging with a toast; a full page requests the page number
            // already advanced by the previous response.
            @Override
            public void onLoadMoreRequested() {
                //需要加载内容
                if (count < pageSize) {
                    //如果得到的数据<最大标识数，进行提示结束加载
                    ToastUtil.showShort(context, "暂无数据");
                    mAdapter.loadMoreComplete();
                    // Keeps the bottom of the list from firing the listener again and again once
                    // the end is reached.
                    mAdapter.setEnableLoadMore(false);//不管有没有数据内容，只要加载到末尾了，就设置不再触发加载，以免死循环大量调用
                    srlayout.setRefreshing(false);
                } else {
                    //数据是满的,进行正常加载
                    mAdapter.setEnableLoadMore(false);//加载期间不再触发加载，以免重复调用
                    // Load-more stays off until the response turns it back on, so the listener
                    // cannot start a second request for the same page.
                    getData();
                }

            }
        }, ryview);
        //item发生点击事件
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // Position indexes datas directly; this holds because the adapter is given the same
            // list instance.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //下载并打开文件
                if(!TextUtils.isEmpty(datas.get(position).get("linkUrl"))){
                    // The file name is passed through a static field read by the download, so it
                    // must be set right before downloadFile and in this order.
                    OpenFileUtil.tmpFileName = datas.get(position).get("fileName");
                    OpenFileUtil.downloadFile(context, datas.get(position).get("linkUrl"));
                }else {
                    // A missing or empty linkUrl only shows a toast; no download starts.
                    ToastUtil.showShort(context, "文件不存在！");
                }

            }
        });

        //设置分割线
        DividerItemDecoration mDivider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        // Replaces the default divider drawable with the app's plain line.
        mDivider.setDrawable(ContextCompat.getDrawable(context,R.drawable.shape_divide_line));//纯色分割线
        ryview.addItemDecoration(mDivider);
    }

    @Override
    protected void updateUI() {
        // A null or empty record id closes the screen without any request.
        if(TextUtils.isEmpty(archivesId)){
            finish();
        }else{
            //加载列表数据
            getData();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 获取数据
     */
    public void getData(){
        //获取病历文件
        HttpInterface httpInterface = new HttpInterface(this);
        // Captures the page being asked for. If page changes before the reply, onResponse drops
        // it: page 2 is requested, pull-to-refresh sets page to 1, and the late page-2 reply is
        // ignored while the page-1 reply is handled.
        final int requestPage = page;
        // page and pageSize go out as strings together with the record id.
        httpInterface.getPatientFile(archivesId,String.valueOf(page),String.valueOf(pageSize), new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                // page is not advanced and load-more stays off after a failure, so the same page
                // is asked for again only by a new request such as pull-to-refresh.
                mAdapter.loadMoreComplete();
                mAdapter.setEnableLoadMore(false);//请求失败，不再触发加载，以免死循环大量调用
                srlayout.setRefreshing(false);
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                // A dropped reply also skips stopping the refresh spinner and the load-more update
                // below; the reply for the current page does both.
                if (requestPage != page) return;
                srlayout.setRefreshing(false);
                try {
                    // The raw response is parsed with fastjson; errorCode 200 marks success, and
                    // any other code or a null result goes to the else branch.
                    MapListResult result = JSON.parseObject(response.toString(), MapListResult.class);
                    if (result != null && result.getErrorCode() == 200) {
                        // Page 1 (first load or refresh) empties the list before adding, so rows
                        // from an earlier paging pass are not kept.
                        if (page == 1) {
                            //如果是第一页，则初始化，且清空列表重画
                            if (datas == null) {
                                datas = new ArrayList<HashMap<String, String>>();
                            } else {
                                datas.clear();
                            }
                        }
                        // For example, 20 rows turns load-more on below, while 7 rows turns it
                        // off. An exception thrown before this line leaves count at its previous
                        // value.
                        count = result.getResult().getData().size();
                        datas.addAll(result.getResult().getData());
                        // The same list instance is passed back, so the adapter and datas stay in
                        // sync.
                        mAdapter.setNewData(datas);
                        mAdapter.notifyDataSetChanged();
                        // Advanced only after a successful page, so the next load-more asks for
                        // the following page.
                        page++;
                    } else {
                        //未查到或已无数据可加载
                        count = 0;
                        // count was set to 0 above, so the check below turns load-more off after
                        // an error result.
                        if (result != null) {
                            ToastUtil.showShort(context, result.getErrorMessage());
                        } else {
                            ToastUtil.showShort(context, getString(R.string.error_msg0));
                        }
                    }
                } catch (Exception e) {
                    // Parse or data errors only show a toast; count and page keep their earlier
                    // values.
                    e.printStackTrace();
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }
                //得到的数据小于条件则加载到底了
                if (count < pageSize) {
                    // Both branches end the footer's loading state; only the load-more flag
                    // differs.
                    mAdapter.loadMoreComplete();
                    mAdapter.setEnableLoadMore(false);//不管有没有数据内容，只要加载到末尾了，就设置不再触发加载，以免死循环大量调用
                } else {
                    mAdapter.loadMoreComplete();
                    mAdapter.setEnableLoadMore(true);//数据是满页的，可以加载
                }
            }
        });
    }

}
