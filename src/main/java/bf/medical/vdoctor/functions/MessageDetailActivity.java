/*
 * Shows the user's system messages in a pull-to-refresh RecyclerView that loads page by page. The
 * user can delete one message by long press, or all of them from the title bar. init sets up the
 * title bar and the delete-all confirmation. updateUI builds the adapter and its listeners, then
 * requests page 1 and sends a read request. getData, deleteSysMsg and deleteAllMessage share page,
 * count and datas, and each successful delete resets paging and reloads page 1.
 */
package bf.medical.vdoctor.functions;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bf.app.base.BaseExActivity;
import bf.app.demon.BaseModel;
import bf.app.demon.OrderListModel;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.adapter.MessageDetailBQAdapter;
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

public class MessageDetailActivity extends BaseExActivity {

    /**
     * Title bar root, bound by the view-binding class and wrapped by titleHolder in init.
     */
    @BindView(R.id.view_title)
    View layoutTitle;
    /**
     * Created in initTitleHolder; init calls that before touching any of its views.
     */
    Holder.ItemViewHolder titleHolder;

    @BindView(R.id.refv_content)
    RecyclerView refvContent;
    @BindView(R.id.swiperef_content)
    SwipeRefreshLayout swiperefContent;

    /**
     * Created in updateUI around datas; the load and delete callbacks use it, so they expect
     * updateUI to have run.
     */
    MessageDetailBQAdapter adapter;
    RVLinearLayoutManager layoutManager;

    /**
     * Rows as raw string maps from the server; the keys read here are linkType, orderNumber and
     * id. A page-1 response replaces the contents and later pages append; deletes clear the list.
     */
    ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
    /**
     * Next page to request. It starts at 1, is incremented only after a successful response, and
     * is reset to 1 by refresh and by deletes.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Row count of the last response. It is seeded with pageSize so the first load-more is
     * allowed; a value below pageSize means the last page was reached.
     */
    private int count = pageSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    public void initTitleHolder(View rootView) {
        titleHolder = new Holder.ItemViewHolder(context, rootView);
    }

