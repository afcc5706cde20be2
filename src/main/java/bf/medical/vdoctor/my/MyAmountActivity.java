/*
 * Shows the user's wallet balance and a paged history of account records, filtered by an optional
 * date range. getAmount loads the balance into amountData and the header text, and onResume runs
 * it again each time the screen returns. getData fetches one page of history for the current page,
 * pageSize, startTime and endTime, then appends it to the adapter; load-more and refreshAdapter
 * both call it. refreshAdapter restarts from page 1 and bumps requestSeq, so replies to earlier
 * queries are dropped. The withdraw button hands the last balance map to MyAmountGetActivity only
 * when its resp_code is "C00000".
 */
package bf.medical.vdoctor.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bf.app.base.BaseExActivity;
import bf.app.demon.AmountHistoryModel;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.adapter.AmountHisBQAdapter;
import bf.medical.vdoctor.data.BaseRes;
import bf.medical.vdoctor.holder.Holder;
import bf.medical.vdoctor.util.GsonConvert;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.reflect.TypeToken;
import com.zenlevio.toolslib.network.App_Constants;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.utils.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import okhttp3.Request;

public class MyAmountActivity extends BaseExActivity {
    @BindView(R.id.lay_main)
    LinearLayout layMain;
    @BindView(R.id.view_title)
    View layoutTitle;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.ryview)
    RecyclerView ryview;
    @BindView(R.id.tv_date_start)
    TextView textDateStart;
    @BindView(R.id.tv_date_end)
    TextView textDateEnd;
    @BindView(R.id.tv_date_search)
    TextView textDateSearch;
    @BindView(R.id.tv_search)
    TextView tv_search;
    @BindView(R.id.tv_result_search)
    TextView tvResultSearch;
    /**
     * Next history page to request, starting at 1; getData advances it only after a successful
     * reply that contains a list, and refreshAdapter resets it.
     */
    private int page = 1;
    /**
     * Rows asked for per page; a reply with fewer rows than this is taken as the last page.
     */
    private int pageSize = 10;
    // Incremented whenever the history is restarted from page 1; replies to older requests are ignored.
    private int requestSeq;
    AmountHisBQAdapter bankHistoryAdapter;
    /**
     * Key/value fields of the latest balance reply; the withdraw button reads resp_code from it
     * and passes the whole map on.
     */
    private HashMap<String,String> amountData = new HashMap<>();

    /**
     * Static flag checked in onResume: when it is true the history is reloaded from page 1 once
     * and the flag is cleared.
     */
    public static boolean IsRefresh;

    //起始时间
    private String startTime;
    //结束时间
    private String endTime;

    /**
     * Lower bound for both date pickers, created on first use by getStartCalendar and then reused.
     */
    private Calendar startCalendar;

    protected Holder.ItemViewHolder titleHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initTitleHolder(View view) {
        titleHolder = new Holder.ItemViewHolder(context, view);
        titleHolder.tvTitle.setText("我的钱包");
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
    }

    @Override
    protected void init() {
        // Clears any pending reload request, so the first onResume does not trigger a second
        // history load.
        IsRefresh = false;
        initTitleHolder(layoutTitle);
        initListener();
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Each load-more gesture fetches the page stored in page, which the previous successful
        // reply has already advanced.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData();
            }
        });

        // Scrolling is left to the surrounding refresh layout instead of the list itself.
        ryview.setNestedScrollingEnabled(false);
        ryview.setLayoutManager(new LinearLayoutManager(this));
        bankHistoryAdapter = new AmountHisBQAdapter();
        // The empty view appears whenever the adapter holds no rows, such as after a restart
        // clears it.
        bankHistoryAdapter.setEmptyView(getEmptyView("暂无数据"));
        bankHistoryAdapter.bindToRecyclerView(ryview);
        ryview.setAdapter(bankHistoryAdapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context,
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.shape_divide_line));
        ryview.addItemDecoration(dividerItemDecoration);
    }

    @Override
    protected void updateUI() {
        getData();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_myamount;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is fetched on every resume, not only at creation, so the header stays
        // current after returning from another screen.
        getAmount();
        if (IsRefresh) {
            IsRefresh = false;
            refreshAdapter();
        }
    }

    /**
     * Puts the balance text in the header, showing "0" when the value is null or empty.
     */
    public void refreshUI(String results) {
        if (TextUtils.isEmpty(results)) {
            tv_search.setText("0");
        } else {
            tv_search.setText(results);
        }
    }

    private String date2String(Date date) {
        // Formats as year-month-day, for example 2-digit month and day, which is the same pattern
        // the search button parses back.
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    private void initListener() {
        textDateStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's upper bound and default selection are both the current moment, so
                // future dates cannot be picked.
                GregorianCalendar selectedDate = new GregorianCalendar();
                TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // Only the stored string changes here; the list is not reloaded until the
                        // search button is pressed.
                        startTime = date2String(date);
                        textDateStart.setText(startTime);
                    }
                }).setTitleText("开始时间").
                        setRangDate(getStartCalendar(), selectedDate).setDate(selectedDate).build();
                pvTime.show();
            }
        });

        textDateEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GregorianCalendar selectedDate = new GregorianCalendar();
                TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        endTime = date2String(date);
                        textDateEnd.setText(endTime);
                    }
                }).setTitleText("结束时间").
                        setRangDate(getStartCalendar(), selectedDate).setDate(selectedDate).build();
                pvTime.show();
            }
        });

        textDateSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both ends of the range are required before searching.
                if (TextUtils.isEmpty(startTime)) {
                    ToastUtil.showShort(MyAmountActivity.this, "请选择开始时间");
                    return;
                }
                if (TextUtils.isEmpty(endTime)) {
                    ToastUtil.showShort(MyAmountActivity.this, "请选择结束时间");
                    return;
                }
                try {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date startDate = dateFormat.parse(startTime);
                    Date endDate = dateFormat.parse(endTime);
                    // Equal dates pass this check because only a start strictly later than the end
                    // is rejected.
                    if (startDate.getTime() > endDate.getTime()) {
                        ToastUtil.showShort(MyAmountActivity.this, "开始时间不能大于结束时间");
                        return;
                    }
                    // A valid range restarts the history from page 1 using the stored startTime
                    // and endTime.
                    refreshAdapter();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        tvResultSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Withdrawal is offered only when the last balance reply succeeded with resp_code
                // "C00000"; an empty map, such as before any reply arrives, gets the same toast as
                // a failed code.
                if (amountData != null && amountData.size() > 0) {
                    if ("C00000".equals(amountData.get("resp_code"))) {
                        Intent intent = new Intent();
                        intent.setClass(context, MyAmountGetActivity.class);
                        intent.putExtra("amount", amountData);
                        startActivity(intent);
                    } else {
                        ToastUtil.showShort(context, "余额不足");
                    }
                } else {
                    ToastUtil.showShort(context, "余额不足");
                }
            }
        });
    }

    private void refreshAdapter() {
        // Bumping requestSeq before clearing makes any reply still in flight for the old query
        // fail the sequence check in getData.
        page = 1;
        requestSeq++;
        if (bankHistoryAdapter != null){
            bankHistoryAdapter.getData().clear();
            bankHistoryAdapter.notifyDataSetChanged();
        }
        getData();
    }

    /**
     * Builds the calendar once, five years before the moment of first use. Because it is cached,
     * that bound does not move for the life of the activity.
     */
    private Calendar getStartCalendar() {
        if (startCalendar == null) {
            startCalendar = new GregorianCalendar();
            startCalendar.setTime(new Date());
            try {
                startCalendar.add(Calendar.YEAR, -5);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return startCalendar;
    }

    public void getAmount() {
        HttpInterface httpInterface = new HttpInterface(context);
        httpInterface.getAmount(new OkHttpClientManager.ResultCallbackListener() {

            @Override
            public void onError(Request request, Exception exception) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    // The reply is an envelope whose data field is itself a JSON string, which is
                    // parsed into a string map below.
                    final BaseRes<String> res = (BaseRes<String>) GsonConvert.fromJson(
                            response.toString(), new TypeToken<BaseRes<String>>() {
                            }.getType());
                    if (res != null) {
                        if (res.isSuccess()) {
                            // The map is cleared before parsing, so if parsing throws it stays
                            // empty and the withdraw button refuses to proceed.
                            amountData.clear();
                            HashMap<String, String> results = JSON.parseObject(res.data,
                                    new TypeReference<HashMap<String, String>>() {
                                    });
                            amountData.putAll(results);
                            // Only "C00000" counts as a valid balance; any other code is shown to
                            // the user with its description, and the header keeps its old text.
                            if ("C00000".equals(amountData.get("resp_code"))) {
                                refreshUI(amountData.get("acct_balance"));
                            } else {
                                ToastUtil.showShort(context, App_Constants.getMapValueByKey(amountData, "resp_desc") + "(" + App_Constants.getMapValueByKey(amountData, "resp_code") + ")");
                            }
                        } else {
                            ToastUtil.showShort(context, res.errorMessage);
                        }
                    } else {
                        ToastUtil.showShort(context, getString(R.string.error_msg0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }
            }
        });
    }

    public void getData() {
        // Captures the sequence number current when this request is sent, so the reply can tell
        // whether a restart happened in the meantime.
        final int seq = requestSeq;
        HttpInterface httpInterface = new HttpInterface(context);
        httpInterface.getAmountHistory(String.valueOf(page), String.valueOf(pageSize), startTime, endTime, new OkHttpClientManager.ResultCallbackListener() {

            @Override
            public void onError(Request request, Exception exception) {
                // Stops both spinners, but leaves load-more enabled or disabled as the last reply
                // set it.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                // The spinners are stopped before the staleness check, so a dropped stale reply
                // still ends the animation.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                if (seq != requestSeq) {
                    return;
                }
                int resultSize = 0;
                try {
                    final BaseRes<String> res = (BaseRes<String>) GsonConvert.fromJson(
                            response.toString(), new TypeToken<BaseRes<String>>() {
                            }.getType());
                    if (res != null) {
                        if (res.isSuccess()) {
                            AmountHistoryModel amountHis = JSON.parseObject(res.data,
                                    new TypeReference<AmountHistoryModel>() {
                                    });
                            // Clears again on page 1, so rows added by an overlapping reply are
                            // removed before the first page is shown.
                            if (page == 1) {
                                bankHistoryAdapter.getData().clear();
                                bankHistoryAdapter.notifyDataSetChanged();
                            }
                            if (amountHis != null && amountHis.getAcct_logs_list() != null) {
                                resultSize = amountHis.getAcct_logs_list().size();
                                bankHistoryAdapter.addData(amountHis.getAcct_logs_list());
                                // The page only advances after rows are added; a reply with a null
                                // list leaves page unchanged, so the next load asks for the same
                                // page.
                                page++;
                            }
                        } else {
                            ToastUtil.showShort(context, res.errorMessage);
                        }
                    } else {
                        ToastUtil.showShort(context, getString(R.string.error_msg0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }

                // resultSize stays 0 on an error envelope or parse failure, so those cases also
                // disable load-more. Example with pageSize 10: a reply of 7 rows disables it,
                // while a reply of 10 rows keeps it on, even if the next page turns out to be
                // empty.
                if (resultSize < pageSize) {
                    //数据全部加载完毕
                    mRefreshLayout.setEnableLoadMore(false);
                } else {
                    //可能还有更多数据
                    mRefreshLayout.setEnableLoadMore(true);
                }
            }
        });
    }
}
