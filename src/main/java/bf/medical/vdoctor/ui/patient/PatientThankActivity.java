/*
 * Shows a paged list of patient care messages with pull-to-refresh and load-more, and opens a
 * tapped message in PatientThankDetailActivity. updateUI starts an automatic refresh. The refresh
 * listener resets currentPage to 1 and clears the list, while load-more raises currentPage. Both
 * then call asyncCareData, which appends each returned page to the adapter. currentPage is the
 * only paging state they share: a failed request rolls it back by one, so the next load-more asks
 * for the same page again.
 */
package bf.medical.vdoctor.ui.patient;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import bf.app.base.BaseExActivity;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.adapter.PatientCareAdapter;
import bf.medical.vdoctor.data.BaseRes;
import bf.medical.vdoctor.data.PatientCare;
import bf.medical.vdoctor.util.GsonConvert;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.utils.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;

/**
 * 患者关怀
 */
public class PatientThankActivity extends BaseExActivity {

    @BindView(R.id.tv_title)
    TextView topbarTitle;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    /**
     * Created in init after the refresh listener is registered. The listener reads it only when it
     * fires, so this order works as long as no refresh runs before init returns.
     */
    private PatientCareAdapter mPatientCareAdapter;
    /**
     * Page number sent with each request, starting at 1. The rollbacks only decrement when it is
     * above 1, so it never drops below 1.
     */
    private int currentPage = 1;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_patient_thank;
    }

    @Override
    protected void init() {
        topbarTitle.setText(R.string.patient_care);


        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request so asyncCareData sends the next page. For
                // example, after page 2 loads, a load-more asks for page 3, and if that fails the
                // error path steps back to 2.
                currentPage++;
                asyncCareData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing first matters because asyncCareData only appends; without it, a refresh
                // would add page 1 after the old rows.
                mPatientCareAdapter.replaceData(Collections.emptyList());
                currentPage = 1;
                asyncCareData();
            }
        });


        mPatientCareAdapter = new PatientCareAdapter();
        mPatientCareAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(this, PatientThankDetailActivity.class);
            // The item is passed as a Serializable extra under the key "care", which is the key
            // PatientThankDetailActivity reads first.
            intent.putExtra("care", (Serializable) mPatientCareAdapter.getItem(position));
            startActivity(intent);
        });


        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mPatientCareAdapter);

    }

    /**
     * autoRefresh triggers the onRefresh listener set in init, so the first page loads through the
     * same reset path as a manual pull.
     */
    @Override
    protected void updateUI() {
        //异步数据
        mRefreshLayout.autoRefresh();

    }


    private void asyncCareData() {
        new HttpInterface(context).getPatientCareList(currentPage, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
                // Undoes the increment made by onLoadMore so the failed page can be requested
                // again; page 1 is left as is.
                if (currentPage > 1) currentPage--;
                // Both finish calls are made because the same callback serves a refresh and a
                // load-more, and either indicator would otherwise keep spinning.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }

            @Override
            public void onResponse(Object response) {
                // The indicators stop before parsing, so they also stop when the body cannot be
                // parsed.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                try {
                    BaseRes<List<PatientCare>> res = (BaseRes<List<PatientCare>>) GsonConvert.fromJson(response.toString(), new TypeToken<BaseRes<List<PatientCare>>>() {
                    }.getType());
                    if (res.isSuccess()) {
                        // Rows are appended, never replaced; a refresh relies on onRefresh having
                        // emptied the adapter first.
                        mPatientCareAdapter.addData(res.data);
                    } else
                        ToastUtil.showShort(context, res.errorMessage);

                } catch (Exception e) {
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                    // A body that fails to parse rolls the page back the same way a network error
                    // does.
                    if (currentPage > 1) currentPage--;
                }
            }
        });

    }


    @Override
    public int getStatusBarColor() {
        return R.color.white;
    }

    @OnClick({R.id.iv_back})
    public void onViewClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }
}
