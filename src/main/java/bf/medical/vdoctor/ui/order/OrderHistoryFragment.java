/*
 * Lists a doctor's past orders for one archive. The factory stores both ids in the arguments, and
 * init reads them back and sets up the list, divider and click handler. updateUI fetches the
 * history and replaces the adapter's contents. Tapping an order opens its group conversation,
 * marked as history.
 */
package bf.medical.vdoctor.ui.order;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import bf.app.base.BaseExFragment;
import bf.app.demon.OrderListModel;
import bf.medical.vdoctor.R;
import bf.medical.vdoctor.adapter.OrderHistoryAdapter;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlevio.toolslib.network.HttpInterface;
import com.zenlevio.toolslib.network.OkHttpClientManager;
import com.zenlevio.toolslib.utils.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.Map;

import okhttp3.Request;

public class OrderHistoryFragment extends BaseExFragment {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private OrderHistoryAdapter mAdapter;
    private String doctorId;
    private String archivesId;

    /**
     * init reads these argument keys through getArguments(), so the fragment should be created
     * through this method.
     */
    public static OrderHistoryFragment instance(String doctorId, String archivesId) {
        OrderHistoryFragment fragment = new OrderHistoryFragment();
        Bundle args = new Bundle();
        args.putString("doctorId", doctorId);
        args.putString("archivesId", archivesId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int initLayoutId() {
        return R.layout.fragment_order_history;
    }

    @Override
    protected void init() {
        // Both ids are passed unchanged to getOrderHistory whenever updateUI runs.
        doctorId = getArguments().getString("doctorId");
        archivesId = getArguments().getString("archivesId");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //填充分割线
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_vertival));
        mRecyclerView.addItemDecoration(decoration);
        mAdapter = new OrderHistoryAdapter();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items are raw Maps from the response. orderNumber becomes the group conversation
                // id and rongcloudGroupName its title.
                Map data = (Map) mAdapter.getItem(position);
                if (data != null) {
                    Bundle bundle = new Bundle();
                    // The isHistory flag travels in the bundle passed to startConversation.
                    bundle.putBoolean("isHistory", true);
                    RongIM.getInstance().startConversation(context, Conversation.ConversationType.GROUP, (String) data
                            .get("orderNumber"), (String) data.get("rongcloudGroupName"),bundle);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void updateUI() {
        // Each call issues a new request and replaces the whole list rather than appending to it.
        handlerData();
    }

    private void handlerData() {
        HttpInterface.getOrderHistory(doctorId, archivesId, new OkHttpClientManager.ResultCallbackListener() {
            @Override
            public void onError(Request request, Exception e) {
                // Network failures show error_msg2, and the list keeps what it showed before.
                ToastUtil.showShort(context, context.getString(R.string.error_msg2));
            }

            @Override
            public void onResponse(Object response) {
                try {
                    OrderListModel orderRes = JSON.parseObject(response.toString(), OrderListModel.class);
                    // Only errorCode 200 counts as success, and replaceData then swaps in the
                    // result's data list.
                    if (orderRes != null && orderRes.getErrorCode() == 200) {
                        mAdapter.replaceData(orderRes.getResult().getData());
                    } else {
                        // A non-200 reply shows the server's own message; a null parse result
                        // falls back to error_msg0.
                        if (orderRes != null)
                            ToastUtil.showShort(context, orderRes.getErrorMessage());
                        else
                            ToastUtil.showShort(context, context.getString(R.string.error_msg0));
                    }
                } catch (Exception ex) {
                    // Catches JSON errors and missing nested result objects alike, reporting both
                    // as error_msg1.
                    ex.printStackTrace();
                    ToastUtil.showShort(context, context.getString(R.string.error_msg1));
                }
            }
        });
    }
}
