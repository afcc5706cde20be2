/*
 * Lists the user's bank cards from the server in a swipe-to-refresh RecyclerView, keeping only
 * cards whose cashFlag is "1", and lets the user pick or remove one. init wires the title bar,
 * refresh, load-more, tap, long-press and add-card handlers. updateUI and onResume call getData,
 * whose callback refills the shared static datas list the adapter shows and moves the add-card row
 * between the layout and the list footer. A tap returns the chosen card to the caller through
 * setResult. A long press asks for confirmation and calls unbindBankCard, which reloads the list
 * on success.
 */
package bf.medical.vdoctor.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import bf.app.base.BaseExActivity;
import bf.app.demon.BaseStringModel;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.adapter.BankCardBQAdapter;
import bf.medical.vdoctor.holder.Holder;
import bf.util.widget.RVLinearLayoutManager;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlevio.toolslib.network.App_Constants;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Request;

public class MyBankCardsActivity extends BaseExActivity {

    @BindView(R.id.lay_main)
    LinearLayout layMain;
    @BindView(R.id.view_title)
    View layoutTitle;
    @BindView(R.id.srlayout)
    SwipeRefreshLayout srlayout;
    @BindView(R.id.ryview)
    RecyclerView ryview;
    @BindView(R.id.tv_addcard)
    TextView tv_addcard;
    @BindView(R.id.ly_addcard)
    LinearLayout ly_addcard;
    /**
     * Built over the same static datas list that getData refills before it calls replaceData.
     */
    BankCardBQAdapter adapter;
    protected Holder.ItemViewHolder titleHolder;
    /**
     * getData clears datas before adding only while page is 1; refresh and onResume set it back to
     * 1.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Static, so the card list outlives this activity and is shared by every instance; getData
     * empties and refills it rather than creating a new list.
     */
    public static ArrayList<HashMap<String, String>> datas = new ArrayList<>();
    /**
     * Compared with pageSize after each response and in the load-more listener; a value below
     * pageSize turns load-more off.
     */
    private int countNum = 10;
    private String orderType = "";
    /**
     * Public static reload request: onResume reloads and clears it when it is true, and init
     * clears it when the screen is set up.
     */
    public static boolean IsRefresh = false;
    BaseStringModel dataModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initTitleHolder(View view) {
        titleHolder = new Holder.ItemViewHolder(this.context, view);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_mybankcards;
    }

    public void refreshUI() {
    }

