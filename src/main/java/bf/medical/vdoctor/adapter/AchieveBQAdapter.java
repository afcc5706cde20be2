/*
 * Binds each commission-income map to an item_achieve row: order number, formatted creation time,
 * patient name, and a type line built from the order type plus an optional doctor name and amount.
 */
package bf.medical.vdoctor.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import bf.medical.vdoctor.R;
import bf.medical.vdoctor.app.OrderType;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlevio.toolslib.network.App_Constants;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * DESCRIPTION: 佣金收入 Adapter
 */

public class AchieveBQAdapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {
    public AchieveBQAdapter(List<HashMap<String, String>> mApps) {
        super(R.layout.item_achieve, mApps);
    }

    @Override
    protected void convert(BaseViewHolder holder, HashMap<String, String> model) {

        // createAt must be a numeric millisecond string, since Long.parseLong throws on null or
        // other text; the date uses the device's default time zone.
        holder.setText(R.id.tv_order_no, model.get("orderNumber"))
                .setText(R.id.tv_time, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(model.get("createAt")))))
                .setText(R.id.tv_pinfo, model.get("userPatientName"));

        // Segments are appended in order, so a row with both extras reads
        // '<type>-<name>-<amount>元'; an empty field drops its segment.
        TextView tv_type = (TextView) holder.getView(R.id.tv_type);
        //type
        tv_type.setText(OrderType.getOrderTypeStr(model.get("orderType")));
        //name
        if (!TextUtils.isEmpty(model.get("docRealName"))){
            tv_type.append("-" + model.get("docRealName"));
        }
        //价钱
        if (!TextUtils.isEmpty(model.get("orderAmout"))){
            tv_type.append("-" + App_Constants.formatAmount(model.get("orderAmout")) + "元");
        }
    }

    /**
     * Divides the parsed whole number by 100 with exactly two decimals, so '12345' gives '123.45'
     * and '5' gives '0.05'.
     */
    public String formatAmount(String amount) {
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
        df.setMaximumFractionDigits(2);
        df.applyPattern("0.00");
        return df.format(Long.parseLong(amount) / 100.0);
    }
}
