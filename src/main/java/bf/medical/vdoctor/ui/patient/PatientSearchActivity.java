/*
 * Lists patients found by a name search or by archive status, and lets the user pick several to
 * message. An "archiveStatus" extra of "0" or "1" sets the title, and any non-empty status starts
 * a load at once; otherwise the list stays empty until the user submits a search from the
 * keyboard. Each load calls getGroupDetailList with searchKey and archiveStatus, parses the reply
 * with fastjson into PatientListModel and replaces the adapter's data. The top-right text toggles
 * the adapter between NORMAL and EDIT and shows btnNext only in EDIT; btnNext sends the selection
 * to PatientGroupMsgActivity, and tapping an item opens PatientDocShowActivity.
 */
package bf.medical.vdoctor.ui.patient;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import bf.app.base.BaseExActivity;
import bf.app.demon.PatientListModel;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.adapter.PatientItemAdapter;
import bf.medical.vdoctor.functions.PatientDocShowActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.utils.KeyBoardUtils;
import com.zenlevio.toolslib.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import okhttp3.Request;

/**
 * Patient searcher page
 */
public class PatientSearchActivity extends BaseExActivity {

    @BindView(R.id.tv_title)
    TextView topbarTitle;
    @BindView(R.id.tv_right)
    TextView topbarRight;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.btn_next)
    Button btnNext;
    private PatientItemAdapter mSearchAdapter;
    /**
     * Last submitted search text; null until the user submits, so the first load on a status
     * screen sends a null key.
     */
    private String searchKey;
    /**
     * Read from the intent; when empty or absent the screen is a plain search with no initial
     * load.
     */
    private String archiveStatus;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_patient_search;
    }

    @Override
    protected void init() {
        archiveStatus = getIntent().getStringExtra("archiveStatus");
        // TextUtils.equals accepts null, so a missing extra falls through to the search title.
        if (TextUtils.equals("0", archiveStatus)) {
            topbarTitle.setText(R.string.unpaid);
        } else if (TextUtils.equals("1", archiveStatus)) {
            topbarTitle.setText(R.string.paid);
        } else {
            topbarTitle.setText(R.string.title_patient_search);
        }
        topbarRight.setVisibility(View.VISIBLE);
        topbarRight.setText("群发");
        topbarRight.setTextColor(getResources().getColor(R.color.bluesky));
        topbarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mSearchAdapter is created further down in init, but this listener only runs on a
                // click after init returns, so it is set by then.
                if (mSearchAdapter.getViewModel() == PatientItemAdapter.NORMAL) {
                    topbarRight.setText("取消");
                    mSearchAdapter.setViewModel(PatientItemAdapter.EDIT);
                    btnNext.setVisibility(View.VISIBLE);
                } else {
                    topbarRight.setText("群发");
                    mSearchAdapter.setViewModel(PatientItemAdapter.NORMAL);
                    btnNext.setVisibility(View.GONE);
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyBoardUtils.hideSoftInput(v);
                    searchKey = v.getText().toString();
                    // Submitting empty text clears the list locally without a request.
                    if (TextUtils.isEmpty(searchKey)) {
                        mSearchAdapter.replaceData(Collections.<HashMap<String, String>>emptyList());
                    } else {
                        asyncPatientData();
                    }
                    // Returning true consumes the search action; other actions return false so the
                    // editor keeps its default handling.
                    return true;
                }
                return false;
            }
        });
        mSearchAdapter = new PatientItemAdapter();
        mSearchAdapter.setOnPatientClickListener(new PatientItemAdapter.OnPatientClickListener() {
            @Override
            public void onPatientClick(int position, HashMap<String, String> item) {
                Intent intent = new Intent(context, PatientDocShowActivity.class);
                // The row's "id" value becomes the archiveId extra that PatientDocShowActivity
                // receives.
                intent.putExtra("archiveId", mSearchAdapter.getItem(position).get("id"));
                startActivity(intent);
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.ItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        ((DividerItemDecoration) decoration).setDrawable(ContextCompat.getDrawable(this, R.drawable.shape_divide_line)); // 设置分割线 drawable
        recyclerview.addItemDecoration(decoration);
        recyclerview.setAdapter(mSearchAdapter);
        // Runs after the adapter is attached so replaceData in the callback has a list to fill.
        if (!TextUtils.isEmpty(archiveStatus)) {
            asyncPatientData();
        }
    }

    @Override
    protected void updateUI() {

    }

    @OnClick({R.id.iv_back, R.id.btn_next})
    public void onViewClick(View v) {
        if (v.getId() == R.id.iv_back) {
            KeyBoardUtils.hideSoftInput(this);
            finish();
        } else if (v.getId() == R.id.btn_next) {
            if (mSearchAdapter.getSelectItem().isEmpty()) {
                ToastUtil.showShort(PatientSearchActivity.this, "请选择患者");
            } else {
                Intent intent = new Intent(PatientSearchActivity.this, PatientGroupMsgActivity.class);
                // The selected values are copied into a new ArrayList, which putExtra sends as
                // Serializable; each element is a patient map in the shape PatientGroupMsgActivity
                // reads under "patients".
                intent.putExtra("patients", new ArrayList<>(mSearchAdapter.getSelectItem().values()));
                startActivity(intent);
            }
        }
    }

    private void asyncPatientData() {
        // Passes null as the first argument and fixed "1" and "100" strings; searchKey and
        // archiveStatus carry the filters.
        new HttpInterface(context).getGroupDetailList(null, searchKey, "1", "100", archiveStatus,
                new OkHttpClientManager.ResultCallbackListener() {
                    @Override
                    public void onError(Request request, Exception e) {
                        ToastUtil.showShort(PatientSearchActivity.this.context, PatientSearchActivity.this.getString(R.string.error_msg2));
                        OkHttpClientManager.getInstance().dismissDialog();
                    }

                    @Override
                    public void onResponse(Object response) {
                        try {
                            PatientListModel res = JSON.parseObject(response.toString(), PatientListModel.class);
                            // Only errorCode 200 counts as success; a non-null result with another
                            // code shows its message, and a null result shows error_msg0.
                            if (res != null && res.getErrorCode() == 200) {
                                mSearchAdapter.replaceData(res.getResult().getData());
                            } else if (res != null) {
                                ToastUtil.showShort(PatientSearchActivity.this.context, res.getErrorMessage());
                            } else {
                                ToastUtil.showShort(PatientSearchActivity.this.context, PatientSearchActivity.this.getString(R.string.error_msg0));
                            }
                        } catch (Exception e) {
                            ToastUtil.showShort(PatientSearchActivity.this.context, PatientSearchActivity.this.getString(R.string.error_msg1));
                        }
                        // Placed after the try/catch so a parse failure still reaches the dismiss
                        // call.
                        OkHttpClientManager.getInstance().dismissDialog();
                    }
                });
    }

}
