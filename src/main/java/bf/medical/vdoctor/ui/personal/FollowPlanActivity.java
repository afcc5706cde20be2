/*
 * Shows the doctor's thyroid follow-up plans as a list, along with an on/off reminder switch and a
 * header line built from the server's follow state. updateUI fires two independent requests:
 * asyncFollowData replaces the list rows, and asyncFollowSwitch fills mFollowState, the header
 * text and the switch icon. Adding or tapping a plan opens FollowPlanModifyActivity with request
 * code 0x10, and the list reloads only on RESULT_OK. The header opens PersonInfoActivity with
 * 0x11, and the state is re-read on any return. Toggling the icon posts the opposite of
 * mFollowState.onState and, on success, updates the local state and icon without refetching.
 */
package bf.medical.vdoctor.ui.personal;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bf.app.base.BaseExActivity;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.adapter.FollowPlanAdapter;
import bf.medical.vdoctor.data.BaseRes;
import bf.medical.vdoctor.data.DoctorFollow;
import bf.medical.vdoctor.data.DoctorFollowState;
import bf.medical.vdoctor.my.PersonInfoActivity;
import bf.medical.vdoctor.ui.web.WebActivity;
import bf.medical.vdoctor.util.GsonConvert;
import bf.medical.vdoctor.util.SpanUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.utils.ToastUtil;

import java.io.Serializable;
import java.util.List;

import okhttp3.Request;

/**
 * 甲状腺随访
 * 随访计划
 * <p>
 * 设置和关闭
 */
