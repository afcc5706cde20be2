/*
 * Lets the user browse a paged hospital list, filtered by a chosen city and by search text, and
 * pick one hospital. init wires pull-to-refresh, load-more, the keyboard search action and item
 * clicks. updateUI calls autoRefresh, which reaches refreshData through onRefresh and then
 * asyncHospitalData. The city picker is built once from province and city data that asyncCityData
 * fetches on the first tv_city click. A picked hospital is either handed back to the caller when
 * the "isWithResult" extra is true, or saved by asyncUpdateDoctorInfo. refreshData and the list
 * callbacks share requestSeq so that responses to an older query are dropped.
 */
package bf.medical.vdoctor.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import bf.app.base.BaseExActivity;
import bf.app.demon.BaseModel;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.adapter.HospitalAdapter;
import bf.medical.vdoctor.data.BaseRes;
import bf.medical.vdoctor.data.Hospital;
import bf.medical.vdoctor.data.HospitalCity;
import bf.medical.vdoctor.util.GsonConvert;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.zenlevio.toolslib.network.App_Constants;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.tools.SharedPreferencesUtils;
import com.zenlevio.toolslib.utils.KeyBoardUtils;
import com.zenlevio.toolslib.utils.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

/**
 * 选择或更换医院
 */
public class HospitalActivity extends BaseExActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * City sent with every list request until the picker replaces it.
     */
    private String selectCity = "上海";
    private HospitalAdapter mHospitalAdapter;
    private OptionsPickerView pickerView;
    /**
     * Province entries from the server. Null until asyncCityData parses a successful response, and
     * that null check decides whether a tv_city click fetches data or opens the picker.
     */
    private List<HospitalCity> mHospitalCitys;
    /**
     * Page of the next list request, starting at 1. It is raised before a load-more request and
     * lowered again on any failure, so a retry asks for the same page.
     */
    private int currentPage = 1;
    /**
     * Raised by every refreshData call. Each list request captures its current value, and a
     * response carrying an older value is ignored.
     */
    private int requestSeq;
    /**
     * Stays null until the first search action, and is read only when the keyboard search action
     * fires, not while the user types.
     */
    private String search;
    private boolean isWithResult = false;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_hospital;
    }

    @Override
    protected void init() {
        // When true, a clicked hospital goes back to the caller instead of being saved to the
        // server.
        isWithResult = getIntent().getBooleanExtra("isWithResult", false);
        tvTitle.setText(R.string.title_select_hospital);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; if page 3 fails, asyncHospitalData
                // brings currentPage back to 2.
                currentPage++;
                asyncHospitalData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshData();
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only the search action runs a query. Returning false for any other action leaves
                // it to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search = etSearch.getText().toString();
                    refreshData();
                    return true;
                }
                return false;
            }
        });
        mHospitalAdapter = new HospitalAdapter();
        mHospitalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (isWithResult) {
                    Intent intent = new Intent();
                    // The whole Hospital item is cast to Serializable and put in the result under
                    // "hospital".
                    intent.putExtra("hospital", (Serializable) mHospitalAdapter.getItem(position));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    // The activity stays open until the server confirms the update.
                    asyncUpdateDoctorInfo(mHospitalAdapter.getItem(position));
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mHospitalAdapter);
    }

    /**
     * Restarts the list at page 1. The sequence bump makes any request still in flight stale, and
     * emptying the adapter lets the next response's addData fill a fresh list.
     */
    private void refreshData() {
        currentPage = 1;
        requestSeq++;
        mHospitalAdapter.replaceData(Collections.emptyList());
        asyncHospitalData();
    }

    @Override
    protected void updateUI() {
        // autoRefresh shows the refresh header and fires onRefresh, which calls refreshData.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public int getStatusBarColor() {
        return R.color.white;
    }

    @OnClick({R.id.iv_back, R.id.tv_city})
    public void onViewClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.tv_city) {
            // The keyboard is closed first so it does not cover the picker.
            KeyBoardUtils.closeKeybord(etSearch, this);
            if (mHospitalCitys != null) {
                showSelectCity();
            } else {
                asyncCityData();
            }
        }
    }

    private void showSelectCity() {
        // The picker is built on first use and reused afterwards, so it keeps the city lists it
        // was first built with.
        if (pickerView == null) {
            List<String> provinceList = new ArrayList<>();
            final List<List<String>> cityList = new ArrayList<>();
            for (HospitalCity city : mHospitalCitys) {
                provinceList.add(city.province);
                cityList.add(city.cityList);
            }
            pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // options1 indexes the province and option2 the city within it, because
                    // cityList is filled in the same order as provinceList. For example, options1
                    // = 0 and option2 = 2 selects the third city of the first province.
                    selectCity = cityList.get(options1).get(option2);
                    tvCity.setText(selectCity);
                    refreshData();
                }
            }).build();
            pickerView.setPicker(provinceList, cityList);
        }
        pickerView.show();
    }

    private void asyncCityData() {
        // This loading dialog is dismissed in both the error path and the response path.
        OkHttpClientManager.getInstance().showDialog(this);
        new HttpInterface(context).getHospitalProvinceCity(new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
                OkHttpClientManager.getInstance().dismissDialog();
            }

            @Override
            public void onResponse(Object response) {
                try {
                    BaseRes<List<HospitalCity>> baseRes = GsonConvert.fromJson(response.toString(),
                            new TypeToken<BaseRes<List<HospitalCity>>>() {
                            }.getType());
                    if (baseRes.isSuccess()) {
                        mHospitalCitys = baseRes.data;
                        // The picker opens only for a non-empty list. An empty but non-null list
                        // is still stored, so the next tv_city click goes straight to
                        // showSelectCity without fetching again.
                        if (mHospitalCitys != null && !mHospitalCitys.isEmpty()) {
                            showSelectCity();
                        }
                    } else {
                        ToastUtil.showShort(context, baseRes.errorMessage);
                    }
                } catch (Exception e) {
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }
                // Dismissed after parsing, whether parsing succeeded, failed or threw.
                OkHttpClientManager.getInstance().dismissDialog();
            }
        });
    }

    private void asyncHospitalData() {
        // Captures the query generation that this request belongs to.
        final int seq = requestSeq;
        new HttpInterface(context).getHospitalList(selectCity, search, currentPage, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                // A stale callback returns without touching the page counter or the refresh
                // indicators, because refreshData has already moved on to a new query.
                if (seq != requestSeq) {
                    return;
                }
                // Rolls back the page that onLoadMore advanced; page 1 is never lowered.
                if (currentPage > 1) {
                    currentPage--;
                }
                ToastUtil.showShort(context, getString(R.string.error_msg2));
                // Both indicators are finished because this request may have come from either a
                // refresh or a load-more.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }

            @Override
            public void onResponse(Object response) {
                if (seq != requestSeq) {
                    return;
                }
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                try {
                    BaseRes<List<Hospital>> baseRes = GsonConvert.fromJson(response.toString(),
                            new TypeToken<BaseRes<List<Hospital>>>() {
                            }.getType());
                    if (baseRes.isSuccess()) {
                        // New rows are appended. After a refresh, refreshData has already cleared
                        // the list, so page 1 starts from empty.
                        mHospitalAdapter.addData(baseRes.data);
                    } else {
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        ToastUtil.showShort(context, baseRes.errorMessage);
                    }
                } catch (Exception e) {
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }
            }
        });
    }

    /**
     * 网络请求  更新用户信息
     */
    public void asyncUpdateDoctorInfo(final Hospital hospital) {
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            // Sends the hospital id along with the stored user id, which is an empty string when
            // no user id is saved.
            params.put("belongHospitalId", String.valueOf(hospital.id));
            params.put("userId", SharedPreferencesUtils.getInstance(context).getString(App_Constants.Key_userId, ""));
        } catch (Exception e) {
        }
        new HttpInterface(context).updateDoctorInfo(params, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    BaseModel baseModel = JSON.parseObject(response.toString(), BaseModel.class);
                    // Only errorCode 200 counts as success. This path returns hospital.hospital,
                    // not the whole item that the isWithResult path returns.
                    if (baseModel != null && baseModel.getErrorCode() == 200) {
                        Intent intent = new Intent();
                        intent.putExtra("hospital", hospital.hospital);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else if (baseModel != null && !TextUtils.isEmpty(baseModel.getMsg())) {
                        ToastUtil.showShort(context, baseModel.getMsg());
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
}
