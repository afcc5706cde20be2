/*
 * Shows consultation orders of one type in a paged, pull-to-refresh list split into three status
 * tabs: image-text orders when the ordertype extra is 0, voice orders otherwise. init sets up the
 * title bar, the refresh layout and the adapter. updateUI then builds the tabs and starts the
 * first load, either directly or through a tab selection. getData fetches one page for the current
 * orderStatus, orderType and page, and uses the size of the page it gets back to decide whether
 * load-more stays on. Order actions arrive as E_Order bus events carrying an action code and a
 * list position; mainHandler routes them to doStart, doCancle, doFinish or doDelete, and each of
 * these reloads from page 1 on success.
 */
package bf.medical.vdoctor.my;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import bf.app.base.BaseExActivity;
import bf.app.demon.BaseModel;
import bf.app.demon.OrderListModel;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.adapter.OrderBQAdapter;
import bf.medical.vdoctor.functions.OrderDetailActivity;
import bf.medical.vdoctor.holder.Holder;
import bf.medical.vdoctor.holder.IntegerEventBusData;
import bf.medical.vdoctor.ui.dialog.CommonDialog;
import bf.util.widget.RVLinearLayoutManager;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.liang.jtablayout.tab.Tab;
import com.liang.widget.JTabLayout;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.utils.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Request;

public class MyOrderListActivity extends BaseExActivity {
    /**
     * Checked in onResume: when true it is reset to false and the list reloads from page 1. init
     * also clears it, so a value left over from an earlier instance does not trigger a reload,
     * because the field is static and shared.
     */
    public static boolean IsRefresh = false;
    @BindView(R.id.view_title)
    View layoutTitle;
    @BindView(R.id.srlayout)
    SwipeRefreshLayout srlayout;
    @BindView(R.id.ryview)
    RecyclerView ryview;
    @BindView(R.id.tab_menu)
    JTabLayout tabMenu;
    protected Holder.ItemViewHolder titleHolder;
    