public class FollowPlanActivity extends BaseExActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView topbarRight;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    private FollowPlanAdapter mAdapter;
    @BindView(R.id.tv_doctor)
    TextView tvDoctor;
    @BindView(R.id.iv_status)
    ImageView ivStatus;


    /**
     * Null until asyncFollowSwitch succeeds. While it is null, a tap on the status icon fetches
     * the state instead of toggling it, and resetFollowState shows the off icon.
     */
    private DoctorFollowState mFollowState;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_follow_plan;
    }

    @Override
    protected void init() {

        tvTitle.setText("甲状腺随访计划");
        topbarRight.setVisibility(View.VISIBLE);
        topbarRight.setTextColor(getResources().getColor(R.color.textBluePrimary));
        topbarRight.setText("添加");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FollowPlanAdapter();


        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(FollowPlanActivity.this, FollowPlanModifyActivity.class);
                // Existing plans go to the edit screen under the "follow" extra, while the add
                // button at tv_right opens the same screen without it. Both use 0x10, so
                // onActivityResult can reload the list after either.
                intent.putExtra("follow", (Serializable) mAdapter.getItem(position));
                startActivityForResult(intent, 0x10);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a tap on tv_remark_content inside a row opens the linked article, using
                // that row's msgTitle as the page title and its articleUrl as the address.
                if (view.getId() == R.id.tv_remark_content) {
                    Intent intent = new Intent(FollowPlanActivity.this, WebActivity.class);
                    intent.putExtra("title", ((DoctorFollow) mAdapter.getItem(position)).msgTitle);
                    intent.putExtra("url", ((DoctorFollow) mAdapter.getItem(position)).articleUrl);
                    startActivity(intent);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void updateUI() {
        // The two requests are independent and may finish in either order; only the list request
        // shows the loading dialog.
        asyncFollowData();
        asyncFollowSwitch();

    }


    @Override
    public int getStatusBarColor() {
        return R.color.white;
    }

    @OnClick({R.id.iv_back, R.id.tv_right, R.id.tv_doctor, R.id.iv_status})
    public void onViewClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.tv_right) {
            Intent intent = new Intent(this, FollowPlanModifyActivity.class);
            startActivityForResult(intent, 0x10);
        } else if (view.getId() == R.id.tv_doctor) {
            Intent intent = new Intent(this, PersonInfoActivity.class);
            startActivityForResult(intent, 0x11);
        } else if (view.getId() == R.id.iv_status) {
            // When the state is not yet known, the tap only retries the fetch and no change is
            // sent to the server.
            if (mFollowState != null)
                asyncUpdateSwitch(!mFollowState.onState);
            else asyncFollowSwitch();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the profile screen always re-reads the state, whatever the result code,
        // because the header line comes from that response.
        if (requestCode == 0x11) {
            asyncFollowSwitch();
        } else if (requestCode == 0x10) {
            // Returning from the plan editor reloads the list only when it reports RESULT_OK; a
            // cancelled edit leaves the rows as they are.
            if (resultCode == RESULT_OK) {
                asyncFollowData();
            }
        }
    }

    /**
     * 获取
     */
    private void asyncFollowData() {
        OkHttpClientManager.getInstance().showDialog(this);
        new HttpInterface(this).getDoctorFollowList(new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
                OkHttpClientManager.getInstance().dismissDialog();
            }

            @Override
            public void onResponse(Object response) {
                try {
                    BaseRes<List<DoctorFollow>> res = (BaseRes<List<DoctorFollow>>) GsonConvert.fromJson(response.toString(), new TypeToken<BaseRes<List<DoctorFollow>>>() {
                    }.getType());
                    if (res.isSuccess()) {
                        // A successful response with a null list keeps the current rows instead of
                        // clearing them.
                        if (res.data != null)
                            mAdapter.replaceData(res.data);
                    } else
                        ToastUtil.showShort(context, res.errorMessage);

                } catch (Exception e) {
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }

                // Dismissed after the try-catch so the dialog closes on success, server refusal
                // and parse failure alike.
                OkHttpClientManager.getInstance().dismissDialog();

            }
        });
    }


    private void asyncFollowSwitch() {
        new HttpInterface(this).getDoctorFollowSwitch(new OkHttpClientManager.ResultCallbackListener() {
            // Network failures here show no toast, and the header and icon keep whatever they
            // showed before.
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(Object response) {
                try {
                    BaseRes<DoctorFollowState> res = (BaseRes<DoctorFollowState>) GsonConvert.fromJson(response.toString(), new TypeToken<BaseRes<DoctorFollowState>>() {
                    }.getType());
                    // A refused response is also silent, unlike the other requests in this class,
                    // which toast errorMessage.
                    if (res.isSuccess()) {
                        // If the server reports success with no data, reading msgSubtitle below
                        // throws. The catch then shows error_msg1 and the icon is not reset.
                        mFollowState = res.data;
                        SpanUtils.with(tvDoctor)
                                .append(mFollowState.msgSubtitle)
                                .append("医生 提醒您：")
                                .setForegroundColor(Color.parseColor("#999999"))
                                .create();
                        resetFollowState();
                    }

                } catch (Exception e) {
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }
            }
        });
    }

    private void asyncUpdateSwitch(boolean isOn) {
        OkHttpClientManager.getInstance().showDialog(this);
        new HttpInterface(this).updateDoctorFollowSwitch(isOn, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showShort(context, getString(R.string.error_msg2));
                OkHttpClientManager.getInstance().dismissDialog();
            }

            @Override
            public void onResponse(Object response) {
                try {
                    // Only isSuccess is checked; the Integer payload is never read.
                    BaseRes<Integer> res = (BaseRes<Integer>) GsonConvert.fromJson(response.toString(), new TypeToken<BaseRes<Integer>>() {
                    }.getType());
                    if (res.isSuccess()) {
                        // onViewClick calls this method only after checking that mFollowState is
                        // non-null. The local flag is set to the value just sent rather than
                        // refetching the state.
                        mFollowState.onState = isOn;
                        resetFollowState();
                    }
                } catch (Exception e) {
                    ToastUtil.showShort(context, getString(R.string.error_msg1));
                }

                OkHttpClientManager.getInstance().dismissDialog();

            }
        });
    }

    private void resetFollowState() {
        // A null state and an off state both show img_ck_n; only a known on state shows img_ck_p.
        if (mFollowState != null && mFollowState.onState)
            ivStatus.setImageResource(R.drawable.img_ck_p);
        else ivStatus.setImageResource(R.drawable.img_ck_n);
    }
}
