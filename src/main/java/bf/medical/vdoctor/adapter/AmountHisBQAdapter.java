/*
 * Binds wallet transaction maps to item_amount_his rows showing description, date and a signed,
 * colored amount.
 */
package bf.medical.vdoctor.adapter;

import android.widget.TextView;

import bf.medical.vdoctor.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Map;

/**
* DESCRIPTION: 钱包收入支出明细 Adapter
*/

public class AmountHisBQAdapter extends BaseQuickAdapter<Map<String, String>, BaseViewHolder> {
    public AmountHisBQAdapter() {
        super(R.layout.item_amount_his);
    }

    @Override
    protected void convert(BaseViewHolder holder, Map<String, String> model) {
        holder.setText(R.id.tv_desc, model.get("bizTransTypeDesc"))
                .setText(R.id.tv_time, model.get("acctDate"));
        TextView tv_amount = (TextView) holder.getView(R.id.tv_amount);
        // Only transType '1006' counts as income, shown red with '+'; every other type, including
        // a missing one, is shown grey with '-', and transAmt is printed unformatted.
        if ("1006".equals(model.get("transType"))) {// 1006 收入 红色
            tv_amount.setTextColor(mContext.getResources().getColor(R.color.red2));
            tv_amount.setText("+" + model.get("transAmt"));
        } else {
            tv_amount.setTextColor(mContext.getResources().getColor(R.color.light4grey));
            tv_amount.setText("-" + model.get("transAmt"));
        }

    }
}