    @Override
    protected void init() {
        IsRefresh = false;
        initTitleHolder(layoutTitle);
        titleHolder.tvTitle.setText("银行卡");
        titleHolder.ivBack.setVisibility(View.VISIBLE);
        titleHolder.tvRight.setVisibility(View.GONE);
        titleHolder.ivRight.setVisibility(View.VISIBLE);
        titleHolder.view.setBackgroundResource(R.drawable.shape_bg_bottom_line);
        titleHolder.ivBack.setBackgroundResource(R.drawable.selector_btn_tran_grey);
        titleHolder.ivBack.setImageResource(R.drawable.btn_back_grey);
        titleHolder.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });


        srlayout.setVisibility(View.VISIBLE);
        srlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);
        // Pull-to-refresh hides the spinner at once, resets paging and disables load-more before
        // asking for the first page, so a load-more cannot run during the reload.
        srlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                srlayout.setRefreshing(false);
                page = 1;
                countNum = 0;
                adapter.setEnableLoadMore(false);
                getData(0);
            }
        });

        RVLinearLayoutManager manager = new RVLinearLayoutManager(context);
        manager.setOrientation(RVLinearLayoutManager.VERTICAL);
        ryview.setLayoutManager(manager);

        adapter = new BankCardBQAdapter(datas);
        adapter.setEnableLoadMore(false);
        adapter.setEmptyView(getEmptyView("暂无数据"));
        adapter.bindToRecyclerView(ryview);
        ryview.setAdapter(adapter);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                srlayout.setRefreshing(false);
                // If the last response had fewer rows than a page, there is nothing more to fetch,
                // so the load-more footer is closed.
                if (countNum < pageSize) {
                    adapter.loadMoreComplete();
                    adapter.setEnableLoadMore(false);
                } else {
                    getData(1);
                }
            }
        }, ryview);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped card's map goes back under the extra "model" to the activity that
                // started this one for a result, and this screen closes.
                Intent it = new Intent(context, MyAmountGetActivity.class);
                it.putExtra("model", datas.get(position));
                setResult(Activity.RESULT_OK, it);
                finish();
            }
        });


        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view , final int position) {

                // The prompt shows only the last four characters, e.g. "6222021234567890" becomes
                // "7890"; a number of four or fewer characters is shown whole.
                final String cardNo =  datas.get(position).get("cardNo");
                String cardText = cardNo;
                if(cardNo.length()>4){
                    cardText = cardNo.substring(cardNo.length() - 4);
                }
                final String cardText_showName = cardText;

                final View dv = View.inflate(MyBankCardsActivity.this, R.layout.dialog_custom2, null);
                TextView tv = (TextView) dv.findViewById(R.id.text_dialog);
                tv.setText("您确认移除银行卡("+cardText_showName+")？");
                final Dialog dialog = new AlertDialog.Builder(MyBankCardsActivity.this,R.style.NoteDialog).setCancelable(true)
                        .create();
                dialog.show();
                // setContentView on the window is called after show(), replacing the dialog's own
                // layout with dv.
                dialog.getWindow().setContentView(dv);
                // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window work with the soft
                // keyboard.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                TextView tvCancle = (TextView) dv.findViewById(R.id.cancle);
                tvCancle.setText("取消");
                tvCancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                TextView tvConf = (TextView) dv.findViewById(R.id.sure);
                tvConf.setText("确认");
                tvConf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // Sends the card's bindCardId with flag "0"; the list changes only after
                        // the server confirms the unbind.
                        unbindBankCard(App_Constants.getMapValueByKey(MyBankCardsActivity.datas.get(position), "bindCardId"),"0");
                    }
                });

                // Returning true consumes the long press, so no tap is delivered for it as well.
                return true;
            }
        });


        {
            DividerItemDecoration divider = new DividerItemDecoration(context,
                    DividerItemDecoration.VERTICAL);
            divider.setDrawable(ContextCompat.getDrawable(context, R.drawable.shape_divide_line));
            ryview.addItemDecoration(divider);
        }


        tv_addcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(MyBankCardsActivity.this.context, MyBankCardAddActivity.class);
                // Started without a result; the list reloads on return only if IsRefresh is true
                // by the time this screen resumes.
                startActivity(it);
            }
        });
        // The tag records where ly_addcard lives: true means inside layMain, false means in the
        // adapter footer. getData casts it to boolean, so it must be set before any response
        // arrives.
        layMain.setTag(true);
    }

    @Override
    protected void updateUI() {
        getData(0);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (IsRefresh) {
            IsRefresh = false;
            page = 1;
            countNum = 0;
            adapter.setEnableLoadMore(false);
            getData(0);
        }
    }

    /**
     * Requests the card list. The callback rebuilds datas, sets the load-more state, places the
     * add-card row and stops the refresh spinner.
     */
    public void getData(int op) {
        HttpInterface client = new HttpInterface(context);
        client.getAmountBankCards(new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception exception) {
                // On a network failure the shown list is left unchanged; load-more is closed and
                // the spinner stopped.
                adapter.loadMoreComplete();
                adapter.setEnableLoadMore(false);
                srlayout.setRefreshing(false);
                ToastUtil.showShort(context, getString(R.string.error_msg2));


            }

            @Override
            public void onResponse(Object result) {
                // Reset before parsing, then compared with pageSize below.
                countNum = 0;
                try {
                    dataModel = JSON.parseObject(result.toString(), BaseStringModel.class);
                    if (dataModel != null && dataModel.getErrorCode() == 200) {
                        // datas changes only when errorCode is 200 and the bank-card model's
                        // resp_code is "C00000"; any other resp_code leaves the list as it was and
                        // shows no message.
                        if (dataModel.getBankCardsModel() != null && "C00000".equals(dataModel.getBankCardsModel().getResp_code())) {
                            // On page 1 the old entries are dropped so that a reload replaces the
                            // list rather than adding to it; a null list is recreated.
                            if (page == 1) {
                                if (datas == null) {
                                    datas = new ArrayList<HashMap<String, String>>();
                                } else {
                                    datas.clear();
                                }
                            }
                            if (dataModel.getBankCardsModel().getCard_lists() != null) {
                                // only cards usable for cash withdrawal are listed
                                for (int i = 0; i < dataModel.getBankCardsModel().getCard_lists().size(); i++) {
                                    if ("1".equals(App_Constants.getMapValueByKey(dataModel.getBankCardsModel().getCard_lists().get(i), "cashFlag"))) {
                                        datas.add(dataModel.getBankCardsModel().getCard_lists().get(i));

                                    }
                                }
                                // replaceData makes the adapter show the current contents of
                                // datas.
                                adapter.replaceData(datas);
                                adapter.notifyDataSetChanged();
                            }

                        }
                    } else {
                        if (dataModel != null) {
                            ToastUtil.showShort(context, dataModel.getErrorMessage());
                        } else {
                            ToastUtil.showShort(context, getString(R.string.error_msg0));

                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }

                // Runs after every parsed or failed response, so the load-more footer is always
                // marked complete.
                if (countNum < pageSize) {
                    adapter.loadMoreComplete();
                    adapter.setEnableLoadMore(false);
                } else {
                    adapter.loadMoreComplete();
                    adapter.setEnableLoadMore(true);
                }

                // the "add card" row moves into the list footer while cards exist
                if (datas.size() > 0) {
                    // The tag check makes each move happen once. Adding ly_addcard again while it
                    // still has a parent would throw, because an Android view can have only one
                    // parent.
                    if ((boolean) layMain.getTag()) {
                        layMain.removeView(ly_addcard);
                        adapter.addFooterView(ly_addcard);
                        layMain.setTag(false);
                    }
                } else {
                    if (!(boolean) layMain.getTag()) {
                        adapter.removeFooterView(ly_addcard);
                        layMain.addView(ly_addcard);
                        layMain.setTag(true);
                    }
                }


                // Stops the spinner whether or not the list changed.
                srlayout.setRefreshing(false);
            }

        });
    }

    /**
     * 解绑
     */
    public void unbindBankCard(String unbindId,String flag) {
        // A reply counts as success only when errorCode is 200 and dataMap's resp_code is
        // "C00000"; success shows a toast and reloads the list through getData(0).
        HttpInterface client = new HttpInterface(context);
        client.getAmountUnBindBankCards(unbindId, flag, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception exception) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));


            }

            @Override
            public void onResponse(Object result) {
                try {
                    BaseStringModel model = JSON.parseObject(result.toString(), BaseStringModel.class);
                    if (model != null && model.getErrorCode() == 200) {
                        if (model.getDataMap() != null && "C00000".equals(model.getDataMap().get("resp_code"))) {
                            ToastUtil.showShort(context, "解绑成功");
                            getData(0);
                        } else {
                            // A server-side refusal shows resp_desc followed by resp_code in
                            // parentheses; for example, desc "X" with code "Y" gives "X(Y)".
                            ToastUtil.showShort(context, App_Constants.getMapValueByKey(model.getDataMap(), "resp_desc") + "(" + App_Constants.getMapValueByKey(model.getDataMap(), "resp_code") + ")");
                        }
                    } else {
                        if (model != null && !TextUtils.isEmpty(model.getMsg())) {
                            ToastUtil.showShort(context, model.getErrorMessage());
                        } else {
                            ToastUtil.showShort(context, getString(R.string.error_msg0));
                        }
                    }
                } catch (Exception ex) {
                    // Reached when the reply is not valid JSON for BaseStringModel or a field
                    // access throws; the user sees a generic message.
                    ex.printStackTrace();
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }

            }

        });
    }


}
