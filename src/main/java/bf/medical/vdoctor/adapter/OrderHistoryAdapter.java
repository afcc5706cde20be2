/*
 * Shows past consultation orders from string maps in adapter_order_history: the creation time
 * followed by the status remark in parentheses, the consultation question, and a title made of the
 * name, age and sex. The constructor takes no list, so rows arrive later through the adapter's
 * data-setting methods.
 */
package bf.medical.vdoctor.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import bf.medical.vdoctor.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlevio.toolslib.utils.NumberUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class OrderHistoryAdapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {

    /**
     * The formatter is created once and reused on every bind; it uses the default locale and time
     * zone.
     */
    private final SimpleDateFormat sdf;

    public OrderHistoryAdapter() {
        super(R.layout.adapter_order_history);
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, String> item) {
        // "createAt" must parse as epoch milliseconds, or the bind throws. Because this is string
        // concatenation, a missing "orderStatusRemark" appears as the text null inside the
        // parentheses.
        helper.setText(R.id.tv_time, sdf.format(new Date(Long.parseLong(item.get("createAt")))) + "(" + item.get("orderStatusRemark") + ")")
                .setText(R.id.tv_content, item.get("consultationQuestion"));
        TextView tv_title = helper.getView(R.id.tv_title);
        // setText replaces the whole text before the appends below, so a recycled row never
        // accumulates the age or sex of an earlier item.
        tv_title.setText(item.get("realName"));
        String birthday = item.get("birthday");
        if (!TextUtils.isEmpty(birthday)) {
            long birthTime = Long.parseLong(birthday);
            int age = NumberUtil.getAgeFromBirthTime(new Date(birthTime));

            tv_title.append("　" + age + "岁");
        }
        // A sex of "0" appends the first label, any other non-empty value appends the second, and
        // an absent or empty value appends nothing.
        if (item.containsKey("sex") && !TextUtils.isEmpty(item.get("sex"))) {
            if ("0".equals(item.get("sex"))) {
                tv_title.append("　男");
            } else {
                tv_title.append("　女");
            }
        }
    }

}
