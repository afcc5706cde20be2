/*
 * Shows the medication suggestions for one order (the "orderNo" extra) in a swipe-to-refresh,
 * paged list, where each entry can be edited or deleted and new ones added through
 * MedicinesAddOrUpdateActivity. init reads the "sendenable" extra and wires the title bar and send
 * button. updateUI then builds the list and adapter, reads orderNo and starts the first load, or
 * finishes when orderNo is empty. Pull-to-refresh, onResume with IsRefresh set, and a successful
 * delete all reset page and count and call getData, and only the newest getData response (tracked
 * by requestSeq) updates datas. The send button joins every entry into one text message for the
 * group conversation whose id is orderNo.
 */
package bf.medical.vdoctor.functions;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import bf.app.base.BaseExActivity;
import bf.app.demon.BaseModel;
import bf.app.demon.MedicineDataModel;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.adapter.MedicineSuggestBQAdapter;
import bf.medical.vdoctor.holder.Holder;
import bf.util.widget.RVLinearLayoutManager;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.utils.ToastUtil;
import com.zenlevio.toolslib.widget.SlideRecyclerView;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Request;

/** 用药建议 */
public class MedicinesSuggestActivity extends BaseExActivity{
    @BindView(R.id.view_title)View layoutTitle;
    Holder.ItemViewHolder titleHolder;
    @BindView(R.id.refv_content)    SlideRecyclerView refvContent;
    @BindView(R.id.swiperef_content)    SwipeRefreshLayout swiperefContent;
    @BindView(R.id.lay_send)    LinearLayout laySend;
    @BindView(R.id.tv_send) TextView tvSend;

    RVLinearLayoutManager layoutManager;
    MedicineSuggestBQAdapter adapter;
    /**
     * Backing list given to the adapter; getData clears it on page 1 and appends later pages, and
     * the send, edit and delete handlers index into it by adapter position.
     */
    ArrayList<HashMap<String, String>> datas = new ArrayList<>();

    private String orderNo;

    /**
     * Next page number to request; reset to 1 before a full reload and advanced only after a
     * successful response.
     */
    private int page = 1;
    private int pageSize = 10;
    /** Each request takes the next number; only the response to the newest request is used. */
    private int requestSeq = 0;
    /**
     * Size of the last page received, compared with pageSize to decide whether more pages exist: a
     * page of 4 with pageSize 10 ends paging, a page of 10 keeps it on.
     */
    private int  count = 10;

    /**
     * Static, so it can be set without a reference to this instance; onResume clears it and
     * reloads from page 1.
     */
    public static boolean IsRefresh = false;

    /**
     * When false, both the send button and the title-bar add action are hidden, so the list is
     * view, edit and delete only.
     */
    private Boolean canSend=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initTitleHolder(View itemView) {
        titleHolder = new Holder.ItemViewHolder(this.context, itemView);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_medicines_suggest;
    }

