/*
 * Shows a server-paged list of patients in a RecyclerView with pull-to-refresh and load-more, and
 * returns the tapped patient's map to the caller as the activity result. getData fetches the page
 * held in page. Its callback clears datas on page 1, appends the batch, advances page and stores
 * the batch size in count, which the load-more listener and the callback use to decide whether
 * another page exists. A long press confirms and calls removeInfo, which reloads from page 1 on
 * success. The refresh listener, and onResume when IsRefresh is set, do the same reset.
 */
package bf.medical.vdoctor.functions;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bf.app.base.BaseExActivity;
import bf.app.demon.BaseModel;
import bf.app.demon.PatientsListData;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.adapter.PatientsBQAdapter;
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

public class PatientsActivity extends BaseExActivity {
    /**
     * Wraps the bound title bar so that init can configure its back, title and right-side views.
     */
    Holder.ItemViewHolder titleHolder;
    @BindView(R.id.view_title)
    View layoutTitle;
    @BindView(R.id.refv_content)
    RecyclerView refvContent;
    @BindView(R.id.swiperef_content)
    SwipeRefreshLayout swiperefContent;
    /**
     * Next page number to request; it starts at 1 and is advanced only after a successful
     * response.
     */
    private int page = 1;
    /**
     * Static, so it is shared by every instance; when it is true, the next onResume reloads the
     * list from page 1 and resets it to false.
     */
    public static boolean IsRefresh;
    private int pageSize = 10;
    /**
     * Size of the last batch received; starting at pageSize lets the first load-more request go
     * through instead of being treated as the last page.
     */
    private int count = 10;
    /**
     * Backing list shared with the adapter and with the click listeners, which index it by adapter
     * position.
     */
    ArrayList<HashMap<String, String>> datas = new ArrayList<>();
    PatientsBQAdapter adapter;
    RVLinearLayoutManager layoutManager;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_patients;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initTitleHolder(View v) {
        titleHolder = new Holder.ItemViewHolder(context, v);
    }

