/*
 * Shows city names in a list and highlights the selected one.
 */
package bf.medical.vdoctor.adapter;

import android.view.Gravity;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;

/**
 * DESCRIPTION:城市分类列表
 */

public class CityBQAdapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {
    // 选中项的位置
    public int clickPostion = 0;

    public CityBQAdapter(List<HashMap<String, String>> mApps) {
        super(R.layout.item_city, mApps);
    }

    @Override
    protected void convert(BaseViewHolder holder, HashMap<String, String> model) {
        TextView tv_sort = (TextView) holder.getView(R.id.tv_sort);
        tv_sort.setText(model.get("name"));
        tv_sort.setGravity(Gravity.CENTER);
        // Taps on tv_sort reach the host's child-click listener.
        holder.addOnClickListener(R.id.tv_sort);
        // The row whose layout position equals clickPostion turns white and all others grey, so
        // the first row starts selected. The host must change clickPostion and refresh the
        // affected rows itself, since this adapter never does.
        if (holder.getLayoutPosition() == clickPostion) {
            holder.setBackgroundColor(R.id.tv_sort, mContext.getResources().getColor(R.color.white));
        } else {
            holder.setBackgroundColor(R.id.tv_sort, mContext.getResources().getColor(R.color.grey));
        }
    }
}