    @Override
    protected void init() {
        // Must run before the titleHolder lines below, which use the holder it creates.
        initTitleHolder(layoutTitle);

        titleHolder.ivRight.setVisibility(View.INVISIBLE);
        titleHolder.ivBack.setVisibility(View.VISIBLE);
        titleHolder.ivBack.setBackgroundResource(R.drawable.selector_btn_tran_grey);
        titleHolder.ivBack.setImageResource(R.drawable.btn_back_grey);
        titleHolder.view.setBackgroundResource(R.drawable.shape_bg_bottom_line);
        titleHolder.tvRight.setVisibility(View.VISIBLE);
        titleHolder.tvRight.setText("全部删除");
        titleHolder.tvRight.setTextColor(getResources().getColor(R.color.bluesky));
        titleHolder.tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirmation dialog for delete-all: deleteAllMessage runs only from the confirm
                // button, and cancel just dismisses.
                View viewDialog = View.inflate(context, R.layout.dialog_custom2, null);
                ((TextView)viewDialog.findViewById(R.id.text_dialog)).setText("您确定删除全部系统消息？");
                AlertDialog.Builder bottombuilder = new AlertDialog.Builder(context,
                        R.style.NoteDialog);
                final Dialog dialog = bottombuilder.setCancelable(true).create();
                // show() comes first so that the custom view set on its window afterwards replaces
                // the content the dialog builds when shown.
                dialog.show();
                dialog.getWindow().setContentView(viewDialog);
                // Clearing this flag lets the dialog window take input-method focus.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                TextView tvCancel = viewDialog.findViewById(R.id.cancle);
                TextView tvSure = viewDialog.findViewById(R.id.sure);
                tvCancel.setText("取消");
                tvSure.setText("确认");
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                tvSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        deleteAllMessage();
                    }
                });
            }
        });
        titleHolder.tvTitle.setText("系统消息");
    }

    @Override
    protected void updateUI() {
        swiperefContent.setVisibility(View.VISIBLE);
        //设置刷新时动画的颜色
        swiperefContent.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light);
        //刷新
        swiperefContent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1 and resets count so that a later load-more is
                // allowed. Load-more stays off until the page-1 response turns it back on, so a
                // refresh and a load-more are not requested together.
                page = 1;
                count = pageSize;
                adapter.setEnableLoadMore(false);
                // loadType 0 marks a first-page load; only getData's error path tells the two
                // types apart.
                getData(0);
            }
        });
        layoutManager = new RVLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        refvContent.setLayoutManager(layoutManager);
        adapter = new MessageDetailBQAdapter(datas);
        // Starts disabled; getData's response turns it on only when a full page came back.
        adapter.setEnableLoadMore(false);
        adapter.setEmptyView(getEmptyView("暂无数据"));
        adapter.bindToRecyclerView(refvContent);
        refvContent.setAdapter(adapter);
        // Keeps load-more off while the rows do not fill the list.
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example with pageSize 10: if the last response had 7 rows, count 7 < 10, so no
                // request is made and loading is switched off with a toast. With 10 rows,
                // getData(1) asks for the page number already advanced by that response.
                if(count < pageSize) {
                    ToastUtil.showShort(context, "暂无更多数据");
                    adapter.loadMoreComplete();
                    adapter.setEnableLoadMore(false);
                    swiperefContent.setRefreshing(false);
                }
                else{
                    getData(1);
                }
            }
        }, refvContent);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // linkType "1" opens the order detail with a one-entry map holding only
                // orderNumber; "2" opens the doctor team list; any other value does nothing.
                if("1".equals(datas.get(position).get("linkType"))) {
                    String orderNo = datas.get(position).get("orderNumber");
                    HashMap<String, String> model = new HashMap<String, String>();
                    model.put("orderNumber", orderNo);
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("model", model);
                    startActivity(intent);
                }
                else if("2".equals(datas.get(position).get("linkType"))) {
                    Intent intent = new Intent(context, DocTeamListActivity.class);
                    startActivity(intent);
                }

            }

        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                View viewDialog = View.inflate(context, R.layout.dialog_custom2, null);
                ((TextView)viewDialog.findViewById(R.id.text_dialog)).setText("您确定删除该消息？");
                AlertDialog.Builder bottombuilder = new AlertDialog.Builder(context,
                        R.style.NoteDialog);
                final Dialog dialog = bottombuilder.setCancelable(true).create();
                dialog.show();
                dialog.getWindow().setContentView(viewDialog);
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                TextView tvCancel = viewDialog.findViewById(R.id.cancle);
                TextView tvSure = viewDialog.findViewById(R.id.sure);
                tvCancel.setText("取消");
                tvSure.setText("确认");
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                tvSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        String id = datas.get(position).get("id");
                        deleteSysMsg(id);
                    }
                });
                // Returning true consumes the long press so the item click handler does not also
                // fire.
                return true;
            }
        });
        DividerItemDecoration divider = new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.shape_divide_line));
        refvContent.addItemDecoration(divider);

        // Loads page 1, then separately sends the read request.
        getData(0);
        getDataRead();
    }

    /**
     * Requests the current page with pageSize rows; loadType 1 is a load-more, 0 a first-page
     * load. A successful response replaces the rows on page 1 or appends them otherwise, advances
     * page, and sets load-more on or off from the row count.
     */
    public void getData(final int loadType)
    {
        HttpInterface httpInterface = new HttpInterface(context);
        // Captured so a stale response can be dropped. Example: a refresh resets page to 1 while
        // page 3 is in flight; requestPage 3 differs from page 1, so that response is ignored.
        final int requestPage = page;
        httpInterface.getUserMessage(String.valueOf(page), String.valueOf(pageSize), new OkHttpClientManager.ResultCallbackListener() {

            @Override
            public void onError(Request request, Exception e) {
                swiperefContent.setRefreshing(false);
                ToastUtil.showShort(context, getString(R.string.error_msg2));
                // Only a load-more needs its footer closed here; page is unchanged, so the same
                // page is asked for again next time.
                if(loadType == 1) {
                    adapter.loadMoreComplete();
                }

            }

            @Override
            public void onResponse(Object response) {
                if (requestPage != page) return;
                swiperefContent.setRefreshing(false);
                // Reset before parsing so an error code or parse failure leaves count at 0, and
                // the check below turns load-more off.
                count = 0;
                try
                {
                    OrderListModel model = JSON.parseObject(response.toString(), OrderListModel.class);
                    if(model != null && model.getErrorCode() == 200) {
                        // Page 1 replaces the list instead of appending to it; the null branch
                        // recreates the list.
                        if(page == 1) {
                            if(datas == null) {
                                datas = new ArrayList<HashMap<String, String>>();
                            }
                            else {
                                datas.clear();
                            }
                        }
                        count = model.getResult().getData().size();
                        datas.addAll(model.getResult().getData());
                        adapter.replaceData(datas);
                        // Only a successful response advances page, so a failed page is requested
                        // again.
                        page++;
                    }
                    else if(model != null) {
                        ToastUtil.showShort(context, model.getMsg());
                    }
                    else {
                        ToastUtil.showShort(context, getString(R.string.error_msg0));
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }
                // Example with pageSize 10: 10 rows keep load-more on for the next page; 4 rows,
                // an error code or a parse failure leave count below 10 and switch it off.
                if(count < pageSize)
                {
                    adapter.loadMoreComplete();
                    adapter.setEnableLoadMore(false);
                }
                else
                {
                    adapter.loadMoreComplete();
                    adapter.setEnableLoadMore(true);
                }
            }

        });
    }

    /**
     * Deletes one message by its server id. On success it empties the list and reloads page 1;
     * otherwise it shows the server's message or a generic error.
     */
    public void deleteSysMsg(final String id)
    {
        HttpInterface httpInterface = new HttpInterface(context);
        httpInterface.deleteSysMsg(id, new OkHttpClientManager.ResultCallbackListener() {

            @Override
            public void onError(Request request, Exception e) {
                swiperefContent.setRefreshing(false);
                ToastUtil.showShort(context, getString(R.string.error_msg2));

            }

            @Override
            public void onResponse(Object response) {
                try
                {
                    BaseModel model = JSON.parseObject(response.toString(), BaseModel.class);
                    if(model != null && model.getErrorCode() == 200) {
                        ToastUtil.showShort(context, "删除成功");
                        // Paging is reset and the view emptied before reloading, so no deleted row
                        // stays on screen; count is set again by getData's response.
                        page = 1;
                        datas.clear();
                        adapter.replaceData(datas);
                        adapter.notifyDataSetChanged();
                        getData(0);
                    }
                    else if(model != null) {
                        ToastUtil.showShort(context, model.getMsg());
                    }
                    else {
                        ToastUtil.showShort(context, getString(R.string.error_msg0));
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }
            }

        });
    }

    /**
     * Deletes all system messages; on success it clears and reloads exactly as deleteSysMsg does.
     */
    public void deleteAllMessage()
    {
        HttpInterface httpInterface = new HttpInterface(context);
        httpInterface.deleteAllSysMsg(new OkHttpClientManager.ResultCallbackListener() {

            @Override
            public void onError(Request request, Exception e) {
                swiperefContent.setRefreshing(false);
                ToastUtil.showShort(context, getString(R.string.error_msg2));

            }

            @Override
            public void onResponse(Object response) {
                try
                {
                    BaseModel model = JSON.parseObject(response.toString(), BaseModel.class);
                    if(model != null && model.getErrorCode() == 200) {
                        ToastUtil.showShort(context, "删除成功");
                        page = 1;
                        datas.clear();
                        adapter.replaceData(datas);
                        adapter.notifyDataSetChanged();
                        getData(0);
                    }
                    else if(model != null) {
                        ToastUtil.showShort(context, model.getMsg());
                    }
                    else {
                        ToastUtil.showShort(context, getString(R.string.error_msg0));
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }
            }

        });
    }

    /**
     * Sends the read request for the user's messages without parameters; only failures are
     * reported, as toasts.
     */
    public void getDataRead()
    {
        HttpInterface httpInterface = new HttpInterface(context);
        httpInterface.getUserMessageRead(new OkHttpClientManager.ResultCallbackListener() {

            @Override
            public void onError(Request request, Exception e) {
                // Also stops the refresh spinner, which getData uses too.
                swiperefContent.setRefreshing(false);
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try
                {
                    BaseModel model = JSON.parseObject(response.toString(), BaseModel.class);
                    if(model != null && model.getErrorCode() == 200) {
                        // 标记已读成功，无需处理
                    }
                    else if(model != null) {
                        ToastUtil.showShort(context, model.getMsg());
                    }
                    else {
                        ToastUtil.showShort(context, getString(R.string.error_msg0));
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }
            }

        });
    }

    /**
     * BaseAdapter for a ListView that shows each map's name entry in white text over a grey
     * selector. It keeps the list reference it is given.
     */
    public class MyAdapter extends BaseAdapter{

        Context context;

        private ArrayList<HashMap<String, String>> mlists;

        public MyAdapter(Context context, ArrayList<HashMap<String, String>> mlists){
            this.context=context;
            this.mlists = mlists;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return mlists == null ? 0 : mlists.size();
        }

        @Override
        public Object getItem(int position) {
            return mlists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change when rows shift.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // New row views and holders are made only when no view is offered for reuse; a
            // recycled view brings its holder back through its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView=LayoutInflater.from(context).inflate(R.layout.item_menu, null);
                holder.tv_menue=(TextView) convertView.findViewById(R.id.tv_menue);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_menue.setText(mlists.get(position).get("name"));
            holder.tv_menue.setTextColor(context.getResources().getColor(R.color.white));
            holder.tv_menue.setBackgroundResource(R.drawable.selector_btn_tran_grey);
            return convertView;
        }
        /**
         * Holds a row's text view so that getView skips findViewById on recycled rows.
         */
        public class ViewHolder {
            public TextView tv_menue;
        }

    }
}