    @Override
    protected void init() {
        initTitleHolder(layoutTitle);
        initTitleHolder(layoutTitle);
        titleHolder.tvTitle.setText("问诊列表");
        titleHolder.ivBack.setVisibility(View.VISIBLE);
        titleHolder.tvRight.setVisibility(View.VISIBLE);
        titleHolder.ivRight.setVisibility(View.INVISIBLE);
        titleHolder.ivBack
                .setBackgroundResource(R.drawable.selector_btn_tran_grey);
        titleHolder.ivBack.setImageResource(R.drawable.btn_back_grey);
        titleHolder.view
                .setBackgroundResource(R.drawable.shape_bg_bottom_line);
        titleHolder.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleHolder.tvRight.setText("添加");
        titleHolder.tvRight.setTextColor(getResources().getColor(R.color.black));
        // Opens AddPatientActivity with no extras, unlike the edit button handled below, which
        // passes the row as "model".
        titleHolder.tvRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, AddPatientActivity.class);
                startActivity(intent);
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
                // Pull-to-refresh restarts at page 1 and restores count so the next load-more is
                // allowed; load-more stays off until the page-1 reply decides whether more pages
                // exist.
                page = 1;
                count = pageSize;
                adapter.setEnableLoadMore(false);
                getData(0);
            }
        });
        layoutManager = new RVLinearLayoutManager(context);
        //设置为垂直布局，这也是默认的
        layoutManager.setOrientation(RVLinearLayoutManager.VERTICAL);
        refvContent.setLayoutManager(layoutManager);
        adapter = new PatientsBQAdapter(datas);
        adapter.setEnableLoadMore(false);
        adapter.bindToRecyclerView(refvContent);
        refvContent.setAdapter(adapter);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // count holds the size of the previous batch. With pageSize 10, a reply of 7 items
                // means the last page was reached, so the request is refused with a toast and
                // load-more is switched off instead of asking the server again.
                if (count < pageSize) {
                    ToastUtil.showShort(context, "暂无数据");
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
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.shape_divide_line));
        refvContent.addItemDecoration(divider);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Returns the tapped row's map under "info" with RESULT_OK and closes, for a
                // caller that started this screen for a result.
                Intent intent = new Intent();
                intent.putExtra("info", datas.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Builds a confirmation dialog from a custom layout that shows the row's
                // "realName"; returning true consumes the long press.
                final View v = View
                        .inflate(PatientsActivity.this, R.layout.dialog_custom, null);
                TextView content = (TextView) v.findViewById(R.id.text_dialog);
                content.setText("确定删除 " + datas.get(position).get("realName") + "？");
                final Dialog dialog = new AlertDialog.Builder(PatientsActivity.this, R.style.NoteDialog).setCancelable(true)
                        .create();
                dialog.show();
                dialog.getWindow().setContentView(v);
                TextView mCancle = (TextView) v.findViewById(R.id.cancle);
                mCancle.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                TextView mSure = (TextView) v.findViewById(R.id.sure);
                mSure.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The row is read from datas when Sure is pressed, and the list is
                        // reloaded only after the server confirms the deletion.
                        removeInfo(datas.get(position));
                    }
                });
                return true;
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the tv_edit child reacts; it opens AddPatientActivity with the row's map as
                // "model".
                if (R.id.tv_edit == view.getId()) {
                    Intent intent = new Intent();
                    intent.setClass(context, AddPatientActivity.class);
                    intent.putExtra("model",datas.get(position));
                    startActivity(intent);
                }
            }
        });
        getData(0);
    }

    /**
     * A BaseAdapter over a list of maps that renders each entry's "name" in an item_menu row with
     * white text; a null list counts as empty.
     */
    public class MyAdapter extends BaseAdapter {
        private ArrayList<HashMap<String, String>> mlists;
        Context context;

        public MyAdapter(Context context,
                         ArrayList<HashMap<String, String>> mlists) {
            this.context = context;
            this.mlists = mlists;

        }

        @Override
        public int getCount() {
            return mlists == null ? 0 : mlists.size();
        }

        @Override
        public Object getItem(int position) {
            return mlists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            ViewHolder holder = null;
            // A fresh row inflates item_menu and keeps its holder in the tag, so a recycled row
            // reuses that holder and findViewById runs once per row view.
            if (contentView == null) {
                holder = new ViewHolder();
                contentView = LayoutInflater.from(context).inflate(
                        R.layout.item_menu, null);
                holder.tv_menue = (TextView) contentView
                        .findViewById(R.id.tv_menue);
                contentView.setTag(holder);
            } else {
                holder = (ViewHolder) contentView.getTag();
            }
            holder.tv_menue.setText(mlists.get(position).get("name"));
            holder.tv_menue.setTextColor(context.getResources().getColor(R.color.white));
            holder.tv_menue.setBackgroundResource(R.drawable.selector_btn_tran_grey);
            return contentView;
        }

        public class ViewHolder {
            public TextView tv_menue;
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Same reset as pull-to-refresh, triggered by the static flag.
        if (IsRefresh) {
            IsRefresh = false;
            page = 1;
            count = pageSize;
            adapter.setEnableLoadMore(false);
            getData(0);
        }
    }

    /**
     * Requests the page currently held in page with pageSize items; requestPage freezes that
     * number so the callback can recognise replies that belong to an older page value.
     */
    public void getData(int i) {
        HttpInterface httpInterface = new HttpInterface(context);
        final int requestPage = page;
        httpInterface.getPatients(String.valueOf(page), String.valueOf(pageSize), new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed request stops the refresh spinner and the load-more footer and turns
                // load-more off, leaving page and datas unchanged.
                adapter.loadMoreComplete();
                adapter.setEnableLoadMore(false);
                swiperefContent.setRefreshing(false);
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object o) {
                // A reply is dropped when page has moved on since the request was sent. For
                // example, a page-3 load-more may still be in flight when pull-to-refresh resets
                // page to 1; the late page-3 data then never lands in the freshly cleared list.
                if (requestPage != page) return;
                swiperefContent.setRefreshing(false);
                try {
                    PatientsListData baseModel = JSON.parseObject(o.toString(), PatientsListData.class);
                    if (baseModel != null && baseModel.getErrorCode() == 200) {
                        // Page 1 replaces the list rather than appending to it, which is how
                        // refresh, onResume and post-delete reloads discard stale rows.
                        if (page == 1) {
                            if (datas == null) {
                                datas = new ArrayList<>();
                            } else {
                                datas.clear();
                            }
                        }
                        // page advances only on this path, so a failed or rejected reply repeats
                        // the same page on the next try.
                        count = baseModel.getResult().getData().size();
                        datas.addAll(baseModel.getResult().getData());
                        adapter.replaceData(datas);
                        page++;
                    } else {
                        // A non-200 or unparsable reply sets count to 0 so the check below
                        // disables load-more.
                        count = 0;
                        if (baseModel != null) {
                            ToastUtil.showShort(context, baseModel.getErrorMessage());
                        } else {
                            ToastUtil.showShort(context, getString(R.string.error_msg0));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }
                // With pageSize 10, a batch of 10 re-enables load-more for the next page, while 0
                // to 9 items turn it off; an exception thrown before count is set leaves count at
                // its previous value.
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

    /**
     * Sends the entry's "id" to the server; on a 200 reply it resets page to 1 and reloads so the
     * removed patient disappears, otherwise it only shows a toast.
     */
    public void removeInfo(HashMap<String, String> model) {
        HttpInterface httpInterface = new HttpInterface(context);
        httpInterface.doRemovePatient(model.get("id"), new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object o) {
                BaseModel baseModel;
                try {
                    baseModel = JSON.parseObject(o.toString(), BaseModel.class);
                    if (baseModel != null && baseModel.getErrorCode() == 200) {
                        ToastUtil.showShort(context, "删除成功");
                        page = 1;
                        getData(0);
                    } else {
                        if (baseModel != null) {
                            ToastUtil.showShort(context, baseModel.getErrorMessage());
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
}
