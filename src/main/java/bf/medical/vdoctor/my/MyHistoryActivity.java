/*
 * Shows an achievement summary and a paged list of achievement rows for a chosen date range and
 * order type, loaded through HttpInterface.getDoctorAchievement. init builds the title bar, the
 * swipe-to-refresh layout and the RecyclerView with its load-more adapter. updateUI sets the
 * default range from the day's start to now, wires the two date pickers, the day/week/month quick
 * buttons, the search button and the order-type radio group, and then issues the first request.
 * Swipe refresh, the search button and onResume each reset paging before calling getData, and
 * getData advances page after each successful response. requestSeq lets only the newest request's
 * callbacks change the UI.
 */
package bf.medical.vdoctor.my;

import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import bf.app.base.BaseExActivity;
import bf.app.demon.AchieveModel;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.adapter.AchieveBQAdapter;
import bf.medical.vdoctor.holder.Holder;
import bf.medical.vdoctor.util.DatesUtil;
import bf.util.widget.RVLinearLayoutManager;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlevio.toolslib.network.App_Constants;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import okhttp3.Request;

public class MyHistoryActivity extends BaseExActivity {
    /**
     * Wraps the bound title view. It is created in initTitleHolder and configured in init.
     */
    protected Holder.ItemViewHolder titleHolder;
    @BindView(R.id.view_title)
    View layoutTitle;//标题
    @BindView(R.id.lay_main)
    LinearLayout layMain;
    @BindView(R.id.srlayout)
    SwipeRefreshLayout srlayout;
    @BindView(R.id.ryview)
    RecyclerView ryview;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.lay_conditions)
    LinearLayout layConditions;
    @BindView(R.id.tv_result_search)
    TextView tvResultSearch;
    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.tv_week)
    TextView tvWeek;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.tv_date_start)
    TextView tvDateStart;
    @BindView(R.id.tv_date_end)
    TextView tvDateEnd;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.radiogroup)
    RadioGroup mRadioGroup;

    /**
     * The same list object is handed to the adapter. It is cleared when a page-1 response arrives
     * and appended to for later pages.
     */
    ArrayList<HashMap<String, String>> datas = new ArrayList<>();
    /**
     * The 1-based page number for the next request. It is increased only after a successful
     * response that carries a row list.
     */
    private int page = 1;
    /**
     * Incremented on every getData call. Each callback compares its captured value with it, so a
     * response to an older request is dropped.
     */
    private int requestSeq = 0;
    private int pageSize = 10;
    /**
     * Holds the row count of the last page received. It starts at pageSize so the first load-more
     * is allowed. A value below pageSize means the server has no further pages.
     */
    private int countNum = 10;
    /**
     * The order-type filter sent with each request. It is empty for all types, or "0", "1" or "2"
     * depending on the checked radio button.
     */
    private String orderType = "";
    AchieveBQAdapter adapter;

    private String today, beforeWeek, beforeMonth;
    /**
     * Used both for the visible date labels and for the request parameters, so only the day part
     * of startTime and endTime reaches the server.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The current query range. getData formats both fields, so they must be set by updateUI or a
     * picker before any request.
     */
    private Date startTime;
    private Date endTime;
    /**
     * True right after a quick button started a search. The search handler uses it to decide
     * whether to keep or clear the quick-button highlight.
     */
    private boolean IsSelectBtn = true;

    /**
     * A static flag, shared by all instances of this activity. When it is true, onResume reloads
     * the first page and clears it.
     */
    public static boolean IsRefresh;


    @Override
    public void initTitleHolder(View titleView) {
        titleHolder = new Holder.ItemViewHolder(context, titleView);
    }

    @Override
    protected void init() {
        // Cleared here so a value left over from another instance does not cause an extra reload
        // in onResume.
        IsRefresh = false;
        initTitleHolder(layoutTitle);
        titleHolder.tvTitle.setText("我的业绩");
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
        srlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);
        srlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts from page 1 with countNum at pageSize, so the list is
                // replaced rather than appended to.
                page = 1;
                countNum = pageSize;
                // Load-more stays off while page 1 reloads, so the old list cannot trigger a
                // page-2 request in the meantime. The response handler in getData turns it back on
                // only for a full page.
                adapter.setEnableLoadMore(false);
                getData(0);
            }
        });

        RVLinearLayoutManager layoutManager = new RVLinearLayoutManager(context);
        layoutManager.setOrientation(RVLinearLayoutManager.VERTICAL);
        ryview.setLayoutManager(layoutManager);
        adapter = new AchieveBQAdapter(datas);
        adapter.setEnableLoadMore(false);
        // The empty view appears whenever datas has no rows, for example after a page-1 response
        // with an empty row list.
        adapter.setEmptyView(getEmptyView("暂无数据"));
        tvResultSearch.setVisibility(View.GONE);
        adapter.bindToRecyclerView(ryview);
        ryview.setAdapter(adapter);
        // Called while datas is still empty, so load-more stays off until getData sees a full
        // page.
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Short-circuits load-more when the last page was short. For example, with
                // pageSize 10 and a last page of 7 rows, it shows a toast, stops the loading
                // footer and disables further load-more without calling the server.
                if (countNum < pageSize) {
                    ToastUtil.showShort(context, "暂无数据");
                    adapter.loadMoreComplete();
                    adapter.setEnableLoadMore(false);
                    srlayout.setRefreshing(false);
                    return;
                }
                // A full last page fetches the next one. page was already advanced by the previous
                // response.
                getData(1);
            }
        }, ryview);

        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(context, R.drawable.shape_divide_line2));
        ryview.addItemDecoration(divider);
    }


    @Override
    protected void updateUI() {
        // The period starts are stored as tags on the quick buttons, and their click handlers read
        // them back as startTime. The formatted string fields below are only assigned here.
        Date today = DatesUtil.getDayBegin();
        Date beforeWeek = DatesUtil.getBeginDayOfWeek();
        Date beforeMonth = DatesUtil.getBeginDayOfMonth();
        tvDay.setTag(today);
        tvWeek.setTag(beforeWeek);
        tvMonth.setTag(beforeMonth);
        this.today = sdf.format(today);
        this.beforeWeek = sdf.format(beforeWeek);
        this.beforeMonth = sdf.format(beforeMonth);
        // The default range runs from the day's start to the current moment. Both pickers compare
        // against the Date tags stored on the labels.
        startTime = today;
        endTime = new Date();
        tvDateStart.setTag(startTime);
        tvDateStart.setText(sdf.format(startTime));
        tvDateEnd.setTag(endTime);
        tvDateEnd.setText(sdf.format(endTime));
        tvDateStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //可选范围：十年前到当前时间，默认显示当前时间
                Date selectedDate = new Date();//系统当前时间
                // The start picker offers dates from ten years ago, with the time cleared to
                // midnight, up to now. It opens on the current date.
                Calendar startDate = new GregorianCalendar();
                startDate.setTime(selectedDate);
                try {
                    startDate.add(Calendar.YEAR, -10);
                    startDate.set(Calendar.HOUR_OF_DAY, 0);
                    startDate.set(Calendar.MINUTE, 0);
                    startDate.set(Calendar.SECOND, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Calendar endDate = new GregorianCalendar();
                endDate.setTime(selectedDate);
                try {
                    startDate.set(Calendar.HOUR_OF_DAY, 0);
                    startDate.set(Calendar.MINUTE, 0);
                    startDate.set(Calendar.SECOND, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //时间选择器
                TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // When no end date is tagged, the chosen start only has to be in the past.
                        // Otherwise it must not be later than the tagged end date, and a later
                        // pick is rejected with a toast and leaves the range unchanged.
                        if (tvDateEnd.getTag() == null) {//结束时间没有选
                            if (date.getTime() <= System.currentTimeMillis()) {
                                startTime = date;
                                tvDateStart.setTag(date);
                                tvDateStart.setText(sdf.format(date));
                            } else {
                                ToastUtil.showShort(context, "开始时间不能是未来的时间");
                            }
                        } else {
                            // For example, with the end tagged as noon on the 10th, picking the
                            // 11th is rejected and picking the 9th becomes startTime.
                            Date eDate = (Date) tvDateEnd.getTag();
                            if (date.getTime() <= eDate.getTime()) {
                                startTime = date;
                                tvDateStart.setTag(date);
                                tvDateStart.setText(sdf.format(date));
                            } else {
                                ToastUtil.showShort(context, "开始时间必须早于结束时间");
                            }
                        }
                    }
                }).setTitleText("开始时间")
                        .setRangDate(startDate, endDate)//起始终止年月日设定
                        .setDate(endDate)//默认时间
                        .isDialog(true)
                        .build();
                // The picker is restyled as a full-width bottom sheet with no padding or side
                // margins. This happens only when the builder produced a dialog with a window.
                if (pvTime.getDialog() != null && pvTime.getDialog().getWindow() != null) {
                    Window window = pvTime.getDialog().getWindow();
                    View decorView = window.getDecorView();
                    decorView.setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(lp);
                    window.setWindowAnimations(R.style.picker_view_scale_anim);
                    window.setGravity(Gravity.BOTTOM);
                    FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) pvTime.getDialogContainerLayout().getLayoutParams();
                    lp2.leftMargin = 0;
                    lp2.rightMargin = 0;
                    pvTime.getDialogContainerLayout().setLayoutParams(lp2);
                }
                pvTime.show();
            }
        });
        tvDateEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //可选范围：十年前到当前时间，默认显示当前时间
                Date selectedDate = new Date();//系统当前时间
                // The end picker offers dates from ten years ago up to now and opens on the
                // current date.
                Calendar startDate = new GregorianCalendar();
                startDate.setTime(selectedDate);
                try {
                    startDate.add(Calendar.YEAR, -10);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Calendar endDate = new GregorianCalendar();
                endDate.setTime(selectedDate);
                //时间选择器
                TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // When no start date is tagged, the chosen end only has to be in the past.
                        if (tvDateStart.getTag() == null) {//起始时间没有选
                            if (date.getTime() <= System.currentTimeMillis()) {
                                endTime = date;
                                tvDateEnd.setTag(date);
                                tvDateEnd.setText(sdf.format(date));
                            } else {
                                ToastUtil.showShort(context, "结束时间不能是未来的时间");
                            }
                        } else {
                            Date sDate = (Date) tvDateStart.getTag();
                            // With a tagged start, two checks apply in turn. The end must not be
                            // in the future, and it must not be earlier than the start. Each check
                            // has its own toast.
                            if (date.getTime() <= System.currentTimeMillis()) {
                                if (date.getTime() >= sDate.getTime()) {
                                    endTime = date;
                                    tvDateEnd.setTag(date);
                                    tvDateEnd.setText(sdf.format(date));
                                } else {
                                    ToastUtil.showShort(context, "截止时间不能早于开始时间");
                                }
                            } else {
                                ToastUtil.showShort(context, "截止时间不能是未来的时间");
                            }
                        }
                    }
                }).setTitleText("截至时间")
                        .setRangDate(startDate, endDate)//起始终止年月日设定
                        .setDate(endDate)//默认时间
                        .isDialog(true)
                        .build();
                if (pvTime.getDialog() != null && pvTime.getDialog().getWindow() != null) {
                    Window window = pvTime.getDialog().getWindow();
                    View decorView = window.getDecorView();
                    decorView.setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(lp);
                    window.setWindowAnimations(R.style.picker_view_scale_anim);
                    window.setGravity(Gravity.BOTTOM);
                    FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) pvTime.getDialogContainerLayout().getLayoutParams();
                    lp2.leftMargin = 0;
                    lp2.rightMargin = 0;
                    pvTime.getDialogContainerLayout().setLayoutParams(lp2);
                }
                pvTime.show();
            }
        });

        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace: tapping Week sets IsSelectBtn true and clicks Search, which only flips it
                // to false and keeps Week highlighted. A later direct Search tap, or a radio
                // change, finds it false and clears all three highlights, because the range may no
                // longer match a quick button.
                if (!IsSelectBtn) {
                    tvDay.setBackgroundResource(0);
                    tvDay.setTextColor(getResources().getColor(R.color.light4grey));
                    tvWeek.setBackgroundResource(0);
                    tvWeek.setTextColor(getResources().getColor(R.color.light4grey));
                    tvMonth.setBackgroundResource(0);
                    tvMonth.setTextColor(getResources().getColor(R.color.light4grey));
                } else
                    IsSelectBtn = false;

                // Every search restarts paging from page 1 with the current startTime, endTime and
                // orderType.
                page = 1;
                countNum = pageSize;
                adapter.setEnableLoadMore(false);
                getData(0);
            }
        });

        tvDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks this click as a quick-button search, so the search handler keeps the day
                // highlight.
                IsSelectBtn = true;
                tvDay.setBackgroundResource(R.drawable.selector_btn_blue3);
                tvDay.setTextColor(getResources().getColor(R.color.white));
                tvWeek.setBackgroundResource(0);
                tvWeek.setTextColor(getResources().getColor(R.color.light4grey));
                tvMonth.setBackgroundResource(0);
                tvMonth.setTextColor(getResources().getColor(R.color.light4grey));

                // The range runs from the day start stored in updateUI to the current moment. Both
                // labels are retagged, so the pickers validate against the new range.
                startTime = (Date) tvDay.getTag();
                endTime = new Date();
                tvDateStart.setTag(startTime);
                tvDateStart.setText(sdf.format(startTime));
                tvDateEnd.setTag(endTime);
                tvDateEnd.setText(sdf.format(endTime));

                // Routes through the search handler, so paging is reset the same way as for a
                // manual search.
                tvSearch.performClick();
            }
        });

        tvWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IsSelectBtn = true;
                tvDay.setBackgroundResource(0);
                tvDay.setTextColor(getResources().getColor(R.color.light4grey));
                tvWeek.setBackgroundResource(R.drawable.selector_btn_blue3);
                tvWeek.setTextColor(getResources().getColor(R.color.white));
                tvMonth.setBackgroundResource(0);
                tvMonth.setTextColor(getResources().getColor(R.color.light4grey));

                // Same as the day button, with the week start tag as startTime.
                startTime = (Date) tvWeek.getTag();
                endTime = new Date();
                tvDateStart.setTag(startTime);
                tvDateStart.setText(sdf.format(startTime));
                tvDateEnd.setTag(endTime);
                tvDateEnd.setText(sdf.format(endTime));

                tvSearch.performClick();
            }
        });

        tvMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IsSelectBtn = true;
                tvDay.setBackgroundResource(0);
                tvDay.setTextColor(getResources().getColor(R.color.light4grey));
                tvWeek.setBackgroundResource(0);
                tvWeek.setTextColor(getResources().getColor(R.color.light4grey));
                tvMonth.setBackgroundResource(R.drawable.selector_btn_blue3);
                tvMonth.setTextColor(getResources().getColor(R.color.white));

                // Same as the day button, with the month start tag as startTime.
                startTime = (Date) tvMonth.getTag();
                endTime = new Date();
                tvDateStart.setTag(startTime);
                tvDateStart.setText(sdf.format(startTime));
                tvDateEnd.setTag(endTime);
                tvDateEnd.setText(sdf.format(endTime));

                tvSearch.performClick();
            }
        });

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked radio id to the orderType value. An id not listed here leaves
                // orderType unchanged.
                if (checkedId == R.id.rb_all) {
                    orderType = "";
                } else if (checkedId == R.id.rb_image) {
                    orderType = "0";
                } else if (checkedId == R.id.rb_voice) {
                    orderType = "1";
                } else if (checkedId == R.id.rb_card) {
                    orderType = "2";
                }
                // A type change triggers a new first-page search with the current dates.
                tvSearch.performClick();
            }
        });

        // The first load uses the initial page of 1 and the default range set above.
        getData(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when the static flag was set while this screen was in the background. It
        // applies the same reset as swipe refresh.
        if (IsRefresh) {
            IsRefresh = false;
            page = 1;
            countNum = pageSize;
            adapter.setEnableLoadMore(false);
            getData(0);
        }
    }

    /*获取数据*/
    public void getData(final int loadType) {
        HttpInterface http = new HttpInterface(context);
        // Captures this call's sequence number. If the user fires Day and then Week before the
        // first reply, the Day callbacks see seq 1 against requestSeq 2 and return early.
        final int seq = ++requestSeq;
        http.getDoctorAchievement(String.valueOf(orderType), sdf.format(startTime), sdf.format(endTime), String.valueOf(page), String.valueOf(pageSize), new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                // A dropped stale callback leaves the spinner and footer to the newest request.
                if (seq != requestSeq) return;
                adapter.loadMoreComplete();
                adapter.setEnableLoadMore(false);
                srlayout.setRefreshing(false);
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                if (seq != requestSeq) return;
                try {
                    // Failures inside this block, such as unparseable JSON or a null result, go to
                    // the catch below.
                    AchieveModel model = JSON.parseObject(response.toString(), AchieveModel.class);
                    if (model != null && model.getErrorCode() == 200) {//返回成功
                        // Uses the flagged Html.fromHtml overload on API 24 and later, and the
                        // single-argument form otherwise. Both branches build the same text: the
                        // total order count and amount in tvResult, and the count and amount for
                        // the current query in tvResultSearch. The amounts are passed through
                        // App_Constants.formatAmountFloat.
                        if (Build.VERSION.SDK_INT >= 24) {
                            tvResult.setText(Html.fromHtml("累计已咨询<font color='#ff7326'>" + (model.getResult().getCountOrder()) +
                                    "</font>单，业绩<font color='#ff7326'>" + App_Constants.formatAmountFloat(String.valueOf(model.getResult().getAllAchievement())) + "</font>元", Html.FROM_HTML_MODE_COMPACT));
                            tvResultSearch.setText(Html.fromHtml("共计<font color='#F56C6C'>" + (model.getResult().getNowOrder()) +
                                    "</font>单<font color='#F56C6C'>" + App_Constants.formatAmountFloat(String.valueOf(model.getResult().getNowAchievement())) + "</font>元", Html.FROM_HTML_MODE_COMPACT));
                        } else {
                            tvResult.setText(Html.fromHtml("累计已咨询<font color='#ff7326'>" + (model.getResult().getCountOrder()) +
                                    "</font>单，业绩<font color='#ff7326'>" + App_Constants.formatAmountFloat(String.valueOf(model.getResult().getAllAchievement())) + "</font>元"));
                            tvResultSearch.setText(Html.fromHtml("共计<font color='#F56C6C'>" + (model.getResult().getNowOrder()) +
                                    "</font>单<font color='#F56C6C'>" + App_Constants.formatAmountFloat(String.valueOf(model.getResult().getNowAchievement())) + "</font>元"));
                        }
                        // The per-query line stays hidden until the first successful response.
                        tvResultSearch.setVisibility(View.VISIBLE);

                        // A missing row list leaves datas, page and countNum untouched, so only
                        // the summary text changes.
                        if (model.getResult().getCountGroup() != null) {
                            // A page-1 response replaces the list, so a refresh or a new search
                            // never mixes in rows from the previous query.
                            if (page == 1) {
                                if (datas == null) {
                                    datas = new ArrayList<>();
                                } else {
                                    datas.clear();
                                }
                            }
                            // The size of this page drives the load-more decision below. For
                            // example, 10 rows with pageSize 10 keeps load-more on, while 3 rows
                            // turns it off.
                            countNum = model.getResult().getCountGroup().size();
                            datas.addAll(model.getResult().getCountGroup());
                            // Hands the shared list back to the adapter and redraws it, so the
                            // appended rows appear.
                            adapter.replaceData(datas);
                            //刷新
                            adapter.notifyDataSetChanged();
                            // Advanced only here, so a failed or error response retries the same
                            // page on the next load-more.
                            page++;
                        }
                    } else {
                        // A server error code forces countNum to 0, which disables load-more
                        // below. The toast shows the server message, or a generic message when
                        // parsing gave null.
                        countNum = 0;
                        if (model != null) ToastUtil.showShort(context, model.getErrorMessage());
                        else ToastUtil.showShort(context, getString(R.string.error_msg0));
                    }
                } catch (Exception e) {
                    // After an exception, countNum keeps its previous value, so the load-more
                    // state below follows that value.
                    e.printStackTrace();
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }
                // Every non-stale response ends the loading footer and then enables load-more only
                // for a full page.
                if (countNum < pageSize) {
                    adapter.loadMoreComplete();
                    adapter.setEnableLoadMore(false);
                } else {
                    adapter.loadMoreComplete();
                    adapter.setEnableLoadMore(true);
                }
                // Stops the pull-to-refresh spinner whatever the outcome.
                srlayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected int initLayoutId() {
        // The layout that supplies the views bound by the BindView fields above.
        return R.layout.activity_myhistory;
    }
}