    @Override
    protected void init() {
        // Defaults to false when the extra is absent.
        canSend=getIntent().getBooleanExtra("sendenable",false);
        initTitleHolder(layoutTitle);
        titleHolder.tvTitle.setText("用药建议");
        titleHolder.ivBack.setVisibility(View.VISIBLE);
        // This visibility is overridden below by the canSend check.
        titleHolder.tvRight.setVisibility(View.VISIBLE);
        titleHolder.ivRight.setVisibility(View.GONE);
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
                Intent intent=new Intent(context,MedicinesAddOrUpdateActivity.class);
                intent.putExtra("orderNo",orderNo);
                startActivity(intent);
            }
        });
        if (canSend){
            tvSend.setVisibility(View.VISIBLE);
            titleHolder.tvRight.setVisibility(View.VISIBLE);
        }else {
            tvSend.setVisibility(View.GONE);
            titleHolder.tvRight.setVisibility(View.GONE);
        }
       tvSend.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Trace for entries A and B: "A\n规格：…\n数量：…\n用法：…" followed by "\nB\n规格：…", so the
               // leading "\n" only ends the previous usage line and the message has no trailing
               // newline. A missing key reads as null and is written as "null".
               String msg="";
               if (datas!=null&&datas.size()>0){
                   for (int i=0;i<datas.size();i++){
                       if (!TextUtils.isEmpty(msg)){
                           msg+="\n"+datas.get(i).get("drugName")+"\n";
                       }else{
                           msg+=datas.get(i).get("drugName")+"\n";
                       }
                       msg+="规格："+datas.get(i).get("drugSpecification")+"\n";
                       msg+="数量："+datas.get(i).get("quantity")+"\n";
                       msg+="用法："+datas.get(i).get("drugUsage");
                   }
               }
               // An empty list sends nothing and leaves the screen open.
               if(!TextUtils.isEmpty(msg)){
                   TextMessage textMessage = TextMessage.obtain(msg);
                   // The conversation id is orderNo, so the text goes to the group conversation
                   // tied to this order.
                   io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(orderNo, Conversation.ConversationType.GROUP, textMessage);
                   RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                       @Override
                       public void onAttached(io.rong.imlib.model.Message message) {
                       }

                       @Override
                       public void onSuccess(io.rong.imlib.model.Message message) {
                           // The screen closes only after a confirmed send; on error the callback
                           // does nothing and the user stays here.
                           finish();
                       }

                       @Override
                       public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                       }
                   });
               }
           }
       });
    }

    @Override
    protected void updateUI() {
        swiperefContent.setVisibility(View.VISIBLE);
        swiperefContent.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light);
        swiperefContent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                count = pageSize;
                // Load-more is switched off before the reload so a scroll cannot request a further
                // page while page 1 is being fetched.
                adapter.setEnableLoadMore(false);
                getData(0);
            }
        });
        layoutManager = new RVLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        refvContent.setLayoutManager(layoutManager);
        // The adapter is built over the same datas list that getData later fills and passes to
        // replaceData.
        adapter = new MedicineSuggestBQAdapter(datas);
        adapter.setEnableLoadMore(false);
        adapter.setEmptyView(getEmptyView("没有用药建议"));
        adapter.bindToRecyclerView(refvContent);
        refvContent.setAdapter(adapter);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A short last page means the server has nothing more, so paging stops without a
                // request; e.g. count 7 with pageSize 10 shows the toast.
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

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.shape_divide_line2));
        refvContent.addItemDecoration(dividerItemDecoration);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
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
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.txt_edit:
                        // Closes the row's open swipe menu before leaving for the edit screen.
                        refvContent.closeMenu();
                        Intent intent=new Intent(context,MedicinesAddOrUpdateActivity.class);
                        intent.putExtra("orderNo",orderNo);
                        // The entry's HashMap is passed as a Serializable extra so the edit screen
                        // receives its fields.
                        intent.putExtra("drugData",datas.get(position));
                        startActivity(intent);
                        break;
                    case R.id.txt_delete:
                        removeInfoConfirm(datas.get(position));
                        break;
                }

            }
        });

        // Read only after the adapter exists, because the getData callback uses the adapter; a
        // missing or empty orderNo ends the screen before any request.
        orderNo=getIntent().getStringExtra("orderNo");
        if (!TextUtils.isEmpty(orderNo)){
            getData(0);
        }else{
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (IsRefresh) {
            // The flag is cleared first so a single resume triggers one reload.
            IsRefresh = false;
            page = 1;
            count = pageSize;
            adapter.setEnableLoadMore(false);
            getData(0);
        }
    }

    /**
     * Asks for confirmation in a custom dialog and calls removeInfo only when the confirm button
     * is tapped; cancel or an outside touch dismisses it with no change.
     */
    public void removeInfoConfirm(final HashMap<String,String> pInfo){
        View inflate = View.inflate(context, R.layout.dialog_custom2, null);
        TextView sure = (TextView) inflate.findViewById(R.id.sure);
        ((TextView)inflate.findViewById(R.id.text_dialog)).setText("确定删除该条建议？");
        final AlertDialog  dialog2 = new AlertDialog.Builder(context, R.style.NoteDialog).setCancelable(true).create();
        dialog2.show();
        dialog2.setCanceledOnTouchOutside(true);
        // The custom content is set on the window after show().
        dialog2.getWindow().setContentView(inflate);
        dialog2.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        TextView canncle = (TextView)inflate.findViewById(R.id.cancle);
        canncle.setText("取消");
        canncle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
        sure.setText("确定");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
                // Closes the open swipe menu on the row being deleted.
                refvContent.closeMenu();
                removeInfo(pInfo);
            }
        });
    }

    /**
     * Fetches page `page` of pageSize entries for orderNo; pType is not read in this method.
     */
    public void getData(int pType){
        // Captures this request's number so the callbacks can tell whether a newer getData call
        // has started since.
        final int seq = ++requestSeq;
        HttpInterface httpInterface = new HttpInterface(context);
        httpInterface.getDrugsSuggestion(orderNo, String.valueOf(page),String.valueOf(pageSize), new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                // A response to an older request is dropped, so an overlapping refresh and
                // load-more cannot mix pages.
                if (seq != requestSeq) return;
                adapter.loadMoreComplete();
                adapter.setEnableLoadMore(false);
                swiperefContent.setRefreshing(false);
                ToastUtil.showShort(context,getString(R.string.error_msg2));
                // The send bar is shown only while the list holds entries.
                if(datas.size()>0)
                    laySend.setVisibility(View.VISIBLE);
                else
                    laySend.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Object bean) {
                if (seq != requestSeq) return;
                swiperefContent.setRefreshing(false);
                try {
                    MedicineDataModel dataModel = JSON.parseObject(bean.toString(), MedicineDataModel.class);
                    if (dataModel != null && dataModel.getErrorCode() == 200) {
                        // Page 1 replaces the list, later pages append to it.
                        if (page==1){
                            if (datas==null){
                                datas= new  ArrayList<>();
                            }else{
                                datas.clear();
                            }
                        }
                        // count is set before the append so the load-more check below sees this
                        // page's size, not the list total.
                        count = dataModel.getResult().getData().size();
                        datas.addAll(dataModel.getResult().getData());
                        adapter.replaceData(datas);
                        // page advances only on success, so a failed page is requested again next
                        // time.
                        page++;
                    } else {
                        // Zero makes the check below turn load-more off.
                        count=0;
                        if (dataModel != null) {
                            ToastUtil.showShort(context,dataModel.getErrorMessage());
                        } else {
                            ToastUtil.showShort(context, getString(R.string.error_msg0));
                        }
                    }
                } catch (Exception e) {
                    // On a parse failure count keeps its previous value and the list is unchanged.
                    e.printStackTrace();
                    ToastUtil.showShort(context,getString(R.string.error_msg1));
                }

                // loadMoreComplete runs in both branches to end the adapter's loading footer; only
                // the enable flag differs.
                if (count < pageSize) {
                    adapter.loadMoreComplete();
                    adapter.setEnableLoadMore(false);
                } else {
                    adapter.loadMoreComplete();
                    adapter.setEnableLoadMore(true);
                }
                if(datas.size()>0)
                    laySend.setVisibility(View.VISIBLE);
                else
                    laySend.setVisibility(View.GONE);

            }

        });
    }

    /**
     * Sends the whole entry map to the server; on success the list is reloaded from page 1 rather
     * than the row being removed locally.
     */
    public void removeInfo(HashMap<String,String>pInfo){
        HttpInterface httpInterface = new HttpInterface(context);
        httpInterface.removeDrugsToSuggestion(pInfo, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context,getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object bean) {
                try {
                    BaseModel dataModel = JSON.parseObject(bean.toString(), BaseModel.class);
                    if (dataModel != null && dataModel.getErrorCode() == 200) {
                        ToastUtil.showShort(context,"删除成功");
                        page = 1;
                        count = pageSize;
                        adapter.setEnableLoadMore(false);
                        getData(0);
                    } else {
                        if (dataModel != null) {
                            ToastUtil.showShort(context,dataModel.getErrorMessage());
                        } else {
                            ToastUtil.showShort(context, getString(R.string.error_msg0));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context,getString(R.string.error_msg1));
                }
            }

        });
    }


}