    /**
     * Holds one map per tab name, added in updateUI next to the tab itself.
     */
    private ArrayList<HashMap<String, String>> menusList = new ArrayList<HashMap<String, String>>();
    /**
     * Tab order matters: tab position p maps to orderStatus p + 2, so these three names stand for
     * statuses 2, 3 and 4.
     */
    private String[] menuNames = new String[]{"待服务","服务中","已完成"};
    /**
     * Backing list for the adapter. getData clears it on page 1 and appends each later page to it,
     * and mainHandler indexes it by the position carried in an event.
     */
    ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
    OrderBQAdapter adapter;
    /**
     * page is the next page to request and is incremented after each successful load. countNum is
     * the size of the last page received; it starts at pageSize so that the first load-more is
     * allowed. Example: with pageSize 10, a response of 7 orders sets countNum to 7, and since 7 <
     * 10 load-more is switched off.
     */
    private int page = 1, pageSize = 10, countNum = 10;
    private int orderStatus = 0;//    2，待服务;3，服务中;4，已完成
    private int orderType = 0;//    0，图文；其他，语音
    /**
     * Incremented by every getData call. Each callback keeps its own value and drops its result if
     * a newer request has started since.
     */
    private int requestSeq = 0;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_myorders;
    }

    @Override
    public void initTitleHolder(View v) {
        titleHolder = new Holder.ItemViewHolder(context, v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        IsRefresh = false;
        // The type extra is an orderStatus value from 2 to 4, or 0 when none is given; updateUI
        // uses it to pick the starting tab.
        orderStatus = getIntent().getIntExtra("type",0);
        orderType = getIntent().getIntExtra("ordertype",0);
        initTitleHolder(layoutTitle);
        if(orderType == 0){
            titleHolder.tvTitle.setText("图文咨询订单");
        }else{
            titleHolder.tvTitle.setText("语音咨询订单");
        }
        titleHolder.ivBack.setVisibility(View.VISIBLE);
        titleHolder.tvRight.setVisibility(View.GONE);
        titleHolder.ivRight.setVisibility(View.VISIBLE);
        titleHolder.view.setBackgroundResource(R.drawable.shape_bg_bottom_line);
        titleHolder.ivBack.setBackgroundResource(R.drawable.selector_btn_tran_grey);
        titleHolder.ivBack.setImageResource(R.drawable.btn_back_grey);
        titleHolder.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        srlayout.setVisibility(View.VISIBLE);
        srlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light);
        srlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down restarts at page 1. Resetting countNum to pageSize keeps the
                // load-more check from refusing later, and load-more stays off until getData's
                // response decides it again.
                page = 1;
                countNum = pageSize;
                adapter.setEnableLoadMore(false);
                getData(0);
            }
        });
        RVLinearLayoutManager manager = new RVLinearLayoutManager(this.context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        ryview.setLayoutManager(manager);
        // The adapter is built on the same datas list that getData later hands to replaceData.
        adapter = new OrderBQAdapter(datas);
        adapter.setEnableLoadMore(false);
        adapter.setEmptyView(getEmptyView("暂无数据"));
        adapter.bindToRecyclerView(ryview);
        ryview.setAdapter(adapter);
        // Keeps load-more from firing when the first page does not fill the screen.
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A last page shorter than pageSize means there are no more pages. The request is
                // answered here without a network call: the spinner is closed and load-more is
                // disabled.
                if (countNum < pageSize)
                {
                    ToastUtil.showShort(context, "暂无数据");
                    adapter.loadMoreComplete();
                    adapter.setEnableLoadMore(false);
                    srlayout.setRefreshing(false);
                }
                else
                {
                    // Requests page, which the previous successful getData has already advanced to
                    // the next page number.
                    getData(1);
                }
            }
        }, ryview);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context,OrderDetailActivity.class);
                // The row's map is passed as the serializable extra model; position indexes datas,
                // the list the adapter shows.
                intent.putExtra("model",datas.get(position));
                startActivity(intent);
            }
        });
        
        // 添加分割线
        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(context, R.drawable.shape_divide_line2));
        ryview.addItemDecoration(divider);
    }

    @Override
    protected void updateUI() {
        // Builds one tab per status name; positions 0, 1 and 2 correspond to orderStatus 2, 3 and
        // 4.
        for(int i=0;i<menuNames.length;i++){
            HashMap<String, String> map = new HashMap<>();
            map.put("name",menuNames[i]);
            menusList.add(map);
            Tab tab = tabMenu.newTab();
            tab.setTitle(menuNames[i]);
            tabMenu.addTab(tab);
        }

        tabMenu.addOnTabSelectedListener(new JTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                // For example, tab position 1 gives orderStatus 3. Switching tabs resets paging so
                // the new status starts at page 1.
                orderStatus = tab.getPosition() + 2;
                page = 1;
                countNum = pageSize;
                adapter.setEnableLoadMore(false);
                getData(0);
            }

            @Override
            public void onTabUnselected(Tab tab) {

            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        });
        if(orderStatus==0||orderStatus-2==0){ //未指定状态或为第一个标签时直接加载
            getData(0);
        }else{
            // The tab listener is registered above before this call, so the selection can load
            // through onTabSelected, which recomputes orderStatus from the tab position; for
            // example, type 4 selects tab 2.
            tabMenu.selectTab(orderStatus-2);
        }

        LiveEventBus.get("E_Order", IntegerEventBusData.class)
                .observe(this, new Observer<IntegerEventBusData>() {
                    @Override
                    public void onChanged(IntegerEventBusData data) {
                        // The observer is tied to this activity's lifecycle. Each event is
                        // forwarded to mainHandler with the action code as what and the list
                        // position as obj, which handleMessage then unboxes.
                        Message m = Message.obtain();
                        m.what = data.getAction();
                        m.obj = data.getPositon();
                        mainHandler.sendMessage(m);
                    }
                });

    }
    @Override
    protected void onResume() {
        super.onResume();
        if(IsRefresh){
            IsRefresh = false;
            page = 1;
            countNum = pageSize;
            adapter.setEnableLoadMore(false);
            getData(0);
        }
    }
    /**
     * 获取订单列表
     */
    public void getData(final int flag){
        // The sequence number is taken before the request is sent, so both callbacks below can
        // ignore a response whose request a later tab switch, refresh or action reload has
        // replaced.
        final int seq = ++requestSeq;
        HttpInterface httpInterface = new HttpInterface(this.context);
        httpInterface.getOrders(String.valueOf(orderStatus), String.valueOf(orderType), String.valueOf(page), String.valueOf(pageSize), new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                if (seq != requestSeq) return;
                adapter.loadMoreComplete();
                adapter.setEnableLoadMore(false);
                srlayout.setRefreshing(false);
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                if (seq != requestSeq) return;
                OrderListModel model;
                try {
                    model = JSON.parseObject(response.toString(), OrderListModel.class);
                    if (model != null && model.getErrorCode() == 200) {
                        if (page == 1){ //第一页时重置列表
                            if(datas == null){
                                datas = new ArrayList<HashMap<String, String>>();
                            }else{
                                datas.clear();
                            }
                        }

                        // countNum records this page's size before datas grows. page advances only
                        // on success, so a failed page is requested again with the same number.
                        countNum = model.getResult().getData().size();
                        datas.addAll(model.getResult().getData());
                        // replaceData receives the same list the adapter already holds, and
                        // notifyDataSetChanged then redraws every row.
                        adapter.replaceData(datas);
                        adapter.notifyDataSetChanged();
                        page ++;
                    }else{
                        // Zero forces load-more off below when the result is not 200 or the parse
                        // gave null.
                        countNum = 0;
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
                //本页不足一页时关闭加载更多
                if(countNum < pageSize){
                    adapter.loadMoreComplete();
                    adapter.setEnableLoadMore(false);
                }else {
                    adapter.loadMoreComplete();
                    adapter.setEnableLoadMore(true);
                }
                // Runs on every response that is not stale, so the refresh spinner stops even when
                // parsing threw.
                srlayout.setRefreshing(false);
            }
        });
    }

    /**
     * Asks the server to start the consultation for one order map. On a 200 result it reloads page
     * 1 and opens a group conversation whose target id is the order's orderNumber and whose title
     * is rongcloudGroupName.
     */
    public void doStart(final Context context,final HashMap<String, String> map){
        HttpInterface httpInterface = new HttpInterface(context);
        httpInterface.doStart(map, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, context.getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                BaseModel model;
                try {
                    model = JSON.parseObject(response.toString(), BaseModel.class);
                    if (model != null && model.getErrorCode() == 200) {
                        ToastUtil.showShort(context, "开始咨询成功");
                        page = 1;
                        adapter.setEnableLoadMore(false);
                        getData(0);
                        RongIM.getInstance().startConversation(context, Conversation.ConversationType.GROUP, map.get("orderNumber"), map.get("rongcloudGroupName"));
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
     * Marks the order finished on the server and, on a 200 result, reloads from page 1 so the list
     * shows the new status.
     */
    public void doFinish(final Context context,final HashMap<String, String> map){
        HttpInterface httpInterface = new HttpInterface(context);
        httpInterface.doFinish(map, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                BaseModel model;
                try {
                    model = JSON.parseObject(response.toString(), BaseModel.class);
                    if (model != null && model.getErrorCode() == 200) {
                        ToastUtil.showShort(context, "已完成");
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
     * Cancels the order. Success and failure are handled as in doFinish; only the message shown
     * differs.
     */
    public void doCancle(final Context context,final HashMap<String, String> map){
        HttpInterface httpInterface = new HttpInterface(context);
        httpInterface.doCancle(map, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                BaseModel model;
                try {
                    model = JSON.parseObject(response.toString(), BaseModel.class);
                    if (model != null && model.getErrorCode() == 200) {
                        ToastUtil.showShort(context, "已取消");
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
     * Unlike the other actions, it sends only the orderNumber value and uses the activity's own
     * context.
     */
    public void doDelete(final HashMap<String, String> map){
        HttpInterface httpInterface = new HttpInterface(context);
        httpInterface.doDelete(map.get("orderNumber"), new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                BaseModel model;
                try {
                    model = JSON.parseObject(response.toString(), BaseModel.class);
                    if (model != null && model.getErrorCode() == 200) {
                        ToastUtil.showShort(context, "已删除");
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
     * Runs order actions on the main thread: what selects the action (0 start, 1 cancel, 2 finish,
     * 3 delete) and obj is the row position in datas. Start runs at once; the other three wait for
     * the user to confirm in a CommonDialog.
     */
    public Handler mainHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The position is looked up in datas as it is loaded when the message is handled, not
            // as it was when the event was raised.
            final int positon = (Integer) msg.obj;
            switch (msg.what) {
                case 0: //开始咨询
                    doStart(context, datas.get(positon));
                    break;
                case 1: //取消咨询
                    final HashMap<String, String> order1 = datas.get(positon);
                    CommonDialog cDialog = new CommonDialog(MyOrderListActivity.this.context);
                    cDialog.setMessage("您确认取消该咨询？").setOnSureListener(new CommonDialog.onSureListener() {
                        @Override
                        public void onSure() {
                            // The item is taken when the dialog is shown, so a reload while it is
                            // open does not change which order is used.
                            doCancle(context,order1);
                        }
                    }).show();
                    break;
                case 2: //结束咨询
                    final HashMap<String, String> order2 = datas.get(positon);
                    CommonDialog cDialog2 = new CommonDialog(MyOrderListActivity.this.context);
                    cDialog2.setMessage("您确认该咨询服务已完成，立即结束咨询？").setOnSureListener(new CommonDialog.onSureListener() {
                        @Override
                        public void onSure() {
                            doFinish(context,order2);
                        }
                    }).show();
                    break;
                case 3: //删除
                    final HashMap<String, String> order3 = datas.get(positon);
                    CommonDialog cDialog3 = new CommonDialog(MyOrderListActivity.this.context);
                    cDialog3.setMessage("您确定删除该订单？").setOnSureListener(new CommonDialog.onSureListener() {
                        @Override
                        public void onSure() {//删除订单
                            doDelete(order3);
                        }
                    }).show();
                    break;
            }

        }
    };
}
